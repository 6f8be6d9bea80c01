package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's ItemStack (Minecraft is served by no registry here): an item, a count
 * and an optional tag, saved as {Count:1b,id:"ns:path",tag:{...}}.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, null);

    private final Item item;
    private int count;
    private final CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1, null);
    }

    public ItemStack(Item item, int count, CompoundTag tag) {
        this.item = item;
        this.count = count;
        this.tag = tag;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, tag == null ? null : tag.copy());
    }

    public Item getItem() {
        return item;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public CompoundTag getTag() {
        return tag;
    }

    public CompoundTag save(CompoundTag out) {
        out.putString("id", String.valueOf(item));
        out.putByte("Count", (byte) count);
        if (tag != null) {
            out.put("tag", tag.copy());
        }
        return out;
    }

    /** Reads a stack saved by save; an unknown item id gives EMPTY. */
    public static ItemStack of(CompoundTag in) {
        Item item = Item.byId(new ResourceLocation(in.getString("id")));
        if (item == null) {
            return EMPTY;
        }
        return new ItemStack(item, in.getByte("Count"), in.contains("tag") ? in.getCompound("tag").copy() : null);
    }
}
