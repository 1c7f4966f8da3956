/*
 * Lists the message kinds, each with a numeric id and an identifier built as mod id, colon and
 * lowercase name, such as owleaf_playback:video. fromId maps an id back to its constant by a
 * linear search.
 */
package me.dortanix.owleaf_playback.common.constants;

import java.util.Locale;

import me.dortanix.owleaf_playback.common.OwleafPlaybackCommon;

public enum MessageType {
    VIDEO(0, false),
    STICKER(1, false);

    private final int id;
    private final String identifier;
    final boolean receive;

    MessageType(int id, boolean receive) {
        this.id = id;
        this.identifier = OwleafPlaybackCommon.MOD_ID + ":" + this.getName();
        this.receive = receive;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean isReceive() {
        return receive;
    }

    public static MessageType fromId(int id) {
        for (MessageType messageType : values()) {
            if (messageType.getId() == id) {
                return messageType;
            }
        }
        // Returns null for an id that matches no constant, such as 2.
        return null;
    }
}
