/*
 * On onHide, opens the team view's item detail for the item attached to refine slot 4, and onShow
 * does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SlotRightHandler implements Lifecycle {
    final ForgePanel owner;

    SlotRightHandler(ForgePanel forgepanel) {
        this.owner = forgepanel;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Both checks must pass, so the detail opens only when slot 4 exists and at least five
        // items are selected.
        if (this.owner.refineSlots[4] != null
                && this.owner.selectedItems.size() > 4) {
            UiManager.getInstance().team
                    .showItemDetail((Item) this.owner.refineSlots[4].attachment);
        }
    }
}
