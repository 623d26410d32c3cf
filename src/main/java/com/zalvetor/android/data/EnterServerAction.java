package com.zalvetor.android.data;

import com.zalvetor.android.GameClient;
import com.zalvetor.android.ui2.Lifecycle;

final class EnterServerAction implements Lifecycle {
   final LoginScreen screen;

   EnterServerAction(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onHide() {
      int index = this.screen.loginCallback.selectedIndex();
      ItemTemplate server = (ItemTemplate)this.screen.serverList.get(index);
      if (GameClient.serverPort == server.price && GameClient.serverHost.equals(server.description)) {
         GameClient.getInstance().getKeyState().sendNameSession(GameClient.getInstance().name, LoginScreen.sessionToken);
         this.screen.connected = true;
      } else {
         GameClient.getInstance().closeConnection();
         GameClient.getInstance().setServer(server.description, server.price);
         this.screen.resetConnection();
         this.screen.setStage(11);
      }
   }

   @Override
   public final void onShow() {
   }
}
