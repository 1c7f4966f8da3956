/*
 * Plays one video full screen through a WaterMedia VideoPlayer, framed by fades to and from black.
 * The constructor loads the source paused. Each render call then moves fadeLevel toward 1 while
 * the player reports playing or paused, and toward 0 otherwise. Playback starts only once the
 * black layer is opaque, and frames are then drawn letterboxed over it. After the player ends,
 * breaks or stops, the screen waits for the fade to reach 0 before calling m_7379_. The fields
 * videoTexture, fadeLevel and started carry this state between frames, and m_7861_ frees the
 * player and its texture at the end.
 */
package me.dortanix.owleaf_playback.client.screens;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.awt.Dimension;
import java.net.URI;

import me.dortanix.owleaf_playback.client.OwleafPlaybackClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;
import org.watermedia.api.math.MathAPI;
import org.watermedia.api.player.videolan.VideoPlayer;

public class VideoScreen extends Screen {

    private final URI videoUrl;
    private final VideoPlayer videoPlayer;
    /**
     * Holds -1 until the first render after playback starts, then the texture id returned by
     * preRender.
     */
    private int videoTexture = -1;
    int tick = 0;
    int closingOnTick = -1;
    /**
     * Alpha of the black layer, kept within 0 to 1 by the clamps in the render method.
     */
    float fadeLevel = 0;
    boolean started; // Controls whether the video has started
    boolean closing = false;

    public VideoScreen(String videoUrl) throws Exception {
        super(Component.m_237113_("Video Screen"));

        // Any string starting with "http", https included, is used as a URI directly; anything
        // else goes through OwleafPlaybackClient.getPathUri.
        this.videoUrl = videoUrl.startsWith("http") ? URI.create(videoUrl) : OwleafPlaybackClient.getPathUri(videoUrl);
        this.f_96541_ = Minecraft.m_91087_();
        this.f_96541_.m_91106_().m_120405_();
        this.videoPlayer = new VideoPlayer(null, this.f_96541_);
        // Starting paused lets the source load while the fade runs; isPaused counts as playing in
        // the render method, so the fade rises from the first frame.
        this.videoPlayer.startPaused(this.videoUrl);
    }

    @Override
    protected void m_7856_() {
        var client = Minecraft.m_91087_();

        if (client.f_91080_ != null)
        {
            // Takes its size from the screen that is open when this one is initialised, if there
            // is one.
            this.f_96543_ = client.f_91080_.f_96543_;
            this.f_96544_ = client.f_91080_.f_96544_;
        }

        super.m_7856_();
    }

    @Override
    public void m_280273_(GuiGraphics guiGraphics) {
        // No background is rendered
    }

    @Override
    public void m_88315_(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Frames are pulled only after play() has been called, so videoTexture stays -1 during the
        // fade in.
        if (this.started) {
            this.videoTexture = this.videoPlayer.preRender();
        }

        boolean playingState = this.videoPlayer.isPlaying() || this.videoPlayer.isPaused();
        // Example with delta 1: fading in adds 1/16 per frame and reaches 1 after 16 frames, while
        // fading out subtracts 1/8 and goes from 1 to 0 in 8 frames.
        this.fadeLevel = playingState ? Math.min(this.fadeLevel + delta / 16.0f, 1.0f) : Math.max(this.fadeLevel - delta / 8.0f, 0.0f);

        this.renderBlackBackground(context);

        // Until started, only the growing black layer is drawn. Play begins on the first frame the
        // fade reaches 1. A player that breaks before then goes on to the close below.
        if (!this.started && !this.videoPlayer.isBroken()) {
            if (this.fadeLevel >= 1.0f) {
                this.started = true;
                this.videoPlayer.play(); // Start the video once the fade to black is complete
            }
            return;
        }

        if (this.videoPlayer.isEnded() || this.videoPlayer.isBroken() || this.videoPlayer.isStopped()) {
            // The screen stays open until the fade out is complete, drawing only the shrinking
            // black layer meanwhile.
            if (this.fadeLevel <= 0) {
                this.m_7379_();
            }
            return;
        }

        this.renderBlackBackground(context);
        if (playingState) {
            this.renderTexture(context, this.videoTexture);
        }
    }

    private void renderBlackBackground(GuiGraphics context) {
        context.m_280509_(0, 0, this.f_96543_, this.f_96544_, MathAPI.argb((int) (this.fadeLevel * 255), 0, 0, 0));
    }

    private void renderTexture(GuiGraphics context, int texture) {
        // Nothing is drawn until the player reports the video size.
        if (this.videoPlayer.dimension() == null) return;

        RenderSystem.enableBlend();

        // Black background
        context.m_280509_(0, 0, this.f_96543_, this.f_96544_, MathAPI.argb(255, 0, 0, 0));

        Dimension videoDimensions = this.videoPlayer.dimension();
        double videoWidth = videoDimensions.getWidth();
        double videoHeight = videoDimensions.getHeight();

        // Example: a 480x270 screen has a ratio of about 1.78 and a 4:3 video about 1.33, so the
        // else branch gives width 360 and height 270, and the offsets below become 60 and 0.
        float screenAspectRatio = (float)this.f_96543_ / this.f_96544_;
        float videoAspectRatio = (float) (videoWidth / videoHeight);

        int renderWidth;
        int renderHeight;

        if (videoAspectRatio > screenAspectRatio) {
            // Video size will be restricted to screen width
            renderWidth = this.f_96543_;
            renderHeight = (int)(this.f_96543_ / videoAspectRatio);
        } else {
            // Video size will be restricted to screen height
            renderWidth = (int)(this.f_96544_ * videoAspectRatio);
            renderHeight = this.f_96544_;
        }

        // Offsets to render the video at a centered position
        int xOffset = (this.f_96543_ - renderWidth) / 2;
        int yOffset = (this.f_96544_ - renderHeight) / 2;

        // Video render
        this.drawTexture(context, xOffset, yOffset, renderWidth, renderHeight);
    }

    private void drawTexture(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, this.videoTexture);
        Matrix4f matrix4f = guiGraphics.m_280168_().m_85850_().m_252922_();
        BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // Vertices run bottom-left, bottom-right, top-right, top-left, with texture v 0 on the top
        // edge so the first row of the frame lands at the top.
        bufferBuilder.m_252986_(matrix4f, x, y + height, 0.0F).m_7421_(0.0F, 1.0F).m_5752_();
        bufferBuilder.m_252986_(matrix4f, x + width, y + height, 0.0F).m_7421_(1.0F, 1.0F).m_5752_();
        bufferBuilder.m_252986_(matrix4f, x + width, y, 0.0F).m_7421_(1.0F, 0.0F).m_5752_();
        bufferBuilder.m_252986_(matrix4f, x , y, 0.0F).m_7421_(0.0F, 0.0F).m_5752_();
        BufferUploader.m_231202_(bufferBuilder.m_231175_());
        // Ends the blending enabled in renderTexture.
        RenderSystem.disableBlend();
    }

    @Override
    public boolean m_7043_() {
        return false; // so player doesn't pause
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        this.tick++;
    }

    public void finish() {
        // Only stops the player; the render method then sees isStopped, fades out, and calls
        // m_7379_ once fadeLevel reaches 0.
        this.videoPlayer.stop();
    }

    /**
     * Runs whenever the screen goes, closed or replaced: stops and releases the player and deletes
     * its texture. The player must not be used after this.
     */
    @Override
    public void m_7861_() {
        super.m_7861_();
        videoPlayer.stop();
        GlStateManager._deleteTexture(videoTexture);
        videoPlayer.release();
    }
}
