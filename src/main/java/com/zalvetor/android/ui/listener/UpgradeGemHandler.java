/*
 * Stores the equipment picked in the upgrade list in forgeSelectedIndex. If its starLevel is below
 * maxEnhanceLevel, it opens a confirmation wired to UpgradeConfirmHandler that names the next
 * level; at the maximum it only shows a message.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class UpgradeGemHandler implements Lifecycle {

	final ForgePanel panel;

	UpgradeGemHandler(ForgePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		panel.forgeSelectedIndex = panel.upgradeScrollList.getSelectedIndex();
		if (((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel < panel.maxEnhanceLevel) {
			// The dialog names the item in its tier colour and the target level starLevel + 1; for
			// example, a level 4 item reads 提升到5级.
			final ConfirmDialog confirmDBox = new ConfirmDialog("提示", new StringBuilder("确定将")
					.append("<mark c=" + BagPanel.getColorHex(panel.bagEquips[panel.forgeSelectedIndex].item.tier) + ">" + panel.bagEquips[panel.forgeSelectedIndex].item.description + "</mark>")
					.append("提升到" + (((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel + 1) + "级？").toString());
			confirmDBox.setClickListener(new UpgradeConfirmHandler(this, confirmDBox));
			ControlManager.getSharedInstance().addControl(confirmDBox);
		} else {
			GameActivity.getInstance().handleMessage(1, "“" + panel.bagEquips[panel.forgeSelectedIndex].item.description + "”已强化到最高等级");
		}
	}

}
