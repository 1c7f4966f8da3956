// Stand-in for Minecraft's GlStateManager: textures are a store of id to image.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class GlStateManager {
    public static final Map<Integer, BufferedImage> TEXTURES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public static int _genTexture() {
        return NEXT_ID.getAndIncrement();
    }

    public static void _deleteTexture(int texture) {
        TEXTURES.remove(texture);
    }
}
