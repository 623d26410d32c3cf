/*
 * On onHide, shows the operation activity at the fixed index: a fresh text area in tab 2 with its
 * reward and condition, plus a join button set by the activity type.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.TextArea;

final class ShowDetailAction implements Lifecycle {
	final SkillPanel owner;
	private final int index;

	ShowDetailAction(SkillPanel skillPanel, int pos) {
		owner = skillPanel;
		index = pos;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		// The old label is removed first so tab 2 never holds two. The new one is 20 smaller each
		// way, so a 300 by 200 box gives 280 by 180.
		owner.tabs[2].removeChild(owner.descLabel);
		owner.descLabel = new TextArea("", owner.progressBox.getWidth() - 20, owner.progressBox.getHeight() - 20);
		owner.descLabel.attachTo(owner.progressBox, 3, 3, 0, 10);
		owner.tabs[2].addChild(owner.descLabel);
		owner.descLabel.setText(String.valueOf(owner.operationActivities[index].reward) + '`' + '`' + "参与条件：" + owner.operationActivities[index].condition);
		// Type 0 shows the pressed image and disables touch, type 1 restores both images and
		// enables touch, and other types leave the button unchanged.
		if (owner.operationActivities[index].type == 0) {
			owner.joinButton.setImage(owner.smallBtnPressedImage, true);
			owner.joinButton.setTouchable(false);
		} else if (owner.operationActivities[index].type == 1) {
			owner.joinButton.setImage(owner.smallBtnImage, true);
			owner.joinButton.setPressedImage(owner.smallBtnPressedImage);
			owner.joinButton.setTouchable(true);
		}
	}
}
