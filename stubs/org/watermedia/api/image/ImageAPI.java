// Stand-in for WaterMedia's ImageAPI.
package org.watermedia.api.image;

import java.awt.image.BufferedImage;
import java.util.Objects;

import org.watermedia.api.image.decoders.GifDecoder;

public class ImageAPI {
    public static ImageRenderer renderer(BufferedImage image) {
        return new ImageRenderer(new BufferedImage[] { Objects.requireNonNull(image, "image") }, new long[] { 0 });
    }

    public static ImageRenderer renderer(GifDecoder gif) {
        BufferedImage[] frames = new BufferedImage[gif.getFrameCount()];
        long[] delays = new long[frames.length];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = gif.getFrame(i);
            delays[i] = gif.getDelay(i);
        }
        return new ImageRenderer(frames, delays);
    }
}
