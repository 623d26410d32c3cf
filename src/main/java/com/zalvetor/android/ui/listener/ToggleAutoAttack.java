/*
 * Routes onHide to the item list when the stage is not stalled. Both branches hide and disable the
 * selection wave widget and reattach it to the main layer. The item list then shows in mode 1 if
 * the widget was visible, or mode 0 otherwise.
 */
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
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else if (owner.selectionWaveWidget.isVisible()) {
            owner.selectionWaveWidget.setVisible(false);
            owner.selectionWaveWidget.setTouchable(false);
            owner.selectionWaveWidget.setVisible(false);
            // The x offset scales with screen width: a width of 800 gives -800*9/40 = -180. The y
            // offset subtracts half the slot-7 icon height, then 10, then 10000.
            owner.selectionWaveWidget.attachTo(BattleWorld.mainLayer,
                    33,
                    33,
                    -GameActivity.screenWidth * 9 / 40,
                    -owner.iconButtons[owner.iconSlot7].getHeight() / 2 - 10 - 10000);
            UiManager.getInstance().itemList.show((byte) 1);
        } else {
            owner.selectionWaveWidget.setVisible(false);
            owner.selectionWaveWidget.setTouchable(false);
            owner.selectionWaveWidget.setVisible(false);
            owner.selectionWaveWidget.attachTo(BattleWorld.mainLayer,
                    33,
                    33,
                    -GameActivity.screenWidth * 9 / 40,
                    -owner.iconButtons[owner.iconSlot7].getHeight() / 2 - 10 - 10000);
            UiManager.getInstance().itemList.show((byte) 0);
        }
    }
}
