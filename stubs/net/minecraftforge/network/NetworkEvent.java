// Stand-in for Forge's network event and its handler context.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;

public class NetworkEvent {
    public static class Context {
        /** Hands the work to the client's main thread. */
        public void enqueueWork(Runnable work) {
            Minecraft.m_91087_().execute(work);
        }
    }
}
