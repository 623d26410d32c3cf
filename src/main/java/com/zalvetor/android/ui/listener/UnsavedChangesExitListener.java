/*
 * On the hide callback, shows a confirmation dialog asking whether to save the changes made. The
 * dialog's clicks go to a SaveEditWithToastCopyAction bound to the host and the dialog, and the
 * dialog is added under the host's root.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class UnsavedChangesExitListener implements Lifecycle {
   final PanelHost owner;

   UnsavedChangesExitListener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      PanelHost host = this.owner;
      ConfirmDialog dialog = new ConfirmDialog("提示", "您已经进行的修改保存吗？");
      dialog.setClickListener(new SaveEditWithToastCopyAction(host, dialog));
      host.root.addChild(dialog);
   }
}
