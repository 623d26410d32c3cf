/*
 * Same as SetMode0Action but with index 2. The highlight, ActorConstants.defaultLevel and
 * DWGameActivity.saveGameShow all get the same value 2.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.DWGameActivity;
import com.zalvetor.android.data.ActorConstants;
import com.zalvetor.android.ui2.Lifecycle;

final class SetMode2Action implements Lifecycle {

    final PanelHost owner;

    SetMode2Action(PanelHost panelHost) {
        owner = panelHost;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {
        owner.highlightPlayerCount(2);
        ActorConstants.defaultLevel = 2;
        DWGameActivity.saveGameShow(2);
    }
}
