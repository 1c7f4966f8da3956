/*
 * Carries a single string. On receipt, the work is deferred through enqueueWork. The literal text
 * "null" only acts on a VideoScreen held in f_91080_, calling its m_7379_. Any other string does
 * the same, then passes a new VideoScreen for that string to m_91152_, and falls back to
 * m_91152_(null) if construction throws.
 */
package me.dortanix.owleaf_playback.client.network.messages;

import me.dortanix.owleaf_playback.client.screens.VideoScreen;
import me.dortanix.owleaf_playback.common.OwleafPlaybackCommon;
import me.dortanix.owleaf_playback.common.constants.MessageType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class VideoMessage extends AbstractMessage<VideoMessage> {

    private String videoUrl;

    public VideoMessage() {
        super(MessageType.VIDEO);
    }

    public VideoMessage(String videoUrl) {
        this();
        this.videoUrl = videoUrl;
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        // The raw string is written, and decode reads it back unchanged.
        buf.m_130070_(this.videoUrl);
    }

    @Override
    public VideoMessage decode(FriendlyByteBuf buf) {
        String videoUrl = buf.m_130277_();
        return new VideoMessage(videoUrl);
    }

    @Override
    public void handler(NetworkEvent.Context ctx) {
        // enqueueWork runs the body on the game's main thread, where the screen fields are read
        // and changed.
        ctx.enqueueWork(() -> {
            Minecraft client = Minecraft.m_91087_();
            // A text comparison, so only the four-letter string "null" matches, not an empty
            // string.
            if (videoUrl.equals("null")) {

                Screen screen = client.f_91080_;

                if (screen instanceof VideoScreen videoScreen) {
                    videoScreen.m_7379_();
                }

                return;
            }

            Screen screen = client.f_91080_;

            // An open VideoScreen gets m_7379_ before its replacement is built.
            if (screen instanceof VideoScreen videoScreen) {
                videoScreen.m_7379_();
            }

            try {
                client.m_91152_(new VideoScreen(videoUrl));
            } catch (Exception e) {
                // Only the exception message is logged, and m_91152_ then receives null.
                OwleafPlaybackCommon.LOGGER.warn("Error al abrir el video: {}", e.getMessage());
                client.m_91152_(null);
            }

        });
    }

    @Override
    public Class<VideoMessage> getMessageClass() {
        return VideoMessage.class;
    }
}
