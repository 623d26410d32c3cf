package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RewardButtonListener implements Lifecycle
{
  final RewardPanel owner;

  RewardButtonListener(RewardPanel panel) {
    this.owner = panel;
  }

  @Override
  public final void onShow() {
  }

  /**
   * When canCollect is set, the button only closes the panel. Otherwise it starts payment if the
   * SDK is enabled, or else closes the exchange panel.
   */
  @Override
  public final void onHide() {
    if (this.owner.canCollect) {
      this.owner.removePanel();
    } else if (SdkHelper.enabled) {
      SdkHelper.pay();
    } else {
      UiManager.getInstance().exchange.removePanel();
      SdkHelper.resetState();
    }
  }
}
