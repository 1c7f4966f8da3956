/*
 * Declares what a plugin message must provide: a message type and resource id, a way to read its
 * data from a Forge network event, and a handler.
 */
package me.dortanix.owleaf_playback.client.interfaces;

import java.util.function.Supplier;

import me.dortanix.owleaf_playback.common.constants.MessageType;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public interface IPluginMessage {

    public MessageType getMessageType();

    public ResourceLocation getId();

    public void read(NetworkEvent event);

    public void handler(Supplier<NetworkEvent.Context> contextSupplier);
}
