/*
 * Overlay renderer that passes the owner's tile bitmap to Util.drawWaveText each time it is asked
 * to draw.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.OverlayRenderer;

final class DrawJoystickListener implements OverlayRenderer {

    final PanelHost owner;

    DrawJoystickListener(PanelHost panelHost) {
        owner = panelHost;
    }

    @Override
    public final void draw(final DrawHelper drawHelper, final int frame, final int tick) {
        // The second and fourth arguments are both the bitmap height minus 200, so a
        // 480-pixel-high bitmap gives 280. The frame and tick arguments are not used.
        Util.drawWaveText(drawHelper, owner.tileBitmap,
                owner.tileBitmap.getHeight() - 200,
                owner.tileBitmap.getWidth(),
                owner.tileBitmap.getHeight() - 200);
    }
}
