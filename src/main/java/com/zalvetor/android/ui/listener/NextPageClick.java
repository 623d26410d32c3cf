/*
 * Requests the next page via sendIntByte with slotCount, unless currentPage + 1 equals totalPages.
 * With 5 pages, page 4 only shows a message and page 3 requests page 4.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class NextPageClick implements Lifecycle {
  final MoneyTree owner;

  NextPageClick(MoneyTree moneyTree) {
    this.owner = moneyTree;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    if (this.owner.currentPage + 1 == this.owner.totalPages)
      GameActivity.getInstance().handleMessage(1, "当前是最大页");
    else
      GameActivity.getInstance().getKeyState().sendIntByte(this.owner.currentPage + 1, MoneyTree.slotCount);
  }
}
