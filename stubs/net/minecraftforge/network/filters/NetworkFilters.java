// Stand-in for Forge's NetworkFilters: adds its vanilla filter handler to the connection's pipeline.
package net.minecraftforge.network.filters;

import io.netty.channel.ChannelDuplexHandler;

import net.minecraft.network.Connection;

public class NetworkFilters {
    public static void injectIfNecessary(Connection manager) {
        manager.channel().pipeline().addLast("forge:vanilla_filter", new ChannelDuplexHandler());
    }
}
