/*
 * Requests a fresh rank page when the selected tab changes and this hides. onHide compares the tab
 * index with the screen's pageIndex and stores the new index. It maps the index through
 * getRankTypeForTab and calls sendCommand40035Selector with a list code, a start of 0 and a row
 * count. pageSize2 is set to the same row count. Nothing is sent when the tab is unchanged.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SetPageListener
  implements Lifecycle
{
  final RankListScreen owner;

  SetPageListener(RankListScreen owner)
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
    // pageIndex holds the last tab handled, so hiding again on the same tab sends no repeat
    // request.
    if (this.owner.pageIndex != this.owner.tabControl.getSelectedIndex()) {
      // pageIndex is updated before the type checks, so a negative type still counts as handled
      // even though no branch sends for it.
      this.owner.pageIndex = this.owner.tabControl.getSelectedIndex();
      // Tabs from 2 on are sent as tab - 1, tab 0 as itself and tab 1 as list type 10
      if (this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) >= 2) {
        // Row count is panel height divided by one row's height, using integer division. For
        // example, 300 / 40 = 7.5, which truncates to 7. Type 5 is sent as list code 4.
        GameActivity.getInstance().getKeyState().sendCommand40035Selector((byte)(this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) - 1), (short)0, (short)(this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight()));
        // pageSize2 stores the same count that went into the request.
        this.owner.pageSize2 = (this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight());
      } else if (this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) == 0) {
        // Type 0 is sent unchanged with the same row count.
        GameActivity.getInstance().getKeyState().sendCommand40035Selector((byte)this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()), (short)0, (short)(this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight()));
        this.owner.pageSize2 = (this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight());
      } else if (this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) == 1) {
        GameActivity.getInstance().getKeyState().sendCommand40035Selector((byte)10, (short)0, (short)(this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight()));
        // Each branch repeats this assignment, so pageSize2 always matches the count just
        // requested.
        this.owner.pageSize2 = (this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight());
      }
    }
  }
}
