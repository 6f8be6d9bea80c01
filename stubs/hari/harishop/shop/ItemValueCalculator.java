package hari.harishop.shop;

import net.minecraft.world.item.Item;

/** Stand-in for HariShop's price rule (HariShop is served by no registry here): 10 coins per letter of the item's path. */
public final class ItemValueCalculator {
    private ItemValueCalculator() {
    }

    public static long calculatePrice(Item item) {
        return 10L * item.getId().getPath().length();
    }
}
