/*
 * Requests the page before owner.currentPage via sendIntByte with slotCount. On page 0 it only
 * shows a message, and from page 3 it asks for page 2.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class PrevPageClick implements Lifecycle {
  final MoneyTree owner;

  PrevPageClick(MoneyTree moneyTree) {
    this.owner = moneyTree;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    if (this.owner.currentPage == 0)
      GameActivity.getInstance().handleMessage(1, "当前是最小页");
    else
      GameActivity.getInstance().getKeyState().sendIntByte(this.owner.currentPage - 1, MoneyTree.slotCount);
  }
}
