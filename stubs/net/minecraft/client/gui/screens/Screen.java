// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) {
        this.title = title;
    }

    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.m_7856_();
    }

    protected void m_7856_() {}

    /**
     * Draws nothing here, unlike Minecraft, which paints the dimmed or dirt background.
     */
    public void m_280273_(GuiGraphics guiGraphics) {}

    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {}

    public boolean m_7043_() {
        return true;
    }

    public boolean m_6913_() {
        return true;
    }

    /** Escape (256) closes the screen when m_6913_ allows it. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && this.m_6913_()) {
            this.m_7379_();
            return true;
        }
        return false;
    }

    public void m_86600_() {}

    public void m_7861_() {}

    public void m_7379_() {
        this.f_96541_.m_91152_(null);
    }
}
