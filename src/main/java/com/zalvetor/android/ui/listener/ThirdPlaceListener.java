/*
 * Opens a popup menu for a rank list row when onHide fires. Rank types 2 and 9 get the family menu
 * with a ThirdSlotClanResultListener. Any other type except 10 gets the player menu with a
 * ThirdSlotResultListener, and type 10 gets nothing. Either menu opens only when the generalLabels
 * entry at that rank type has non-empty text.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.PopupMenu;

final class ThirdPlaceListener
  implements Lifecycle
{
  final RankListScreen owner;

  ThirdPlaceListener(RankListScreen owner)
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
    // The rank type is recomputed from the tab's selected index on each check. It also indexes
    // generalLabels, so it must be within that array's bounds.
    if (this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) != 10)
      if ((this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) == 2) || (this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) == 9)) {
        if (((this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) == 2) || (this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex()) == 9)) && (this.owner.generalLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getText() != null) && (!this.owner.generalLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getText().equals(""))) {
          // Both menus use buttonImage for the menu and buttonPressedImage as the item background.
          // The menu is added to the control manager before its listener is set.
          PopupMenu menu = new PopupMenu(this.owner.familyMenuItems, this.owner.buttonImage);
          menu.setItemBackground(this.owner.buttonPressedImage);
          ControlManager.getSharedInstance().addControl(menu);
          menu.setClickListener(new ThirdSlotClanResultListener(this, menu));
        }
      } else if ((this.owner.generalLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getText() != null) && (!this.owner.generalLabels[this.owner.getRankTypeForTab(this.owner.tabControl.getSelectedIndex())].getText().equals(""))) {
        PopupMenu menu = new PopupMenu(this.owner.playerMenuItems, this.owner.buttonImage);
        menu.setItemBackground(this.owner.buttonPressedImage);
        ControlManager.getSharedInstance().addControl(menu);
        menu.setClickListener(new ThirdSlotResultListener(this, menu));
      }
  }
}
