/*
 * Holds one decoded inventory snapshot: parallel arrays of coin types and amounts, and an array of
 * items. readCoins and readItems each consume their own section of a DataInputStream. Callers must
 * therefore call them in the order the sender wrote those sections. itemFlag, tempItem, extraFlag
 * and extraName are set here only by the constructor.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.sdk.Util;

import java.io.DataInputStream;
import java.io.IOException;

public final class InventoryData {
	public String coinName;
    /**
     * Signed byte, so a count byte of 0x80 or more reads as negative and readCoins leaves both
     * arrays untouched.
     */
    public byte coinCount;
    public byte[] coinTypes;
    /**
     * Entry i pairs with coinTypes[i], and both arrays are sized to coinCount.
     */
    public long[] coinAmounts;
    public byte itemCount;
    public Item[] items;
    public byte itemFlag;
    public Item tempItem;
    public byte extraFlag;
    public String extraName;
    
    public InventoryData() {
        this.coinName = null;
        this.coinCount = 0;
        this.coinTypes = null;
        this.coinAmounts = null;
        this.itemCount = 0;
        this.items = null;
        this.itemFlag = 0;
        // tempItem starts as a blank Item rather than null.
        this.tempItem = new Item();
        this.extraFlag = 0;
        this.extraName = null;
    }
    
    /**
     * Reads one signed count byte, then that many pairs of a type byte and an 8-byte long. For
     * example, a count of 2 consumes 1 + 2 × (1 + 8) = 19 bytes. A count of 0 or below leaves the
     * arrays from an earlier call in place.
     */
    public final void readCoins(final DataInputStream dataInputStream) throws IOException {
    	this.coinCount = dataInputStream.readByte();
    	final String s = "\u91d1\u5e01\u7684\u957f\u5ea6\uff1a" + this.coinCount;
    	Util.reset();
    	if (this.coinCount > 0) {
    		this.coinTypes = new byte[this.coinCount];
    		this.coinAmounts = new long[this.coinCount];
    		for (int i = 0; i < this.coinCount; ++i) {
    			this.coinTypes[i] = dataInputStream.readByte();
    			final String s2 = "\u7b2c" + i + "\u4e2a\u7c7b\u578b\uff1a" + this.coinTypes[i];
    			Util.reset();
    			this.coinAmounts[i] = dataInputStream.readLong();
    			final String s3 = "\u7b2c" + i + "\u4e2a\u91d1\u5e01\u6570\uff1a" + this.coinAmounts[i];
    			Util.reset();
    		}
    	}
    }
    
    /**
     * Each item is read in stream order: UTF name, UTF description, short quality, byte tier,
     * short stackCount. This order must match the sender and differs from ShopData.readItems. A
     * count of 0 or below keeps the old items. An IOException midway leaves later slots null.
     */
    public final void readItems(final DataInputStream dataInputStream) throws IOException {
    	this.itemCount = dataInputStream.readByte();
    	final String s = "\u9053\u5177\u7684\u957f\u5ea6\uff1a" + this.itemCount;
    	Util.reset();
    	if (this.itemCount > 0) {
    		this.items = new Item[this.itemCount];
    		for (int i = 0; i < this.itemCount; ++i) {
    			final Item tem = new Item();
    			tem.name = dataInputStream.readUTF();
    			final String s2 = "\u9053\u5177" + i + "\u7684key:" + tem.name;
    			Util.reset();
    			tem.description = dataInputStream.readUTF();
    			final String s3 = "\u9053\u5177" + i + "\u7684name:" + tem.description;
    			Util.reset();
    			tem.quality = dataInputStream.readShort();
    			final String s4 = "\u9053\u5177" + i + "\u7684iconid:" + tem.quality;
    			Util.reset();
    			// The short stored in quality is also the key passed to getBigIcon, so icon lookup
    			// depends on that wire value.
    			IconManager.getInstance();
    			tem.icon = IconManager.getBigIcon(tem.quality);
    			tem.tier = dataInputStream.readByte();
    			final String s5 = "\u9053\u5177" + i + "\u7684\u54c1\u8d28:" + tem.tier;
    			Util.reset();
    			tem.stackCount = dataInputStream.readShort();
    			final String s6 = "\u9053\u5177" + i + "\u7684\u6570\u91cf:" + tem.stackCount;
    			Util.reset();
    			// Each slot is assigned only after all five fields are read, so a failed read
    			// never stores a half-filled Item.
    			this.items[i] = tem;
    		}
    	}
    }
}
