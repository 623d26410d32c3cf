/*
 * Switches the forge panel between its five tabs when the tab group's hide event fires. It
 * compares the group's selected index with the stored mode and, on change, loads the new tab's
 * content and resets state kept for other tabs.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class TabChangeListener implements Lifecycle {

	TabChangeListener(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		int selected = owner.tabGroup.getSelectedIndex();
		// Reselecting the current tab does nothing, so lists reload only on a real switch.
		if (selected != owner.currentMode) {
			owner.currentMode = selected;

			// Each case sets currentTab, loads its list, then refreshes its own list. The selection
			// and every other tab are cleared afterwards. Tab 2 also refreshes its inlay slots.
			// Tab 3 loads with loadMaterialList. Indexes outside 0-4 only update currentMode.
			switch (selected) {
			// Each case leaves out exactly one reset that the other four call: tab 0 skips
			// clearInlaySlots, 1 skips clearEnhanceSlots, 2 skips clearInlaySelection, 3 skips
			// resetSynthesis, and 4 skips resetUpgrade. A new tab needs the same pattern.
			case 0:
				owner.currentTab = 0;
				// loadEquipList receives selected, which in each case equals the tab number.
				owner.loadEquipList(selected);
				owner.refreshRefineList();
				owner.clearSelection();
				owner.clearEnhanceSlots();
				owner.clearInlaySelection();
				owner.resetSynthesis();
				owner.resetUpgrade();
				break;

			case 1:
				owner.currentTab = 1;
				owner.loadEquipList(selected);
				// Tabs 1, 3 and 4 empty their list, if it exists, before refreshing. Tabs 0 and 2
				// refresh without clearing.
				if (owner.enhanceList != null) {
					owner.enhanceList.clear();
				}
				owner.refreshEnhanceList();
				owner.clearSelection();
				owner.clearInlaySlots();
				owner.clearInlaySelection();
				owner.resetSynthesis();
				owner.resetUpgrade();
				break;

			case 2:
				owner.currentTab = 2;
				owner.loadEquipList(selected);
				owner.refreshInlayList();
				owner.refreshInlaySlots();
				owner.clearSelection();
				owner.clearInlaySlots();
				owner.clearEnhanceSlots();
				owner.resetSynthesis();
				owner.resetUpgrade();
				break;

			case 3:
				owner.currentTab = 3;
				owner.loadMaterialList();
				if (owner.synthList != null) {
					owner.synthList.clear();
				}
				owner.refreshSynthList();
				owner.clearSelection();
				owner.clearInlaySlots();
				owner.clearEnhanceSlots();
				owner.clearInlaySelection();
				owner.resetUpgrade();
				break;

			case 4:
				owner.currentTab = 4;
				owner.loadEquipList(selected);
				if (owner.forgeList != null) {
					owner.forgeList.clear();
				}
				owner.refreshForgeList();
				owner.clearSelection();
				owner.clearInlaySlots();
				owner.clearEnhanceSlots();
				owner.clearInlaySelection();
				owner.resetSynthesis();
				break;
			}
		}
	}
}
