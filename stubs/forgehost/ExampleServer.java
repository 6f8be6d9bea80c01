/*
 * Runs the host's load order: it loads the gun pack, constructs HariShopTaCZCompat, runs
 * HariShop's init, then posts server start and login. It prints each category and the chosen tab's
 * trades, then saves and reloads the first trade.
 */
package forgehost;

import com.dorderen.harishoptaczcompat.HariShopTaCZCompat;
import com.tacz.guns.api.TimelessAPI;

import hari.harishop.block.NightMarketBlockEntity;
import hari.harishop.shop.CreativeTabShopManager;
import hari.harishop.shop.ShopTrade;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

/**
 * Stand-in for a Forge server with HariShop and TaCZ (none is served by any registry here): it
 * does the host's part, then shows what the shop sells. Arguments: a gun pack file, a shop tab id.
 */
public final class ExampleServer {
    private ExampleServer() {
    }

    public static void main(String[] args) throws Exception {
        TimelessAPI.loadPack(Path.of(args[0]));
        new HariShopTaCZCompat();
        CreativeTabShopManager.init();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent());

        for (ResourceLocation tab : CreativeTabShopManager.getAvailableTabs()) {
            System.out.println("Shop category " + tab + " \"" + CreativeTabShopManager.getTabName(tab) + "\": "
                    + CreativeTabShopManager.getTabItems(tab).size() + " entries");
        }

        NightMarketBlockEntity market = new NightMarketBlockEntity();
        market.setSelectedTab(new ResourceLocation(args[1]));
        List<ShopTrade> trades = market.getTrades();
        for (ShopTrade trade : trades) {
            System.out.println("Trade price=" + trade.getPrice() + " stack=" + saved(trade.getItemStack()));
        }
        if (trades.isEmpty()) {
            System.out.println("No trades on " + args[1]);
            return;
        }

        System.out.println("Bought: " + saved(trades.get(0).getItemStack()));
        CompoundTag tradeTag = trades.get(0).toNbt();
        System.out.println("Saved trade: " + tradeTag);
        System.out.println("Reloaded trade gives: " + saved(ShopTrade.fromNbt(tradeTag).getItemStack()));
    }

    private static CompoundTag saved(ItemStack stack) {
        return stack.save(new CompoundTag());
    }
}
