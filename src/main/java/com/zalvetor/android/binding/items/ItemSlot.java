package com.zalvetor.android.binding.items;

/**
 * Holds an index and a count. The setters store the values unchecked.
 */
public final class ItemSlot {
    public static byte KIND_NORMAL = 1;
    public static byte KIND_RARE = 2;
    public int index = 0;
    public int count = 0;

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
