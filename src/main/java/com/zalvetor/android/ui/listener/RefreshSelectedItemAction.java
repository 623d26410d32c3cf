/*
 * While the owner's reward icon has an attachment, opens the team panel's detail view for the item
 * slot captured at construction. The slot is not read again from the icon.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.UiManager;

final class RefreshSelectedItemAction implements Lifecycle {
    private final com.zalvetor.android.data.ItemSlot item; final SoulRefinePanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (this.owner.rewardIcon.attachment != null) {
            UiManager.getInstance().team.showItemDetail(this.item.item);
        }
    }

    RefreshSelectedItemAction(SoulRefinePanel owner,
            com.zalvetor.android.data.ItemSlot item) {
        super();
        this.owner = owner;
        this.item = item;
    }
}
