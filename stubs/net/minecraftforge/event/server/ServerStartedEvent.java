package net.minecraftforge.event.server;

/** Stand-in for Forge's ServerStartedEvent (Forge is served by no registry here): posted once the server has started. */
public class ServerStartedEvent {
}
