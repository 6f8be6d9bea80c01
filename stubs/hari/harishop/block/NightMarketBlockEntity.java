package hari.harishop.block;

import hari.harishop.shop.CreativeTabShopManager;
import hari.harishop.shop.ItemValueCalculator;
import hari.harishop.shop.ShopTrade;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for HariShop's Night Market block entity (HariShop is served by no registry here): it
 * sells one trade per item of the selected shop category, at the calculator's price, unlimited.
 */
public class NightMarketBlockEntity {
    private ResourceLocation selectedTab;

    public ResourceLocation getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(ResourceLocation selectedTab) {
        this.selectedTab = selectedTab;
    }

    public List<ShopTrade> getTrades() {
        List<ShopTrade> trades = new ArrayList<>();
        for (ItemStack stack : CreativeTabShopManager.getTabItems(selectedTab)) {
            trades.add(new ShopTrade(stack.getItem(), ItemValueCalculator.calculatePrice(stack.getItem()), -1));
        }
        return trades;
    }
}
