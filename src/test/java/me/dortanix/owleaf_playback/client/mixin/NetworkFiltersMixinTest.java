/*
 * Checks that logging in a second time on the same connection, with the mixins applied, leaves
 * exactly one forge:vanilla_filter handler in the netty pipeline.
 */
package me.dortanix.owleaf_playback.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import me.dortanix.owleaf_playback.client.TestLauncher;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class NetworkFiltersMixinTest {
    @Test
    void connectingTwiceKeepsOneVanillaFilter() throws Exception {
        TestLauncher.start();
        Main.command("login");

        assertEquals(1, Main.connection.channel().pipeline().names().stream().filter("forge:vanilla_filter"::equals).count());
    }
}
