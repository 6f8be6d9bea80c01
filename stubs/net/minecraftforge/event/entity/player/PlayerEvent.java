package net.minecraftforge.event.entity.player;

/** Stand-in for Forge's PlayerEvent (Forge is served by no registry here). */
public class PlayerEvent {
    /** Posted each time a player logs in. */
    public static class PlayerLoggedInEvent extends PlayerEvent {
    }
}
