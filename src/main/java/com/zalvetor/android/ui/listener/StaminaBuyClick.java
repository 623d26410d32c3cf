/*
 * Requests a stamina purchase with command 1051, the same command DungeonEnterClick sends on low
 * stamina. Once remainingStamina reaches totalStamina, as at 50 of 50, it only shows a message.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class StaminaBuyClick implements Lifecycle {
  final DungeonScene screen;

  StaminaBuyClick(DungeonScene DungeonScene) {
    this.screen = DungeonScene;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    if (GameActivity.getInstance().stage.remainingStamina >= GameActivity.getInstance().stage.totalStamina)
      GameActivity.getInstance().handleMessage(1, "您现在精力已满，不能购买。");
    else
      GameActivity.getInstance().getKeyState().sendCommand1051Once();
  }
}
