/*
 * Closes the unequip dialog opened when a filled image slot is tapped. Button 1 sends command
 * 10108 with the slot item's value and calls Util.reset() if the destiny bag is below
 * unlockedCount, and shows a full-bag message otherwise. Buttons 1 and 2 both remove the dialog,
 * while any other value leaves it showing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.CharacterView;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.ImageItem;

final class UnequipConfirmListener implements Lifecycle {
    UnequipConfirmListener(ItemClickHandler clickHandler, ConfirmDialog confirmDialog, ImageItem imageItem) {
        super();
        this.handler = clickHandler;
        this.dialog = confirmDialog;
        this.slot = imageItem;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (this.dialog.getPressedButton() == 1) {
            // Example: with 8 unlocked slots, unequipping succeeds with 7 bag items and is refused
            // with 8.
            if (GameActivity.getInstance().stage.destinyBag.length < DestinyPanel.unlockedCount) {
                // The attachment is not null here, because ItemClickHandler opens this dialog only
                // for a slot whose attachment is set.
                GameActivity.getInstance().getKeyState().sendCommand10108Once(((CharacterView) this.slot.attachment).value);
                Util.reset();
            } else {
                GameActivity.getInstance().handleMessage(1, "\u5929\u547d\u80cc\u5305\u5df2\u6ee1\uff0c\u65e0\u6cd5\u5378\u8f7d");
            }

            ControlManager.getSharedInstance().removeControl(this.dialog);
        } else if (this.dialog.getPressedButton() == 2) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
        }
    }


    final ItemClickHandler handler;
    private final ConfirmDialog dialog;
    private final ImageItem slot;
}
