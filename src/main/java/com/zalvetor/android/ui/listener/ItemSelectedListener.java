/*
 * When a GridView cell holding an attachment is picked, copies its ItemSlot into
 * owner.selectedAttachment and opens the count dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui2.ControlListener;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.Widget;

/**
 * 选择需要发送的物品
 */
final class ItemSelectedListener implements ControlListener {
	ItemSelectedListener(final MailScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onControl(Widget control) {
		// Events from other widgets are ignored.
		if (control instanceof GridView) {
			GridView gv = (GridView) control;
			if (gv.selectedItem().attachment != null) {
				owner.selectedAttachment = ((ItemSlot) gv.selectedItem().attachment)
						.copy();

				if (owner.selectedAttachment != null) {
					owner.showCountDialog();
				}

				// If showCountDialog leaves the attachment image empty, the selection is cleared,
				// so selectedAttachment is kept only while an attachment is set.
				if (owner.attachmentImage.attachment == null) {
					owner.selectedAttachment = null;
				}
			}
		}
	}

	final MailScreen owner;
}
