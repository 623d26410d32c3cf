/*
 * Mirror of ResetViewsAction. On hide, sets system flag 2 to false and swaps the images, so
 * familyOnButton shows offBitmap and familyOffButton shows onBitmap.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ResetViewsAltAction implements Lifecycle {

    final PanelHost owner;

    ResetViewsAltAction(PanelHost panelHost) {
        owner = panelHost;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {
        GameActivity.setSystemFlag((byte) 2, false);
        owner.familyOnButton.setImage(owner.offBitmap, false);
        owner.familyOffButton.setImage(owner.onBitmap, false);
    }
}
