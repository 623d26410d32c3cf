/*
 * Acts on the item picked from a popup menu for the second rank entry when that menu hides. Item 0
 * sends command 145 for another player's entry, or puts the online UI into mode 0 for the player's
 * own entry. Item 1 sets up a private chat with the entry in the player panel. Item 2 calls
 * PacketSender.sendAddPlayerType with type 0 when the entry's kindCode equals the player's camp.
 * The entry's startTime is compared with stage.id throughout to detect the player's own entry;
 * those cases and a camp mismatch show a message.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.PopupMenu;

final class SecondSlotResultListener
  implements Lifecycle
{
  final SecondPlaceListener owner;
  private final PopupMenu request;

  SecondSlotResultListener(SecondPlaceListener owner, PopupMenu request)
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
    if (this.request.getSelectedIndex() == 0) {
      // The else-if repeats the negated test, so the player's own entry always reaches setMode(0).
      if (this.owner.owner.rankEntries[1].startTime != GameActivity.getInstance().stage.id)
        GameActivity.getInstance().getKeyState().sendCommand145Once(this.owner.owner.rankEntries[1].startTime);
      else if (this.owner.owner.rankEntries[1].startTime == GameActivity.getInstance().stage.id)
        UiManager.getInstance().online.setMode((byte)0);
    }
    else if (this.request.getSelectedIndex() == 1) {
      if (this.owner.owner.rankEntries[1].startTime != GameActivity.getInstance().stage.id) {
        // Refresh runs before the panel switches to tab 6 and sets the channel text. The input
        // field is then prefilled as label plus colon, so X becomes "X:".
        UiManager.getInstance().player.refresh();
        UiManager.getInstance().player.tagList.selectTab(6);
        UiManager.getInstance().player.channelButton.setText2("\u79c1\u804a");
        UiManager.getInstance().player.inputField.setText(this.owner.owner.rankEntries[1].label + ":");
        // lastRequestTime on the outer owner takes the entry's startTime, and chatTargetId copies
        // it, so both carry one id. selectedName likewise becomes the panel title.
        this.owner.owner.lastRequestTime = this.owner.owner.rankEntries[1].startTime;
        UiManager.getInstance().player.chatTargetId = this.owner.owner.lastRequestTime;
        this.owner.owner.selectedName = this.owner.owner.rankEntries[1].label;
        UiManager.getInstance().player.setTitle(this.owner.owner.selectedName);
      } else {
        // The entry is the player's own, since startTime equals stage.id, so no chat is set up.
        GameActivity.getInstance().handleMessage(1, "\u62b1\u6b49\uff0c\u4e0d\u80fd\u548c\u81ea\u5df1\u804a\u5929\u3002");
      }
    } else if (this.request.getSelectedIndex() == 2) {
      if (this.owner.owner.rankEntries[1].startTime != GameActivity.getInstance().stage.id) {
        // kindCode must equal the player's camp before the send. A different camp only shows a
        // message.
        if (this.owner.owner.rankEntries[1].kindCode == GameActivity.getInstance().stage.camp) {
          // The returned key state is discarded; the static PacketSender call does the sending.
          GameActivity.getInstance().getKeyState();
          PacketSender.sendAddPlayerType((byte)0, this.owner.owner.rankEntries[1].label);
        } else {
          GameActivity.getInstance().handleMessage(1, "\u5bf9\u65b9\u548c\u60a8\u4e0d\u5728\u4e00\u4e2a\u9635\u8425\uff0c\u65e0\u6cd5\u53d1\u9001\u52a0\u597d\u53cb\u3002");
        }
      } else {
        GameActivity.getInstance().handleMessage(1, "\u62b1\u6b49\uff0c\u4e0d\u80fd\u52a0\u81ea\u5df1\u4e3a\u597d\u53cb\u3002");
      }
    }
    // The menu is removed whatever index was picked, including one outside 0 to 2.
    ControlManager.getSharedInstance().removeControl(this.request);
  }
}
