package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.TimelessAPI;

/** Stand-in for TaCZ's AmmoItemBuilder (TaCZ is served by no registry here): an ammo stack whose tag holds AmmoId. */
public final class AmmoItemBuilder extends PackItemBuilder {
    private AmmoItemBuilder() {
        super("ammo", TimelessAPI.AMMO, "AmmoId");
    }

    public static AmmoItemBuilder create() {
        return new AmmoItemBuilder();
    }
}
