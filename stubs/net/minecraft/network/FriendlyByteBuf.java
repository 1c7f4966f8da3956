// Stand-in for Minecraft's FriendlyByteBuf over a netty ByteBuf: strings, longs, shorts and floats.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/**
 * Minecraft's class extends ByteBuf itself; this stub only wraps one.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /** Writes a string as its UTF-8 byte length in VarInt form, then the bytes. */
    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int value = bytes.length;
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        source.writeBytes(bytes);
        return this;
    }

    /**
     * No cap on string length here, unlike Minecraft's read, which rejects over-long strings.
     */
    public String m_130277_() {
        int length = 0;
        for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
            if (shift > 28) {
                throw new IllegalArgumentException("VarInt too big");
            }
            b = source.readByte();
            length |= (b & 0x7F) << shift;
        }
        return source.readCharSequence(length, StandardCharsets.UTF_8).toString();
    }

    public long readLong() {
        return source.readLong();
    }

    public short readShort() {
        return source.readShort();
    }

    public float readFloat() {
        return source.readFloat();
    }

    public void writeLong(long value) {
        source.writeLong(value);
    }

    public void writeShort(int value) {
        source.writeShort(value);
    }

    public void writeFloat(float value) {
        source.writeFloat(value);
    }
}
