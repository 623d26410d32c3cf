/*
 * Same as SetMode0Action but with index 3. The highlight, ActorConstants.defaultLevel and
 * DWGameActivity.saveGameShow all get the same value 3.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.DWGameActivity;
import com.zalvetor.android.data.ActorConstants;
import com.zalvetor.android.ui2.Lifecycle;

final class SetMode3Action implements Lifecycle {

    final PanelHost owner;

    SetMode3Action(PanelHost panelHost) {
        owner = panelHost;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        owner.highlightPlayerCount(3);
        ActorConstants.defaultLevel = 3;
        DWGameActivity.saveGameShow(3);
    }
}
