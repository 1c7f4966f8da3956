// Stand-in for the Minecraft client: one instance, its open screen, window, sounds and main-thread queue.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft implements Executor {
    private static Minecraft instance;

    public Screen f_91080_;
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(Window window) {
        this.window = window;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /**
     * Replaces the open screen: the one that goes is told it is removed, and the new one gets the
     * window's GUI-scaled size and runs its init.
     */
    public void m_91152_(Screen screen) {
        if (this.f_91080_ != null) {
            this.f_91080_.m_7861_();
        }
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    public Window m_91268_() {
        return window;
    }

    /** Frames run at the tick rate, 20 a second, so each frame is one whole tick. */
    public float m_91297_() {
        return 1.0f;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the work queued for the main thread; the launcher calls it once a frame. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
