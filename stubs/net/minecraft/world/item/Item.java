package net.minecraft.world.item;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's Item (Minecraft is served by no registry here): an id in a small static
 * registry, so a saved stack can be read back and HariShop can list the items. Every new Item
 * registers itself; two vanilla items stand for the game's own.
 */
public class Item {
    private static final Map<ResourceLocation, Item> REGISTRY = new LinkedHashMap<>();

    public static final Item APPLE = new Item(new ResourceLocation("minecraft", "apple"));
    public static final Item IRON_INGOT = new Item(new ResourceLocation("minecraft", "iron_ingot"));

    private final ResourceLocation id;

    public Item(ResourceLocation id) {
        this.id = id;
        REGISTRY.put(id, this);
    }

    public static Item byId(ResourceLocation id) {
        return REGISTRY.get(id);
    }

    public static Collection<Item> all() {
        return Collections.unmodifiableCollection(REGISTRY.values());
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
