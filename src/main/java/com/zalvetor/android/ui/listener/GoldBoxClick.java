/*
 * Opens the gold box confirmation only while screen.goldUnlocked is true, with screen.goldTitle
 * placed in the prompt, and hands the result to GoldBoxConfirm. When the flag is false, it only
 * shows a message through handleMessage.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class GoldBoxClick implements Lifecycle {
  final DungeonScene screen;

  GoldBoxClick(DungeonScene DungeonScene) {
    this.screen = DungeonScene;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    if (!this.screen.goldUnlocked)
      GameActivity.getInstance().handleMessage(1, "这个宝箱您已经开启，不能重复开启。");
    else {
      ConfirmDialog localConfirmDialog = new ConfirmDialog("温馨提示", "打开金宝箱，您" + this.screen.goldTitle + "确定开启此宝箱？", "确定", "返回");
      localConfirmDialog.setClickListener(new GoldBoxConfirm(this, localConfirmDialog));
      ControlManager.getSharedInstance().addControl(localConfirmDialog);
    }
  }
}
