/*
 * Per-slot click handler for DestinyPanel. It keeps the slot index and, when a GridView is
 * clicked, opens a confirm dialog asking whether to equip, with an EquipConfirmListener that
 * carries the same index.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlListener;
import com.zalvetor.android.ui2.ControlManager;

final class EquipClickListener implements ControlListener {

    final DestinyPanel owner;
    private final int index;

    EquipClickListener(DestinyPanel destinyPanel, int i){
        this.owner = destinyPanel;
        this.index = i;
    }

    @Override
    public final void onControl(Widget widget) {
        // Clicks from any other widget type are ignored.
        if (widget instanceof GridView) {
            ConfirmDialog dialog = new ConfirmDialog("提示", "是否装备？");
            dialog.setClickListener(new EquipConfirmListener(this, dialog, index));
            ControlManager.getSharedInstance().addControl(dialog);
        }
    }
}
