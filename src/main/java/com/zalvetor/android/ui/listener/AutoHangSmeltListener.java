package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class AutoHangSmeltListener implements Lifecycle {

    final AutoHangPanel owner;

    AutoHangSmeltListener(AutoHangPanel panel){
        this.owner = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Writes the checkbox state to GameActivity.flagC. show() reads it back to initialise the
        // checkbox.
        GameActivity.flagC = owner.smeltCheckbox.isChecked();
    }
}
