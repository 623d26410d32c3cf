/*
 * Reacts to a pick in the panel's inventory grid when the grid lifecycle hides. For an unlocked
 * slot it finds the matching bag item, shows it in the equip panel and ties it to the equip icon.
 * For a locked slot it stores how many slots must open to reach it and shows a confirm dialog,
 * whose listener sends that count.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.CharacterView;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ExpandBackpackListener implements Lifecycle {
    ExpandBackpackListener(DestinyPanel panel) {
        this.screen = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        int selected = this.screen.inventoryGrid.getSelectedIndex();
        // The selected index is kept in posX because DestinyPlaceItemListener later sends it as the
        // source slot.
        this.screen.posX = selected;
        // Indices below unlockedCount are open slots.
        if (this.screen.posX < DestinyPanel.unlockedCount) {
            int i = 0;
            // Every bag entry is scanned, and an item matches when its flag equals the selected
            // index.
            while (i < GameActivity.getInstance().stage.destinyBag.length) {
                CharacterView item = GameActivity.getInstance().stage.destinyBag[i];
                if (this.screen.posX == item.flag && item != null) {
                    this.screen.showEquipPanel(item, true);
                    this.screen.equipIcon.attachment = item;
                }

                ++i;
            }
        } else {
            // A locked slot was picked: offer to unlock every slot up to it
            this.screen.spacingX = selected - DestinyPanel.unlockedCount + 1;
            // The text embeds the count and ten times the count, 3 and 30 in the example above.
            ConfirmDialog dialog = new ConfirmDialog("\u63d0\u793a", "\u5f00\u542f" + this.screen.spacingX
                    + "\u4e2a\u5929\u547d\u80cc\u5305\u9700\u8981\u6d88\u8017" + (this.screen.spacingX
                    * 10) + "\u5143\u5b9d\uff0c\u662f\u5426\u5f00\u542f\uff1f");
            dialog.setClickListener(new ExpandBackpackConfirmListener(this, dialog));
            ControlManager.getSharedInstance().addControl(dialog);
        }
    }


    final DestinyPanel screen;
}
