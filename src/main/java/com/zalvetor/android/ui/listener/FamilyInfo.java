/*
 * Holds one family's profile as decoded from a server stream and turns it into display lines.
 * readFrom fills the fields in a fixed wire order, including a variable-length list of FamilyItem
 * rewards whose icons come from IconManager. getSummary and getDetails then format the fields as
 * label-prefixed strings, with getDetails joining the reward names through joinItemNames. The
 * fields are public and stay at zero or null until readFrom runs.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.sdk.Util;

import java.io.DataInputStream;
import java.io.IOException;

final class FamilyInfo {
	public long id;
	public long leaderId;
	public String name;
	public String announcement;
	public String declaration;
	public String leaderName;
	public int level;
	public int memberCount;
	public int memberLimit;
	public int currentExp;
	public int levelUpExp;
	public byte camp;
	
	/**
	 * A value above zero means a second long, dissolveLimit, follows this one on the wire.
	 */
	public long dissolveTime;
	public long dissolveLimit;
	
	public int elderCount;
	public int nextLevelMemberLimit;
	public int nextLevelUpExp;
	public int nextLevelElderCount;
	public int dailyLuckyDraws;
	public int nextLevelDailyDraws;
	
	public String activityText;
	public String nextActivityText;
	public String infoText;
		
	public byte rewardItemCount;

	/**
	 * The owning panel, passed on to every FamilyItem built in readFrom.
	 */
	final FamilyPanel familyPanel;

	FamilyInfo(FamilyPanel familyPanel) {
		this.familyPanel = familyPanel;
		
		this.id = 0;
		this.leaderId = 0;
		this.name = null;
		this.announcement = null;
		this.declaration = null;
		this.leaderName = null;
		this.level = 0;
		this.memberCount = 0;
		this.memberLimit = 0;
		this.currentExp = 0;
		this.levelUpExp = 0;
		this.camp = 0;
		
		this.dissolveTime = 0;
		this.dissolveLimit = 0;

		this.elderCount = 0;
		this.nextLevelMemberLimit = 0;
		this.nextLevelUpExp = 0;
		this.nextLevelElderCount = 0;
		this.dailyLuckyDraws = 0;
		this.nextLevelDailyDraws = 0;
		
		this.activityText = null;
		this.nextActivityText = null;
		this.infoText = null;
						
		this.rewardItemCount = 0;
	}
	
	/**
	 * Joins the reward item names with commas and no trailing separator, so items A, B and C give
	 * "A,B,C". Returns an empty string when items is null.
	 */
	private String joinItemNames(){
		StringBuffer sb = new StringBuffer("");
		if(this.items != null){
			for(int i = 0; i < this.items.length; i++){
				sb.append(this.items[i].itemName);
				if(i != this.items.length - 1){
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Reads the fields in exactly the order the sender writes them, so reordering any read shifts
	 * every later field. Strings use DataInputStream's modified UTF-8 with a two-byte length
	 * prefix. The four counters after nextActivityText are read as signed shorts and widened to
	 * int.
	 */
	public final void readFrom(DataInputStream dis) throws IOException {
		String s = "";
    	Util.reset();
		
    	this.leaderId = dis.readLong();
		
		s = "族长ID : " + this.leaderId;	
		Util.reset();

		this.leaderName = dis.readUTF();
		
		s = "族长名字 : " + this.leaderName;	
		Util.reset();		

		this.camp = dis.readByte();
		
		s = "家族阵营 : " + this.camp;	
		Util.reset();
		
		this.name = dis.readUTF();
		
		s = "家族名字 : " + this.name;	
		Util.reset();

		this.level = dis.readInt();
		
		s = "家族等级 : " + this.level;	
		Util.reset();

		this.currentExp = dis.readInt();
		
		s = "当前经验 : " + this.currentExp;	
		Util.reset();

		this.levelUpExp = dis.readInt();
		
		s = "升级经验 : " + this.levelUpExp;	
		Util.reset();

		this.nextLevelUpExp = dis.readInt();
		
		s = "下一级升级经验 : " + this.nextLevelUpExp;	
		Util.reset();

		this.declaration = dis.readUTF();
		
		s = "家族宣言 : " + this.declaration;	
		Util.reset();

		this.announcement = dis.readUTF();
		
		s = "家族公告 : " + this.announcement;	
		Util.reset();

		this.memberCount = dis.readInt();
		
		s = "家族人数 : " + this.memberCount;	
		Util.reset();

		this.memberLimit = dis.readInt();
		
		s = "人数上限 : " + this.memberLimit;	
		Util.reset();

		this.nextLevelMemberLimit = dis.readInt();
		
		s = "下一级人数上限 : " + this.nextLevelMemberLimit;	
		Util.reset();
		
		this.dissolveTime = dis.readLong();
		
		s = "解散时间 : " + this.dissolveTime;	
		Util.reset();
		
		// dissolveLimit is present only when dissolveTime is positive; otherwise it keeps its
		// previous value, which is zero for a new object.
		if(this.dissolveTime > 0){
			this.dissolveLimit = dis.readLong();
			
			s = "解散时间上限 : " + this.dissolveLimit;	
			Util.reset();
		}

		this.activityText = dis.readUTF();
		
		s = "活动描述 : " + this.activityText;	
		Util.reset();

		this.nextActivityText = dis.readUTF();
		
		s = "下一级活动描述 : " + this.nextActivityText;	
		Util.reset();
		
		this.dailyLuckyDraws = dis.readShort();
		s = "每日抽奖次数: " + this.dailyLuckyDraws;	
		Util.reset();
		this.nextLevelDailyDraws = dis.readShort();
		s = "下一级每日抽奖次数: " + this.nextLevelDailyDraws;	
		Util.reset();
		this.elderCount = dis.readShort();
		s = "长老数量: " + this.elderCount;	
		Util.reset();
		this.nextLevelElderCount = dis.readShort();
		s = "下一级长老数量: " + this.nextLevelElderCount;	
		Util.reset();
		
		// Read as a signed byte, so there are at most 127 items; zero or a negative value leaves
		// items null.
		this.rewardItemCount = dis.readByte();
		s = "抽奖道具个数: " + this.rewardItemCount;	
		Util.reset();
		
		// Cleared first so that a stream with no items doesn't leave the items from an earlier
		// read.
		this.items = null;
		if(this.rewardItemCount > 0){
			this.items = new FamilyItem[this.rewardItemCount];
			for(short i = 0;i<this.rewardItemCount; i++){
				this.items[i] = new FamilyItem(this.familyPanel);
				FamilyItem item = this.items[i];
				item.itemName = dis.readUTF();
				s = "item 名称" + item.itemName;
				Util.reset();
				
				item.count = dis.readShort();
				s = "item 数量" + item.count;
				Util.reset();
				
				item.iconId = dis.readShort();
				s = "item 图标id" + item.iconId;
				Util.reset();
				
				item.quality = dis.readShort();
				s = "item 品质" + item.quality;
				Util.reset();
				
				item.icon = IconManager.getInstance().getBigIcon(item.iconId);
				
                // Only quality values 1 to 6 get a frame icon; any other value leaves qualityFrame
                // null, and drawSprite then skips the frame.
                if (item.quality > 0 && item.quality < 7) {
                    item.qualityFrame = IconManager.getInstance().getIndexedIcon(item.quality);
                }     
			}
		}else{
			Util.reset();
		}

		this.infoText = dis.readUTF();
		// Copies the leader name into FamilyPanel's static lastError field once the whole record
		// has been read.
		FamilyPanel.lastError = this.leaderName;
	}
	
	/**
	 * Builds eight display lines. The camp byte indexes RolePanel.ELEMENT_NAMES, so a camp value
	 * outside that array's bounds throws ArrayIndexOutOfBoundsException.
	 */
	public final String[] getSummary(){
		return new String[]{
			"家族名称：" + this.name,									
			"家族等级：" + this.level,	
			"族长：" + this.leaderName,
			"阵营：" + RolePanel.ELEMENT_NAMES[this.camp],
			"人数：" + this.memberCount + "/" + this.memberLimit,
			"家族升级经验：" + this.currentExp + "/" + this.levelUpExp,
			"家族宣言：" + this.declaration,
			"家族公告：" + this.announcement,
		};		
	}
	/**
	 * Builds eight detail lines; the level appears twice, once as the family level and once as the
	 * dungeon level with a suffix.
	 */
	public final String[] getDetails(){		
		return new String[]{
			"家族等级：" + this.level,
			"人数上限：" + this.memberLimit,
			"需要家族升级经验：" + this.levelUpExp,
			"长老数量：" + this.elderCount,
			"每日祈福数量：" + this.dailyLuckyDraws,
			"祈福奖励：" + this.joinItemNames(),
			"家族副本等级：" + this.level + "级",
			"家族活动：" + this.activityText,
		};
	}
	
	/**
	 * Reward items from the last readFrom. This is null when the count was zero or below, and
	 * otherwise holds one entry per rewardItemCount.
	 */
	public FamilyItem[] items;
}
