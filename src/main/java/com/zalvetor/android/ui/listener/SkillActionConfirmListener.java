/*
 * Handles the confirm dialog for entering a timed activity: button 1 sends 40008 with that
 * activity's id, and the dialog is removed whichever button was pressed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class SkillActionConfirmListener implements Lifecycle {
   final SkillActionListener owner;
   private final ConfirmDialog dialog;
   private final int index;

   SkillActionConfirmListener(SkillActionListener owner, ConfirmDialog dialog, int index) {
      this.owner = owner;
      this.dialog = dialog;
      this.index = index;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      if(this.dialog.getPressedButton() == 1) {
         // index selects the entry in the panel's timedActivities, reached through owner.owner.
         GameActivity.getInstance().getKeyState().sendCommand40008(this.owner.owner.timedActivities[this.index].activityId);
      } else {
         this.dialog.getPressedButton();
      }

      ControlManager.getSharedInstance().removeControl(this.dialog);
   }
}
