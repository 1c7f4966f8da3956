// Stand-in for Minecraft's sound manager: there is no sound, stopping is only noted.
package net.minecraft.client.sounds;

public class SoundManager {
    public void m_120405_() {
        System.out.println("game sounds stopped");
    }
}
