/*
 * Runs at the head of Forge's NetworkFilters.injectIfNecessary. When the connection's pipeline
 * already has a handler named "forge:vanilla_filter", it cancels the call, so the original body
 * does not add filters a second time.
 */
package me.dortanix.owleaf_playback.client.mixin;

import io.netty.channel.Channel;
import io.netty.channel.ChannelPipeline;

import net.minecraft.network.Connection;
import net.minecraftforge.network.filters.NetworkFilters;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(NetworkFilters.class)
public class NetworkFiltersMixin {
    @Inject(method = "injectIfNecessary", at = @At("HEAD"), cancellable = true, remap = false)
    private static void injectIfNecessary(Connection manager, CallbackInfo ci) {
        Channel channel = manager.channel();
        ChannelPipeline pipeline = channel.pipeline();

        // With no handler by that name, the original method goes on as usual.
        if (pipeline.get("forge:vanilla_filter") != null) {
            ci.cancel();
        }
    }
}
