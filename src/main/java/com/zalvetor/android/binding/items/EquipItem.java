/*
 * Holds the equipment-only data that Item.readFrom and Item.copy fill in for items of kind 1. It
 * also turns a set id into a tier label and builds the text for each gem socket. isDone hands
 * equipment whose equipType is 13 to the stage's copy method.
 */
package com.zalvetor.android.binding.items;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PlayerRole;

public final class EquipItem extends Item {
    public byte equipType;
    public int enhanceLevel;
    public short wearLevel;
    public short durability;
    public short maxDurability;
    public byte starLevel;
    public int exp;
    public String bonusText;
    public byte bonusCount;
    /**
     * These three arrays run in parallel, each with bonusCount entries, filled one index at a time
     * from the stream.
     */
    public int[] attrValuesA;
    public int[] attrValuesB;
    public int[] attrValuesC;
    public byte attrCount;
    public String[] attrTexts;
    public byte gemCount;
    /**
     * The gem arrays are all gemCount long and stay null when gemCount is zero or less; an entry
     * of 1 here marks a filled socket.
     */
    public byte[] hasGem;
    public short[] gemIds;
    public String[] gemNames;
    public Bitmap[] gemIcons;
    public String[] gemTexts;
    public Bitmap[] gemBadges;
    public short setId;
    public short reqLevel;
    public String levelText;
    public int extraValue;

    /**
     * Maps levels 1 to 70 onto seven bands of ten: it picks the band name, lowers the level into
     * 1..10 and appends it with a step suffix. For example, 23 gives the third name plus "3" and
     * the suffix. Zero or negative input returns the empty string.
     */
    public static String getLevelName(short level) {
        String name = "";
        if (level > 0) {
            if (level > 0 && level < 11) {
                name = "凡器";
            } else if (level > 10 && level < 21) {
                name = "宝器";
                level = (short)(level - 10);
            } else if (level > 20 && level < 31) {
                name = "灵器";
                level = (short)(level - 20);
            } else if (level > 30 && level < 41) {
                name = "仙器";
                level = (short)(level - 30);
            } else if (level > 40 && level < 51) {
                name = "神器";
                level = (short)(level - 40);
            } else if (level > 50 && level < 61) {
                name = "圣器";
                level = (short)(level - 50);
            } else if (level > 60 && level < 71) {
                name = "天圣器";
                level = (short)(level - 60);
            }

            name = name.concat(Integer.toString(level)).concat("阶");
        }

        return name;
    }

    /**
     * Slot n reads attrValuesB[n + 2], so slots 0 to 3 need at least that many bonus entries. Any
     * other slot, such as the -1 passed for empty sockets, gives the unset text.
     */
    public final String describeGemAttr(int slot) {
        String text;
        switch(slot) {
            case 0:
                text = "+" + this.attrValuesB[2] + "力量";
                break;
            case 1:
                text = "+" + this.attrValuesB[3] + "智力";
                break;
            case 2:
                text = "+" + this.attrValuesB[4] + "技巧";
                break;
            case 3:
                text = "+" + this.attrValuesB[5] + "敏捷";
                break;
            default:
                text = "未镶嵌";
        }

        return text;
    }

    @Override
    public final boolean onEvent(PlayerRole role) {
        return true;
    }

    @Override
    public final boolean isDone() {
        if (this.equipType == 13) {
            GameActivity.getInstance().stage.copy(this);
        }

        return true;
    }
}
