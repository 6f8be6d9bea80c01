/*
 * Static wrappers that call ItemStack, CompoundTag and ResourceLocation methods through
 * reflection, each trying a readable name first and then an alternative name. Every wrapper looks
 * its method up again through find on each call. Each wraps ReflectiveOperationException in
 * RuntimeException, while find's IllegalStateException passes through unwrapped. Only isEmpty,
 * copy and setCount check for a null stack.
 */
package com.dorderen.harishoptaczcompat;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class StackOps {
    private StackOps() {
    }

    /**
     * Scans public methods, inherited ones included, for each name in order, requiring an exact
     * parameter count and matching static-ness. The first hit wins, and when several overloads
     * share name and count, the pick follows getMethods order, which Java leaves unspecified. No
     * match throws IllegalStateException.
     */
    private static Method find(Class<?> owner, boolean wantStatic, String[] names, int parameterCount) {
        for (String name : names) {
            for (Method method : owner.getMethods()) {
                if (method.getName().equals(name)
                        && method.getParameterCount() == parameterCount
                        && Modifier.isStatic(method.getModifiers()) == wantStatic) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }

        throw new IllegalStateException("Required method not found on " + owner.getName());
    }

    public static boolean isEmpty(ItemStack stack) {
        try {
            // Null counts as empty, so callers need no separate null check.
            if (stack == null) return true;
            Method method = find(ItemStack.class, false, new String[]{"isEmpty", "m_41619_"}, 0);
            return (Boolean) method.invoke(stack);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static ItemStack copy(ItemStack stack) {
        try {
            // A null stack yields null rather than an empty stack.
            if (stack == null) return null;
            Method method = find(ItemStack.class, false, new String[]{"copy", "m_41777_"}, 0);
            return (ItemStack) method.invoke(stack);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setCount(ItemStack stack, int count) {
        try {
            // Null is silently ignored; count is boxed for invoke and unboxed back to int.
            if (stack == null) return;
            Method method = find(ItemStack.class, false, new String[]{"setCount", "m_41764_"}, 1);
            method.invoke(stack, count);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static CompoundTag save(ItemStack stack, CompoundTag tag) {
        try {
            // There is no null check here: a null stack makes invoke throw NullPointerException,
            // which the catch does not cover.
            Method method = find(ItemStack.class, false, new String[]{"save", "m_41739_"}, 1);
            return (CompoundTag) method.invoke(stack, tag);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static ItemStack load(CompoundTag tag) {
        try {
            // Requiring a static one-argument method selects the factory that reads a stack from a
            // tag rather than an instance method.
            Method method = find(ItemStack.class, true, new String[]{"of", "m_41712_"}, 1);
            return (ItemStack) method.invoke(null, tag);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void putCompound(CompoundTag parent, String key, CompoundTag child) {
        try {
            // Whatever put returns is discarded.
            Method method = find(CompoundTag.class, false, new String[]{"put", "m_128365_"}, 2);
            method.invoke(parent, key, child);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean contains(CompoundTag tag, String key) {
        try {
            Method method = find(CompoundTag.class, false, new String[]{"contains", "m_128441_"}, 1);
            return (Boolean) method.invoke(tag, key);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static CompoundTag getCompound(CompoundTag tag, String key) {
        try {
            Method method = find(CompoundTag.class, false, new String[]{"getCompound", "m_128469_"}, 1);
            return (CompoundTag) method.invoke(tag, key);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static Item getItem(ItemStack stack) {
        try {
            Method method = find(ItemStack.class, false, new String[]{"getItem", "m_41720_"}, 0);
            return (Item) method.invoke(stack);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static String namespace(ResourceLocation location) {
        try {
            Method method = find(ResourceLocation.class, false, new String[]{"getNamespace", "m_135827_"}, 0);
            return (String) method.invoke(location);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
