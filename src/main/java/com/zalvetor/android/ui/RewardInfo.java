package com.zalvetor.android.ui;

import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.util.LogUtils;

import java.io.DataInputStream;
import java.io.IOException;

public final class RewardInfo {

	public String key = null;
	public String name = null;
	public String description = null;
	public long countdown = 0L;
	public byte canClaim = 0;
	public byte coinCount;
	public byte[] coinTypes = null;
	public long[] coinAmounts = null;
	public Item[] items = null;
	public byte itemCount;

	/**
	 * Reads in fixed order: key, name, description, countdown, canClaim, coin count with
	 * type/amount pairs, then item count with key, name, icon id and count per item.
	 */
	public final void readFrom(final DataInputStream in) throws IOException {
		LogUtils.reset();
		this.key = in.readUTF();
		String keyLog = "key = " + this.key;
		LogUtils.reset();
		this.name = in.readUTF();
		String nameLog = "name = " + this.name;
		LogUtils.reset();
		this.description = in.readUTF();
		String descriptionLog = "描述 = " + this.description;
		LogUtils.reset();
		this.countdown = in.readLong();
		String countdownLog = "倒计时 = " + this.countdown;
		LogUtils.reset();
		// The stored countdown is ten times the received value, e.g. 30 becomes 300.
		this.countdown *= 10L;
		this.canClaim = in.readByte();
		String canClaimLog = "是否能领取 = " + this.canClaim;
		LogUtils.reset();
		this.coinCount = in.readByte();
		String coinCountLog = "金钱长度 = " + this.coinCount;
		LogUtils.reset();
		// Bytes are signed, so a count above 127 arrives negative and, like zero, reads no pairs
		// and leaves the arrays unchanged.
		if (this.coinCount > 0) {
			this.coinTypes = new byte[this.coinCount];
			this.coinAmounts = new long[this.coinCount];
			int idx = 0;
			while (idx < this.coinCount) {
				this.coinTypes[idx] = in.readByte();
				String coinTypeLog = "金钱" + idx + "类型  = " + this.coinTypes[idx];
				LogUtils.reset();
				this.coinAmounts[idx] = in.readLong();
				String coinAmountLog = "金钱" + idx + "数量 = " + this.coinAmounts[idx];
				LogUtils.reset();
				idx++;
			}
		}
		this.itemCount = in.readByte();
		String itemCountLog = "道具长度 = " + this.itemCount;
		LogUtils.reset();
		// As with coins, zero or negative counts read no items and leave items unchanged.
		if (this.itemCount > 0) {
			this.items = new Item[this.itemCount];
			for (int idx = 0; idx < this.itemCount; ++idx) {
				final Item itemDataSync = new Item();
				itemDataSync.key = in.readUTF();
				String itemKeyLog = "道具" + idx + "key = " + itemDataSync.key;
				LogUtils.reset();
				itemDataSync.name = in.readUTF();
				String itemNameLog = "道具" + idx + "name = " + itemDataSync.name;
				LogUtils.reset();
				itemDataSync.iconId = in.readShort();
				IconManager.getInstance();
				// The icon is looked up while reading, so IconManager must be ready before this
				// runs.
				itemDataSync.icon = IconManager.getBigIcon(itemDataSync.iconId);
				String itemIconLog = "道具" + idx + "icon = " + itemDataSync.iconId;
				LogUtils.reset();
				itemDataSync.count = in.readInt();
				String itemNumLog = "道具" + idx + "num = " + itemDataSync.count;
				LogUtils.reset();
				this.items[idx] = itemDataSync;
			}
		}
		LogUtils.reset();
	}

}
