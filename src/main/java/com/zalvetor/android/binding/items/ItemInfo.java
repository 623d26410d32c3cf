/*
 * A plain data holder for item fields, with no behavior of its own.
 */
package com.zalvetor.android.binding.items;

public final class ItemInfo {
    public int itemId;
    public String name;
    public String description;
    public String icon;
    public int amount;
    public byte kind;
    public short slotPos;
    public short star;
    public int value;
    public byte quality;
    public int level;
}
