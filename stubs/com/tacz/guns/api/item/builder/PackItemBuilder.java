package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.TimelessAPI;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Part of the TaCZ stand-in (TaCZ is served by no registry here): what the gun, ammo and attachment builders share. */
public abstract class PackItemBuilder {
    private final String kind;
    private final Item item;
    private final String idKey;
    private ResourceLocation id;
    private int count = 1;

    PackItemBuilder(String kind, Item item, String idKey) {
        this.kind = kind;
        this.item = item;
        this.idKey = idKey;
    }

    public PackItemBuilder setId(ResourceLocation id) {
        this.id = id;
        return this;
    }

    public PackItemBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /** EMPTY for an id that is not in the gun pack. */
    public ItemStack build() {
        return TimelessAPI.stack(kind, item, idKey, id, count);
    }
}
