package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.ScrollableImage;

/**
 * Resets the lock count and disables the spin button. Builds one hidden button and one hidden
 * animation row per buff, then sends command 1095.
 */
final class ShowWheelAction implements Lifecycle {
    final DungeonScreen owner;

    ShowWheelAction(DungeonScreen dun) {
        this.owner = dun;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        this.owner.shuffleCount = 0;
        this.owner.spinButton.setImage(this.owner.startPressedBitmap, false);
        this.owner.spinButton.setTouchable(false);
        this.owner.wheelBusy = false;
        if (this.owner.buffButtons != null) {
            this.owner.buffButtons = null;
        }
        // Both arrays are sized by buffCount, so buffIcons must hold at least buffCount entries.
        this.owner.buffButtons = new ScrollableImage[this.owner.buffCount];
        this.owner.buffRows = new ActorWidget[this.owner.buffCount];
        Sprite debrisAnim = UiManager
                .loadAnimation("/anim/zhuanlun_1.anim");
        // One Actor instance is passed to every row.
        Actor debrisActor = new Actor(debrisAnim);
        for (int i = 0; i < this.owner.buffCount; i++) {
            this.owner.buffIcons[i].setTouchable(false);
            this.owner.buffButtons[i] = new ScrollableImage(
                    this.owner.potionBitmap);
            this.owner.buffButtons[i].setVisible(false);
            this.owner.buffButtons[i].attachTo(this.owner.buffIcons[i], 3, 3,
                    0, 0);
            this.owner.rootPanel.addChild(this.owner.buffButtons[i]);
            this.owner.buffRows[i] = new ActorWidget(debrisActor);
            // Mode 2 uses 202×210 rows. Every other mode uses 135×140.
            if (GameActivity.modeByte == 2) {
                this.owner.buffRows[i].setSize(202, 210);
            } else {
                this.owner.buffRows[i].setSize(135, 140);
            }
            // Centres the row horizontally over its icon and raises it by half the row height. For
            // example, a 135×140 row on a 45×40 icon gets x −45 and y −50 − 70 = −120.
            this.owner.buffRows[i]
                    .attachTo(
                            this.owner.buffIcons[i],
                            20,
                            20,
                            -(this.owner.buffRows[i].getWidth() - this.owner.buffIcons[i]
                                    .getWidth()) / 2,
                            -(this.owner.buffRows[i].getHeight() - this.owner.buffIcons[i]
                                    .getHeight())
                                    / 2 - this.owner.buffRows[i].getHeight()
                                    / 2);
            this.owner.buffRows[i].setVisible(false);
            this.owner.rootPanel.addChild(this.owner.buffRows[i]);
        }
        GameActivity.getInstance().getKeyState().sendCommand1095();
    }
}
