/*
 * Handles the forge upgrade button. It works out targetLevel, hides forgeSelectButton, and opens
 * one of three confirm dialogs. Each dialog's text carries the recipe cost amount, the item's
 * tier-colored name and the target level. Each dialog gets a fresh ForgeStoneHandler for the forge
 * panel, wrapped in that dialog's own confirm listener, and is added to the shared control
 * manager. With forgeSlotA empty, a message goes through handleMessage instead.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ForgeUpgradeConfirmAction implements Lifecycle {
	final ForgePanel owner;

	ForgeUpgradeConfirmAction(ForgePanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// targetLevel is one above the current star level, capped at the maximum. With a max of
		// 10, a level-3 item gets 4, while an item already at the max keeps its level.
		if (((EquipItem) this.owner.bagEquips[this.owner.forgeSelectedIndex].item).starLevel < this.owner.maxEnhanceLevel) {
			this.owner.targetLevel = ((EquipItem) this.owner.bagEquips[this.owner.forgeSelectedIndex].item).starLevel + 1;
		} else {
			this.owner.targetLevel = ((EquipItem) this.owner.bagEquips[this.owner.forgeSelectedIndex].item).starLevel;
		}
		// forgeSelectButton is hidden even on the path that only shows the no-selection message.
		this.owner.forgeSelectButton.setVisible(false);
		if (this.owner.forgeSlotA.attachment != null) {
			// Without synthBusy, level 0 gets the plain dialog, and higher levels get a dialog
			// that also shows recipes[starLevel].quality as a level. With synthBusy, the third
			// dialog leads to UpgradeProtectedConfirmListener, which sends type 1 instead of 0.
			if (!this.owner.synthBusy) {
				if (((EquipItem) this.owner.bagEquips[this.owner.forgeSelectedIndex].item).starLevel == 0) {
					// recipes is indexed by the current star level, so it needs an entry for each
					// level an item can hold, the maximum included.
					ConfirmDialog confirmDialog = new ConfirmDialog("\u63d0\u793a", "\u786e\u5b9a\u6d88\u8017" + this.owner.recipes[((EquipItem) this.owner.bagEquips[this.owner.forgeSelectedIndex].item).starLevel].amount + "\u91d1\u94b1\u5c06<mark c=" + BagPanel.getColorHex(this.owner.bagEquips[this.owner.forgeSelectedIndex].item.tier) + ">" + this.owner.bagEquips[this.owner.forgeSelectedIndex].item.description + "</mark>\u8fdb\u884c\u953b\u9020\u5347\u7ea7\u5230" + this.owner.targetLevel + "\u7ea7\u5417\uff1f");
					confirmDialog.setClickListener(new UpgradeNormalConfirmListener(new ForgeStoneHandler(this.owner), confirmDialog));
					ControlManager.getSharedInstance().addControl(confirmDialog);
				} else {
					ConfirmDialog confirmDialog = new ConfirmDialog("\u63d0\u793a", "\u786e\u5b9a\u6d88\u8017" + this.owner.recipes[((EquipItem) this.owner.bagEquips[this.owner.forgeSelectedIndex].item).starLevel].amount + "\u91d1\u94b1\u5c06<mark c=" + BagPanel.getColorHex(this.owner.bagEquips[this.owner.forgeSelectedIndex].item.tier) + ">" + this.owner.bagEquips[this.owner.forgeSelectedIndex].item.description + "</mark>\u8fdb\u884c\u953b\u9020\u5347\u7ea7\u5230" + this.owner.targetLevel + "\u7ea7\u5417\uff1f\u5931\u8d25\u7684\u8bdd\uff0c\u88c5\u5907\u5c06\u4f1a\u4e0b\u964d\u5230" + ((int) this.owner.recipes[((EquipItem) this.owner.bagEquips[this.owner.forgeSelectedIndex].item).starLevel].quality) + "\u7ea7");
					confirmDialog.setClickListener(new UpgradeFailConfirmListener(new ForgeStoneHandler(this.owner), confirmDialog));
					ControlManager.getSharedInstance().addControl(confirmDialog);
				}
			} else {
				ConfirmDialog confirmDialog = new ConfirmDialog("\u63d0\u793a", "\u786e\u5b9a\u6d88\u8017" + this.owner.recipes[((EquipItem) this.owner.bagEquips[this.owner.forgeSelectedIndex].item).starLevel].amount + "\u91d1\u94b1\u5c06<mark c=" + BagPanel.getColorHex(this.owner.bagEquips[this.owner.forgeSelectedIndex].item.tier) + ">" + this.owner.bagEquips[this.owner.forgeSelectedIndex].item.description + "</mark>\u8fdb\u884c\u953b\u9020\u5347\u7ea7\u5230" + this.owner.targetLevel + "\u7ea7\u5417\uff1f\u7531\u4e8e\u4f7f\u7528\u4e86\u4fdd\u62a4\u7b26\uff0c\u953b\u9020\u5931\u8d25\u5c06\u53ea\u4f1a\u635f\u5931\u953b\u9020\u6750\u6599");
				confirmDialog.setClickListener(new UpgradeProtectedConfirmListener(new ForgeStoneHandler(this.owner), confirmDialog));
				ControlManager.getSharedInstance().addControl(confirmDialog);
			}
		} else {
			GameActivity.getInstance().handleMessage(1, "\u8bf7\u5148\u9009\u62e9\u88c5\u5907");
		}
	}
}
