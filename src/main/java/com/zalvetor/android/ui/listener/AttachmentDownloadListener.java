/*
 * When the owner's attachment icon holds an item, hiding this hook sends that item's server id and
 * name through PacketSender and then calls Util.reset(). onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

final class AttachmentDownloadListener implements Lifecycle
{

	AttachmentDownloadListener(final MailScreen owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onShow()
	{
	}

	@Override
	public final void onHide()
	{
		// With no attachment nothing is sent, so hiding an empty slot has no effect.
		if (((Item) owner.attachmentIcon.attachment) != null)
		{
			GameActivity.getInstance().getKeyState();
			PacketSender.sendTextAndId(
				((Item) owner.attachmentIcon.attachment).serverId,
				((Item) owner.attachmentIcon.attachment).name);

			String path = ("guid:" + ((Item) owner.attachmentIcon.attachment).serverId);
			Util.reset();
		}
	}

	final MailScreen owner;
}
