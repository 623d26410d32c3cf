/*
 * On hide, opens the help dialog. The dialog is stored in the owner's confirmDialog field instead
 * of a local variable, so HelpDialogCloseAction can find and remove it later.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

// 游戏帮助说明对话框
final class HelpDialogAction implements Lifecycle {

    final PanelHost owner;

    HelpDialogAction(PanelHost panelHost) {
        owner = panelHost;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {
        // Each call overwrites owner.confirmDialog. The close handler reads whichever dialog the
        // field holds when it fires.
        owner.confirmDialog = new ConfirmDialog(
                "游戏帮助",
                "长按屏幕可触发摇杆功能进行移动`点击屏幕右下角快捷栏可释放技能`点击其他玩家角色可进行交互交流`官网地址：portal.example`联系电话：400-000-0000"
        );
        owner.confirmDialog.setClickListener(new HelpDialogCloseAction(this));
        ControlManager.getSharedInstance().addControl(this.owner.confirmDialog);
    }
}
