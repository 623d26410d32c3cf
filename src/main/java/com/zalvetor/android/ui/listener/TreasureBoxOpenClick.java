/*
 * Issues command 60014 with argument 1 while screen.bronzeUnlocked is true, with no confirmation
 * dialog, unlike the silver and gold boxes. Otherwise it only shows a message.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class TreasureBoxOpenClick implements Lifecycle {
  final DungeonScene screen;

  TreasureBoxOpenClick(DungeonScene DungeonScene) {
    this.screen = DungeonScene;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    if (!this.screen.bronzeUnlocked)
      GameActivity.getInstance().handleMessage(1, "这个宝箱您已经开启，不能重复开启。");
    else
      GameActivity.getInstance().getKeyState().sendCommand60014Once((byte) 1);
  }
}
