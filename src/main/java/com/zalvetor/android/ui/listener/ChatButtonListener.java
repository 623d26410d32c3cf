/*
 * Restores the icon at iconSlot32 to its normal image and refreshes the player panel. When a
 * private message is pending, it also switches that panel to tab 6 and sets the input to the
 * private-chat text.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ChatButtonListener implements Lifecycle {
    final BattleWorld owner;

    ChatButtonListener(BattleWorld owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        owner.iconButtons[owner.iconSlot32].setImage(owner.iconImages[owner.iconSlot32], false);
        UiManager.getInstance().player.refresh();
        // 如果有密聊，切换过去
        Object flagRole = GameActivity.getInstance().stage;
        if (PlayerRole.messageFlag) {
            UiManager.getInstance().player.tagList.selectTab(6);
            UiManager.getInstance().player.inputField.setText("私聊");
            flagRole = GameActivity.getInstance().stage;
            // Clearing the static flag here means later taps only refresh the panel until
            // something sets the flag again.
            PlayerRole.messageFlag = false;
            Util.reset();
            flagRole = GameActivity.getInstance().stage;
            String s = "Role的类的私聊判断标志3：" + PlayerRole.messageFlag;
            Util.reset();
        }
    }
}
