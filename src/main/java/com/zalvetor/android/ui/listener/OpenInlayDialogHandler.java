/*
 * Acts on the slot popup menu. Entry 0 builds and shows the gem list panel when the bag holds
 * materials for the slot's level; otherwise it shows a shortage message. The popup is removed from
 * selectedSlotPanel whichever entry was picked.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;

/**
  * 打开宝石列表
  */
final class OpenInlayDialogHandler implements Lifecycle {

	final ForgePanel panel;

	OpenInlayDialogHandler(ForgePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		// 根据选中项执行不同操作
		switch (panel.popupMenu.getSelectedIndex()) {
			// 镶嵌灵石
			case 0:
				// The slot filter plus 2 is the material need value, matching the need - 2 check
				// in InlaySlotHandler.
				if (panel.filterMaterials( panel.spiritLevelFilter + 2) == null) {
					// 如果对应等级宝石不存在
					GameActivity.getInstance().handleMessage(
							1, "灵石不足，商城中可以购买灵石");
				} else {
					// 如果对应等级宝石存在，显示可镶嵌宝石列表
					panel.upgradePanel = new Container(300, 300);
					panel.upgradeButton = new ScrollableImage(panel.upgradeBgImage);
					panel.upgradeButton.setSizeNoRefresh(panel.upgradePanel.getWidth(), panel.upgradePanel.getHeight());
					panel.upgradeButton.attachTo(panel.upgradePanel, 3, 3);
					panel.spiritList = new ScrollList(260, 250);
					panel.spiritList.attachTo(panel.upgradePanel, 20, 20, 10, 30);
					panel.spiritList.setSpacing(10);
					panel.spiritList.setSelectedIndex(0);
					panel.upgradePanel.addChild(panel.upgradeButton);
					panel.upgradePanel.addChild(panel.spiritList);
					ControlManager.getSharedInstance().addControl(panel.upgradePanel);

					// refreshSpiritList runs after spiritList has been assigned and the panel
					// added, so the list it fills is the one just created.
					panel.refreshSpiritList();
				}
				break;
			default:
				break;
		}
		panel.selectedSlotPanel.removeChild(panel.popupMenu);
	}

}
