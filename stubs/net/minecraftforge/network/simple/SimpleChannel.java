// Stand-in for Forge's SimpleChannel: messages by index, sent to and read from the stand-in server.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.main.Main;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byIndex = new ConcurrentHashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        Codec<M> codec = new Codec<>(index, encoder, decoder, messageConsumer);
        byIndex.put(index, codec);
        byType.put(messageType, codec);
    }

    /** Writes the message's index byte, then its payload, and hands the packet to the server. */
    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        ByteBuf packet = Unpooled.buffer().writeByte(codec.index());
        codec.encoder().accept(message, new FriendlyByteBuf(packet));
        Main.serverReceive(name, packet);
    }

    /** Reads a packet from the server by its index, decodes it and runs its handler. */
    public void receive(ByteBuf packet) {
        handle(byIndex.get((int) packet.readUnsignedByte()), packet);
    }

    private <M> void handle(Codec<M> codec, ByteBuf packet) {
        M message = codec.decoder().apply(new FriendlyByteBuf(packet));
        NetworkEvent.Context context = new NetworkEvent.Context();
        codec.handler().accept(message, () -> context);
    }
}
