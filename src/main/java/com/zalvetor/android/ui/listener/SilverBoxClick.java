/*
 * Opens the silver box confirmation only while screen.silverUnlocked is true, with
 * screen.silverTitle placed in the prompt. The dialog gets null as its first label and the confirm
 * label second, and SilverBoxConfirm acts on button 2.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class SilverBoxClick implements Lifecycle {
  final DungeonScene screen;

  SilverBoxClick(DungeonScene DungeonScene) {
    this.screen = DungeonScene;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    if (!this.screen.silverUnlocked)
      GameActivity.getInstance().handleMessage(1, "这个宝箱您已经开启，不能重复开启。");
    else {
      ConfirmDialog localConfirmDialog = new ConfirmDialog("温馨提示", "打开银宝箱，您" + this.screen.silverTitle + "确定开启此宝箱？", null, "确定");
      localConfirmDialog.setClickListener(new SilverBoxConfirm(this, localConfirmDialog));
      ControlManager.getSharedInstance().addControl(localConfirmDialog);
    }
  }
}
