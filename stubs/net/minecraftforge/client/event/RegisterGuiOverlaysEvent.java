// Stand-in for Forge's overlay registration event: overlays go into the list the launcher draws.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class RegisterGuiOverlaysEvent {
    private final List<IGuiOverlay> overlays;

    public RegisterGuiOverlaysEvent(List<IGuiOverlay> overlays) {
        this.overlays = overlays;
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        overlays.add(overlay);
    }
}
