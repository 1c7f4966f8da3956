// Stand-in for Forge's client setup event.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {}
