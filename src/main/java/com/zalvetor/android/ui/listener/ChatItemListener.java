/*
 * Handles a tap on a chat message row. The listener is set as the click listener of every message
 * TextArea, and all of its work happens in onHide. It finds the selected row of the channel tab
 * that is currently selected and stores that row's TextArea in owner.selectedItem. For selected
 * char code 112 or 97 it opens the panel's context menu, except when the tag is the player's own
 * name (a notice is shown instead) or "系统". For code 105 it sends the selected text through
 * PacketSender with id 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.TextArea;

final class ChatItemListener implements Lifecycle {
   final ChatPanel owner;

   ChatItemListener(ChatPanel target) {
      this.owner = target;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      // The tagList index picks one of the seven tab lists. tabLists is only created in
      // buildMainPanel, so a tap can only arrive after the panel exists.
      ScrollList currentList = this.owner.tabLists[this.owner.tagList.getSelectedIndex()];
      if(currentList != null) {
         int currentIndex = currentList.getSelectedIndex();
         // Calls getItem only when the index lies in [0, count). A negative or past-the-end index
         // leaves selectedItem unchanged and does nothing.
         if(currentList != null && currentList.getCount() > currentIndex && currentIndex >= 0) {
            // Child 0 of every row is the TextArea that ChatPanel.applyAction puts into the row
            // panel, so the cast holds for rows built there.
            this.owner.selectedItem = (TextArea)currentList.getItem(currentIndex).getChild(0);
            if(this.owner.selectedItem != null && this.owner.selectedItem.getSelectedText() != null) {
               if(this.owner.selectedItem.getSelectedChar() == 112 || this.owner.selectedItem.getSelectedChar() == 97) {
                  if(this.owner.selectedItem.getSelectedTag().equals(GameActivity.getInstance().stage.memberName)) {
                     GameActivity.getInstance().handleMessage(1, "点击自己名字超链接无操作相应，请点击他人名字。");
                     return;
                  }

                  if(this.owner.selectedItem.getSelectedTag().equals("系统")) {
                     return;
                  }

                  this.owner.showContextMenu();
                  return;
               }

               if(this.owner.selectedItem.getSelectedChar() == 105) {
                  String message = "查看道具：" + this.owner.selectedItem.getSelectedText();
                  Util.reset();
                  GameActivity.getInstance().getKeyState();
                  PacketSender.sendTextAndId(0L, this.owner.selectedItem.getSelectedText());
               }
            }

         }
      }
   }
}
