/*
 * Handles the close of the owning GameScene's NPC dialog: it removes that dialog from the shared
 * ControlManager, turns the pressed button into an index over the scene's quest list followed by
 * its item list, and acts on the entry chosen. A quest entry sends its description through
 * sendCommand510Once on the activity's key state. An item entry sends its iconId and effect
 * through PacketSender.sendDataById. An index at or past the combined size, or a null entry, sends
 * nothing.
 */
package com.zalvetor.android.animation;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemTemplate;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.data.QuestInfo;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class NpcSelectListener implements Lifecycle {

   final GameScene owner;

   NpcSelectListener(GameScene gameScene) {
      this.owner = gameScene;
   }

   @Override
   public void onShow() {
   }

   @Override
   public void onHide() {
      ControlManager.getSharedInstance().removeControl(owner.dialog);
      if (owner.questList != null && owner.questList.size() > 0) {
         Util.reset();
      }
      if (owner.itemList != null && owner.itemList.size() > 0) {
         Util.reset();
      }
      // The index covers quests first, then items (buttons 1 to 3 give 0 to 2). With 3 quests, index 4
      // is item 1. With no quest list, the index goes straight into itemList. The button past them is 离开.
      int index = owner.dialog.getPressedButton() - 1;
      String log = "NPC列表选择index : " + index;
      Util.reset();
      ItemTemplate item = null;
      // The combined count of both lists is the first index with no entry, so that button closes
      // the dialog without sending.
      if (index >= owner.questList.size() + owner.itemList.size()) {
         return;
      }
      
      // 没有任务列表时直接触发物品列表
      if (owner.questList == null) {

         // 触发物品列表
         item = (ItemTemplate) owner.itemList.elementAt(index);
         if (item == null) {
            return;
         }
         GameActivity.getInstance().getKeyState();
         PacketSender.sendDataById(item.iconId, item.effect);

      } else if (index >= owner.questList.size()) {

         // 触发物品列表 
         item = (ItemTemplate) owner.itemList.elementAt(index - owner.questList.size());
         if (item == null) {
            return;
         }
         GameActivity.getInstance().getKeyState();
         PacketSender.sendDataById(item.iconId, item.effect);

      } else {

         // 任务列表 
         QuestInfo quest = (QuestInfo) owner.questList.elementAt(index);
         if (quest == null) return;
         GameActivity.getInstance().getKeyState().sendCommand510Once(quest.description);

      }

   }

}
