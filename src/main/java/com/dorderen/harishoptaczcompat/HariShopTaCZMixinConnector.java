/*
 * Mixin connector whose connect() prints a line and adds harishoptaczcompat.mixins.json to Mixin's
 * configuration list.
 */
package com.dorderen.harishoptaczcompat;

import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.connect.IMixinConnector;

public final class HariShopTaCZMixinConnector implements IMixinConnector {
    @Override
    public void connect() {
        System.out.println("[HariShop-TaCZ-Compat] MIXIN CONNECTOR active; registering harishoptaczcompat.mixins.json");
        Mixins.addConfiguration("harishoptaczcompat.mixins.json");
    }
}
