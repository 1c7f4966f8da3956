/*
 * Plays a three-frame clip through video messages and checks the printed frames. It covers the
 * fade-in and fade-out fills, the clip fitted into the 320 by 180 window, stopping on null, and
 * closing when the file cannot be opened. It also checks that the texture is released when another
 * screen replaces the player, and that names outside the media folder or missing are refused.
 */
package me.dortanix.owleaf_playback.client.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.GlStateManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.List;

import me.dortanix.owleaf_playback.client.OwleafPlaybackClient;
import me.dortanix.owleaf_playback.client.TestLauncher;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VideoScreenTest {
    @BeforeAll
    static void start() throws Exception {
        TestLauncher.start();
        // Writes a clip at 10 frames a second with three 64 by 48 frames, red, green and blue,
        // into the media folder before any test runs.
        AWTSequenceEncoder encoder = AWTSequenceEncoder.createSequenceEncoder(TestLauncher.MEDIA.resolve("clip.mp4").toFile(), 10);
        for (Color color : new Color[] { Color.RED, Color.GREEN, Color.BLUE }) {
            BufferedImage frame = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = frame.getGraphics();
            graphics.setColor(color);
            graphics.fillRect(0, 0, 64, 48);
            encoder.encodeImage(frame);
        }
        encoder.finish();
    }

    private static List<String> frames(String... commands) throws Throwable {
        // Keeps only the per-frame lines the launcher prints and drops any other printed line.
        return TestLauncher.run(commands).lines().filter(line -> line.startsWith("frame ")).toList();
    }

    @Test
    void fadesInPlaysTheClipFittedAndCentredThenFadesOutAndCloses() throws Throwable {
        List<String> frames = frames("video clip.mp4", "frames 28");

        // The fill's alpha byte rises from 0x0f on frame 1 to 0xff on frame 16. It falls back to
        // 0x00 on frame 27.
        assertEquals("frame 1: VideoScreen | fill 0,0 320,180 #0f000000", frames.get(0));
        assertEquals("frame 16: VideoScreen | fill 0,0 320,180 #ff000000", frames.get(15));
        // Fitting 64 by 48 to a height of 180 scales it by 3.75 to 240 by 180. Centring that
        // across 320 places it from 40 to 280.
        assertTrue(frames.get(16).endsWith(" 64x48 #ffff0000 40,0 280,180"), frames.get(16));
        assertTrue(frames.get(17).endsWith(" 64x48 #ff00ff00 40,0 280,180"), frames.get(17));
        assertTrue(frames.get(18).endsWith(" 64x48 #ff0000ff 40,0 280,180"), frames.get(18));
        assertEquals("frame 20: VideoScreen | fill 0,0 320,180 #df000000", frames.get(19));
        assertEquals("frame 27: VideoScreen | fill 0,0 320,180 #00000000", frames.get(26));
        // By frame 28 no screen is open, because the player closed itself after fading out.
        assertEquals("frame 28: none", frames.get(27));
    }

    @Test
    void nullStopsThePlayingVideoAtOnce() throws Throwable {
        // Index 16 is frame 17, the first frame that draws the clip's quad.
        assertTrue(frames("video clip.mp4", "frames 17").get(16).contains("quad"));

        // Main sends the text after "video ", so this sends the text null. The screen is gone by
        // the next frame.
        assertEquals(List.of("frame 1: none"), frames("video null", "frames 1"));
    }

    @Test
    void aVideoThatCannotOpenClosesAndAScreenThatReplacesThePlayerReleasesIt() throws Throwable {
        Files.write(TestLauncher.MEDIA.resolve("bad.mp4"), "not a video".getBytes());
        // A file that is not a video leaves no screen open by frame 2.
        assertEquals("frame 2: none", frames("video bad.mp4", "frames 2").get(1));

        int textures = GlStateManager.TEXTURES.size();
        assertTrue(frames("video clip.mp4", "frames 17").get(16).contains("quad"));
        // Playing adds exactly one texture to the store.
        assertEquals(textures + 1, GlStateManager.TEXTURES.size());
        Minecraft.m_91087_().m_91152_(new Screen(Component.m_237113_("Disconnected")) {});
        // Setting another screen calls m_7861_ on the player, and the player's texture leaves the
        // store.
        assertEquals(textures, GlStateManager.TEXTURES.size());
        // Closes the test screen so that later tests start with none open.
        Minecraft.m_91087_().m_91152_(null);
    }

    @Test
    void namesOutsideTheFolderOrMissingAreRefused() throws Throwable {
        // One sibling folder's name begins with owleaf_playback, which a plain string-prefix check
        // on paths would take as inside the folder.
        Files.createDirectories(TestLauncher.MEDIA.resolveSibling("owleaf_playback2"));
        Files.write(TestLauncher.MEDIA.resolveSibling("owleaf_playback2/clip.mp4"), new byte[1]);
        Files.write(TestLauncher.MEDIA.resolveSibling("clip.mp4"), new byte[1]);

        // Each of these leaves the folder. For example, a/../../clip.mp4 normalises to
        // ../clip.mp4.
        for (String outside : new String[] { "../clip.mp4", "../owleaf_playback2/clip.mp4", "a/../../clip.mp4" }) {
            Exception refused = assertThrows(Exception.class, () -> OwleafPlaybackClient.getPathUri(outside));
            // A refusal is told apart from a missing file by its message prefix.
            assertTrue(refused.getMessage().startsWith("Ruta fuera"), outside);
        }
        assertTrue(assertThrows(Exception.class, () -> OwleafPlaybackClient.getPathUri("missing.mp4")).getMessage().startsWith("No se encontr"));
        // Sent as a message, a refused name opens no screen.
        assertEquals(List.of("frame 1: none"), frames("video ../clip.mp4", "frames 1"));
    }
}
