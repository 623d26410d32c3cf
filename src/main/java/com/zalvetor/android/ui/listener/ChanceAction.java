/*
 * Builds and shows the dialog for raising the success rate: one button per material option showing
 * its percent and yuanbao cost, plus a cancel button, a caption and a scrollable image that closes
 * the dialog. Every part is stored on the owning panel, replacing any parts built by an earlier
 * tap. Each child listener receives this action, not the panel.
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

final class ChanceAction implements Lifecycle {
	final SoulRefinePanel owner;
	ChanceAction(SoulRefinePanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Height grows with the option count: 3 options with a 40-pixel icon give 3 * (40 + 20) +
		// 110 = 290; width is half the screen.
		owner.secondaryDialog = new Container(GameActivity.screenWidth / 2, owner.materialCount * (owner.optionIcon.getHeight() + 20)
				+ 110);
		owner.secondaryTitle = new TitleFrame("增加几率", owner.secondaryDialog);

		owner.optionButtons = new ButtonWidget[owner.materialCount];

		owner.secondaryPanel = new ScrollableImage(owner.buttonBackground);
		owner.secondaryPanel.setClickListener(new RateCloseListener(this));
		owner.secondaryPanel.attachTo(owner.secondaryTitle, 10, 10);
		owner.secondaryPanel.setPadding(20, 20);

		// The filled frame is 20 narrower and 30 shorter than the dialog and is added as its first
		// child.
		owner.secondaryClose = new FramePanel(owner.secondaryDialog.getWidth() - 20, owner.secondaryDialog.getHeight() - 30);
		owner.secondaryClose.setUseFillColor(true);
		owner.secondaryClose.attachTo(owner.secondaryDialog, 33, 33, 0, -10);

		// one button per success-rate option, stacked vertically
		for (int i = 0; i < owner.materialCount; i++) {
			// materialStacks must hold at least materialCount entries.
			owner.optionButtons[i] = new ButtonWidget("提高成功几率" + owner.materialStacks[i].index + "%          " + owner.materialStacks[i].count
					+ "元宝", owner.optionIcon);
			owner.optionButtons[i].setPressedImage(owner.optionBgIcon);
			// Each button sits 80 below the top, plus one button height and a 20 gap per index;
			// e.g. 80, 140 and 200 for 40-pixel buttons.
			owner.optionButtons[i].attachTo(owner.secondaryDialog, 17, 17, 0, (owner.optionButtons[i].getHeight() + 20) * i + 80);
			owner.optionButtons[i].setClickListener(new RateChoiceListener(this, i));
		}

		owner.secondaryButton = new ButtonWidget("取消", owner.tipIcon);
		owner.secondaryButton.setPressedImage(owner.splitIcon);
		owner.secondaryButton.attachTo(owner.secondaryDialog, 40, 40, -20, -20);
		owner.secondaryButton.setClickListener(new RateCancelListener(this));

		owner.secondaryLabel = new TextArea("不同的祝福所需要消耗的元宝不同");
		owner.secondaryLabel.attachTo(owner.secondaryTitle, 17, 33, 0, 10);

		owner.secondaryDialog.addChild(owner.secondaryClose);

		owner.secondaryDialog.addChild(owner.secondaryTitle);
		owner.secondaryDialog.addChild(owner.secondaryPanel);
		owner.secondaryDialog.addChild(owner.secondaryLabel);
		// Reads optionButtons[0] directly, so materialCount must be at least 1 or this throws.
		owner.secondaryDialog.addChild(owner.optionButtons[0]);
		for (int i = 1; i < owner.materialCount; i++) {
			owner.secondaryDialog.addChild(owner.optionButtons[i]);

		}
		ControlManager.getSharedInstance().addControl(owner.secondaryDialog);
	}
}
