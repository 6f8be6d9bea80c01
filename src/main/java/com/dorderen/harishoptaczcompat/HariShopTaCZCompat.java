/*
 * Forge mod entry point that registers itself on Forge's event bus when constructed. It then
 * reruns HariShopPostPatcher.patch when the server has started and again on every player login,
 * and each call rebuilds the TaCZ shop list.
 */
package com.dorderen.harishoptaczcompat;

import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod(HariShopTaCZCompat.MOD_ID)
public final class HariShopTaCZCompat {
    public static final String MOD_ID = "harishoptaczcompat";
    public static final String VERSION = "0.1.13";

    public HariShopTaCZCompat() {
        System.out.println("[HariShop-TaCZ-Compat] MOD LOADED version=" + VERSION);
        System.out.println("[HariShop-TaCZ-Compat] CoreMod purchase-stack preservation is enabled");
        registerForgeEventBusReflectively();
    }

    /**
     * Looks up MinecraftForge.EVENT_BUS by class name and calls its register(Object) with this
     * instance. Any failure is printed and swallowed, so the mod still loads but neither handler
     * will fire.
     */
    private void registerForgeEventBusReflectively() {
        try {
            Class<?> forgeClass = Class.forName("net.minecraftforge.common.MinecraftForge");
            Object eventBus = forgeClass.getField("EVENT_BUS").get(null);
            eventBus.getClass().getMethod("register", Object.class).invoke(eventBus, this);
            System.out.println("[HariShop-TaCZ-Compat] Registered Forge post-init patch hooks (reflective EVENT_BUS)");
        } catch (Throwable e) {
            System.err.println("[HariShop-TaCZ-Compat] FAILED to register Forge event hooks reflectively");
            e.printStackTrace();
        }
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        HariShopPostPatcher.patch("Forge ServerStartedEvent");
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        HariShopPostPatcher.patch("PlayerLoggedInEvent");
    }
}
