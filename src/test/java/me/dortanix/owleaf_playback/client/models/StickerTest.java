/*
 * Sends sticker messages through the launcher and reads the printed quad lines, which give texture
 * size, centre pixel colour and screen bounds. From these it checks placement, removal once the
 * time has passed, changes between GIF frames and loading over HTTP.
 */
package me.dortanix.owleaf_playback.client.models;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;

import me.dortanix.owleaf_playback.client.OwleafPlaybackClient;
import me.dortanix.owleaf_playback.client.TestLauncher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StickerTest {
    @BeforeAll
    static void start() throws Exception {
        TestLauncher.start();
    }

    @Test
    void twoStickersAreDrawnAtTheirPlaces() throws Throwable {
        TestLauncher.media("smile.png", "smile.png");
        TestLauncher.media("anim.gif", "both.gif");
        // The expected bounds centre a square of SIZE at X and Y percent of the 320 by 180 window.
        // For 50,50 the centre is 160,90. Taking half of 64 away gives 128,58, and adding 64 gives
        // 192,122.
        String printed = TestLauncher.run("sticker smile.png 1000 64 50 50", "sticker both.gif 1000 32 10 90", "frames 6");

        // Both quads must appear on one printed line, so both stickers are drawn in the same
        // frame.
        assertTrue(printed.lines().anyMatch(line -> line.contains(" 16x16 #ffffff00 128,58 192,122")
            && line.contains(" 8x8 #ffff0000 16,146 48,178")), printed);
    }

    @Test
    void stickerIsRemovedOnceItsTimeHasPassed() throws Throwable {
        TestLauncher.media("smile.png", "expiring.png");
        String path = TestLauncher.MEDIA.resolve("expiring.png").toString();
        assertTrue(TestLauncher.run("sticker expiring.png 600 20 25 25", "frames 8").contains(" 70,35 90,55"));
        assertTrue(OwleafPlaybackClient.getStickerHandler().existsSticker(path));

        // Only the last printed frame is checked. After twenty frames of at least 50 ms each, the
        // 600 ms have passed.
        assertFalse(TestLauncher.run("frames 12").lines().reduce((first, last) -> last).get().contains(" 70,35 90,55"));
        assertFalse(OwleafPlaybackClient.getStickerHandler().existsSticker(path));
    }

    @Test
    void gifGoesThroughItsFrames() throws Throwable {
        TestLauncher.media("anim.gif", "anim.gif");
        String printed = TestLauncher.run("sticker anim.gif 1000 32 75 10", "frames 6");

        // Both colours must show up within six frames, so the sticker moves from one GIF frame to
        // another.
        assertTrue(printed.contains(" 8x8 #ffff0000 224,2 256,34"), printed);
        assertTrue(printed.contains(" 8x8 #ff0000ff 224,2 256,34"), printed);
    }

    @Test
    void stickerLoadsFromAnHttpUrl() throws Throwable {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] png = StickerTest.class.getResourceAsStream("/smile.png").readAllBytes();
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/smile.png";
            assertTrue(TestLauncher.run("sticker " + url + " 1000 10 90 50", "frames 6").contains(" 16x16 #ffffff00 283,85 293,95"));
        } finally {
            server.stop(0);
        }
    }
}
