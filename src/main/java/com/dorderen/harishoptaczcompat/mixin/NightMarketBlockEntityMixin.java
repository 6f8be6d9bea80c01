/*
 * Mixin intercepts the Night Market block entity's trade list. When the selected tab is in the
 * tacz namespace, it returns trades built from TaczShopEntries instead of the original list. Each
 * trade carries the full TaCZ ItemStack through ShopTradeStackAccess, and ShopTradeMixin uses that
 * stack for display and saving.
 */
package com.dorderen.harishoptaczcompat.mixin;

import com.dorderen.harishoptaczcompat.ShopTradeStackAccess;
import com.dorderen.harishoptaczcompat.StackOps;
import com.dorderen.harishoptaczcompat.TaczShopEntries;

import hari.harishop.block.NightMarketBlockEntity;
import hari.harishop.shop.ItemValueCalculator;
import hari.harishop.shop.ShopTrade;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = NightMarketBlockEntity.class, remap = false)
public abstract class NightMarketBlockEntityMixin {

    /**
     * Cancellable at HEAD: setting a return value skips the original getTrades body, while
     * returning without one lets it run unchanged.
     */
    @Inject(method = "getTrades", at = @At("HEAD"), cancellable = true)
    private void harishop_tacz$replaceTaczTrades(CallbackInfoReturnable<List<ShopTrade>> cir) {
        NightMarketBlockEntity self = (NightMarketBlockEntity) (Object) this;

        ResourceLocation selectedTab = self.getSelectedTab();
        System.out.println("[HariShop-TaCZ-Compat] getTrades called; selectedTab=" + selectedTab);

        // Matches any tab whose namespace is "tacz", not only tacz:items; a null tab or any other
        // namespace falls through to HariShop's own list.
        if (selectedTab == null || !"tacz".equals(StackOps.namespace(selectedTab))) {
            return;
        }

        try {
            List<ItemStack> taczEntries = TaczShopEntries.build();
            List<ShopTrade> trades = new ArrayList<>(taczEntries.size());

            for (ItemStack stack : taczEntries) {
                // Price depends only on the item type, so two entries of one item with different
                // NBT get the same price.
                long price = ItemValueCalculator.calculatePrice(StackOps.getItem(stack));
                ShopTrade trade = new ShopTrade(StackOps.getItem(stack), price, -1);
                ((ShopTradeStackAccess) trade).harishop_tacz$setStack(stack);
                trades.add(trade);
            }

            System.out.println("[HariShop-TaCZ-Compat] Replaced Night Market TaCZ trades via getTrades: " + trades.size());
            // Reached only if every entry converted; on an exception nothing is set and the
            // original getTrades result is used.
            cir.setReturnValue(trades);
        } catch (Throwable t) {
            System.err.println("[HariShop-TaCZ-Compat] Failed replacing Night Market TaCZ trades via getTrades: " + t);
            t.printStackTrace();
        }
    }
}
