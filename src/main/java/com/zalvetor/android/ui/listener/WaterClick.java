package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

final class WaterClick implements Lifecycle {
  final MoneyTree owner;

  WaterClick(MoneyTree moneyTree) {
    this.owner = moneyTree;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    // selectedIndex follows the friend panel. A friend whose stage is 1 gets only a message;
    // otherwise command 40008 carries that friend's id.
    this.owner.selectedIndex = this.owner.friendPanel.getSelectedIndex();
    if (this.owner.friendList[this.owner.selectedIndex].stage == 1)
      GameActivity.getInstance().handleMessage(1, "已经不能浇水了");
    else {
      GameActivity.getInstance().getKeyState();
      PacketSender.sendCommand40008(this.owner.friendList[this.owner.selectedIndex].startTime);
    }
  }
}
