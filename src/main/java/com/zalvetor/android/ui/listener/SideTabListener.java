/*
 * Reacts to a pick in the host's side panel: each of tabs 0 to 2 calls Util.reset, and tabs 1 and
 * 2 also query GameActivity flags; other indices do nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

final class SideTabListener implements Lifecycle {

    final PanelHost owner;

    SideTabListener(PanelHost panelHost) {
        owner = panelHost;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {
        switch (owner.sidePanel.getSelectedIndex()) {
            case 0: {
                Util.reset();
                break;

            }
            case 1: {
                Util.reset();
                // Each query tests one single-bit mask, 1 through 64, and the returned value is
                // not stored here.
                GameActivity.hasSystemFlag((byte) 1);
                GameActivity.hasSystemFlag((byte) 2);
                GameActivity.hasSystemFlag((byte) 4);
                GameActivity.hasSystemFlag((byte) 8);
                GameActivity.hasSystemFlag((byte) 16);
                GameActivity.hasSystemFlag((byte) 32);
                GameActivity.hasSystemFlag((byte) 64);
                break;
            }
            case 2: {
                Util.reset();

                // Tab 2 tests graphics masks 1 through 8 and reads the light level; as the last
                // case, it needs no break.
                GameActivity.hasGraphicsFlag((byte) 1);
                GameActivity.hasGraphicsFlag((byte) 2);
                GameActivity.hasGraphicsFlag((byte) 4);
                GameActivity.hasGraphicsFlag((byte) 8);
                GameActivity.getLightLevel();
            }
        }
    }
}
