package com.zalvetor.android.loading;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
 * Listener for the update-failure dialog. onHide exits the game, and onShow sets the loading
 * scene's state to 12. Both remove the dialog first.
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
        ControlManager.getSharedInstance().removeControl(this.dialog);
        GameActivity.getInstance().exitGame();
    }

    @Override
    public final void onShow() {
        ControlManager.getSharedInstance().removeControl(this.dialog);
        ((LoadingScene)GameActivity.getInstance().getScene()).setState((byte) 12);
    }
}
