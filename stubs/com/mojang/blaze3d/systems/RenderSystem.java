// Stand-in for Minecraft's RenderSystem: keeps the shader texture and records what a frame draws.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class RenderSystem {
    /** What was drawn since the launcher last printed a frame: fills and quads, in order. */
    public static final List<String> DRAWN = new ArrayList<>();
    private static final int[] shaderTextures = new int[8];

    public static void setShader(Supplier<?> shader) {}

    public static void setShaderTexture(int unit, int texture) {
        shaderTextures[unit] = texture;
    }

    public static int getShaderTexture(int unit) {
        return shaderTextures[unit];
    }

    public static void texParameter(int target, int name, int value) {}

    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void defaultBlendFunc() {}
}
