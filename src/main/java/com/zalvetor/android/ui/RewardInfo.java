/*
 * Fills one reward record from a stream: three UTF strings for key, name and description, a long
 * countdown, a claim flag byte, a counted list of coin type and amount pairs, then a counted list
 * of items. Each item is built from a key, a shown name, an icon id resolved through IconManager
 * and a stack count. An IOException partway leaves earlier fields already set.
 */
package com.zalvetor.android.ui;

import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.sdk.Util;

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

	public final void readFrom(final DataInputStream in) throws IOException {
		Util.reset();
		this.key = in.readUTF();
		String keyLog = "key = " + this.key;
		Util.reset();
		this.name = in.readUTF();
		String nameLog = "name = " + this.name;
		Util.reset();
		this.description = in.readUTF();
		String descriptionLog = "描述 = " + this.description;
		Util.reset();
		this.countdown = in.readLong();
		String countdownLog = "倒计时 = " + this.countdown;
		Util.reset();
		// The countdown is stored at ten times the value read, e.g. 30 becomes 300.
		this.countdown *= 10L;
		this.canClaim = in.readByte();
		String canClaimLog = "是否能领取 = " + this.canClaim;
		Util.reset();
		this.coinCount = in.readByte();
		String coinCountLog = "金钱长度 = " + this.coinCount;
		Util.reset();
		// Counts are signed bytes, so at most 127 entries; zero or a negative count reads nothing
		// more and leaves the arrays as they were, null on a fresh object or the previous ones on
		// reuse.
		if (this.coinCount > 0) {
			this.coinTypes = new byte[this.coinCount];
			this.coinAmounts = new long[this.coinCount];
			int idx = 0;
			while (idx < this.coinCount) {
				this.coinTypes[idx] = in.readByte();
				String coinTypeLog = "金钱" + idx + "类型  = " + this.coinTypes[idx];
				Util.reset();
				this.coinAmounts[idx] = in.readLong();
				String coinAmountLog = "金钱" + idx + "数量 = " + this.coinAmounts[idx];
				Util.reset();
				idx++;
			}
		}
		this.itemCount = in.readByte();
		String itemCountLog = "道具长度 = " + this.itemCount;
		Util.reset();
		if (this.itemCount > 0) {
			this.items = new Item[this.itemCount];
			for (int idx = 0; idx < this.itemCount; ++idx) {
				final Item itemDataSync = new Item();
				// The item key goes in name (requestItemDetail sends it), the shown name in description.
				itemDataSync.name = in.readUTF();
				String itemKeyLog = "道具" + idx + "key = " + itemDataSync.name;
				Util.reset();
				itemDataSync.description = in.readUTF();
				String itemNameLog = "道具" + idx + "name = " + itemDataSync.description;
				Util.reset();
				// The stream holds only a short icon id; getBigIcon turns it into the image stored
				// on the item.
				final short iconId = in.readShort();
				IconManager.getInstance();
				itemDataSync.icon = IconManager.getBigIcon(iconId);
				String itemIconLog = "道具" + idx + "icon = " + iconId;
				Util.reset();
				itemDataSync.stackCount = in.readInt();
				String itemNumLog = "道具" + idx + "num = " + itemDataSync.stackCount;
				Util.reset();
				this.items[idx] = itemDataSync;
			}
		}
		Util.reset();
	}

}
