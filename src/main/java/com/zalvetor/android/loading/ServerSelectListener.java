/*
 * Confirms the chosen server. It sets GameActivity's server to the host at selectedHostIndex in
 * groupTitles and the port at selectedPortIndex in serverIds. It then removes the selection
 * container and sets the loading scene's state to 1.
 */
package com.zalvetor.android.loading;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.Container;

final class ServerSelectListener
implements Lifecycle {
    final LoadingScene owner;
    private final String[] groupTitles;
    private final Container root;
    private final int[] serverIds;

    ServerSelectListener(LoadingScene loadingScene, String[] groupTitles, int[] serverIds, Container root) {
        this.owner = loadingScene;
        this.groupTitles = groupTitles;
        this.serverIds = serverIds;
        this.root = root;
    }

    @Override
    public final void onHide() {
        // Both indexes come from the tab listeners and must lie within their arrays, or this
        // throws ArrayIndexOutOfBoundsException.
        GameActivity.getInstance().setServer(this.groupTitles[this.owner.selectedHostIndex], this.serverIds[this.owner.selectedPortIndex]);
        ControlManager.getSharedInstance().removeControl(this.root);
        this.owner.state = 1;
    }

    @Override
    public final void onShow() {
    }
}
