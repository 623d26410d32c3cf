/*
 * When hidden and the 1000 lock is free, this notifies the login callback if one is set and then
 * sends command 107 once through the key state.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ConnectAction implements Lifecycle {
   final LoginScreen screen;

   ConnectAction(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onHide() {
      // While the lock is held nothing runs, not even the callback.
      if (!GameActivity.getInstance().getKeyState().isLocked(1000)) {
         if (this.screen.loginCallback != null) {
            this.screen.loginCallback.onComplete();
         }
         GameActivity.getInstance().getKeyState().sendCommand107Once();
      }

   }

   @Override
   public final void onShow() {
   }
}
