package hari.harishop.shop;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for HariShop's ShopTrade (HariShop is served by no registry here): an item, its price
 * and its stock (-1: unlimited). A purchase gives a bare stack of the item.
 */
public class ShopTrade {
    private final Item item;
    private final long price;
    private final int stock;

    public ShopTrade(Item item, long price, int stock) {
        this.item = item;
        this.price = price;
        this.stock = stock;
    }

    public long getPrice() {
        return price;
    }

    public ItemStack getItemStack() {
        return new ItemStack(item);
    }

    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putString("item", item.toString());
        tag.putLong("price", price);
        tag.putInt("stock", stock);
        return tag;
    }

    /** Null when the saved item is no longer registered. */
    public static ShopTrade fromNbt(CompoundTag tag) {
        Item item = Item.byId(new ResourceLocation(tag.getString("item")));
        return item == null ? null : new ShopTrade(item, tag.getLong("price"), tag.getInt("stock"));
    }
}
