/*
 * On onHide, opens the team view's item detail for the item attached to refine slot 3, and onShow
 * does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SlotLeftHandler implements Lifecycle {
    final ForgePanel owner;

    SlotLeftHandler(ForgePanel forgepanel) {
        this.owner = forgepanel;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // Both checks must pass, so the detail opens only when slot 3 exists and at least four
        // items are selected.
        if (this.owner.refineSlots[3] != null
                && this.owner.selectedItems.size() > 3) {
            UiManager.getInstance().team
                    .showItemDetail((Item) this.owner.refineSlots[3].attachment);
        }
    }
}
