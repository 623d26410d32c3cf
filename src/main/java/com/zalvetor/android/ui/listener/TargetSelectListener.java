/*
 * Click listener for the family member list. It looks up owner.members at the selector's index and
 * does nothing if that slot is null. It refuses the player's own entry with a message. Otherwise
 * it adds a PopupMenu of actions from owner.rankActions to familyPanel, and
 * SelectionConfirmListener later sends the chosen action.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui2.Lifecycle;

final class TargetSelectListener implements Lifecycle {
	final FamilyPanel owner;

	TargetSelectListener(FamilyPanel paramFamilyPanel) {
		this.owner = paramFamilyPanel;
	}
	@Override
	public void onShow() {
		
	}
	@Override
	public void onHide() {
		if (this.owner.members[this.owner.selector.getSelectedIndex()] != null){
			if (this.owner.members[this.owner.selector
					.getSelectedIndex()].memberId == GameActivity.getInstance().stage.id) {
				GameActivity.getInstance().showDelayed("这是你自己！",0);
			}else {
				// Row 0 of rankActions is used unless myRole is 2. In that case a member rank of 1
				// or 2 picks row 1 or 2, and any other rank picks row 0. For example, myRole 2
				// with rank 2 gives rankActions[2].
				int selectedIndex = 0;
			if (this.owner.myRole == 2) {
				if (this.owner.members[this.owner.selector
						.getSelectedIndex()].rank == 1)
					selectedIndex = 1;
				else if (this.owner.members[this.owner.selector
						.getSelectedIndex()].rank == 2)
					selectedIndex = 2;
				else
					selectedIndex = 0;
			}
			String[] items = this.owner.rankActions[selectedIndex];

			PopupMenu popupMenu = new PopupMenu(items,this.owner.tabImage);
			popupMenu.setItemBackground(this.owner.tabHoverImage);

			// The same items array goes to the listener, so the selected index maps back to the
			// label that was shown.
			popupMenu.setClickListener(new SelectionConfirmListener(this, popupMenu, items));

			this.owner.familyPanel.addChild(popupMenu);
			}
		}
	}
}
