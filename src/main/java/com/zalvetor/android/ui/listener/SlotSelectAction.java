/*
 * On onHide, builds a category-choice dialog for the soul refine panel and registers it with the
 * shared control manager, while onShow does nothing. Every widget is stored in a field of the
 * owning panel, and the listeners created here receive this action, so they can reach those
 * widgets through its owner. Each call makes fresh widgets and adds another dialog, overwriting
 * the panel's previous references.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;

final class SlotSelectAction implements Lifecycle {
	final SoulRefinePanel owner;
	SlotSelectAction(SoulRefinePanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// The arguments are half the screen width and half the screen height plus 70, so a 480 by
		// 800 screen gives 240 and 470.
		owner.refineDialog = new Container(GameActivity.screenWidth / 2, GameActivity.screenHeight / 2 + 70);
		owner.dialogTitle = new TitleFrame("选择装备", owner.refineDialog);

		owner.equipPreview = new ScrollableImage(owner.buttonBackground);
		owner.equipPreview.setClickListener(new ForgeMenuCloseListener(this));
		owner.equipPreview.attachTo(owner.dialogTitle, 10, 10);
		owner.equipPreview.setPadding(20, 20);

		// It is sized 20 narrower and 30 shorter than the dialog, so refineDialog must already
		// exist when this line runs.
		owner.slotButton = new FramePanel(owner.refineDialog.getWidth() - 20, owner.refineDialog.getHeight() - 30);
		owner.slotButton.setUseFillColor(true);
		owner.slotButton.attachTo(owner.refineDialog, 33, 33, 0, -10);

		// one button per equipment category
		owner.confirmButton = new ButtonWidget("炼制武器", owner.tipIcon);
		owner.cancelButton = new ButtonWidget("炼制防具", owner.tipIcon);
		owner.autoRefineButton = new ButtonWidget("炼制饰品", owner.tipIcon);
		owner.confirmButton.setPressedImage(owner.splitIcon);
		owner.cancelButton.setPressedImage(owner.splitIcon);
		owner.autoRefineButton.setPressedImage(owner.splitIcon);
		owner.confirmButton.attachTo(owner.refineDialog, 17, 17, 0, 80);
		// The second button is attached to the first and the third to the second, so repositioning
		// confirmButton moves the whole column.
		owner.cancelButton.attachTo(owner.confirmButton, 17, 33, 0, 20);

		owner.autoRefineButton.attachTo(owner.cancelButton, 17, 33, 0, 20);
		owner.confirmButton.setClickListener(new CreateWeaponListener(this));
		owner.cancelButton.setClickListener(new CreateArmorListener(this));
		owner.autoRefineButton.setClickListener(new CreateAdornmentListener(this));
		owner.clearButton = new ButtonWidget("取消", owner.tipIcon);
		owner.clearButton.setPressedImage(owner.splitIcon);
		owner.clearButton.attachTo(owner.refineDialog, 40, 40, -20, -20);
		owner.clearButton.setClickListener(new CancelForgeListener(this));

		// The cost text is built from goldCost once, when the dialog is built, so a later change
		// to goldCost shows only after the dialog is rebuilt.
		owner.slotHintLabel = new TextArea("消耗" + owner.goldCost + "元宝设定炼制宝物的种类吗？");
		owner.slotHintLabel.attachTo(owner.dialogTitle, 17, 33, 0, 10);

		owner.refineDialog.addChild(owner.slotButton);

		owner.refineDialog.addChild(owner.dialogTitle);
		owner.refineDialog.addChild(owner.equipPreview);
		owner.refineDialog.addChild(owner.slotHintLabel);

		owner.refineDialog.addChild(owner.confirmButton);
		owner.refineDialog.addChild(owner.cancelButton);
		owner.refineDialog.addChild(owner.autoRefineButton);
		owner.refineDialog.addChild(owner.clearButton);

		// Only this call makes the dialog live, and everything above just assembles it.
		ControlManager.getSharedInstance().addControl(owner.refineDialog);
	}
}
