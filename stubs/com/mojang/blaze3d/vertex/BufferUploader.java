// Stand-in for Minecraft's BufferUploader: records the drawn quad with its texture and bounds.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.image.BufferedImage;

import org.joml.Vector3f;

public class BufferUploader {
    /**
     * Uploads and draws nothing, unlike Minecraft. It records the texture, image size, centre
     * colour and the vertices' bounding box in DRAWN.
     */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        float x1 = Float.MAX_VALUE, y1 = Float.MAX_VALUE, x2 = -Float.MAX_VALUE, y2 = -Float.MAX_VALUE;
        for (Vector3f vertex : buffer.vertices()) {
            x1 = Math.min(x1, vertex.x);
            y1 = Math.min(y1, vertex.y);
            x2 = Math.max(x2, vertex.x);
            y2 = Math.max(y2, vertex.y);
        }
        int texture = RenderSystem.getShaderTexture(0);
        BufferedImage image = GlStateManager.TEXTURES.get(texture);
        String content = image == null ? "empty" : String.format("%dx%d #%08x", image.getWidth(), image.getHeight(),
            image.getRGB(image.getWidth() / 2, image.getHeight() / 2));
        RenderSystem.DRAWN.add(String.format("quad %d %s %.0f,%.0f %.0f,%.0f", texture, content, x1, y1, x2, y2));
    }
}
