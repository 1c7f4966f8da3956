// Stand-in for WaterMedia's GifDecoder: every frame and its delay, decoded with ImageIO.
package org.watermedia.api.image.decoders;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

public class GifDecoder {
    private final List<BufferedImage> frames = new ArrayList<>();
    private final List<Long> delays = new ArrayList<>();

    /** Returns 0 when every frame was read, 1 when the stream is not a readable GIF. */
    public int read(InputStream stream) {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try {
            reader.setInput(ImageIO.createImageInputStream(stream));
            for (int i = 0, count = reader.getNumImages(true); i < count; i++) {
                IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
                // Frames are kept as ImageIO returns them, each only its own sub-image, with no
                // disposal or compositing onto earlier frames as the GIF decoder does.
                frames.add(reader.read(i));
                delays.add(control == null ? 0L : Long.parseLong(control.getAttribute("delayTime")) * 10);
            }
            return frames.isEmpty() ? 1 : 0;
        } catch (Exception e) {
            return 1;
        } finally {
            reader.dispose();
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public BufferedImage getFrame(int index) {
        return frames.get(index);
    }

    /** The frame's delay in milliseconds. */
    public long getDelay(int index) {
        return delays.get(index);
    }
}
