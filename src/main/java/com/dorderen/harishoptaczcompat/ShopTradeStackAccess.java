/*
 * Setter and getter for an ItemStack attached to the implementing object.
 */
package com.dorderen.harishoptaczcompat;

import net.minecraft.world.item.ItemStack;

public interface ShopTradeStackAccess {
    void harishop_tacz$setStack(ItemStack stack);
    ItemStack harishop_tacz$getStack();
}
