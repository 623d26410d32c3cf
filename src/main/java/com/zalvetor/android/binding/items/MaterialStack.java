package com.zalvetor.android.binding.items;

/**
 * One refine-rate option of the soul refine panel: index is the bonus (%) and the option id sent
 * with the refine, count its 元宝 cost. The setters store the values unchecked.
 */
public final class MaterialStack {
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
