/*
 * Closes the bounty dialog from the back button on its title frame, just as the cancel listener
 * does.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class CloseButtonListener implements Lifecycle {
  final BountyDialog dialog;

  CloseButtonListener(BountyDialog paramBountyDialog) {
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
