package hari.harishop.shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for HariShop's shop manager (HariShop is served by no registry here). init sorts every
 * registered item into a category "namespace:items" as a bare stack, named after the namespace,
 * so its tacz:items holds bare TaCZ items: the fault the compat mod mends.
 */
public final class CreativeTabShopManager {
    private static final Map<ResourceLocation, List<ItemStack>> TAB_ITEMS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, String> TAB_NAMES = new HashMap<>();
    private static final List<ResourceLocation> AVAILABLE_TABS = new ArrayList<>();

    private CreativeTabShopManager() {
    }

    public static void init() {
        TAB_ITEMS.clear();
        TAB_NAMES.clear();
        AVAILABLE_TABS.clear();
        for (Item item : Item.all()) {
            String namespace = item.getId().getNamespace();
            ResourceLocation tab = new ResourceLocation(namespace, "items");
            if (!AVAILABLE_TABS.contains(tab)) {
                AVAILABLE_TABS.add(tab);
                TAB_NAMES.put(tab, Character.toUpperCase(namespace.charAt(0)) + namespace.substring(1));
            }
            TAB_ITEMS.computeIfAbsent(tab, key -> new ArrayList<>()).add(new ItemStack(item));
        }
    }

    public static List<ResourceLocation> getAvailableTabs() {
        return List.copyOf(AVAILABLE_TABS);
    }

    public static String getTabName(ResourceLocation tab) {
        return TAB_NAMES.get(tab);
    }

    public static List<ItemStack> getTabItems(ResourceLocation tab) {
        return TAB_ITEMS.getOrDefault(tab, List.of());
    }

    public static int getTabCount() {
        return AVAILABLE_TABS.size();
    }

    public static int getTotalItemCount() {
        return TAB_ITEMS.values().stream().mapToInt(List::size).sum();
    }
}
