/*
 * When a ritual grid cell is chosen, opens the owner's choice panel for the matching stage ritual
 * item and ties that item to the choice icon.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.CharacterView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui2.Lifecycle;

final class RitualGridClickListener implements Lifecycle {

    final DestinyPanel owner;

    RitualGridClickListener(DestinyPanel panel){
        this.owner = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        int idx = owner.ritualGrid.getSelectedIndex();
        owner.spacingY = idx;
        // Nothing opens unless the cell has an attachment and stage.ritualItems holds an entry at
        // that index; spacingY keeps the index either way.
        if (((ImageItem) owner.ritualGrid.items.get(owner.spacingY)).attachment != null) {
            CharacterView slot = GameActivity.getInstance().stage.ritualItems[owner.spacingY];
            if (slot != null) {
                owner.showChoicePanel(slot);
                owner.choiceIcon.attachment = slot;
            }
        }
    }
}
