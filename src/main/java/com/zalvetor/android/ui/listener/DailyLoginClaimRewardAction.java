package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ScrollableImage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Claim handler for the reward panel. It clears the portrait's guide focus if it is on screen,
 * closes the window, and sends a request under 1050.
 */
final class DailyLoginClaimRewardAction implements Lifecycle {
   final DailyLoginRewardPanel panel;

   DailyLoginClaimRewardAction(DailyLoginRewardPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      ScrollableImage avatar = UiManager.getInstance().hero.portrait;
      UiManager.getInstance();
      // The hero's avatar (the HUD portrait) loses its guide focus only when a scene exists and
      // its main layer contains the avatar.
      if(UiManager.getScene() != null) {
         UiManager.getInstance();
         UiManager.getScene();
         if(BattleWorld.mainLayer.hasChild(avatar)) {
            avatar.setFocused(false);
         }
      }

      // The window is removed before the request is written, so it closes even if sending fails.
      ControlManager.getSharedInstance().removeControl(this.panel.container);
      GameActivity.getInstance().getKeyState();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);

      try {
         // The payload is a single zero byte.
         out.writeByte(0);
         GameActivity.getInstance().getConnection().sendPacket(1050, bytes.toByteArray());
         Util.reset();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }
}
