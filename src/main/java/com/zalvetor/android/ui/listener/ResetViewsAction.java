/*
 * On hide, sets system flag 2 to true and puts onBitmap on familyOnButton and offBitmap on
 * familyOffButton. ResetViewsAltAction does the mirror image.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ResetViewsAction implements Lifecycle {

    final PanelHost owner;

    ResetViewsAction(PanelHost panelHost) {
        owner = panelHost;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {
        GameActivity.setSystemFlag((byte) 2, true);
        owner.familyOnButton.setImage(owner.onBitmap, false);
        owner.familyOffButton.setImage(owner.offBitmap, false);
    }
}
