/*
 * Closes the scene's copyDialog by removing it from the shared ControlManager; the field is read
 * when the click fires, not at construction.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RefreshClick implements Lifecycle {
  final DungeonScene screen;

  RefreshClick(DungeonScene DungeonScene) {
    this.screen = DungeonScene;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    ControlManager.getSharedInstance().removeControl(this.screen.copyDialog);
  }
}
