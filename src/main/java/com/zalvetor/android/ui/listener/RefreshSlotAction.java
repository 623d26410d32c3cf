/*
 * Syncs a candidate equipment's selected flag with its checkbox. The equip list's selected index
 * picks both the slot and the checkbox, and the owner is then told to toggle refining for that
 * slot. Null candidate entries are skipped.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.ItemSlot;

final class RefreshSlotAction implements Lifecycle {
    final SoulRefinePanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        int index = owner.equipList.getSelectedIndex();
        ItemSlot slot = owner.candidateEquips[index];
        if (slot != null) {
            slot.selected = owner.candidateSlots[index].isChecked();
            SoulRefinePanel.toggleRefineEquip(owner, slot, slot.selected);
        }
    }

    RefreshSlotAction(SoulRefinePanel owner) {
        super();
        this.owner = owner;
    }
}
