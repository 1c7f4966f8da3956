/*
 * Client side of a Forge mod that shares one MessageHandler and one StickerHandler through static
 * fields. Client setup makes sure the config/owleaf_playback folder exists, then binds the network
 * messages to their channels, and every later login binds them again. The mod-bus listener
 * registers the sticker overlay above all other GUI layers and gives it the same StickerHandler
 * that incoming sticker messages fill. getPath and getPathUri resolve names inside that folder and
 * throw when the normalized path leaves it or the file does not exist.
 */
package me.dortanix.owleaf_playback.client;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

import me.dortanix.owleaf_playback.client.handlers.MessageHandler;
import me.dortanix.owleaf_playback.client.handlers.StickerHandler;
import me.dortanix.owleaf_playback.client.overlays.StickersOverlay;
import me.dortanix.owleaf_playback.common.OwleafPlaybackCommon;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod("owleaf_playback")
public class OwleafPlaybackClient {
    
    /**
     * Its constructor fills the type-to-message map, and register() binds those same entries, so
     * getMessageHandler hands out instances whose channels are already set once setup has run.
     */
    private static final MessageHandler messageHandler = new MessageHandler();

    private static final StickerHandler stickerHandler = new StickerHandler();

    @Mod.EventBusSubscriber(modid = "owleaf_playback", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        /**
         * Draws from the same StickerHandler that StickerMessage.handler adds to, so new stickers
         * show up without any further wiring.
         */
        private static final StickersOverlay STICKERS_OVERLAY = new StickersOverlay(stickerHandler);

        @SubscribeEvent
        public static void onClientSetup(final FMLClientSetupEvent event) {
            generateFile();
            messageHandler.register();
            OwleafPlaybackCommon.LOGGER.info("Registered messages");
        }

        @SubscribeEvent
        public static void registerGui(final RegisterGuiOverlaysEvent event) {
            event.registerAboveAll("owleaf_playback_overlay_stickers", STICKERS_OVERLAY);

            OwleafPlaybackCommon.LOGGER.info("Registered GUI overlays");
        }
    }

    @Mod.EventBusSubscriber(modid = "owleaf_playback", value = Dist.CLIENT)
    public static class ClientForgeModEvents {
        @SubscribeEvent
        public static void onPlayerReconnect(final ClientPlayerNetworkEvent.LoggingIn event) {
            OwleafPlaybackCommon.LOGGER.info("Registering messages again 1");
            // A second register() finds each message's stored channel and reuses it rather than
            // creating a new one.
            messageHandler.register();
            OwleafPlaybackCommon.LOGGER.info("Registered messages again 2");
        }
    }

    /**
     * Resolves a name under config/owleaf_playback to a file URI, for example "clip.mp4" becomes a
     * file: URI of config/owleaf_playback/clip.mp4.
     */
    public static URI getPathUri(String videoName) throws Exception {
        File file = new File("config/owleaf_playback/" + videoName);
        // The folder check runs before the existence check, so a path outside the folder is
        // rejected even when that file exists.
        checkInsideBase(file);
        URI uri = file.toPath().toUri();

        if (!file.exists()) {
            throw new Exception("No se encontró el archivo: " + uri);
        }

        return uri;
    }

    /**
     * Returns the relative path as built, not an absolute one, and follows the same rules as
     * getPathUri.
     */
    public static String getPath(String fileName) throws Exception {
        File file = new File("config/owleaf_playback/" + fileName);
        checkInsideBase(file);
        String path = file.toPath().toString();

        if (!file.exists()) {
            throw new Exception("No se encontró el archivo: " + path);
        }

        return path;
    }

    private static void checkInsideBase(File file) throws Exception {
        // Both paths are made absolute and normalized so ".." segments are resolved, for example
        // "../x.png" becomes config/x.png, which fails startsWith. Path.startsWith compares whole
        // name elements, so a sibling folder "owleaf_playback2" does not pass.
        Path base = Paths.get("config/owleaf_playback").toAbsolutePath().normalize();
        Path target = file.toPath().toAbsolutePath().normalize();

        if (!target.startsWith(base)) {
            throw new Exception("Ruta fuera de la carpeta de owleaf_playback: " + file.getPath());
        }
    }


    /**
     * Only the parent folder is created. test.mp4 is used to log a path and to reach
     * config/owleaf_playback, and no file is written.
     */
    private static void generateFile() {
        File file = new File("config/owleaf_playback/test.mp4");
        String path = file.toPath().toString();
        OwleafPlaybackCommon.LOGGER.info("Path: {}", path);

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
    }

    public static MessageHandler getMessageHandler() {
        return messageHandler;
    }

    public static StickerHandler getStickerHandler() {
        return stickerHandler;
    }
}
