/*
 * Requests the next page of the rank list for the selected tab. The tab maps to a rank type, which
 * indexes the per-type page number label, page count label and row panel. The request carries a
 * selector, the page number and the number of rows that fit, and pageSize2 keeps that row count.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class RankNextPageListener
  implements Lifecycle
{
  final RankListScreen owner;

  RankNextPageListener(RankListScreen owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onShow()
  {
  }

  @Override
  public final void onHide()
  {
    // For example, with page label 3 and count label 3, 3 + 1 > 3, so only a message is shown.
    // Both labels must hold integers, or parseInt throws.
    if (Integer.parseInt(this.owner.pageNoLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getText()) + 1 > Integer.parseInt(this.owner.pageCountLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getText())) {
      GameActivity.getInstance().handleMessage(1, "\u5f53\u524d\u9875\u5df2\u662f\u6700\u540e\u4e00\u9875\u3002");
    }
    else if (this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) >= 2) {
      // The displayed page number is sent as is, for example label 2 sends 2. Types 2 and up send
      // type minus 1 as the selector, so type 3 sends 2.
      GameActivity.getInstance().getKeyState().sendCommand40035Selector((byte)(this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) - 1), (short)Integer.parseInt(this.owner.pageNoLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getText()), (short)(this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight()));
      // Rows per page is the panel height divided by one row label's height in integer division,
      // for example 400 / 48 gives 8.
      this.owner.pageSize2 = (this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight());
    } else if (this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) == 0) {
      GameActivity.getInstance().getKeyState().sendCommand40035Selector((byte)this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()), (short)Integer.parseInt(this.owner.pageNoLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getText()), (short)(this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight()));
      this.owner.pageSize2 = (this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight());
    } else if (this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) == 1) {
      GameActivity.getInstance().getKeyState().sendCommand40035Selector((byte)10, (short)Integer.parseInt(this.owner.pageNoLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getText()), (short)(this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight()));
      this.owner.pageSize2 = (this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight());
    }
  }
}
