/*
 * Checks that HariShop's shop manager, Night Market trades and saved trade NBT carry full TaCZ
 * stacks whose tags name the gun, ammo, attachment or workbench, while other categories stay bare.
 * Each test starts from reset, which empties the manager's static collections and loads a six-line
 * gun pack. It then drives init, the server-start or login event, or a market on a chosen tab.
 * Expected stacks are compared as SNBT strings, so their key order and suffixes follow
 * CompoundTag.toString.
 */
package com.dorderen.harishoptaczcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tacz.guns.api.TimelessAPI;

import hari.harishop.block.NightMarketBlockEntity;
import hari.harishop.shop.CreativeTabShopManager;
import hari.harishop.shop.ItemValueCalculator;
import hari.harishop.shop.ShopTrade;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs under the Mixin agent, so HariShop's classes carry the mod's mixins. */
class HariShopTaCZCompatTest {
    /**
     * The category id the shop manager gives the tacz namespace: that namespace plus the path
     * items.
     */
    private static final ResourceLocation TACZ_ITEMS = new ResourceLocation("tacz", "items");
    /**
     * Expected category order is guns, then ammo, attachment and workbench, with ak47 ahead of
     * hk_mp5a5 although the pack names hk_mp5a5 first. Keys read Count, id, tag because
     * CompoundTag keeps its keys sorted.
     */
    private static final List<String> FULL_STACKS = List.of(
            "{Count:1b,id:\"tacz:modern_kinetic_gun\",tag:{GunId:\"tacz:ak47\"}}",
            "{Count:1b,id:\"tacz:modern_kinetic_gun\",tag:{GunId:\"tacz:hk_mp5a5\"}}",
            "{Count:1b,id:\"tacz:ammo\",tag:{AmmoId:\"tacz:9mm\"}}",
            "{Count:1b,id:\"tacz:attachment\",tag:{AttachmentId:\"tacz:scope_acog\"}}",
            "{Count:1b,id:\"tacz:gun_smith_table\",tag:{WorkbenchId:\"tacz:workbench_a\"}}");

    @TempDir
    Path dir;

    @BeforeAll
    static void loadMod() {
        // Constructed once per class rather than per test, so whatever it installs lasts through
        // every test; reset only clears the shop's collections.
        new HariShopTaCZCompat();
    }

    @BeforeEach
    void reset() throws Exception {
        // Clears the manager's static state by reflection so no category from an earlier test
        // survives; the two maps take the else branch because a Map is not a Collection.
        for (String field : new String[]{"TAB_ITEMS", "TAB_NAMES", "AVAILABLE_TABS"}) {
            var shopState = CreativeTabShopManager.class.getDeclaredField(field);
            shopState.setAccessible(true);
            Object value = shopState.get(null);
            if (value instanceof Collection<?> list) {
                list.clear();
            } else {
                ((java.util.Map<?, ?>) value).clear();
            }
        }
        pack("gun tacz:hk_mp5a5", "workbench tacz:workbench_b", "attachment tacz:scope_acog",
                "gun tacz:ak47", "ammo tacz:9mm", "workbench tacz:workbench_a");
    }

    private void pack(String... lines) throws Exception {
        TimelessAPI.loadPack(Files.write(dir.resolve("pack.txt"), List.of(lines)));
    }

    private static String saved(ItemStack stack) {
        return stack.save(new CompoundTag()).toString();
    }

    private static List<String> saved(List<ItemStack> stacks) {
        return stacks.stream().map(HariShopTaCZCompatTest::saved).toList();
    }

    private static List<ShopTrade> trades(String tab) {
        NightMarketBlockEntity market = new NightMarketBlockEntity();
        market.setSelectedTab(new ResourceLocation(tab));
        return market.getTrades();
    }

    @Test
    void serverStartAndLoginInstallTheCategoryOnce() {
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent());
        List<ItemStack> started = CreativeTabShopManager.getTabItems(TACZ_ITEMS);
        assertEquals(FULL_STACKS, saved(started));
        // Server start renames the category to TaCZ; compare the Tacz that init derives by
        // upper-casing only the namespace's first letter.
        assertEquals("TaCZ", CreativeTabShopManager.getTabName(TACZ_ITEMS));

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent());
        // Login installs a new list object rather than reusing the one from server start, yet its
        // contents are the same five stacks.
        assertNotSame(started, CreativeTabShopManager.getTabItems(TACZ_ITEMS));
        assertEquals(FULL_STACKS, saved(CreativeTabShopManager.getTabItems(TACZ_ITEMS)));
        // Only tacz:items is listed because reset emptied the tabs and init never ran in this
        // test.
        assertEquals(List.of(TACZ_ITEMS), CreativeTabShopManager.getAvailableTabs());
    }

    @Test
    void emptyBuildLeavesTheCategoryAsHariShopBuiltIt() throws Exception {
        pack();
        CreativeTabShopManager.init();
        List<ItemStack> built = CreativeTabShopManager.getTabItems(TACZ_ITEMS);

        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent());
        // With an empty pack, server start keeps HariShop's own list object and name.
        assertSame(built, CreativeTabShopManager.getTabItems(TACZ_ITEMS));
        assertEquals("Tacz", CreativeTabShopManager.getTabName(TACZ_ITEMS));
    }

    @Test
    void initSellsFullStacksSortedAndKeepsItsName() {
        CreativeTabShopManager.init();
        assertEquals(FULL_STACKS, saved(CreativeTabShopManager.getTabItems(TACZ_ITEMS)));
        assertEquals("Tacz", CreativeTabShopManager.getTabName(TACZ_ITEMS));
    }

    @Test
    void nightMarketSellsFullStacksOnlyOnTaczTabs() {
        CreativeTabShopManager.init();
        List<ShopTrade> trades = trades("tacz:items");
        assertEquals(FULL_STACKS, saved(trades.stream().map(ShopTrade::getItemStack).toList()));
        for (ShopTrade trade : trades) {
            // Each price is the calculator's price for the bare item. For example,
            // modern_kinetic_gun has an 18-letter path, so calculatePrice here gives 180.
            assertEquals(ItemValueCalculator.calculatePrice(trade.getItemStack().getItem()), trade.getPrice());
        }

        assertEquals(List.of("{Count:1b,id:\"minecraft:apple\"}", "{Count:1b,id:\"minecraft:iron_ingot\"}"),
                saved(trades("minecraft:items").stream().map(ShopTrade::getItemStack).toList()));
    }

    @Test
    void purchaseGivesACopyOfTheFullStack() {
        CreativeTabShopManager.init();
        ShopTrade trade = trades("tacz:items").get(0);
        ItemStack bought = trade.getItemStack();
        assertEquals(FULL_STACKS.get(0), saved(bought));

        // Changing the count and GunId on the bought stack must not reach the trade, because each
        // getItemStack call yields a separate copy.
        bought.setCount(64);
        bought.getTag().putString("GunId", "tacz:changed");
        assertEquals(FULL_STACKS.get(0), saved(trade.getItemStack()));
    }

    @Test
    void savedTradeReloadsItsFullStackAndAPlainTagLoadsPlain() {
        CreativeTabShopManager.init();
        // Index 2 is the 9mm ammo; its saved trade carries the full stack under
        // harishop_tacz_stack.
        CompoundTag tag = trades("tacz:items").get(2).toNbt();
        assertTrue(tag.contains("harishop_tacz_stack"));
        assertEquals(FULL_STACKS.get(2), saved(ShopTrade.fromNbt(tag).getItemStack()));

        CompoundTag plain = new CompoundTag();
        // A tag with no harishop_tacz_stack key still loads, as a bare stack of the named item.
        plain.putString("item", "tacz:ammo");
        assertEquals("{Count:1b,id:\"tacz:ammo\"}", saved(ShopTrade.fromNbt(plain).getItemStack()));
    }

    @Test
    void tradeHooksBindFullStacksOnlyForTaczItems() {
        CreativeTabShopManager.init();
        List<?> trades = TradeHooks.buildTradesIfTacz(TACZ_ITEMS);
        assertEquals(FULL_STACKS, trades.stream().map(trade -> saved((ItemStack) TradeHooks.getBoundStack(trade))).toList());

        // Any other category gets null, and a trade built for a non-TaCZ tab has no bound stack.
        assertNull(TradeHooks.buildTradesIfTacz("minecraft:items"));
        assertNull(TradeHooks.getBoundStack(trades("minecraft:items").get(0)));
    }
}
