/*
 * Closes the bounty dialog from its cancel button; the action lives in onHide while onShow stays
 * empty.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class CancelButtonListener implements Lifecycle {
  final BountyDialog dialog;

  CancelButtonListener(BountyDialog paramBountyDialog) {
    this.dialog = paramBountyDialog;
  }

  @Override
  public final void onShow() {
  }

  @Override
  public final void onHide() {
    dialog.close();
  }
}
