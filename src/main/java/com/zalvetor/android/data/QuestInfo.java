/*
 * Holds one quest's display data. Every field starts at zero, null or false except the two status
 * tables, which each instance builds for itself.
 */
package com.zalvetor.android.data;

public final class QuestInfo {
	public String title;
    public String description;
    public byte status;
    public int rewardGold;
    public int rewardExp;
    public byte rewardType;
    public String npcName;
    public int targetId;
    public long deadline;
    public byte repeatFlag;
    public String[] optionNames;
    public int[] optionValues;
    public String[] stepTitles;
    public short[] stepStatus;
    public String[] stepDescriptions;
    public int[] stepCounts;
    public String extraText;
    public String extraTitle;
    public boolean finished;
    public String footer;
    public int rewardCount;
    /**
     * Three labels, where entry i pairs with entry i of statusColors. The final modifier fixes
     * only the reference, so the entries themselves can still be replaced.
     */
    public final String[] statusLabels;
    /**
     * Colours are six-hex-digit strings kept in the same order as statusLabels.
     */
    public final String[] statusColors;
    
    public QuestInfo() {
        this.title = null;
        this.description = null;
        this.status = 0;
        this.rewardGold = 0;
        this.rewardExp = 0;
        this.rewardType = 0;
        this.npcName = null;
        this.targetId = 0;
        this.deadline = 0L;
        this.repeatFlag = 0;
        this.optionNames = null;
        this.optionValues = null;
        this.stepTitles = null;
        this.stepStatus = null;
        this.stepDescriptions = null;
        this.stepCounts = null;
        this.extraText = null;
        this.extraTitle = null;
        this.finished = false;
        this.footer = null;
        this.rewardCount = 0;
        this.statusLabels = new String[] { "[\u672a\u63a5]", "[\u672a\u5b8c]", "[\u5b8c\u6210]" };
        this.statusColors = new String[] { "F8EC89", "E73F3F", "00FF00" };
    }
}
