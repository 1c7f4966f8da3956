/*
 * Holds the live stickers in a HashSet. StickerMessage adds them, the overlay reads them, and
 * checkRemoveStickers drops those whose unload reports that their time is up.
 */
package me.dortanix.owleaf_playback.client.handlers;

import java.util.HashSet;
import java.util.Set;

import me.dortanix.owleaf_playback.client.models.Sticker;

public class StickerHandler {
    private final Set<Sticker> stickers = new HashSet<>();

    public StickerHandler() {}

    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
    }

    public boolean existsSticker(String stickerPath) {
        // Linear scan that compares each sticker's resolved path with the given string.
        return stickers.stream().anyMatch(sticker -> sticker.getPath().equals(stickerPath));
    }

    public void checkRemoveStickers() {
        // unload releases the renderer and returns true only once the deadline has passed and an
        // image has loaded, so a sticker still loading stays in the set even after its deadline.
        stickers.removeIf(Sticker::unload);
    }

    public Set<Sticker> getStickers() {
        return stickers;
    }

    public boolean isEmpty() {
        return stickers.isEmpty();
    }
}
