/*
 * Contract that MessageHandler relies on when it registers each message. encode writes the
 * instance's fields, decode reads a new instance back, handler acts on receipt, and getMessageType
 * and getMessageClass supply the discriminator and the class.
 */
package me.dortanix.owleaf_playback.client.network.interfaces;

import me.dortanix.owleaf_playback.client.network.messages.AbstractMessage;
import me.dortanix.owleaf_playback.common.constants.MessageType;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public interface IPluginMessage<T extends AbstractMessage> {
    MessageType getMessageType();
    ResourceLocation getId();

    /**
     * Called on the registered prototype and returns a new instance, leaving the prototype
     * unchanged.
     */
    T decode(FriendlyByteBuf buf);
    void encode(FriendlyByteBuf buf);
    void handler(NetworkEvent.Context ctx);
    Class<T> getMessageClass();
}
