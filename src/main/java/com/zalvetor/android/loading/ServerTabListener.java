/*
 * Handles a tab in the port list. On hide it colours the previously selected label white (-1) and
 * this label yellow (-256). It then stores this index as the scene's selectedPortIndex.
 */
package com.zalvetor.android.loading;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.TextLabel;

final class ServerTabListener
implements Lifecycle {
    final LoadingScene owner;
    private final TextLabel[] buttons;
    private final int index;

    ServerTabListener(LoadingScene loadingScene, TextLabel[] buttons, int index) {
        this.owner = loadingScene;
        this.buttons = buttons;
        this.index = index;
    }

    @Override
    public final void onHide() {
        // The old label is reset first, so tapping the same tab twice leaves it yellow.
        this.buttons[this.owner.selectedPortIndex].setTextColor(-1);
        this.buttons[this.index].setTextColor(-256);
        this.owner.selectedPortIndex = this.index;
    }

    @Override
    public final void onShow() {
    }
}
