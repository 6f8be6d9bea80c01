/*
 * Stores values in a TreeMap, so toString lists keys sorted; the test's expected SNBT strings
 * depend on that order and on the b and L suffixes.
 */
package net.minecraft.nbt;

import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

/**
 * Stand-in for Minecraft's CompoundTag (Minecraft is served by no registry here): named strings,
 * bytes, ints, longs and nested compounds. toString gives SNBT with the keys sorted, such as
 * {Count:1b,id:"tacz:ammo",tag:{AmmoId:"tacz:9mm"}}.
 */
public class CompoundTag {
    private final Map<String, Object> values = new TreeMap<>();

    public CompoundTag() {
    }

    public void put(String key, CompoundTag value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putByte(String key, byte value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    /** Missing keys read as an empty compound, "", or 0, as in the game. */
    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public byte getByte(String key) {
        return values.get(key) instanceof Number value ? value.byteValue() : 0;
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number value ? value.intValue() : 0;
    }

    public long getLong(String key) {
        return values.get(key) instanceof Number value ? value.longValue() : 0;
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }

    @Override
    public String toString() {
        StringJoiner snbt = new StringJoiner(",", "{", "}");
        values.forEach((key, value) -> snbt.add(key + ":" + snbt(value)));
        return snbt.toString();
    }

    private static String snbt(Object value) {
        if (value instanceof String text) {
            return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        if (value instanceof Byte) {
            return value + "b";
        }
        if (value instanceof Long) {
            return value + "L";
        }
        return String.valueOf(value);
    }
}
