/*
 * Keeps one prototype message for each MessageType and binds each prototype to a Forge
 * SimpleChannel. The constructor only fills the map. register() then creates or reuses a channel
 * for every entry, registers its codec and handler, and stores the channel back on the prototype
 * so sendToServer has one.
 */
package me.dortanix.owleaf_playback.client.handlers;

import java.util.HashMap;
import java.util.Map;

import me.dortanix.owleaf_playback.client.network.interfaces.IPluginMessage;
import me.dortanix.owleaf_playback.client.network.messages.AbstractMessage;
import me.dortanix.owleaf_playback.client.network.messages.StickerMessage;
import me.dortanix.owleaf_playback.client.network.messages.VideoMessage;
import me.dortanix.owleaf_playback.common.OwleafPlaybackCommon;
import me.dortanix.owleaf_playback.common.constants.MessageType;

import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class MessageHandler {
    /**
     * Keyed by type, so registering the same type again replaces the earlier prototype.
     */
    private final Map<MessageType, AbstractMessage<?>> messages = new HashMap<>();

    public MessageHandler() {
        this.registerMessages();
    }

    private void registerMessages() {
        registerMessage(MessageType.VIDEO, new VideoMessage());
        registerMessage(MessageType.STICKER, new StickerMessage());
    }

    private void registerMessage(MessageType messageType, AbstractMessage<?> message) {
        this.messages.put(messageType, message);

        OwleafPlaybackCommon.LOGGER.info("Registering message: {}", messageType);
    }

    public void register() {
        // The raw element type lets each entry be passed to the generic registerMessage(T)
        // overload.
        for (AbstractMessage message : this.messages.values()) {
            this.registerMessage(message);
        }
    }

    /**
     * A new channel is named by the message's getId. It reports "1" as its own version and accepts
     * any version from either side. The discriminator is the MessageType id. Decoding calls decode
     * on the prototype, which builds a fresh instance, and the handler then runs on that decoded
     * instance.
     */
    private <T extends AbstractMessage<T>> void registerMessage(T message) {
        SimpleChannel simpleChannel;

        if (message.getSimpleChannel() != null) {
            simpleChannel = message.getSimpleChannel();
        } else {
            simpleChannel = NetworkRegistry.newSimpleChannel(message.getId(), () -> "1", s -> true, s -> true);
        }

        simpleChannel.registerMessage(
            message.getMessageType().getId(),
            message.getMessageClass(),
            IPluginMessage::encode,
            message::decode,
            (t, contextSupplier) -> t.handler(contextSupplier.get())
        );
        // Stored so a later register() reuses this channel and sendToServer on this instance has a
        // target.
        message.setSimpleChannel(simpleChannel);

        OwleafPlaybackCommon.LOGGER.info("Registered message: {}", message.getMessageType());
    }

    public Map<MessageType, AbstractMessage<?>> getMessages() {
        return messages;
    }

}
