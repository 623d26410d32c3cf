/*
 * Closes the VIP hint from DungeonScanClick by removing the whole modal container that holds the
 * dialog, so the full-screen layer goes with it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.Container;

final class VipHintClose implements Lifecycle {
  private final Container panel;
  final DungeonScene screen;

  VipHintClose(DungeonScene DungeonScene, Container container) {
    this.screen = DungeonScene;

    this.panel = container;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    ControlManager.getSharedInstance().removeControl(this.panel);
  }
}
