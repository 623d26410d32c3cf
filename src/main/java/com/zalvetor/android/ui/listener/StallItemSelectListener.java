/*
 * Tracks the grid's current selection in the stall panel. On each toggle, if a different item is
 * now selected, the item held before has its overlay turned off, and the owner then stores the new
 * item.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ToggleListener;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;

final class StallItemSelectListener implements ToggleListener {
	
	final StallPanel owner;
	
	private final GridView item;
	
	StallItemSelectListener(final StallPanel owner, final GridView item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final void onToggle(final boolean isSelected) {
		final ImageItem selectedItem = item.selectedItem();
		// selectedItem must be non-null whenever an earlier selection exists, because equals is
		// called on it.
		if (owner.selectedItem != null && !selectedItem.equals(owner.selectedItem)) {
			owner.selectedItem.setOverlayEnabled(false);
		}
		owner.selectedItem = selectedItem;
		owner.selectedItem = item.selectedItem();
	}	
}
