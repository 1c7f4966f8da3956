/*
 * Checks the client mod through the launcher in this package. A second login must leave exactly
 * two channels registered, and each message must hold the channel registered under its id. A video
 * message sent to the server must be written as its index byte followed by its payload.
 */
package me.dortanix.owleaf_playback.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Locale;

import me.dortanix.owleaf_playback.client.network.messages.AbstractMessage;
import me.dortanix.owleaf_playback.client.network.messages.VideoMessage;
import me.dortanix.owleaf_playback.common.constants.MessageType;

import net.minecraft.client.main.Main;
import net.minecraftforge.network.NetworkRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OwleafPlaybackClientTest {
    @BeforeAll
    static void start() throws Exception {
        // The channel names must not follow the default locale: Turkish lowercases I to a dotless i.
        Locale.setDefault(Locale.forLanguageTag("tr-TR"));
        // The launcher starts once for the whole class and after the locale change, so the mod
        // loads under the Turkish locale.
        TestLauncher.start();
    }

    @Test
    void loadsAndLogsInAgainOnTheChannelsItHolds() throws Exception {
        assertTrue(Files.isDirectory(TestLauncher.MEDIA));
        // Logging in again runs the network filters and the LoggingIn event once more on the same
        // connection.
        Main.command("login");
        Main.command("login");

        assertEquals(2, NetworkRegistry.CHANNELS.size());
        for (AbstractMessage<?> message : OwleafPlaybackClient.getMessageHandler().getMessages().values()) {
            assertSame(NetworkRegistry.CHANNELS.get(message.getId()), message.getSimpleChannel());
        }
    }

    @Test
    void sendToServerWritesIndexAndPayloadOnTheMessagesChannel() throws Throwable {
        VideoMessage message = new VideoMessage("clip.mp4");
        message.setSimpleChannel(OwleafPlaybackClient.getMessageHandler().getMessages().get(MessageType.VIDEO).getSimpleChannel());

        // Main.serverReceive reads the index byte off first, so the hex dump is only the bytes
        // after it.
        assertEquals("server received on owleaf_playback:video: index 0, payload 08636c69702e6d7034\n",
            TestLauncher.capture(message::sendToServer));
    }
}
