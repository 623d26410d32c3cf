/*
 * Closes the map scene held by UiManager, then issues command 60023 once with byte arguments 1 and
 * 0; the owner MoneyTree is not read.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ResetClick implements Lifecycle {
  final MoneyTree owner;

  ResetClick(MoneyTree moneyTree) {
    this.owner = moneyTree;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    UiManager.getInstance().mapScene.onClose();
    GameActivity.getInstance().getKeyState().sendCommand60023Once((byte) 1, (byte) 0);
  }
}
