package com.zalvetor.android.loading;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
 * Listener for the update-failure dialog. Its confirm button runs onShow, which sets the loading
 * scene's state to 12; the other exits the game. Both remove the dialog first.
 */
final class RetryDialogListener
implements Lifecycle {
    final UpdateQueueWorker owner;
    private final ConfirmDialog dialog;

    RetryDialogListener(UpdateQueueWorker updateQueueWorker, ConfirmDialog confirmDialog) {
        this.owner = updateQueueWorker;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onHide() {
        // The dialog reports every button through onHide: its first button (confirm) retries.
        if (this.dialog.getPressedButton() == 1) {
            onShow();
            return;
        }
        ControlManager.getSharedInstance().removeControl(this.dialog);
        GameActivity.getInstance().exitGame();
    }

    @Override
    public final void onShow() {
        ControlManager.getSharedInstance().removeControl(this.dialog);
        ((LoadingScene)GameActivity.getInstance().getScene()).setState((byte) 12);
    }
}
