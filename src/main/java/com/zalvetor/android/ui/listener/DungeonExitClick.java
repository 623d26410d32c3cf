/*
 * Asks for confirmation before leaving a dungeon and picks the message by whether any of the
 * scene's bronze, silver or gold flags is set. The two conditions are negations of each other, so
 * each click adds exactly one ConfirmDialog. That dialog is wired to DungeonExitConfirm or
 * DungeonExitRewardConfirm, and both reach the scene through this object's screen field.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class DungeonExitClick implements Lifecycle {
  final DungeonScene screen;

  DungeonExitClick(DungeonScene DungeonScene) {
    this.screen = DungeonScene;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    ConfirmDialog localConfirmDialog;
    if ((!this.screen.bronzeUnlocked) && (!this.screen.silverUnlocked) && (!this.screen.goldUnlocked)) {
      localConfirmDialog = new ConfirmDialog("温馨提示", "您确定退出副本？", "确定", "返回");
      localConfirmDialog.setClickListener(new DungeonExitConfirm(this, localConfirmDialog));
      ControlManager.getSharedInstance().addControl(localConfirmDialog);
    }
    if ((this.screen.bronzeUnlocked) || (this.screen.silverUnlocked) || (this.screen.goldUnlocked)) {
      localConfirmDialog = new ConfirmDialog("温馨提示", "通关副本奖励还有宝箱未开启，您确定退出？", "确定", "返回");
      localConfirmDialog.setClickListener(new DungeonExitRewardConfirm(this, localConfirmDialog));
      ControlManager.getSharedInstance().addControl(localConfirmDialog);
    }
  }
}
