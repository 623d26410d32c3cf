/*
 * Handles a tap on the action button of one entry in the owner's timedActivities, choosing what to
 * do by that entry's type byte. For types 1, 2 and 5, the button's current text decides between
 * sending join packet 10401 with the type and opening a cancel-registration confirmation. Type 3
 * opens an entry confirmation. Type 6 sends packet 60037 with the player id, guarded by lock 1022.
 * Types 7 and 8 send command 454 with the activity id and close the root panel. Before any of
 * this, auto-hang is cancelled and the stage's pending state is reset.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SkillActionListener implements Lifecycle {
   final SkillPanel owner;
   /**
    * Position of this button's entry in both owner.timedActivities and owner.actionButtons; it
    * must be a valid index for both arrays, or the reads throw.
    */
   private final int index;

   SkillActionListener(SkillPanel owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      // These two resets run for every type, and a type with no branch below, such as 0 or 4, gets
      // only these resets.
      AutoHangPanel.cancelAutoHang();
      GameActivity.getInstance().stage.resetPending();
      if(this.owner.timedActivities[this.index].type != 1 && this.owner.timedActivities[this.index].type != 2 && this.owner.timedActivities[this.index].type != 5) {
         if(this.owner.timedActivities[this.index].type == 3) {
            ConfirmDialog dialog = new ConfirmDialog("温馨提示", "确定进入" + this.owner.timedActivities[this.index].activityName + "？", "确定", "返回");
            ControlManager.getSharedInstance().addControl(dialog);
            // The dialog's listener receives this listener, the dialog and the same index, so the
            // confirmation refers to the entry that was tapped.
            dialog.setClickListener(new SkillActionConfirmListener(this, dialog, this.index));
         } else if(this.owner.timedActivities[this.index].type == 6) {
            Util.reset();
            // The object returned by getKeyState is the PacketSender that tracks the lock here.
            PacketSender sender = GameActivity.getInstance().getKeyState();
            long playerId = GameActivity.getInstance().stage.id;
            // Lock 1022 is recorded just before the packet is sent. Repeat clicks send nothing
            // while the lock stays held.
            if(!sender.isLocked(Integer.valueOf(1022))) {
               ByteArrayOutputStream bytes = new ByteArrayOutputStream();
               DataOutputStream out = new DataOutputStream(bytes);

               try {
                  // The 8-byte player id is written before the lock is recorded, so an exception
                  // from the write skips both the lock and the send.
                  out.writeLong(playerId);
                  sender.recordLock(Integer.valueOf(1022));
                  GameActivity.getInstance().getConnection().sendPacket(60037, bytes.toByteArray());
                  Util.reset();
                  out.close();
                  bytes.close();
               } catch (IOException e) {
                  Util.printException(e);
               }
            }
         } else if(this.owner.timedActivities[this.index].type == 7) {
            GameActivity.getInstance().getKeyState().sendCommand454(this.owner.timedActivities[this.index].activityId);
            // The root panel is removed only while the control manager holds it, so a later tap
            // after the panel has closed only sends the command.
            if(ControlManager.getSharedInstance().containsControl(this.owner.rootPanel) && this.owner.rootPanel != null) {
               ControlManager.getSharedInstance().removeControl(this.owner.rootPanel);
            }
         } else if(this.owner.timedActivities[this.index].type == 8) {
            // Type 8 takes exactly the same steps as type 7.
            GameActivity.getInstance().getKeyState().sendCommand454(this.owner.timedActivities[this.index].activityId);
            if(ControlManager.getSharedInstance().containsControl(this.owner.rootPanel) && this.owner.rootPanel != null) {
               ControlManager.getSharedInstance().removeControl(this.owner.rootPanel);
            }
         }
      } else {
         SkillPanel panel = this.owner;
         int index = this.index;
         // The type byte is used as the join payload below, or is stored as cancelType for the
         // cancellation.
         byte type = this.owner.timedActivities[this.index].type;
         // The button label picks the action: "立即参加" (join now) sends the join request, "取消报名"
         // (cancel sign-up) opens a confirmation, and any other label does nothing.
         if(panel.actionButtons[index].getText().equals("立即参加")) {
            GameActivity.getInstance().getKeyState();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);

            try {
               // The payload is the single type byte, sent as packet 10401; unlike type 6, no lock
               // is checked, so each tap sends again.
               out.writeByte(type);
               GameActivity.getInstance().getConnection().sendPacket(10401, bytes.toByteArray());
               Util.reset();
               out.close();
               bytes.close();
            } catch (IOException e) {
               Util.printException(e);
            }
         } else if(panel.actionButtons[index].getText().equals("取消报名")) {
            ConfirmDialog dialog = new ConfirmDialog("温馨提示", "确定取消" + panel.timedActivities[index].activityName + "的报名？", "确定", "返回");
            // cancelType is set on the panel before the dialog appears, so the PracticeListener,
            // which is given that panel, can find which type to cancel.
            panel.cancelType = type;
            dialog.setClickListener(new PracticeListener(panel, dialog));
            ControlManager.getSharedInstance().addControl(dialog);
         }
      }

   }
}
