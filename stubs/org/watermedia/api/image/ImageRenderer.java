// Stand-in for WaterMedia's ImageRenderer: frames become textures in the stand-in store when first drawn.
package org.watermedia.api.image;

import com.mojang.blaze3d.platform.GlStateManager;

import java.awt.image.BufferedImage;
import java.util.Arrays;

public class ImageRenderer {
    private final BufferedImage[] frames;
    private final long[] delays;
    private final long total;
    private int[] textures;

    ImageRenderer(BufferedImage[] frames, long[] delays) {
        this.frames = frames;
        this.delays = delays;
        this.total = Arrays.stream(delays).sum();
    }

    /**
     * The texture of the frame shown at time, counted in ticks of 50 ms from the first frame. With loop
     * the animation wraps around; without it the last frame stays.
     */
    public int texture(long time, long deltaTime, boolean loop) {
        if (textures == null) {
            textures = new int[frames.length];
            for (int i = 0; i < frames.length; i++) {
                textures[i] = GlStateManager._genTexture();
                GlStateManager.TEXTURES.put(textures[i], frames[i]);
            }
        }
        long millis = time * 50;
        if (loop && total > 0) {
            millis %= total;
        }
        for (int i = 0; i < frames.length - 1; i++) {
            if (millis < delays[i]) {
                return textures[i];
            }
            millis -= delays[i];
        }
        return textures[frames.length - 1];
    }

    /** Frees the textures; the next texture call uploads the frames again. */
    public void reset() {
        release();
    }

    public void release() {
        if (textures != null) {
            for (int texture : textures) {
                GlStateManager._deleteTexture(texture);
            }
            textures = null;
        }
    }
}
