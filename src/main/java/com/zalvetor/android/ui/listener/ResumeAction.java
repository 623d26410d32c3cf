/*
 * On hide, refuses with a message while the stage is stalled. Otherwise it initialises the
 * inventory view, selects tab 2 and removes the owner's root panel.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ResumeAction implements Lifecycle {

    final PanelHost owner;

    ResumeAction(PanelHost panelHost) {
        owner = panelHost;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {
        // In the stalled case the root control is not removed, so the panel stays open after the
        // refusal message.
        if(GameActivity.getInstance().stage.isStalled()){
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        }else{
            UiManager.getInstance().inventory.initView();
            UiManager.getInstance().inventory.tabBar.selectTab(2);
            ControlManager.getSharedInstance().removeControl(owner.root);
        }

    }
}
