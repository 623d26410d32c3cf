/*
 * Acts on the popup for a filled gem slot. Entry 0 opens a remove-gem confirmation, handled by
 * RemoveGemConfirmHandler, when bagEquips is non-null. The popup menu is removed afterwards for
 * every entry.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
  * 取下灵石面板事件
  */
final class RemoveGemHandler implements Lifecycle {

	final ForgePanel panel;

	RemoveGemHandler(ForgePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		switch (panel.popupMenu.getSelectedIndex()) {
			// 取下灵石
			case 0:
				// 如果装备列表不为空
				if (panel.bagEquips != null) {
					ConfirmDialog confirmDialog = new ConfirmDialog("取下灵石", "确定取下灵石？");
					// The handler passes itself so that the confirm step reaches the panel through
					// parent.panel.
					confirmDialog.setClickListener(new RemoveGemConfirmHandler(this, confirmDialog));
					ControlManager.getSharedInstance().addControl(confirmDialog);
				}
				break;
			default:
				break;
		}
		panel.selectedSlotPanel.removeChild(panel.popupMenu);
	}

}
