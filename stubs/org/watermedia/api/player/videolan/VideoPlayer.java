// Stand-in for WaterMedia's video player: decodes an MP4 with JCodec, one frame a render.
package org.watermedia.api.player.videolan;

import com.mojang.blaze3d.platform.GlStateManager;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

import org.jcodec.api.awt.AWTFrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;

public class VideoPlayer {
    private enum State { STOPPED, PAUSED, PLAYING, ENDED, BROKEN }

    private State state = State.STOPPED;
    private SeekableByteChannel channel;
    private AWTFrameGrab grab;
    private Dimension dimension;
    private int texture = -1;

    /**
     * Both arguments are ignored in this stub; no VLC factory or render-thread executor is used.
     */
    public VideoPlayer(Object factory, Executor renderThread) {}

    /** Opens the video, paused; an http URL is fetched to a temporary file first. */
    public void startPaused(URI uri) {
        try {
            Path path = uri.getScheme().startsWith("http") ? fetch(uri) : Path.of(uri);
            channel = NIOUtils.readableChannel(path.toFile());
            grab = AWTFrameGrab.createAWTFrameGrab(channel);
            state = State.PAUSED;
        } catch (Exception e) {
            state = State.BROKEN;
        }
    }

    public void play() {
        if (grab != null) {
            state = State.PLAYING;
        }
    }

    private static Path fetch(URI uri) throws Exception {
        Path copy = Files.createTempFile("owleaf_video", ".mp4");
        copy.toFile().deleteOnExit();
        try (InputStream in = uri.toURL().openStream()) {
            Files.copy(in, copy, StandardCopyOption.REPLACE_EXISTING);
        }
        return copy;
    }

    /** Puts the next decoded frame into the player's texture and returns its id. */
    public int preRender() {
        if (state != State.PLAYING) {
            return texture;
        }
        try {
            // Each playing call advances exactly one decoded frame, so speed follows the render
            // rate, not the video's timing as with WaterMedia's VLC player, and no sound is
            // played.
            BufferedImage frame = grab.getFrame();
            if (frame == null) {
                state = State.ENDED;
                return texture;
            }
            dimension = new Dimension(frame.getWidth(), frame.getHeight());
            if (texture < 0) {
                texture = GlStateManager._genTexture();
            }
            GlStateManager.TEXTURES.put(texture, frame);
        } catch (Exception e) {
            state = State.BROKEN;
        }
        return texture;
    }

    public Dimension dimension() {
        return dimension;
    }

    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    public boolean isPaused() {
        return state == State.PAUSED;
    }

    public boolean isStopped() {
        return state == State.STOPPED;
    }

    public boolean isEnded() {
        return state == State.ENDED;
    }

    public boolean isBroken() {
        return state == State.BROKEN;
    }

    public void stop() {
        state = State.STOPPED;
    }

    public void release() {
        NIOUtils.closeQuietly(channel);
    }
}
