/*
 * Mixin hooks into HariShop's creative-tab shop setup so that the tacz:items tab lists entries
 * built by TaczShopEntries. After CreativeTabShopManager.init finishes, it reaches three private
 * static collections by reflection. It overwrites the tab's item list, gives the tab a display
 * name if it has none, and adds the tab to the available list. Every failure is caught and logged,
 * so init itself still completes.
 */
package com.dorderen.harishoptaczcompat.mixin;

import com.dorderen.harishoptaczcompat.TaczShopEntries;

import hari.harishop.shop.CreativeTabShopManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CreativeTabShopManager.class, remap = false)
public abstract class CreativeTabShopManagerMixin {

    /**
     * Logs only; it brackets the RETURN hook so the log shows whether init actually ran to
     * completion.
     */
    @Inject(method = "init", at = @At("HEAD"))
    private static void harishoptaczcompat$initEnter(CallbackInfo ci) {
        System.out.println("[HariShop-TaCZ-Compat] CreativeTabShopManager.init ENTER");
    }

    @Inject(method = "init", at = @At("RETURN"))
    private static void harishoptaczcompat$replaceTaczEntries(CallbackInfo ci) {
        System.out.println("[HariShop-TaCZ-Compat] CreativeTabShopManager.init RETURN; building TaCZ entries...");

        try {
            // Built before any reflection, so if building throws, none of the shop's maps are
            // touched.
            List<?> replacement = TaczShopEntries.build();

            ResourceLocation taczItemsTab = new ResourceLocation("tacz", "items");

            // get(null) below reads a static field; a missing field name throws
            // NoSuchFieldException, which the catch logs.
            Field tabItemsField = CreativeTabShopManager.class.getDeclaredField("TAB_ITEMS");
            tabItemsField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<ResourceLocation, List<?>> map = (Map<ResourceLocation, List<?>>) tabItemsField.get(null);

            // put overwrites whatever HariShop placed under tacz:items during init rather than
            // merging with it.
            map.put(taczItemsTab, replacement);

            Field tabNamesField = CreativeTabShopManager.class.getDeclaredField("TAB_NAMES");
            tabNamesField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<ResourceLocation, String> names = (Map<ResourceLocation, String>) tabNamesField.get(null);
            // putIfAbsent keeps a name HariShop already assigned; "TaCZ" applies only when none
            // exists.
            names.putIfAbsent(taczItemsTab, "TaCZ");

            Field availableTabsField = CreativeTabShopManager.class.getDeclaredField("AVAILABLE_TABS");
            availableTabsField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<ResourceLocation> available = (List<ResourceLocation>) availableTabsField.get(null);
            // The contains check keeps the tab from appearing twice if init runs again.
            if (!available.contains(taczItemsTab)) {
                available.add(taczItemsTab);
            }

            System.out.println("[HariShop-TaCZ-Compat] Replaced HariShop tacz:items with " + replacement.size() + " TaCZ API entries");
        } catch (Throwable t) {
            System.err.println("[HariShop-TaCZ-Compat] Failed to replace HariShop TaCZ entries");
            t.printStackTrace();
        }
    }
}
