package com.zalvetor.android.data;

import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.sdk.Util;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Holder for shop fields. Only itemCount and items are filled by this class; the kill-field
 * roster (playerCount..camps) and battle record (entry*) are filled by KillFieldScreen.
 */
public final class ShopData {
	public byte count;
    public byte[] slots;
    public long[] amounts;
    public byte itemCount;
    public Item[] items;
    public short refreshTime;
    public String[] labels;
    public byte[] levels;
    public byte[] types;
    public int[] costs;
    public int currentPage;
    public int pageSize;
    public int maxPage;
    public int refreshCount;
    public long lastRefresh;
    public short shopLevel;
    public String[] titles;
    public byte[] discounts;
    public byte[] stock;
    public int[] limits;
    public short playerCount;
    public int rank;
    public int score;
    public int kills;
    public int assists;
    public long wins;
    public String[] names;
    public int[] scores;
    public byte[] vips;
    public byte[] camps;
    public short entryCount;
    public String[] entryNames;
    public int[] entryScores;
    public byte[] entryVips;
    public byte[] entryCamps;
    
    public ShopData() {
        this.count = 0;
        this.slots = null;
        this.amounts = null;
        this.itemCount = 0;
        this.items = null;
        this.refreshTime = 0;
        this.labels = null;
        this.levels = null;
        this.types = null;
        this.costs = null;
        this.currentPage = 0;
        this.pageSize = 0;
        this.maxPage = 0;
        this.refreshCount = 0;
        this.lastRefresh = 0L;
        this.shopLevel = 0;
        this.titles = null;
        this.discounts = null;
        this.stock = null;
        this.limits = null;
        this.playerCount = 0;
        this.wins = 0L;
        this.entryCount = 0;
    }
    
    /**
     * Same layout as InventoryData.readItems except that stackCount (short) comes before tier
     * (byte), so the two formats are not interchangeable. A count of 0 or below keeps previous
     * items. An IOException midway leaves the current slot holding a blank Item and later slots
     * null.
     */
    public final void readItems(final DataInputStream dataInputStream) throws IOException {
    	this.itemCount = dataInputStream.readByte();
    	String s = "\u9053\u5177\u7684\u957f\u5ea6\uff1a" + this.itemCount;
    	Util.reset();
    	if (this.itemCount > 0) {
    		this.items = new Item[this.itemCount];
    		for (int i = 0; i < this.itemCount; ++i) {
    			this.items[i] = new Item();
    			final Item tem2 = new Item();
    			tem2.name = dataInputStream.readUTF();
    			s = "\u7b2c" + i + "\u4e2a\u7684\u9053\u5177\u7684key\uff1a" + tem2.name;
    			Util.reset();
    			tem2.description = dataInputStream.readUTF();
    			s = "\u7b2c" + i + "\u4e2a\u7684\u9053\u5177\u7684name\uff1a" + tem2.description;
    			Util.reset();
    			tem2.quality = dataInputStream.readShort();
    			s = "\u7b2c" + i + "\u4e2a\u7684\u9053\u5177\u7684m_iconId\uff1a" + tem2.quality;
    			Util.reset();
    			IconManager.getInstance();
    			tem2.icon = IconManager.getBigIcon(tem2.quality);
    			tem2.stackCount = dataInputStream.readShort();
    			s = "\u7b2c" + i + "\u4e2a\u7684\u9053\u5177\u7684\u6570\u91cf\uff1a" + tem2.stackCount;
    			Util.reset();
    			tem2.tier = dataInputStream.readByte();
    			s = "\u7b2c" + i + "\u4e2a\u7684\u9053\u5177\u7684\u54c1\u4ecb\uff1a" + tem2.tier;
    			Util.reset();
    			this.items[i] = tem2;
    		}
    	}
    }
}
