/*
 * Carries a sticker's source path, display time in milliseconds, size and screen position. On
 * receipt, a path starting with "http" is kept as is, any other name is resolved inside the config
 * folder, and a new Sticker is added to the shared StickerHandler.
 */
package me.dortanix.owleaf_playback.client.network.messages;

import me.dortanix.owleaf_playback.client.OwleafPlaybackClient;
import me.dortanix.owleaf_playback.client.models.Sticker;
import me.dortanix.owleaf_playback.common.OwleafPlaybackCommon;
import me.dortanix.owleaf_playback.common.constants.MessageType;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class StickerMessage extends AbstractMessage<StickerMessage> {

    private String path;
    private long duration;
    private boolean moving;
    private int size;
    private float x;
    private float y;

    public StickerMessage() {
        super(MessageType.STICKER);
    }

    public StickerMessage(String path, long duration, boolean moving, int size, float x, float y) {
        this();

        this.path = path;
        this.duration = duration;
        this.moving = moving;
        this.size = size;
        this.x = x;
        this.y = y;
    }

    @Override
    public StickerMessage decode(FriendlyByteBuf buf) {
        String path = buf.m_130277_();
        // The moving flag is not sent and is derived from the extension instead: "cat.gif" gives
        // true, "cat.png" false, and ".GIF" also false because the match is case-sensitive.
        boolean moving = path.endsWith(".gif");
        long duration = buf.readLong();
        // Size travels as a 16-bit short that is sign-extended on read, so values outside
        // -32768..32767 wrap, for example 40000 arrives as -25536.
        int size = buf.readShort();
        float x = buf.readFloat();
        float y = buf.readFloat();

        return new StickerMessage(path, duration, moving, size, x, y);
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(path);
        buf.writeLong(duration);
        buf.writeShort(size);
        buf.writeFloat(x);
        buf.writeFloat(y);
    }

    @Override
    public void handler(NetworkEvent.Context ctx) {
        try {

            // getPath throws when the name leaves the folder or the file is missing. The catch
            // below logs the message and no sticker is added.
            String currentPath = path.startsWith("http") ? path : OwleafPlaybackClient.getPath(path);
            // The Sticker constructor starts loading the image asynchronously, so this returns
            // before the image is ready.
            Sticker sticker = new Sticker(currentPath, duration, moving, size, x, y);
            OwleafPlaybackClient.getStickerHandler().addSticker(sticker);
        } catch (Exception e) {
            OwleafPlaybackCommon.LOGGER.error("Error al recibir el sticker: {}", e.getMessage());
        }
    }

    @Override
    public Class<StickerMessage> getMessageClass() {
        return StickerMessage.class;
    }
}
