/*
 * Plain holder for an item definition's fields, all zero or null until a caller fills them.
 */
package com.zalvetor.android.data;

public final class ItemTemplate {
	public String name;
	public int id;
	public String description;
	public int price;
	public byte quality;
	public byte type;
	public int iconId;
	public String effect;
	
	public ItemTemplate() {
		this.name = null;
		this.id = 0;
		this.description = null;
		this.price = 0;
		this.quality = 0;
		this.type = 0;
		this.iconId = 0;
		this.effect = null;
	}
}
