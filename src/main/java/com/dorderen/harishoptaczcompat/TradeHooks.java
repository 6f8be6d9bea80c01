/*
 * Produces HariShop ShopTrade objects for the tacz:items tab while remembering the complete
 * ItemStack behind each trade, so a purchase can later get that stack, NBT included, rather than
 * only its Item. buildTradesIfTacz builds entries through TaczShopEntries and prices each by its
 * Item via ItemValueCalculator.calculatePrice. It then constructs a ShopTrade and maps it to a
 * copy of the stack in STACK_BY_TRADE. getBoundStack looks a trade up there and hands out a
 * further copy. External classes are reached by name through reflection, both public methods
 * return null when not applicable or on any failure, and diagnostics print once per flag.
 */
package com.dorderen.harishoptaczcompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class TradeHooks {
    /**
     * Weak keys let an entry vanish once its trade is no longer referenced, so rebuilt trade lists
     * don't pile up. The synchronized wrapper serialises access from different threads. Lookups
     * use the trade's equals and hashCode.
     */
    private static final Map<Object, Object> STACK_BY_TRADE = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Each flag is set on first use so its diagnostics print once per run.
     */
    private static volatile boolean loggedBuild = false;
    private static volatile boolean loggedBoundRead = false;

    private TradeHooks() {
    }

    public static List<?> buildTradesIfTacz(Object tabKey) {
        // String.valueOf matches any key whose text is tacz:items, such as a ResourceLocation with
        // namespace tacz and path items; every other tab returns null.
        if (tabKey == null || !"tacz:items".equals(String.valueOf(tabKey))) {
            return null;
        }

        try {
            @SuppressWarnings("unchecked")
            List<Object> entries = (List<Object>) Class.forName("com.dorderen.harishoptaczcompat.TaczShopEntries")
                    .getMethod("build")
                    .invoke(null);

            Class<?> itemStackClass = Class.forName("net.minecraft.world.item.ItemStack");
            Class<?> itemClass = Class.forName("net.minecraft.world.item.Item");
            Class<?> valueCalculatorClass = Class.forName("hari.harishop.shop.ItemValueCalculator");
            Class<?> shopTradeClass = Class.forName("hari.harishop.shop.ShopTrade");

            Method getItem = findMethod(itemStackClass, false, new String[]{"getItem", "m_41720_"}, 0);
            Method calculateValue = findMethod(valueCalculatorClass, true, new String[]{"calculatePrice"}, 1);
            Constructor<?> tradeConstructor = shopTradeClass.getConstructor(itemClass, long.class, int.class);

            List<Object> trades = new ArrayList<>(entries.size());
            int bound = 0;
            int tagged = 0;
            int workbenchLike = 0;

            for (Object rawStack : entries) {
                if (rawStack == null) {
                    continue;
                }

                Object item = getItem.invoke(rawStack);
                // The price depends only on the Item, so two stacks of the same Item with
                // different NBT get the same price.
                long price = ((Number) calculateValue.invoke(null, item)).longValue();

                Object trade = tradeConstructor.newInstance(item, price, -1);
                // The stored stack is a copy with count 1, so later changes to the entry list
                // don't reach it.
                Object boundStack = copyStack(rawStack);

                STACK_BY_TRADE.put(trade, boundStack);
                trades.add(trade);

                bound++;

                String dump = stackDump(boundStack);
                // A stack counts as tagged when its saved text contains tag:; these counters only
                // feed the log.
                if (dump != null && dump.contains("tag:")) {
                    tagged++;
                }

                if (dump != null && (dump.contains("workbench") || dump.contains("gun_smith_table"))) {
                    workbenchLike++;
                }
            }

            if (!loggedBuild) {
                loggedBuild = true;
                System.out.println("[HariShop-TaCZ-Compat] CORE TRADE HOOK ACTIVE: built " + trades.size()
                        + " TaCZ ShopTrade objects with full ItemStack bindings");
                System.out.println("[HariShop-TaCZ-Compat] Bound stack diagnostics: bound=" + bound
                        + ", tagged=" + tagged
                        + ", workbench-like=" + workbenchLike);
                logWorkbenchDiagnostics(entries);
            }

            return trades;

        } catch (Throwable t) {
            System.err.println("[HariShop-TaCZ-Compat] CORE TRADE HOOK FAILED while building TaCZ trades: " + t);
            t.printStackTrace();
            return null;
        }
    }

    public static Object getBoundStack(Object trade) {
        try {
            Object stack = STACK_BY_TRADE.get(trade);
            if (stack == null) {
                return null;
            }

            // Handing out a copy keeps the bound stack intact across repeated purchases; a trade
            // with no binding gives null.
            Object returned = copyStack(stack);

            if (!loggedBoundRead) {
                loggedBoundRead = true;
                System.out.println("[HariShop-TaCZ-Compat] PURCHASE STACK HOOK ACTIVE: returning preserved TaCZ ItemStack");
                System.out.println("[HariShop-TaCZ-Compat] First preserved purchase stack: " + stackDump(returned));
            }

            return returned;

        } catch (Throwable t) {
            System.err.println("[HariShop-TaCZ-Compat] Failed to return bound TaCZ stack: " + t);
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Copies via copy, then forces count 1; if setCount can't be found or fails, the copy keeps
     * its original count.
     */
    private static Object copyStack(Object stack) throws Exception {
        if (stack == null) {
            return null;
        }

        Method copy = findMethod(stack.getClass(), false, new String[]{"copy", "m_41777_"}, 0);
        Object copied = copy.invoke(stack);

        try {
            Method setCount = findMethod(copied.getClass(), false, new String[]{"setCount", "m_41764_"}, 1);
            setCount.invoke(copied, 1);
        } catch (Throwable ignored) {
        }

        return copied;
    }

    /**
     * Returns the text of the stack saved into a new CompoundTag, or the stack's own toString if
     * any step fails; null input gives the text null.
     */
    private static String stackDump(Object stack) {
        if (stack == null) {
            return "null";
        }

        try {
            Class<?> compoundTagClass = Class.forName("net.minecraft.nbt.CompoundTag");
            Object tag = compoundTagClass.getConstructor().newInstance();

            Method save = findMethod(stack.getClass(), false, new String[]{"save", "m_41739_"}, 1);
            Object saved = save.invoke(stack, tag);

            return String.valueOf(saved);

        } catch (Throwable t) {
            return String.valueOf(stack);
        }
    }

    /**
     * Prints at most 6 entries whose saved text mentions workbench or gun_smith_table.
     */
    private static void logWorkbenchDiagnostics(List<Object> entries) {
        int logged = 0;

        for (Object entry : entries) {
            String dump = stackDump(entry);
            if (dump == null) {
                continue;
            }

            if (dump.contains("workbench") || dump.contains("gun_smith_table")) {
                System.out.println("[HariShop-TaCZ-Compat] Workbench preserved stack: " + dump);
                logged++;

                if (logged >= 6) {
                    break;
                }
            }
        }
    }

    /**
     * Uses the same search as StackOps.find: names in order, exact parameter count and matching
     * static-ness. The first match wins, and IllegalStateException is thrown when none fits.
     */
    private static Method findMethod(Class<?> owner, boolean staticMethod, String[] names, int parameterCount) {
        for (String name : names) {
            for (Method method : owner.getMethods()) {
                if (!method.getName().equals(name)) {
                    continue;
                }

                if (method.getParameterCount() != parameterCount) {
                    continue;
                }

                if (Modifier.isStatic(method.getModifiers()) != staticMethod) {
                    continue;
                }

                method.setAccessible(true);
                return method;
            }
        }

        throw new IllegalStateException("Required method not found on " + owner.getName());
    }
}
