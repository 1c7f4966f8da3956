// Stand-in for Forge's HUD.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

public class ForgeGui {
    public Minecraft getMinecraft() {
        return Minecraft.m_91087_();
    }
}
