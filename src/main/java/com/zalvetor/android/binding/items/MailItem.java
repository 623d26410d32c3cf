/*
 * Extends Item with sender, text, timing, paging and reward fields and adds no behavior; readFrom
 * and copy never create one.
 */
package com.zalvetor.android.binding.items;

public final class MailItem extends Item {
    public String sender;
    public String title;
    public String content;
    public long startTime;
    public long endTime;
    public int status;
    /** The timed-sale price (MallScreen.readTimedItems). */
    public int extraValue;
    public int pageCount;
    public short pageIndex;
    public short rewardId;
    public byte rewardType;
    public int amount;
    public int stepA;
    public int stepB;
    public int stepC;
}
