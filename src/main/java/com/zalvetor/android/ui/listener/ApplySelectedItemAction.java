/*
 * When onHide fires, reads the item selected in the given grid. If that cell carries an
 * attachment, it removes the owner's sell panel from the shared ControlManager and opens the buy
 * dialog for that item slot. Otherwise it shows a message asking the player to pick a valid item.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.data.ItemSlot;

final class ApplySelectedItemAction implements Lifecycle {
    private final GridView grid; final StallPanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        final ImageItem selectedItem = this.grid.selectedItem();
        if (selectedItem.attachment != null) {
            ControlManager.getSharedInstance().removeControl(this.owner.sellPanel);
            StallPanel.showBuyDialog(owner, (ItemSlot) selectedItem.attachment);
        } else {
            GameActivity.getInstance().handleMessage(1, "请选择正确的道具!");
        }
    }

    ApplySelectedItemAction(StallPanel owner, GridView grid) {
        super();
        this.owner = owner;
        this.grid = grid;
    }
}
