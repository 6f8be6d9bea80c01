package com.tacz.guns.api;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for TaCZ's TimelessAPI (TaCZ is served by no registry here). It registers TaCZ's items
 * and reads a gun pack file, one content a line: "gun tacz:ak47", "ammo tacz:762x39",
 * "attachment tacz:scope_acog" or "workbench tacz:workbench_a". Each index is keyed by id in the
 * file's order; the value is the pack line.
 */
public final class TimelessAPI {
    public static final Item GUN = new Item(new ResourceLocation("tacz", "modern_kinetic_gun"));
    public static final Item AMMO = new Item(new ResourceLocation("tacz", "ammo"));
    public static final Item ATTACHMENT = new Item(new ResourceLocation("tacz", "attachment"));
    public static final Item GUN_SMITH_TABLE = new Item(new ResourceLocation("tacz", "gun_smith_table"));

    private static final Map<String, Map<ResourceLocation, String>> PACK = new LinkedHashMap<>();

    private TimelessAPI() {
    }

    /** Replaces the whole index with the file's contents; lines of another form are skipped. */
    public static void loadPack(Path file) throws IOException {
        PACK.clear();
        for (String line : Files.readAllLines(file)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2) {
                index(parts[0]).put(new ResourceLocation(parts[1]), line.trim());
            }
        }
    }

    public static Map<ResourceLocation, String> index(String kind) {
        return PACK.computeIfAbsent(kind, key -> new LinkedHashMap<>());
    }

    public static Set<Map.Entry<ResourceLocation, String>> getAllCommonGunIndex() {
        return index("gun").entrySet();
    }

    public static Set<Map.Entry<ResourceLocation, String>> getAllCommonAmmoIndex() {
        return index("ammo").entrySet();
    }

    public static Set<Map.Entry<ResourceLocation, String>> getAllCommonAttachmentIndex() {
        return index("attachment").entrySet();
    }

    /** A stack of item whose tag holds idKey: id, or EMPTY when the pack has no such content. */
    public static ItemStack stack(String kind, Item item, String idKey, ResourceLocation id, int count) {
        if (id == null || !index(kind).containsKey(id)) {
            return ItemStack.EMPTY;
        }
        CompoundTag tag = new CompoundTag();
        tag.putString(idKey, id.toString());
        return new ItemStack(item, count, tag);
    }
}
