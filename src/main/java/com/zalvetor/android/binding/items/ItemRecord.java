/*
 * Holds one listed entry with its texts and optional item. reset clears everything except category
 * and selected.
 */
package com.zalvetor.android.binding.items;

public final class ItemRecord {
    public long id;
    public long timestamp;
    public byte category;
    public boolean selected;
    public String nameText;
    public String extraC;
    public String iconText;
    public String extraA;
    public String extraB;
    public Item item;

    public final void reset() {
        this.id = 0L;
        this.nameText = null;
        this.extraC = null;
        this.iconText = null;
        this.extraA = null;
        this.extraB = null;
        this.item = null;
        this.timestamp = 0L;
    }
}
