/*
 * In onHide, clears the train view and stores the breed selector's index as selectedIndex. If that
 * candidate's extraValue is below 20, it attaches the candidate's item to the primary and
 * secondary slots, records lock 1031 and sends the item's serverId as an 8-byte long in packet
 * 1321. At 20 or more it only shows a maximum-level message. CraftClickListener later reads the
 * selectedIndex and primary slot set here.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class MountSelectListener implements Lifecycle
{
	final MountTrainScreen host;
	
	MountSelectListener(final MountTrainScreen paramMountTrainScreen)
	{
		this.host = paramMountTrainScreen;
	}

	
	@Override
	public final void onHide()
	{
		this.host.clearTrainView();
		// Stored before the level check, so selectedIndex changes even when the chosen mount is
		// rejected.
		this.host.selectedIndex = this.host.breedSelector.getSelectedIndex();
		final ItemSlot localItemSlot = this.host.trainCandidates[this.host.selectedIndex];
		// 20 is the mount's maximum level
		if (((EquipItem) localItemSlot.item).extraValue < 20)
		{
			// Filling primarySlot is what lets CraftClickListener act; for a mount at level 20 or
			// more it keeps whatever clearTrainView left there.
			this.host.primarySlot.attachment = localItemSlot.item;
			this.host.secondarySlot.attachment = localItemSlot.item;
			PacketSender localPacketSender = GameActivity.getInstance().getKeyState();
			long l1 = localItemSlot.item.serverId;
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
			try
			{
				localDataOutputStream.writeLong(l1);
				// Reached only when the write throws no IOException.
				localPacketSender.recordLock(Integer.valueOf(1031));
				GameActivity.getInstance().getConnection().sendPacket(1321, localByteArrayOutputStream.toByteArray());
				Util.reset();
				localDataOutputStream.close();
				localByteArrayOutputStream.close();
			}
			catch (IOException localIOException)
			{
				Util.printException(localIOException);
			}
		}
		else
		{
			GameActivity.getInstance().handleMessage(1, "坐骑已满级");
		}
	}

	@Override
	public final void onShow() {}
}
