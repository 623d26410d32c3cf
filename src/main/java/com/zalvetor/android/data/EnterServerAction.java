/*
 * Enters the server picked through the login callback. If that server is the current host and
 * port, it sends the account name and session token and marks the screen connected. Otherwise it
 * drops the connection, switches server, resets the screen's connection and goes to state 11.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class EnterServerAction implements Lifecycle {
   final LoginScreen screen;

   EnterServerAction(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onHide() {
      // loginCallback is used with no null check, and its index must be within serverList.
      int index = this.screen.loginCallback.selectedIndex();
      ItemTemplate server = (ItemTemplate)this.screen.serverList.get(index);
      // On ItemTemplate, price holds the port and description holds the host.
      if (GameActivity.serverPort == server.price && GameActivity.serverHost.equals(server.description)) {
         GameActivity.getInstance().getKeyState().sendNameSession(GameActivity.getInstance().name, LoginScreen.sessionToken);
         this.screen.connected = true;
      } else {
         GameActivity.getInstance().closeConnection();
         GameActivity.getInstance().setServer(server.description, server.price);
         this.screen.resetConnection();
         this.screen.setState(11);
      }
   }

   @Override
   public final void onShow() {
   }
}
