/*
 * Handles the recharge prompt from GoldBoxConfirm. On button 1 it calls SdkHelper.pay when
 * SdkHelper.enabled is set, and SdkHelper.resetState otherwise.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class RechargeConfirm implements Lifecycle {
  private final ConfirmDialog dialog;
  final GoldBoxConfirm owner;

  RechargeConfirm(GoldBoxConfirm goldBoxConfirm, ConfirmDialog confirmDialog) {
    this.owner = goldBoxConfirm;

    this.dialog = confirmDialog;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    if (this.dialog.getPressedButton() == 1) {
      if (SdkHelper.enabled)
        SdkHelper.pay();
      else {
        SdkHelper.resetState();
      }
    }
    else if (this.dialog.getPressedButton() != 2);

    // This runs for every pressed-button value, so the prompt closes whether or not a payment was
    // started.
    ControlManager.getSharedInstance().removeControl(this.dialog);
  }
}
