/*
 * Click handler that runs the SkillPanel entry selected in progressList. The entry's kind chooses
 * the action: kind 0 opens a menu panel with its first two args, kind 1 sends command 3006 once
 * with the first arg, and kinds 2 and 3 send packet 10532. Each of these kinds then removes the
 * SkillPanel's rootPanel. Other kinds, or a null activity array, do nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.MenuController;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class UseItemListener implements Lifecycle {
   final SkillPanel screen;

   UseItemListener(SkillPanel screen) {
      this.screen = screen;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      if (this.screen.operationActivities != null) {
         // The selected index is read from progressList on every access. It must be within the
         // bounds of operationActivities.
         if (this.screen.operationActivities[this.screen.progressList.getSelectedIndex()].kind == 0) {
            MenuController.openPanel(this.screen.operationActivities[this.screen.progressList.getSelectedIndex()].args[0], this.screen.operationActivities[this.screen.progressList.getSelectedIndex()].args[1]);
            ControlManager.getSharedInstance().removeControl(this.screen.rootPanel);
            Util.reset();
         } else if (this.screen.operationActivities[this.screen.progressList.getSelectedIndex()].kind == 1) {
            GameActivity.getInstance().getKeyState().sendCommand3006Once(this.screen.operationActivities[this.screen.progressList.getSelectedIndex()].args[0]);
            ControlManager.getSharedInstance().removeControl(this.screen.rootPanel);
            Util.reset();
         } else if (this.screen.operationActivities[this.screen.progressList.getSelectedIndex()].kind == 2
            || this.screen.operationActivities[this.screen.progressList.getSelectedIndex()].kind == 3) {
            GameActivity.getInstance().getKeyState();
            String name = this.screen.operationActivities[this.screen.progressList.getSelectedIndex()].name;
            byte kind = this.screen.operationActivities[this.screen.progressList.getSelectedIndex()].kind;
            String arg = this.screen.operationActivities[this.screen.progressList.getSelectedIndex()].args[0];
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(stream);
            // A null name or arg skips the send, but the panel below is still removed.
            if (name != null && arg != null) {
               try {
                  // message 10532: name, kind and first argument
                  output.writeUTF(name);
                  // writeUTF writes a two-byte length followed by the encoded string, and kind is
                  // written as a single byte between the two strings. The receiver must read the
                  // fields in this order.
                  output.writeByte(kind);
                  output.writeUTF(arg);
                  GameActivity.getInstance().getConnection().sendPacket(10532, stream.toByteArray());
                  Util.reset();
                  // An IOException, for example from writeUTF on a string longer than 65535
                  // encoded bytes, is printed. The panel is still removed afterwards.
                  output.close();
                  stream.close();
               } catch (IOException e) {
                  Util.printException(e);
               }
            }

            ControlManager.getSharedInstance().removeControl(this.screen.rootPanel);
            Util.reset();
         }
      }
   }
}
