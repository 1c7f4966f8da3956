// Stand-in for Minecraft's GuiGraphics: a pose stack, and fills recorded for the frame.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        RenderSystem.DRAWN.add(String.format("fill %d,%d %d,%d #%08x", x1, y1, x2, y2, argb));
    }
}
