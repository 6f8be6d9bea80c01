package com.tacz.guns.item;

import com.tacz.guns.api.TimelessAPI;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Stand-in for TaCZ's gun smith table item (TaCZ is served by no registry here). */
public final class GunSmithTableItem {
    private GunSmithTableItem() {
    }

    /** One gun smith table stack per workbench line of the gun pack, its tag holding WorkbenchId. */
    public static List<ItemStack> fillItemCategory() {
        List<ItemStack> stacks = new ArrayList<>();
        for (ResourceLocation id : TimelessAPI.index("workbench").keySet()) {
            stacks.add(TimelessAPI.stack("workbench", TimelessAPI.GUN_SMITH_TABLE, "WorkbenchId", id, 1));
        }
        return stacks;
    }
}
