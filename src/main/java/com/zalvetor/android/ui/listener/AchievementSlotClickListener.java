/*
 * Sends a claim for the clicked slot's achievement, then marks the matching entry in the full list
 * and redraws.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.RoleInfo;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Claims the achievement of the clicked slot in the current tab (10611), then shows it claimed.
 */
final class AchievementSlotClickListener implements Lifecycle {
	
	final AchievementPanel owner;
	
	private final int slotIndex;
	
	AchievementSlotClickListener(final AchievementPanel owner, final int slotIndex) {
		this.owner = owner;
		this.slotIndex = slotIndex;
	}

	@Override
	public final void onShow() {
		
	}

	@Override
	public final void onHide() {
		// The slot index addresses the selected tab's group, not the full achievements array.
		owner.requestClaim(((RoleInfo) owner.groups[owner.selectedTab].get(slotIndex)).getLevel());
		for(int i = 0; i < owner.achievements.length; i++) {
			// Only the first entry whose level equals owner.currentId is set to state 2 and
			// rebuilt; with no match the page stays unchanged.
			if(owner.achievements[i].getLevel() == owner.currentId) {
				owner.achievements[i].setSex((byte)2);
				owner.rebuildGroups();
				owner.refreshPage();
				break;
			}
		}
	}
}
