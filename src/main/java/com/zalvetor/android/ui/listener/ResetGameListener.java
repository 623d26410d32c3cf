/*
 * On the hide callback, returns to a fresh login screen that is prefilled from LoginScreen's
 * default account, password and server, and then detaches the owning host.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.LoadingScene;
import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ResetGameListener implements Lifecycle {
   final PanelHost owner;

   ResetGameListener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      // Clearing the control manager first means none of the current scene's controls stay
      // registered once the login scene is set.
      ControlManager.getSharedInstance().clearControls();
      LoginScreen screen = new LoginScreen();
      screen.setMode(0);
      screen.account = LoginScreen.defaultAccount;
      screen.password = LoginScreen.defaultPassword;
      screen.server = LoginScreen.defaultServer;
      // The loading stage is reset to 0 along with the scene change, and the activity state is set
      // to 2 only after the new scene is in place.
      LoadingScene.stage = 0;
      GameActivity.getInstance().setScene(screen);
      GameActivity.getInstance().setState(2);
      this.owner.detach();
   }
}
