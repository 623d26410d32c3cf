/*
 * Runs its action in onHide. If an item is attached to the host's primary slot, it checks the
 * first two ownedMounts entries against their stackCount. If both are covered, it sends the
 * serverId of the training candidate at selectedIndex as packet 1325. Otherwise it shows a
 * not-enough-materials message. The listener keeps no state of its own and reads everything
 * through the shared MountTrainScreen host.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class CraftClickListener implements Lifecycle
{
	final MountTrainScreen host;
	
	CraftClickListener(final MountTrainScreen paramMountTrainScreen)
	{
		this.host = paramMountTrainScreen;
	}
	
	
	@Override
	public final void onHide()
	{
		// With no item in the primary slot nothing happens, not even the message.
		if (this.host.primarySlot.attachment != null)
		{
			// both required materials must be owned in sufficient amounts
			if ((MountTrainScreen.countOwned(this.host.ownedMounts[0].name) >= this.host.ownedMounts[0].stackCount) && (MountTrainScreen.countOwned(this.host.ownedMounts[1].name) >= this.host.ownedMounts[1].stackCount))
			{
				PacketSender localPacketSender = GameActivity.getInstance().getKeyState();
				long l1 = this.host.trainCandidates[this.host.selectedIndex].item.serverId;
				ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
				DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
				try {
					// DataOutputStream writes the long as 8 big-endian bytes, so the packet
					// payload is exactly 8 bytes long.
					localDataOutputStream.writeLong(l1);
					// Lock 1031 is recorded only after the write succeeded and before the packet
					// goes out.
					localPacketSender.recordLock(Integer.valueOf(1031));
					GameActivity.getInstance().getConnection().sendPacket(1325, localByteArrayOutputStream.toByteArray());
					Util.reset();
					localDataOutputStream.close();
					localByteArrayOutputStream.close();
					return;
				}
				catch (IOException localIOException)
				{
					// An IOException from the write skips the lock, the send and Util.reset().
					Util.printException(localIOException);
					return;
				}
			}
			GameActivity.getInstance().handleMessage(1, "材料不足，您需要足够的“化灵粉”和“聚灵仙露”");
		}
	}

	@Override
	public final void onShow() {}
}
