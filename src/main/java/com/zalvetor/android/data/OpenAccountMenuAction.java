/*
 * Builds a fresh four-entry account popup and sends its clicks to LoginScreen.AccountMenuAction.
 * It adds the popup to the overlay panel, then copies the account, password and remember toggle
 * into the screen's saved fields.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.PopupMenu;

final class OpenAccountMenuAction implements Lifecycle {
   final LoginScreen screen;

   OpenAccountMenuAction(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onHide() {
      // Removing the earlier popup first keeps only one menu registered with ControlManager.
      if (this.screen.popupMenu != null) {
         ControlManager.getSharedInstance().removeControl(this.screen.popupMenu);
      }

      this.screen.popupMenu = new PopupMenu(new String[]{"修改密码", "账号绑定", "找回密码", "解除绑定"}, this.screen.popupImage);
      this.screen.popupMenu.setItemBackground(this.screen.menuBackground);
      this.screen.popupMenu.setItemBackground(this.screen.itemBackground);
      this.screen.popupMenu.setClickListener(new LoginScreen.AccountMenuAction(this.screen));
      this.screen.overlayPanel.addChild(this.screen.popupMenu);
      this.screen.savedAccount = this.screen.accountInput.getText();
      this.screen.savedPassword = this.screen.passwordInput.getText();
      this.screen.savedRemember = this.screen.rememberToggle.isChecked();
   }

   @Override
   public final void onShow() {
   }
}
