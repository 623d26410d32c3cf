/*
 * Sets up the dungeon wheel for a spin when onHide fires. It resets the owner's spin counter,
 * disables the spin button and every buff icon, and builds one hidden highlight image and one
 * hidden result animation widget per buff on the wheel panel. Both arrays are sized from buffCount
 * and indexed in step with buffIcons, so buffIcons must hold at least buffCount entries. It ends
 * by sending command 1095 through the packet sender.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.ScrollableImage;

final class SpinStartListener implements Lifecycle {
    final DungeonScreen owner;

    SpinStartListener(DungeonScreen dun) {
        this.owner = dun;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        this.owner.spinCount = 0;
        this.owner.spinButton.setImage(this.owner.startPressedBitmap, false);
        this.owner.spinButton.setTouchable(false);
        this.owner.spinIdle = false;
        if (this.owner.highlightImages != null) {
            this.owner.highlightImages = null;
        }
        // Both arrays are rebuilt with length buffCount on each call, so index i in each one
        // matches buffIcons[i].
        this.owner.highlightImages = new ScrollableImage[this.owner.buffCount];
        this.owner.resultWidgets = new ActorWidget[this.owner.buffCount];
        Sprite debrisAnim = UiManager
                .loadAnimation("/anim/zhuanlun_1.anim");
        // One Actor is built from the loaded animation and passed to every result widget in the
        // loop.
        Actor debrisActor = new Actor(debrisAnim);
        for (int i = 0; i < this.owner.buffCount; i++) {
            this.owner.buffIcons[i].setTouchable(false);
            this.owner.highlightImages[i] = new ScrollableImage(
                    this.owner.buffMarkBitmap);
            this.owner.highlightImages[i].setVisible(false);
            this.owner.highlightImages[i].attachTo(this.owner.buffIcons[i], 3, 3,
                    0, 0);
            this.owner.wheelPanel.addChild(this.owner.highlightImages[i]);
            this.owner.resultWidgets[i] = new ActorWidget(debrisActor);
            // A modeByte of 2 selects the larger 202x210 size, and any other value uses 135x140.
            if (GameActivity.modeByte == 2) {
                this.owner.resultWidgets[i].setSize(202, 210);
            } else {
                this.owner.resultWidgets[i].setSize(135, 140);
            }
            // The offsets centre the widget horizontally over the icon and raise it by half its
            // own height. For example, a 135x140 widget over a 75x80 icon gives -(135-75)/2 = -30
            // and -(140-80)/2 - 140/2 = -100.
            this.owner.resultWidgets[i]
                    .attachTo(
                            this.owner.buffIcons[i],
                            20,
                            20,
                            -(this.owner.resultWidgets[i].getWidth() - this.owner.buffIcons[i]
                                    .getWidth()) / 2,
                            -(this.owner.resultWidgets[i].getHeight() - this.owner.buffIcons[i]
                                    .getHeight())
                                    / 2 - this.owner.resultWidgets[i].getHeight()
                                    / 2);
            this.owner.resultWidgets[i].setVisible(false);
            this.owner.wheelPanel.addChild(this.owner.resultWidgets[i]);
        }
        // The command is sent only after every widget is built and attached to the panel.
        GameActivity.getInstance().getKeyState().sendCommand1095();
    }
}
