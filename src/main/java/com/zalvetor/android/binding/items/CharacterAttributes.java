/*
 * Extends GameActor with a character's experience, race, level, rank, bonus and growth tables,
 * level cap, icon, unlock flag and text, plus a shared table of 19 attribute labels.
 */
package com.zalvetor.android.binding.items;

import com.zalvetor.android.data.GameActor;

public final class CharacterAttributes extends GameActor {
   public static final String[] attributeNames = new String[]{"增加人物经验", "最大法术值", "力量", "智力", "技巧", "敏捷", "移动速度", "物理攻击力", "法术攻击力", "物理防御值", "法术防御值", "命中值", "闪避值", "暴击率加成", "暴击率减免", "暴击值加成", "暴击值减免", "生命值回复", "法术值回复"};
   public long experience;
   public short race;
   public int level2;
   public int rank;
   public int[][] bonusTable;
   public int[][] growthTable;
   public int maxLevel;
   public String icon;
   public boolean unlocked;
   public String title2;
   public String description;
}
