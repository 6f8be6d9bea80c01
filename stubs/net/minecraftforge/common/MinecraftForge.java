package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

/** Stand-in for Forge's MinecraftForge (Forge is served by no registry here): holds the game event bus. */
public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}
