/*
 * Click listener for the member-action PopupMenu. It removes the menu from
 * owner.owner.familyPanel, then passes the selected index and the same items array to
 * sendMemberCommand. The index is therefore read against the list that was shown.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui2.Lifecycle;

final class SelectionConfirmListener implements Lifecycle {
	final TargetSelectListener owner;
	final private PopupMenu popupMenu;
	final private String[] items;

	SelectionConfirmListener(TargetSelectListener paramTargetSelectListener, PopupMenu popupMenu, String[] items) {
		this.owner = paramTargetSelectListener;
		this.popupMenu = popupMenu;
		this.items = items;
	}

	@Override
	public void onShow() {
		
	}
	
	
	@Override
	public void onHide() {
		this.owner.owner.familyPanel.removeChild(this.popupMenu);
		this.owner.owner.sendMemberCommand(this.popupMenu.getSelectedIndex(),this.items);
	}
}
