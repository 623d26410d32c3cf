/*
 * Opens a follow-up popup menu for the selected row of the current rank tab when this hides. The
 * tab index is mapped to a rank type by getRankTypeForTab. Type 10 opens nothing. Types 2 and 9
 * open familyMenuItems handled by FamilyMenuListener. Every other type opens playerMenuItems
 * handled by FriendMenuListener. A menu opens only when column 1 of the selected row has non-null,
 * non-empty text. Both listeners wrap a new RowClickListener on the same screen.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.PopupMenu;

final class FourthSlotActionListener
  implements Lifecycle
{
  final RankListScreen owner;

  FourthSlotActionListener(RankListScreen owner)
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
    // The rank type indexes both cellLabels and rowScrollPanels, so every type reaching the
    // lookups below needs its own row panel and label table.
    if (this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) != 10)
      if ((this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) == 2) || (this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) == 9)) {
        // The type test is already true inside this branch. What decides is whether
        // cellLabels[type][selected row][1], the row's second column, holds text.
        if (((this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) == 2) || (this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) == 9)) && (this.owner.cellLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())][(this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())]).getSelectedIndex()][1].getText() != null) && (!this.owner.cellLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())][(this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())]).getSelectedIndex()][1].getText().equals(""))) {
          // buttonImage is passed to the constructor, and buttonPressedImage is applied through
          // setItemBackground.
          PopupMenu menu = new PopupMenu(this.owner.familyMenuItems, this.owner.buttonImage);
          menu.setItemBackground(this.owner.buttonPressedImage);
          // The menu is added to the ControlManager first. The listener given below receives this
          // same menu instance.
          ControlManager.getSharedInstance().addControl(menu);
          menu.setClickListener(new FamilyMenuListener(new RowClickListener(this.owner), menu));
        }
      } else if ((this.owner.cellLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())][(this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())]).getSelectedIndex()][1].getText() != null) && (!this.owner.cellLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())][(this.owner.rowScrollPanels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())]).getSelectedIndex()][1].getText().equals(""))) {
        PopupMenu menu = new PopupMenu(this.owner.playerMenuItems, this.owner.buttonImage);
        menu.setItemBackground(this.owner.buttonPressedImage);
        ControlManager.getSharedInstance().addControl(menu);
        menu.setClickListener(new FriendMenuListener(new RowClickListener(this.owner), menu));
      }
  }
}
