/*
 * Mixin adds a full ItemStack to each HariShop ShopTrade, so a trade can carry NBT that its Item
 * alone loses. The constructor hook seeds it with a bare stack of the item, and setStack can
 * replace it. getItemStack returns a copy of it, toNbt writes it under "harishop_tacz_stack", and
 * fromNbt reads it back. Copies are made on every set and get, so callers never share the stored
 * instance.
 */
package com.dorderen.harishoptaczcompat.mixin;

import com.dorderen.harishoptaczcompat.ShopTradeStackAccess;
import com.dorderen.harishoptaczcompat.StackOps;

import hari.harishop.shop.ShopTrade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ShopTrade.class, remap = false)
public abstract class ShopTradeMixin implements ShopTradeStackAccess {

    /**
     * Count is held at 1 whenever set through setStack; it is never null after construction.
     */
    @Unique
    private ItemStack harishop_tacz$stack;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void harishop_tacz$init(Item item, long price, int stock, CallbackInfo ci) {
        // Default stack so that trades built without setStack still return an equivalent stack
        // from getItemStack.
        this.harishop_tacz$stack = new ItemStack(item);
    }

    @Inject(method = "getItemStack", at = @At("HEAD"), cancellable = true)
    private void harishop_tacz$getItemStack(CallbackInfoReturnable<ItemStack> cir) {
        // An empty stored stack lets the original getItemStack run instead.
        if (!StackOps.isEmpty(this.harishop_tacz$stack)) {
            cir.setReturnValue(StackOps.copy(this.harishop_tacz$stack));
        }
    }

    @Inject(method = "toNbt", at = @At("RETURN"))
    private void harishop_tacz$saveFullStack(CallbackInfoReturnable<CompoundTag> cir) {
        if (!StackOps.isEmpty(this.harishop_tacz$stack)) {
            CompoundTag stackTag = new CompoundTag();
            StackOps.save(this.harishop_tacz$stack, stackTag);
            // Added to the tag toNbt already built, so HariShop's own fields stay and older
            // readers can ignore the extra key.
            StackOps.putCompound(cir.getReturnValue(), "harishop_tacz_stack", stackTag);
        }
    }

    @Inject(method = "fromNbt", at = @At("RETURN"))
    private static void harishop_tacz$loadFullStack(CompoundTag tag, CallbackInfoReturnable<ShopTrade> cir) {
        ShopTrade trade = cir.getReturnValue();
        // Tags without the key, such as those saved before this mixin, keep whatever stack the
        // returned trade already holds.
        if (trade == null || !StackOps.contains(tag, "harishop_tacz_stack")) {
            return;
        }

        ItemStack stack = StackOps.load(StackOps.getCompound(tag, "harishop_tacz_stack"));
        ((ShopTradeStackAccess) trade).harishop_tacz$setStack(stack);
    }

    @Override
    public void harishop_tacz$setStack(ItemStack stack) {
        this.harishop_tacz$stack = StackOps.copy(stack);
        // Forced to 1 so the trade describes one unit whatever count the entry stack had, e.g. a
        // stack of 16 is stored as 1.
        StackOps.setCount(this.harishop_tacz$stack, 1);
    }

    @Override
    public ItemStack harishop_tacz$getStack() {
        return StackOps.copy(this.harishop_tacz$stack);
    }
}
