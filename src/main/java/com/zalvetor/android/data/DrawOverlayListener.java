/*
 * Renders through Util.drawWaveText using the login screen's background image, and ignores the x
 * and y passed to draw.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.OverlayRenderer;

final class DrawOverlayListener
implements OverlayRenderer {
    final LoginScreen owner;

    DrawOverlayListener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void draw(DrawHelper drawHelper, int x, int y) {
        // Both position arguments are the image height minus 200, with the image width between
        // them; for a 480-pixel-tall image both are 280.
        Util.drawWaveText(drawHelper, this.owner.backgroundImage, this.owner.backgroundImage.getHeight() - 200, this.owner.backgroundImage.getWidth(), this.owner.backgroundImage.getHeight() - 200);
    }
}
