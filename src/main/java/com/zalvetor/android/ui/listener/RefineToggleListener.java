/*
 * Applies a checkbox change in the forge's refine list. A checked row whose equip would lose
 * spirit or gems opens a confirm dialog that receives the row index, and the method returns.
 * Otherwise the checkbox state is copied to the bag equip and updateRefineSelection runs.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.sdk.Util;

final class RefineToggleListener implements Lifecycle {
	final ForgePanel owner;

	RefineToggleListener(ForgePanel paramForgePanel) {
		this.owner = paramForgePanel;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// The list index also indexes cachedRows and bagEquips, so all three must stay aligned,
		// and each bagEquips item must be an EquipItem.
		int i = this.owner.refineList.getSelectedIndex();
		Util.reset();
		boolean bool = this.owner.cachedRows[i].isChecked();
		// Checked with no gems: a positive setId asks about losing spirit; otherwise the change
		// applies directly.
		if ((bool) && (((EquipItem) this.owner.bagEquips[i].item).gemCount == 0)) {
			if (((EquipItem) this.owner.bagEquips[i].item).setId > 0) {
				ConfirmDialog confirmDialog = new ConfirmDialog("提示", "熔炼将<mark c=FF0000>失去装备上已有的精魂</mark>，您确定？");
				confirmDialog.setClickListener(new SmeltConfirmListenerOne(this, confirmDialog, i));
				ControlManager.getSharedInstance().addControl(confirmDialog);
				return;
			}
		} else if ((bool) && (((EquipItem) this.owner.bagEquips[i].item).gemCount > 0)) {
			if (((EquipItem) this.owner.bagEquips[i].item).setId > 0) {
				// If any of the four gem slots holds 1, the prompt warns about losing both spirit
				// and gems.
				if ((((EquipItem) this.owner.bagEquips[i].item).hasGem[0] == 1)
						|| (((EquipItem) this.owner.bagEquips[i].item).hasGem[1] == 1)
						|| (((EquipItem) this.owner.bagEquips[i].item).hasGem[2] == 1)
						|| (((EquipItem) this.owner.bagEquips[i].item).hasGem[3] == 1)) {
					ConfirmDialog confirmDialog = new ConfirmDialog("提示", "熔炼将<mark c=FF0000>失去装备上已有的精魂和灵石</mark>，您确定？");
					confirmDialog.setClickListener(new SmeltConfirmListenerTwo(this, confirmDialog, i));
					ControlManager.getSharedInstance().addControl(confirmDialog);
					return;
				}
				// Reached only when no slot is 1; the prompt shows if any slot is 0, so only slots
				// all holding other values skip it.
				if ((((EquipItem) this.owner.bagEquips[i].item).hasGem[0] == 0)
						|| (((EquipItem) this.owner.bagEquips[i].item).hasGem[1] == 0)
						|| (((EquipItem) this.owner.bagEquips[i].item).hasGem[2] == 0)
						|| (((EquipItem) this.owner.bagEquips[i].item).hasGem[3] == 0)) {
					ConfirmDialog confirmDialog = new ConfirmDialog("提示", "熔炼将<mark c=FF0000>失去装备上已有的精魂</mark>，您确定？");
					confirmDialog.setClickListener(new SmeltConfirmListenerThree(this, confirmDialog, i));
					ControlManager.getSharedInstance().addControl(confirmDialog);
					return;
				}
			} else if ((((EquipItem) this.owner.bagEquips[i].item).setId == 0)
					&& ((((EquipItem) this.owner.bagEquips[i].item).hasGem[0] == 1)
					|| (((EquipItem) this.owner.bagEquips[i].item).hasGem[1] == 1)
					|| (((EquipItem) this.owner.bagEquips[i].item).hasGem[2] == 1)
					|| (((EquipItem) this.owner.bagEquips[i].item).hasGem[3] == 1))) {
				ConfirmDialog confirmDialog = new ConfirmDialog("提示", "熔炼将<mark c=FF0000>失去装备上已有的灵石</mark>，您确定？");
				confirmDialog.setClickListener(new SmeltConfirmListenerFour(this, confirmDialog, i));
				ControlManager.getSharedInstance().addControl(confirmDialog);
				return;
			}
		}
		// Unchecking never prompts and always reaches this point.
		this.owner.bagEquips[i].selected = this.owner.cachedRows[i].isChecked();
		ForgePanel.updateRefineSelection(this.owner, this.owner.bagEquips[i]);
	}

}
