package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class TabChangeListener implements Lifecycle {

	TabChangeListener(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish() {
		int selected = owner.tabGroup.getSelectedIndex();
		// Selecting the current tab again does nothing, so currentMode must always match the tab
		// that is shown.
		if (selected != owner.currentMode) {
			owner.currentMode = selected;

			// Each case sets currentTab, loads its list, then rebuilds its own view. Shared state,
			// every other tab and the shared views are cleared afterwards. Tab 2 owns two views.
			// Tab 3 loads with loadFourthTabList. Indexes outside 0-4 only update currentMode.
			switch (selected) {
			case 0:
				owner.currentTab = 0;
				owner.loadEquipList(selected);
				// The existing view is recycled before it is rebuilt. A null view is not created
				// here.
				if (owner.firstTabView != null) {
					owner.firstTabView.recycle();
					owner.rebuildFirstTab();
				}
				owner.clearSharedState();
				owner.clearSecondTab();
				owner.clearThirdTab();
				owner.clearThirdTabExtra();
				owner.clearFourthTab();
				owner.clearFifthTab();
				owner.clearSharedViews();
				break;

			case 1:
				owner.currentTab = 1;
				owner.loadEquipList(selected);
				if (owner.secondTabView != null) {
					owner.secondTabView.recycle();
					owner.rebuildSecondTab();
				}
				owner.clearSharedState();
				owner.clearFirstTab();
				owner.clearThirdTab();
				owner.clearThirdTabExtra();
				owner.clearFourthTab();
				owner.clearFifthTab();
				owner.clearSharedViews();
				break;

			case 2:
				owner.currentTab = 2;
				owner.loadEquipList(selected);
				if (owner.thirdTabView != null) {
					owner.thirdTabView.recycle();
					owner.rebuildThirdTab();
				}
				if (owner.thirdTabExtraView != null) {
					owner.thirdTabExtraView.recycle();
					owner.rebuildThirdTabExtra();
				}
				owner.clearSharedState();
				owner.clearFirstTab();
				owner.clearSecondTab();
				owner.clearFourthTab();
				owner.clearFifthTab();
				owner.clearSharedViews();
				break;

			case 3:
				owner.currentTab = 3;
				owner.loadFourthTabList();
				if (owner.fourthTabView != null) {
					owner.fourthTabView.recycle();
					owner.rebuildFourthTab();
				}
				owner.clearSharedState();
				owner.clearFirstTab();
				owner.clearSecondTab();
				owner.clearThirdTab();
				owner.clearThirdTabExtra();
				owner.clearFifthTab();
				owner.clearSharedViews();
				break;

			case 4:
				owner.currentTab = 4;
				owner.loadEquipList(selected);
				if (owner.fifthTabView != null) {
					owner.fifthTabView.recycle();
					owner.rebuildFifthTab();
				}
				owner.clearSharedState();
				owner.clearFirstTab();
				owner.clearSecondTab();
				owner.clearThirdTab();
				owner.clearThirdTabExtra();
				owner.clearFourthTab();
				owner.clearSharedViews();
				break;
			}
		}
	}
}
