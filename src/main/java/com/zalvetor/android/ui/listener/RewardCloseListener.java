/*
 * Closes its RewardPanel by removing the panel's container when onHide runs; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class RewardCloseListener implements Lifecycle
{
  final RewardPanel owner;

  RewardCloseListener(RewardPanel panel) {
    this.owner = panel;
  }

  @Override
  public final void onShow() {
  }

  @Override
  public final void onHide() {
    this.owner.removePanel(); 
  }
}
