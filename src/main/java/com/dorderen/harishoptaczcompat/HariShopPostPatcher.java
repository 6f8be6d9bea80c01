/*
 * Swaps the tacz:items category inside HariShop's CreativeTabShopManager for a freshly built list
 * from TaczShopEntries.build. It does this by reflecting into the manager's private static
 * TAB_ITEMS and TAB_NAMES maps and its AVAILABLE_TABS list. patch logs tab and item counts before
 * and after, reads the old entry only to count it, and refuses to write when the new list is
 * empty. Otherwise it stores the list, the display name and, if absent, the tab key. It is
 * synchronized, so callers from different events run one at a time, and every call rebuilds and
 * replaces again.
 */
package com.dorderen.harishoptaczcompat;

import hari.harishop.shop.CreativeTabShopManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class HariShopPostPatcher {
    /**
     * Set only after a full success and read only by the failure message; it never stops a later
     * call from patching again.
     */
    private static boolean patched = false;

    private HariShopPostPatcher() {
    }

    public static synchronized void patch(String source) {
        System.out.println("[HariShop-TaCZ-Compat] Post-init patch requested by " + source);

        try {
            int categoriesBefore = CreativeTabShopManager.getTabCount();

            int itemsBefore = CreativeTabShopManager.getTotalItemCount();

            System.out.println("[HariShop-TaCZ-Compat] HariShop manager found");
            System.out.println("[HariShop-TaCZ-Compat] Categories before patch: " + categoriesBefore);
            System.out.println("[HariShop-TaCZ-Compat] Items before patch: " + itemsBefore);

            ResourceLocation taczTab = new ResourceLocation("tacz", "items");

            Class<?> manager = CreativeTabShopManager.class;

            Field tabItemsField = manager.getDeclaredField("TAB_ITEMS");
            tabItemsField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<Object, Object> tabItems = (Map<Object, Object>) tabItemsField.get(null);

            // The old value is cast to List only to count it; a missing key counts as 0.
            Object oldEntry = tabItems.get(taczTab);
            int oldCount = oldEntry == null ? 0 : ((List<?>) oldEntry).size();

            System.out.println("[HariShop-TaCZ-Compat] TaCZ category found: " + (oldEntry != null)
                    + " (old entries=" + oldCount + ")");

            List<?> newEntries = TaczShopEntries.build();

            // An empty build leaves the existing category untouched and does not set patched.
            if (newEntries.isEmpty()) {
                System.err.println("[HariShop-TaCZ-Compat] Refusing to replace TaCZ category: API produced 0 entries");
                return;
            }

            tabItems.put(taczTab, newEntries);

            // TAB_ITEMS is already updated at this point, so an exception from here on leaves the
            // new items stored without the name or tab entry.
            Field tabNamesField = manager.getDeclaredField("TAB_NAMES");
            tabNamesField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<Object, Object> tabNames = (Map<Object, Object>) tabNamesField.get(null);
            tabNames.put(taczTab, "TaCZ");

            Field availableTabsField = manager.getDeclaredField("AVAILABLE_TABS");
            availableTabsField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<Object> availableTabs = (List<Object>) availableTabsField.get(null);

            // Without this check, repeated calls would append the same key once per call.
            if (!availableTabs.contains(taczTab)) {
                availableTabs.add(taczTab);
            }

            int categoriesAfter = CreativeTabShopManager.getTabCount();

            int itemsAfter = CreativeTabShopManager.getTotalItemCount();

            System.out.println("[HariShop-TaCZ-Compat] Replaced tacz:items: " + oldCount + " -> " + newEntries.size());
            System.out.println("[HariShop-TaCZ-Compat] Categories after patch: " + categoriesAfter);
            System.out.println("[HariShop-TaCZ-Compat] Items after patch: " + itemsAfter);
            System.out.println("[HariShop-TaCZ-Compat] POST-INIT PATCH SUCCESS via " + source);

            patched = true;

        } catch (Throwable e) {
            System.err.println("[HariShop-TaCZ-Compat] POST-INIT PATCH FAILED via " + source
                    + " (previouslyPatched=" + patched + ")");
            e.printStackTrace();
        }
    }
}
