/*
 * Control callback that clears the attachment an ImageItem carries, so the widget no longer refers
 * to that object.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlListener;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Widget;

final class ClearRefListener implements ControlListener {
	final BagPanel owner;
	ClearRefListener(BagPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onControl(Widget v) {
		// Widgets of any other type pass through unchanged.
		if (v instanceof ImageItem) {
			((ImageItem) v).attachment = null;
		}
	}
}
