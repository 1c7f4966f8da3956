package me.dortanix.owleaf_playback.client.models;

import java.util.concurrent.CompletableFuture;

import me.dortanix.owleaf_playback.client.utils.ImageUtil;

import net.minecraft.client.gui.GuiGraphics;

import org.watermedia.api.image.ImageAPI;
import org.watermedia.api.image.ImageRenderer;

/**
 * deadline is in epoch milliseconds. It is set in the constructor and again after the image
 * loads, so display time counts from readiness. A 5000 ms sticker that takes 2 s
 * to load stays 5 s after it appears.
 */
public class Sticker {

    private final String path;
    private final boolean moving;
    private final long duration;
    private long deadline;
    private final int size;
    private final float x;
    private final float y;

    private volatile ImageRenderer imageRenderer;
    private float tick;

    public Sticker(String path, long duration, boolean moving, int size, float x, float y) {
        this.path = path;
        this.duration = duration;
        this.deadline = System.currentTimeMillis() + duration;
        this.moving = moving;
        this.size = size;
        this.x = x;
        this.y = y;

        this.loadAsync();
    }

    public String getPath() {
        return path;
    }

    public boolean isMoving() {
        return moving;
    }

    public long getDeadline() {
        return deadline;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Decoding runs off the calling thread. Until it finishes, imageRenderer is null, draw does
     * nothing and unload returns false.
     */
    private void loadAsync() {
        CompletableFuture.runAsync(() -> {
            ImageRenderer renderer;
            if (moving) {
                renderer = ImageAPI.renderer(ImageUtil.getGifDecoder(path));
            } else {
                renderer = ImageAPI.renderer(ImageUtil.getImage(path));
            }

            renderer.reset();
            deadline = System.currentTimeMillis() + duration;
            // Published last, so the render thread never sees the renderer before the new deadline.
            imageRenderer = renderer;
        });
    }

    public boolean isUnload() {
        return imageRenderer == null;
    }

    /**
     * The accumulated delta is truncated to an int and passed as the animation position. Static
     * images always draw at 0.
     */
    public void updateTick(float delta) {
        tick += delta;
    }

    public void draw(GuiGraphics drawContext) {
        if (imageRenderer == null) {
            return;
        }

        ImageUtil.renderImage(drawContext, imageRenderer, moving ? (int) tick : 0, x, y, size);
    }

    // Return true if the sticker should be removed
    public boolean unload() {
        // Requires a loaded renderer, so a sticker still loading is never reported as expired. The
        // renderer is released once and nulled, so a second call returns false.
        boolean unload = System.currentTimeMillis() > deadline && imageRenderer != null;

        if (unload) {
            imageRenderer.release();
            imageRenderer = null;
        }

        return unload;
    }

}
