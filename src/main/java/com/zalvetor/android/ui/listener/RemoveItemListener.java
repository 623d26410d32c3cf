/*
 * On hide, without checking any button, tries to unequip the item given at construction. If the
 * destiny bag is below unlockedCount, it sends command 10108 with the item's value and calls
 * Util.reset(); otherwise it shows a full-bag message. The equip panel is removed in both cases.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.CharacterView;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RemoveItemListener implements Lifecycle {
    RemoveItemListener(DestinyPanel panel, CharacterView selectedItem) {
        super();
        this.screen = panel;
        this.item = selectedItem;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Example: with 8 unlocked slots, a bag of 7 accepts the item, while a bag of 8 is full.
        if (GameActivity.getInstance().stage.destinyBag.length < DestinyPanel.unlockedCount) {
            GameActivity.getInstance().getKeyState().sendCommand10108Once(this.item.value);
            Util.reset();
        } else {
            GameActivity.getInstance().handleMessage(1, "\u5929\u547d\u80cc\u5305\u5df2\u6ee1\uff0c\u65e0\u6cd5\u5378\u8f7d");
        }

        ControlManager.getSharedInstance().removeControl(this.screen.equipPanel);
    }


    final DestinyPanel screen;
    private final CharacterView item;
}
