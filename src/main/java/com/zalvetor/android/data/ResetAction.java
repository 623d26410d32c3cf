/*
 * Logs out from the role screen. It clears the connected and pending flags, notifies the callback
 * if set, and resets the session and role slots. It then nulls each entry of the current role
 * page, closes the connection, removes the page panel, reloads the layout and logs out of the SDK.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ResetAction implements Lifecycle {
   final LoginScreen screen;

   ResetAction(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onHide() {
      this.screen.connected = false;
      if (this.screen.loginCallback != null) {
         this.screen.loginCallback.onComplete();
      }
      LoginScreen.resetSession(this.screen);
      this.screen.pendingLogin = false;
      LoginScreen.clearRoleSlots(this.screen);

      // Entries are cleared in place, so anything else that holds this same array sees the nulls
      // as well.
      for(int i = 0; i < this.screen.currentRoles.length; ++i) {
         this.screen.currentRoles[i] = null;
      }

      GameActivity.getInstance().closeConnection();
      ControlManager.getSharedInstance().removeControl(this.screen.pagePanel);
      LoginScreen.reloadLayout(this.screen);
      SdkHelper.logout();
   }

   @Override
   public final void onShow() {
   }
}
