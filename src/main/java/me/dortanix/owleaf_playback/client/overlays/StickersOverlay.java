/*
 * Draws the stickers held by a shared StickerHandler on the HUD each frame: the handler first
 * prunes its stickers, then each remaining sticker is advanced and drawn in list order.
 */
package me.dortanix.owleaf_playback.client.overlays;

import me.dortanix.owleaf_playback.client.handlers.StickerHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class StickersOverlay implements IGuiOverlay {

    private final StickerHandler stickerHandler;

    public StickersOverlay(StickerHandler stickerHandler) {
        this.stickerHandler = stickerHandler;
    }

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        // An empty handler skips the pruning and the loop.
        if (stickerHandler.isEmpty()){
            return;
        }
        // Runs before the loop, so any sticker it takes out of the list is neither updated nor
        // drawn this frame.
        stickerHandler.checkRemoveStickers();
        stickerHandler.getStickers().forEach(sticker -> {
            sticker.updateTick(gui.getMinecraft().m_91297_());
            sticker.draw(guiGraphics);
        });
    }
}
