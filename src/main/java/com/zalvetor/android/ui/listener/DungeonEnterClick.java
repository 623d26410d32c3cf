/*
 * Starts the entry flow for one dungeon: it cancels auto-hang, stores the dungeon as
 * screen.spareItem and branches on its state. State 0 checks level and stamina, then opens a
 * three-item PopupMenu whose choice DungeonScanClick carries out. State 1 asks whether to leave
 * the queue, through QueueCancelConfirm.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ActorStatus;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.PopupMenu;

/**
 * Click handler for one dungeon entry. All work happens in onHide, which reads the dungeon at
 * index from the stage's dungeons.
 */
final class DungeonEnterClick implements Lifecycle {
  private final int index;
  final DungeonScene screen;

  DungeonEnterClick(DungeonScene DungeonScene, int index) {
    this.screen = DungeonScene;

    this.index = index;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    String str = "m_gamecarbon_index_1" + this.index;
    Util.reset();

    AutoHangPanel.cancelAutoHang();

    // index must be valid for stage.dungeons, and the element must be an ActorStatus. It is kept
    // on the scene so later listeners can read it.
    this.screen.spareItem = ((ActorStatus)GameActivity.getInstance().stage.dungeons.get(this.index));
    // States other than 0 and 1 open no dialog, so only the auto-hang cancel and the spareItem
    // update take effect.
    if (this.screen.spareItem.getState() == 0) {
      // Both tests are strict, so equality passes. With cost 30, level 30 continues and level 29
      // gets the delayed message. With duration 10, stamina 10 reaches the menu and stamina 9
      // triggers command 1051.
      if (this.screen.spareItem.getCost() > GameActivity.getInstance().stage.level)
        GameActivity.getInstance().showDelayed("对不起，您的等级不够进入此副本，继续加油！", 1000);
      else if (this.screen.spareItem.getDuration() > GameActivity.getInstance().stage.remainingStamina)
        GameActivity.getInstance().getKeyState().sendCommand1051Once();
      else {
        final String str1 = this.screen.spareItem.getTitle();
        // The label order fixes the indices 0, 1 and 2 that DungeonScanClick switches on.
        this.screen.spareGroup = new PopupMenu(new String[] { "自动组队", "进入副本", "扫荡副本" }, this.screen.buyButtonImage);
        this.screen.spareGroup.setItemBackground(this.screen.buyButtonHoverImage);

        this.screen.spareGroup.setClickListener(new DungeonScanClick(this.screen, str1));
        ControlManager.getSharedInstance().addControl(this.screen.spareGroup);
      }
    }
    else if (this.screen.spareItem.getState() == 1) {
      final String str1 = this.screen.spareItem.getTitle();
      ConfirmDialog localConfirmDialog = new ConfirmDialog("温馨提示", "确定取消排队？", "确定", "返回");
      localConfirmDialog.setClickListener(new QueueCancelConfirm(this.screen, localConfirmDialog, str1));
      ControlManager.getSharedInstance().addControl(localConfirmDialog);
    } }
}
