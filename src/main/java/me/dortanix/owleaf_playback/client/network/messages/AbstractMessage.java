/*
 * Base for the plugin messages. It holds the MessageType fixed at construction and the
 * SimpleChannel that MessageHandler assigns, and it builds the channel id from the type's
 * identifier string.
 */
package me.dortanix.owleaf_playback.client.network.messages;

import me.dortanix.owleaf_playback.client.network.interfaces.IPluginMessage;
import me.dortanix.owleaf_playback.common.constants.MessageType;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public abstract class AbstractMessage<T extends AbstractMessage<T>> implements IPluginMessage<T> {

    private final MessageType messageType;

    /**
     * Null until MessageHandler stores the channel on the instance it registered. Each instance
     * has its own field, and sendToServer needs it set.
     */
    private SimpleChannel simpleChannel;

    public AbstractMessage(MessageType messageType) {
        this.messageType = messageType;
    }

    @Override
    public MessageType getMessageType() {
        return messageType;
    }

    public void setSimpleChannel(SimpleChannel simpleChannel) {
        this.simpleChannel = simpleChannel;
    }

    public SimpleChannel getSimpleChannel() {
        return simpleChannel;
    }

    public void sendToServer() {
        this.simpleChannel.sendToServer(this);
    }

    @Override
    public ResourceLocation getId() {
        // Built only from the type's identifier string.
        return ResourceLocation.m_135820_(this.messageType.getIdentifier());
    }
}
