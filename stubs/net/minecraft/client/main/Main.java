// Stand-in launcher: loads the mod as Forge does, applies its mixins and plays the game server's part.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.filters.NetworkFilters;
import net.minecraftforge.network.simple.SimpleChannel;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class Main {
    private record Head(Method handler, boolean cancellable) {}

    private static final List<Class<?>> subscribers = new ArrayList<>();
    private static final List<IGuiOverlay> overlays = new ArrayList<>();
    private static final Map<String, List<Head>> heads = new HashMap<>();
    public static Connection connection;

    /**
     * Unlike Minecraft's Main, which parses launch options and runs the game, this reads one
     * command per line from standard input. An error is printed and the next line is read.
     */
    public static void main(String[] args) throws Exception {
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                command(line.trim());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }

    /** Makes the game, loads the mod and its mixins, posts the set-up events and connects. */
    public static void start(String... args) throws Exception {
        String mod = null, mixinConfig = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--mod")) mod = args[i + 1];
            if (args[i].equals("--mixin.config")) mixinConfig = args[i + 1];
        }
        // The window is fixed at 320 by 180 GUI units. The tests' expected bounds are computed
        // from that size.
        new Minecraft(new Window(320, 180));
        Class<?> modClass = Class.forName(mod);
        modClass.getConstructor().newInstance();
        subscribers.clear();
        // Only classes nested in the mod class that are marked as client subscribers get events.
        // Forge, by contrast, finds annotated subscriber classes anywhere in the mod.
        for (Class<?> nested : modClass.getDeclaredClasses()) {
            Mod.EventBusSubscriber subscriber = nested.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                subscribers.add(nested);
            }
        }
        heads.clear();
        if (mixinConfig != null) {
            loadMixins(mixinConfig);
        }
        post(Mod.EventBusSubscriber.Bus.MOD, new FMLClientSetupEvent());
        overlays.clear();
        post(Mod.EventBusSubscriber.Bus.MOD, new RegisterGuiOverlaysEvent(overlays));
        connection = new Connection(new EmbeddedChannel());
        login();
    }

    public static void command(String line) throws Exception {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "video" -> sendToClient("owleaf_playback:video", 0, buf -> buf.m_130070_(line.substring(6)));
            case "sticker" -> sendToClient("owleaf_playback:sticker", 1, buf -> {
                buf.m_130070_(words[1]);
                buf.writeLong(Long.parseLong(words[2]));
                buf.writeShort(Integer.parseInt(words[3]));
                buf.writeFloat(Float.parseFloat(words[4]));
                buf.writeFloat(Float.parseFloat(words[5]));
            });
            case "frames" -> frames(Integer.parseInt(words[1]));
            case "login" -> login();
            case "" -> { }
            default -> System.out.println("commands: video TEXT | sticker PATH MILLIS SIZE X Y | frames N | login");
        }
    }

    /** Connects again on the same connection: the network filters, with the mixins applied, then LoggingIn. */
    private static void login() throws Exception {
        withMixins(NetworkFilters.class, "injectIfNecessary", () -> NetworkFilters.injectIfNecessary(connection), connection);
        post(Mod.EventBusSubscriber.Bus.FORGE, new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** Runs frames at 20 a second and prints one line a frame: the open screen, then each fill and quad. */
    private static void frames(int count) throws Exception {
        Minecraft minecraft = Minecraft.m_91087_();
        int width = minecraft.m_91268_().m_85445_(), height = minecraft.m_91268_().m_85446_();
        for (int frame = 1; frame <= count; frame++) {
            Thread.sleep(50);
            minecraft.runTasks();
            Screen screen = minecraft.f_91080_;
            if (screen != null) {
                screen.m_86600_();
            }
            GuiGraphics guiGraphics = new GuiGraphics();
            for (IGuiOverlay overlay : overlays) {
                overlay.render(new ForgeGui(), guiGraphics, minecraft.m_91297_(), width, height);
            }
            screen = minecraft.f_91080_;
            if (screen != null) {
                screen.m_88315_(guiGraphics, 0, 0, minecraft.m_91297_());
            }
            RenderSystem.DRAWN.add(0, "frame " + frame + ": " + (screen == null ? "none" : screen.getClass().getSimpleName()));
            System.out.println(String.join(" | ", RenderSystem.DRAWN));
            RenderSystem.DRAWN.clear();
        }
    }

    /** The server writes the message's id, then its fields, on the message's channel. */
    private static void sendToClient(String channelName, int id, Consumer<FriendlyByteBuf> fields) {
        SimpleChannel channel = NetworkRegistry.CHANNELS.get(ResourceLocation.m_135820_(channelName));
        if (channel == null) {
            System.out.println("server: no client channel " + channelName);
            return;
        }
        ByteBuf packet = Unpooled.buffer().writeByte(id);
        fields.accept(new FriendlyByteBuf(packet));
        // The packet goes straight to the client channel with no network in between.
        channel.receive(packet);
    }

    /** Where SimpleChannel.sendToServer hands its packets: the server prints each one. */
    public static void serverReceive(ResourceLocation channel, ByteBuf packet) {
        System.out.println("server received on " + channel + ": index " + packet.readUnsignedByte()
            + ", payload " + ByteBufUtil.hexDump(packet));
    }

    private static void post(Mod.EventBusSubscriber.Bus bus, Object event) throws Exception {
        for (Class<?> subscriber : subscribers) {
            if (subscriber.getAnnotation(Mod.EventBusSubscriber.class).bus() != bus) continue;
            for (Method method : subscriber.getDeclaredMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(null, event);
                }
            }
        }
    }

    /**
     * Reads the mixin config from the class path and, for each listed mixin, keeps its handlers that
     * inject at the head of a method of its target class. @Mixin is read from the class file.
     */
    private static void loadMixins(String config) throws Exception {
        JsonObject json;
        try (InputStream in = Main.class.getResourceAsStream("/" + config)) {
            json = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
        }
        for (String side : new String[] { "mixins", "client" }) {
            if (!json.has(side)) continue;
            for (JsonElement name : json.getAsJsonArray(side)) {
                String className = json.get("package").getAsString() + "." + name.getAsString();
                ClassNode node = new ClassNode();
                try (InputStream in = Main.class.getResourceAsStream("/" + className.replace('.', '/') + ".class")) {
                    new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                }
                AnnotationNode mixin = node.invisibleAnnotations.stream()
                    .filter(annotation -> annotation.desc.equals(Type.getDescriptor(Mixin.class))).findFirst().get();
                Type target = (Type) ((List<?>) mixin.values.get(mixin.values.indexOf("value") + 1)).get(0);
                for (Method handler : Class.forName(className).getDeclaredMethods()) {
                    Inject inject = handler.getAnnotation(Inject.class);
                    // Only injections at HEAD are kept, and they are called by reflection. Mixin
                    // itself also applies other injection points and rewrites the target's
                    // bytecode.
                    if (inject == null || !inject.at()[0].value().equals("HEAD")) continue;
                    handler.setAccessible(true);
                    for (String method : inject.method()) {
                        heads.computeIfAbsent(target.getClassName() + "." + method, k -> new ArrayList<>())
                            .add(new Head(handler, inject.cancellable()));
                    }
                }
            }
        }
    }

    /** Runs the head handlers of owner.method with the arguments and a CallbackInfo; a cancel skips the method. */
    private static void withMixins(Class<?> owner, String method, Runnable body, Object... args) throws Exception {
        for (Head head : heads.getOrDefault(owner.getName() + "." + method, List.of())) {
            CallbackInfo callbackInfo = new CallbackInfo(method, head.cancellable());
            Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
            handlerArgs[args.length] = callbackInfo;
            head.handler().invoke(null, handlerArgs);
            if (callbackInfo.isCancelled()) {
                return;
            }
        }
        body.run();
    }
}
