package com.zalvetor.android.ui.listener;

import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * When hidden, hands the item in refine slot 1 to the team selection.
 */
final class SlotUpHandler implements Lifecycle {
    final ForgePanel owner;

    SlotUpHandler(ForgePanel forgepanel) {
        this.owner = forgepanel;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Acts only when slot 1 is filled and at least two items are selected. Otherwise hiding
        // does nothing.
        if (this.owner.refineSlots[1] != null
                && this.owner.selectedItems.size() > 1) {
            UiManager.getInstance().team
                    .showItemDetail((Item) this.owner.refineSlots[1].attachment);
        }
    }
}
