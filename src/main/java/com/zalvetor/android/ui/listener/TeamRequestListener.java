/*
 * Answers a request dialog tied to one card. Button 1 calls sendAddFriendConfirm with 1 and button
 * 2 calls it with 0, both carrying the card's startTime. In both cases the dialog is closed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class TeamRequestListener implements Lifecycle {

    final MasterPanel ownerpanel;

    TeamRequestListener(MasterPanel ownerpanel, ConfirmDialog selectionDialog,
                        GameConfig card) {
        this.ownerpanel = ownerpanel;
        this.selectionDialog = selectionDialog;
        // The card is captured when the dialog is built, so the answer refers to that entry
        // whatever the lists hold later.
        this.card = card;
    }

    private final ConfirmDialog selectionDialog;
    private final GameConfig card;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (selectionDialog.getPressedButton() == 1) {
            // On accept, the dialog is removed before sending. On decline, it is removed after
            // sending. Other pressed values send nothing and keep the dialog shown.
            ControlManager.getSharedInstance().removeControl(
                    selectionDialog);
            GameActivity.getInstance().getKeyState();
            PacketSender.sendAddFriendConfirm((byte) 1,
                    card.startTime);
        } else if (selectionDialog.getPressedButton() == 2) {
            GameActivity.getInstance().getKeyState();
            PacketSender.sendAddFriendConfirm((byte) 0,
                    card.startTime);
            ControlManager.getSharedInstance().removeControl(
                    selectionDialog);
        }
    }
}
