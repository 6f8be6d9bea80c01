/*
 * Builds the ItemStacks offered in the TaCZ shop category. It makes one single-item stack per id
 * in TaCZ's common gun, ammo and attachment indexes, each group sorted by id text, followed by
 * copies of the stacks GunSmithTableItem.fillItemCategory returns. Empty stacks are dropped and
 * not counted, and any table stack whose saved NBT text contains tacz:workbench_b is skipped. The
 * result is a new mutable list ordered guns, ammo, attachments, then table stacks in their source
 * order, and the per-group counts are logged.
 */
package com.dorderen.harishoptaczcompat;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.api.item.builder.AttachmentItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.item.GunSmithTableItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class TaczShopEntries {
    private TaczShopEntries() {
    }

    public static List<ItemStack> build() {
        List<ItemStack> result = new ArrayList<>();

        int guns = 0;
        int ammo = 0;
        int attachments = 0;
        int workbenches = 0;

        List<Map.Entry<ResourceLocation, ?>> gunIndex = new ArrayList<>();
        // Only the keys are used.
        for (Map.Entry<ResourceLocation, ?> entry : TimelessAPI.getAllCommonGunIndex()) {
            gunIndex.add(entry);
        }

        // Sorting on the key's text makes the order independent of the index's iteration order, so
        // tacz:a always comes before tacz:b.
        gunIndex.sort(Comparator.comparing((Map.Entry<ResourceLocation, ?> entry) -> entry.getKey().toString()));

        for (Map.Entry<ResourceLocation, ?> entry : gunIndex) {
            ItemStack stack = GunItemBuilder.create()
                    .setId(entry.getKey())
                    .setCount(1)
                    .build();

            // An empty stack from the builder is left out and not counted in guns.
            if (!StackOps.isEmpty(stack)) {
                result.add(stack);
                guns++;
            }
        }

        List<Map.Entry<ResourceLocation, ?>> ammoIndex = new ArrayList<>();
        for (Map.Entry<ResourceLocation, ?> entry : TimelessAPI.getAllCommonAmmoIndex()) {
            ammoIndex.add(entry);
        }

        ammoIndex.sort(Comparator.comparing((Map.Entry<ResourceLocation, ?> entry) -> entry.getKey().toString()));

        for (Map.Entry<ResourceLocation, ?> entry : ammoIndex) {
            ItemStack stack = AmmoItemBuilder.create()
                    .setId(entry.getKey())
                    .setCount(1)
                    .build();

            if (!StackOps.isEmpty(stack)) {
                result.add(stack);
                ammo++;
            }
        }

        List<Map.Entry<ResourceLocation, ?>> attachmentIndex = new ArrayList<>();
        for (Map.Entry<ResourceLocation, ?> entry : TimelessAPI.getAllCommonAttachmentIndex()) {
            attachmentIndex.add(entry);
        }

        attachmentIndex.sort(Comparator.comparing((Map.Entry<ResourceLocation, ?> entry) -> entry.getKey().toString()));

        for (Map.Entry<ResourceLocation, ?> entry : attachmentIndex) {
            ItemStack stack = AttachmentItemBuilder.create()
                    .setId(entry.getKey())
                    .setCount(1)
                    .build();

            if (!StackOps.isEmpty(stack)) {
                result.add(stack);
                attachments++;
            }
        }

        // These stacks bypass the id indexes and keep whatever NBT the fill gives them.
        List<ItemStack> tabStacks = GunSmithTableItem.fillItemCategory();

        for (ItemStack stack : tabStacks) {
            if (StackOps.isEmpty(stack)) {
                continue;
            }

            // The stack is saved into a fresh tag and turned into text so its id can be matched as
            // a substring.
            String dump = String.valueOf(StackOps.save(stack, new CompoundTag()));

            if (dump.contains("tacz:workbench_b") || dump.contains("\"id\":\"tacz:workbench_b\"")) {
                System.out.println("[HariShop-TaCZ-Compat] Skipping unknown tacz:workbench_b");
                continue;
            }

            // Adding a copy keeps the result from sharing stack objects with the list
            // fillItemCategory returned.
            result.add(StackOps.copy(stack));
            workbenches++;
        }

        System.out.println("[HariShop-TaCZ-Compat] Built TaCZ entries: guns=" + guns
                + ", ammo=" + ammo
                + ", attachments=" + attachments
                + ", workbenches=" + workbenches
                + ", total=" + result.size());

        return result;
    }
}
