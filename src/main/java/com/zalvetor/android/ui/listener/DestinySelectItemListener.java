/*
 * Copies the chosen CharacterView's flag into the DestinyPanel's posY, opens the equip panel for
 * that item with false as the second argument, and stores the item as equipIcon's attachment.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.binding.items.CharacterView;
import com.zalvetor.android.ui2.Lifecycle;

final class DestinySelectItemListener implements Lifecycle {
    DestinySelectItemListener(DestinyPanel panel, CharacterView selectedItem) {
        super();
        this.screen = panel;
        this.item = selectedItem;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.screen.posY = this.item.flag;
        if (this.screen.posY == this.item.flag && this.item != null) {
            this.screen.showEquipPanel(this.item, false);
            this.screen.equipIcon.attachment = this.item;
        }
    }


    final DestinyPanel screen;
    private final CharacterView item;
}
