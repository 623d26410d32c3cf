package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlListener;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Widget;

/**
 * Swaps the attachments of the selected pet grid cell and the touched cell.
 */
final class SlotSwapListener implements ControlListener {
	final PetScreen owner;
	SlotSwapListener(PetScreen owner) {
		this.owner = owner;
	}
	@Override
	public final void onControl(Widget widget) {
		if(widget instanceof GridView) {
			GridView grid = (GridView)widget;
			if(grid.equals(owner.petGrid)) {//两格交换位置！
				String s = "位置 : "+owner.petGrid.getSelectedIndex()+" : "+grid.getTouchedIndex();
				Util.reset();
				// Touching the already selected cell moves nothing.
				if(owner.petGrid.getSelectedIndex() != grid.getTouchedIndex()) {
					int i=grid.getTouchedIndex();
					int j=owner.petGrid.getSelectedIndex();
					// An index that is negative or past items.size() on either side skips the
					// swap.
					if( i>=0 && i<grid.items.size() && j>=0 && j<grid.items.size()) {
						Object touched=((ImageItem)grid.items.get(i)).attachment;
						((ImageItem)grid.items.get(i)).attachment=((ImageItem)grid.items.get(j)).attachment;
						((ImageItem)grid.items.get(j)).attachment=touched;
					}
				} else 
					Util.reset();
			}
		}
	}
}
