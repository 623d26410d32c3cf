/*
 * On the hide callback, builds a game-settings confirmation dialog asking whether to repair the
 * game. It wires the dialog's clicks to a SaveEditSilentAction bound to the host and the dialog,
 * then adds the dialog under the host's root.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class RepairGameListener implements Lifecycle {
   final PanelHost owner;

   RepairGameListener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      PanelHost host = this.owner;
      ConfirmDialog dialog = new ConfirmDialog("游戏设置", "是否确定要修复游戏？");
      dialog.setClickListener(new SaveEditSilentAction(host, dialog));
      host.root.addChild(dialog);
   }
}
