/*
 * Acts as a Lifecycle callback with an empty onShow. Its onHide reads the screen's mainPanel at
 * the moment it runs, not at construction, and unregisters that panel from ControlManager.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Closes the mount training screen by removing its main panel.
 */
final class MountTrainClosePanelAction implements Lifecycle {
   final MountTrainScreen screen;

   MountTrainClosePanelAction(MountTrainScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      MountTrainScreen screen = this.screen;
      ControlManager.getSharedInstance().removeControl(screen.mainPanel);
   }
}
