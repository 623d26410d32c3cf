/*
 * Handles the item picked from a popup menu for the second rank entry once that menu hides. Item 0
 * either sends command 473 with the entry's startTime or shows a message, based on the player's
 * familyName. Item 1 sends command 472 with that startTime, or command 474 with no argument. The
 * menu is removed from the shared ControlManager in every case.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.PopupMenu;

final class SecondSlotClanResultListener
  implements Lifecycle
{
  final SecondPlaceListener owner;
  private final PopupMenu request;

  SecondSlotClanResultListener(SecondPlaceListener owner, PopupMenu request)
  {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public final void onShow()
  {
  }

  @Override
  public final void onHide()
  {
    // An index other than 0 or 1 runs neither branch, and only the menu removal happens.
    if (this.request.getSelectedIndex() == 0) {
      // A null or empty familyName means the player has no family, and only then is command 473
      // sent.
      if ((GameActivity.getInstance().stage.familyName == null) || (GameActivity.getInstance().stage.familyName.equals(""))) {
        GameActivity.getInstance().getKeyState().sendCommand473Once(this.owner.owner.rankEntries[1].startTime);
      } else if (GameActivity.getInstance().stage.familyName.equals(this.owner.owner.rankEntries[1].label)) {
        // The player's familyName already equals this entry's label, so a message replaces any
        // command.
        GameActivity.getInstance().handleMessage(1, "\u60a8\u5df2\u7ecf\u5728\u6b64\u5bb6\u65cf\u4e2d\u3002");
      } else {
        GameActivity.getInstance().handleMessage(1, "\u60a8\u5df2\u7ecf\u5728\u5176\u4ed6\u5bb6\u65cf\u4e2d\uff0c\u4e0d\u80fd\u518d\u52a0\u5165\u6b64\u5bb6\u65cf\u3002");
      }
    }
    else if (this.request.getSelectedIndex() == 1) {
      // Command 472 is sent when the player has no family or a different one. Command 474 is sent
      // only when familyName equals the entry's label.
      if ((GameActivity.getInstance().stage.familyName == null) || (GameActivity.getInstance().stage.familyName.equals("")) || (!this.owner.owner.rankEntries[1].label.equals(GameActivity.getInstance().stage.familyName)))
      {
        GameActivity.getInstance().getKeyState().sendCommand472Once(this.owner.owner.rankEntries[1].startTime);
      }
      else
      {
        GameActivity.getInstance().getKeyState().sendCommand474Once();
      }
    }
    // This is reached after every branch, so the menu is always taken off the ControlManager here.
    ControlManager.getSharedInstance().removeControl(this.request);
  }
}
