/*
 * Requests the previous page of the rank list for the selected tab. The tab maps to a rank type,
 * which indexes the per-type page label and row panel. The request carries a selector, a page
 * value and the number of rows that fit, and pageSize2 keeps that row count.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class RankPreviousPageListener
  implements Lifecycle
{
  final RankListScreen owner;

  RankPreviousPageListener(RankListScreen owner)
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
    // For example, page label 1 gives 1 - 1 <= 0, so only a message is shown; the label must parse
    // as an integer.
    if (Integer.parseInt(this.owner.pageNoLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getText()) - 1 <= 0) {
      GameActivity.getInstance().handleMessage(1, "\u5f53\u524d\u9875\u5df2\u662f\u7b2c\u4e00\u9875\u3002");
    }
    else if (this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) >= 2) {
      // The page value sent is the label minus 2, so label 3 sends 1. Types 2 and up send type
      // minus 1 as the selector.
      GameActivity.getInstance().getKeyState().sendCommand40035Selector((byte)(this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) - 1), (short)(Integer.parseInt(this.owner.pageNoLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getText()) - 2), (short)(this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight()));
      // Integer division of panel height by row label height, for example 400 / 48 gives 8 rows.
      this.owner.pageSize2 = (this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight());
    } else if (this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) == 0) {
      GameActivity.getInstance().getKeyState().sendCommand40035Selector((byte)this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()), (short)(Integer.parseInt(this.owner.pageNoLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getText()) - 2), (short)(this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight()));
      this.owner.pageSize2 = (this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight());
    } else if (this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) == 1) {
      // Type 1 sends selector 10, the same mapping as the next-page request.
      GameActivity.getInstance().getKeyState().sendCommand40035Selector((byte)10, (short)(Integer.parseInt(this.owner.pageNoLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getText()) - 2), (short)(this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight()));
      this.owner.pageSize2 = (this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getHeight() / this.owner.rowHeightLabel.getHeight());
    }
  }
}
