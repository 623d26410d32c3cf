package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ToggleAutoAttack implements Lifecycle {
    final BattleWorld owner;

    ToggleAutoAttack(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (GameActivity.getInstance().stage.hasTitle()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else if (owner.actionButton.isVisible()) {
            owner.actionButton.setVisible(false);
            owner.actionButton.setTouchable(false);
            owner.attachWidget.setVisible(false);
            // The x offset is -screenWidth*9/40, so -180 on an 800-wide screen. The y offset is
            // minus half the selected button height, minus 10, then a further -10000.
            owner.attachWidget.attachTo(BattleWorld.mainLayer,
                    33,
                    33,
                    -GameActivity.screenWidth * 9 / 40,
                    -owner.buttonWidgets[owner.selectedIndex].getHeight() / 2 - 10 - 10000);
            UiManager.getInstance().itemList.open((byte) 1);
        } else {
            owner.actionButton.setVisible(false);
            owner.actionButton.setTouchable(false);
            owner.attachWidget.setVisible(false);
            owner.attachWidget.attachTo(BattleWorld.mainLayer,
                    33,
                    33,
                    -GameActivity.screenWidth * 9 / 40,
                    -owner.buttonWidgets[owner.selectedIndex].getHeight() / 2 - 10 - 10000);
            UiManager.getInstance().itemList.open((byte) 0);
        }
    }
}
