/*
 * Test helpers that start the launcher with the mod class and its mixin config and run its text
 * commands. They capture what those commands print by swapping System.out for the length of one
 * call. media copies a class-path resource into the folder that the tests play their files from.
 */
package me.dortanix.owleaf_playback.client;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.function.Executable;

/** Starts the stand-in launcher as the README does and captures what its commands print. */
public class TestLauncher {
    public static final Path MEDIA = Path.of("config/owleaf_playback");

    public static void start() throws Exception {
        Main.start("--mod", OwleafPlaybackClient.class.getName(), "--mixin.config", "owleaf_playback.mixins.json");
    }

    public static String capture(Executable action) throws Throwable {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            action.execute();
        } finally {
            System.setOut(stdout);
        }
        return printed.toString();
    }

    public static String run(String... commands) throws Throwable {
        return capture(() -> {
            for (String command : commands) {
                Main.command(command);
            }
        });
    }

    /** Copies a test resource into the media folder under the given name. */
    public static void media(String resource, String name) throws Exception {
        // A resource that is not on the class path gives null and the copy fails. An existing file
        // of the same name is overwritten.
        try (InputStream in = TestLauncher.class.getResourceAsStream("/" + resource)) {
            Files.copy(in, MEDIA.resolve(name), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
