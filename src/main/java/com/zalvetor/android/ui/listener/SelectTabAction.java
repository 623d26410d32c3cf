/*
 * On hide, puts the list box of the currently selected tab back on its first entry.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class SelectTabAction implements Lifecycle {
	final PillScreen owner;
	SelectTabAction(PillScreen screen) {this.owner=screen;}

	@Override
	public void onShow(){}

	@Override
	public void onHide() {
		owner.listBoxes[owner.tabControl.getSelectedIndex()].setSelectedIndex(0);
	}
}
