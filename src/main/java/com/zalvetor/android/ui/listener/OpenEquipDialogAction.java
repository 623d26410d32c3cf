/*
 * Handles selection in a stall grid for a given mode. It moves the owner's highlight to the newly
 * selected cell. A cell with an attachment shows the item tooltip, with bag menu options only in
 * mode 0 and only if the slot holds an item. An empty cell leads to a ConfirmDialog quoting the
 * cost of opening slots up to the selected one. ConfirmEquipAction is wired to that dialog, and
 * the dialog is added to the ControlManager.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.ui.UiManager;

final class OpenEquipDialogAction implements Lifecycle {
    private final GridView grid;
    private final int mode; final StallPanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        final ImageItem selectedItem = this.grid.selectedItem();
        // The old highlight is turned off only when it is a different cell, so selecting the same
        // cell again leaves its overlay as it is.
        if (owner.selectedItem != null
                && selectedItem.equals(owner.selectedItem) == false) {
            owner.selectedItem.setOverlayEnabled(false);
        }

        owner.selectedItem = selectedItem;
        final ImageItem selectedItem2 = this.grid.selectedItem();
        if (selectedItem2.attachment != null) {
            if (this.mode == 0) {
                if (((ItemSlot) selectedItem2.attachment).item != null) {
                    final StallPanel owner = this.owner;
                    UiManager.getInstance();
                    StallPanel.showItemTooltip(owner, (ItemSlot) selectedItem2.attachment,
                            BagPanel.getMenuOptions(0,
                                    (ItemSlot) selectedItem2.attachment));
                }
            } else {
                StallPanel.showItemTooltip(owner, (ItemSlot) selectedItem2.attachment, null);
            }
        } else {
            // Counts the slots from the end of this mode's cellData up to and including the
            // selected cell. For example, with 20 cells and selected index 22, n = 1 + 22 - 20 =
            // 3.
            final int n = 1 + this.grid.getSelectedIndex()
                    - owner.cellData[this.mode].length;
            final PlayerRole stage = GameActivity.getInstance().stage;

            long n2;
            // Mode 0 uses gameYuanbao as the per-slot price. Other modes use goldCoins in whole
            // units of 10000, truncated, and the quote is that value times n. For example, 259999
            // coins gives 25, and with n = 3 the dialog quotes 75.
            if (this.mode == 0) {
                n2 = stage.gameYuanbao;
            } else {
                n2 = stage.goldCoins / 10000L;
            }

            // The dialog is kept on the owner so that ConfirmEquipAction can read its pressed
            // button and remove it.
            owner.dialogPanel =
                    new ConfirmDialog("提示",

                            new StringBuilder("你确定花费").append(n2 * n)
                                    .append(this.mode == 0 ? "元宝" : "万金币").append(
                                            "开启").append(n).append("个")
                                    .append(StallPanel.tabLabels[this.mode])
                                    .append("格子").toString());

            owner.dialogPanel.setClickListener(new ConfirmEquipAction(this,
                    this.mode,
                    this.grid));

            ControlManager.getSharedInstance().addControl(owner.dialogPanel);
        }
    }

    OpenEquipDialogAction(StallPanel owner, GridView grid, int mode) {
        super();
        this.owner = owner;
        this.grid = grid;
        this.mode = mode;
    }
}
