/*
 * Draws a WaterMedia ImageRenderer's texture as a square on the HUD and loads still images or
 * GIFs. renderImage turns the given position into pixels and moves the quad forward on the z axis
 * inside a pushed pose. It then hands off to drawTexture, which binds the texture with linear
 * filtering and uploads one quad. getImage and getGifDecoder both read through open(), which
 * chooses a URL or file stream by the "http" prefix, and both wrap any failure in
 * IllegalStateException.
 */
package me.dortanix.owleaf_playback.client.utils;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.watermedia.api.image.ImageRenderer;
import org.watermedia.api.image.decoders.GifDecoder;

/**
 * Static helpers that draw an image texture on the HUD and load image or GIF files from file
 * paths or http URLs.
 */
public class ImageUtil {

    /**
     * Chooses percentage placement in renderImage; nothing in this class changes it from true.
     */
    private static boolean percent = true;

    public static void renderImage(GuiGraphics context,
                                   ImageRenderer imageRenderer,
                                   int tick,
                                   float x,
                                   float y,
                                   int iconSize) {
        Minecraft client = Minecraft.m_91087_();
        final int screenWidth = client.m_91268_().m_85445_();
        final int screenHeight = client.m_91268_().m_85446_();

        // With percent set, x and y are percentages of the screen and the icon is centred on that
        // point: a 1920-wide screen, x 50 and iconSize 64 give 960 - 32 = 928. The other branch
        // reduces to x itself.
        int widthX = (int)(percent ? screenWidth * x / 100f - iconSize / 2  : screenWidth - (screenWidth - x));
        int heightY = (int)(percent ? screenHeight * y / 100f - iconSize / 2  : screenHeight - (screenHeight - y));

        int texture = imageRenderer.texture(tick, 1L, true);

        // Blending is enabled here and turned off at the end of drawTexture.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        PoseStack poseStack = context.m_280168_();
        poseStack.m_85836_(); // prepare rendering to not overlap with other elements
        poseStack.m_252880_(0.0F, 0.0F, 500.0F); // move the content forward on the z axis so it is drawn above other elements

        drawTexture(context,texture,widthX,heightY, iconSize, iconSize);

        poseStack.m_85849_(); // restore the previous pose
    }

    private static void drawTexture(GuiGraphics drawContext,int texture, int x, int y, int width , int height) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, texture);
        // Linear filtering is set on the texture just bound, both for shrinking and for enlarging.
        RenderSystem.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        RenderSystem.texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        Matrix4f matrix4f = drawContext.m_280168_().m_85850_().m_252922_();
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // Vertices run bottom-left, bottom-right, top-right, top-left, with v 0 on the top edge.
        bufferBuilder.m_252986_(matrix4f, x, y + height, 0.0F).m_7421_(0.0F, 1.0F).m_5752_();
        bufferBuilder.m_252986_(matrix4f, x + width, y + height, 0.0F).m_7421_(1.0F, 1.0F).m_5752_();
        bufferBuilder.m_252986_(matrix4f, x + width, y, 0.0F).m_7421_(1.0F, 0.0F).m_5752_();
        bufferBuilder.m_252986_(matrix4f, x , y, 0.0F).m_7421_(0.0F, 0.0F).m_5752_();
        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        RenderSystem.disableBlend();
    }

    /**
     * Reads from a file path, or from the URL for a path starting with "http". Any exception is
     * rethrown as IllegalStateException. ImageIO.read returns null for an unrecognised format, and
     * that null is returned as is.
     */
    public static BufferedImage getImage(String path) {
        try (InputStream in = open(path)) {
            return ImageIO.read(in);
        } catch (Exception e) {
            throw new IllegalStateException("Failed loading image from resources", e);
        }
    }

    public static GifDecoder getGifDecoder(String path) {
        try (InputStream in = open(path)) {
            try (var bufIn = new BufferedInputStream(in)) {
                var gif = new GifDecoder();
                // A non-zero decoder status is raised as IOException, which the outer catch wraps
                // like any other failure; both streams are closed on every path.
                var status = gif.read(bufIn);

                if (status != 0) {
                    throw new IOException("Failed to process GIF - Decoder status: " + status);
                } else {
                    return gif;
                }

            }
        } catch (Exception e) {
            throw new IllegalStateException("Failed loading GIF from resources", e);
        }
    }

    private static InputStream open(String path) throws IOException {
        // The "http" check also matches https; anything else is opened as a local file, with
        // relative paths resolved against the working directory.
        return path.startsWith("http") ? URI.create(path).toURL().openStream() : new FileInputStream(path);
    }
}
