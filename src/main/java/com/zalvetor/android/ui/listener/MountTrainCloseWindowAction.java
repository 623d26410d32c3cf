/*
 * Removes the window given at construction from the shared ControlManager when onHide fires;
 * onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.Container;

final class MountTrainCloseWindowAction implements Lifecycle {
   final MountTrainScreen panel;
   /**
    * The control that onHide removes is fixed per instance, so each window needs its own action.
    */
   private final Container window;

   MountTrainCloseWindowAction(MountTrainScreen panel, Container window) {
      this.panel = panel;
      this.window = window;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      ControlManager.getSharedInstance().removeControl(this.window);
   }
}
