/*
 * Opens the mail list from the battle world's mail button. A stalled player gets a refusal
 * message, and nothing happens while mailListWindow is already in ControlManager. Otherwise the
 * player's mailList is created if null, and its size decides between a limit warning dialog,
 * handled by MailConfirmListener, and opening the inventory mail view at once.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.util.concurrent.CopyOnWriteArrayList;

final class MailListener implements Lifecycle {
    final BattleWorld owner;

    MailListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else if (!ControlManager.getSharedInstance().containsControl(UiManager.getInstance().inventory.mailListWindow)) {
            // Creating an empty list here lets size() below run without a null check; with no mail
            // the count is 0 and the mail view opens.
            if (GameActivity.getInstance().stage.mailList == null) {
                GameActivity.getInstance().stage.mailList = new CopyOnWriteArrayList<>();
            }
            String mailInfo = "郵件數量：" + GameActivity.getInstance().stage.mailList.size();
            Util.reset();
            // At 50 or more mails, a one-button confirm dialog shows instead of the inventory.
            // Below 50, mailLoaded is cleared and the inventory is opened, then refreshed.
            if (GameActivity.getInstance().stage.mailList.size() >= 50) {
                ConfirmDialog dialog = new ConfirmDialog("温馨提示", "您的邮件已经达到50封上限，新邮件将无法显示，请尽快清理！",
                        null, "确定");
                // The dialog is added before its listener is attached; exactly 50 mails already
                // takes this path.
                ControlManager.getSharedInstance().addControl(dialog);
                dialog.setClickListener(new MailConfirmListener(this, dialog));
            } else {
                // mailLoaded is cleared before initView, then updateMailList refreshes with the
                // inventory's current listMode; MailConfirmListener repeats these same steps.
                UiManager.getInstance().inventory.mailLoaded = false;
                UiManager.getInstance().inventory.initView();
                UiManager.getInstance().inventory.updateMailList(UiManager.getInstance().inventory.listMode);
                Util.reset();
            }
        }
    }
}
