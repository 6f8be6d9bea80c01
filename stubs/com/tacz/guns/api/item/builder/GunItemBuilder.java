package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.TimelessAPI;

/** Stand-in for TaCZ's GunItemBuilder (TaCZ is served by no registry here): a gun stack whose tag holds GunId. */
public final class GunItemBuilder extends PackItemBuilder {
    private GunItemBuilder() {
        super("gun", TimelessAPI.GUN, "GunId");
    }

    public static GunItemBuilder create() {
        return new GunItemBuilder();
    }
}
