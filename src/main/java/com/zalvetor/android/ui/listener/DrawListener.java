/*
 * Draws the RolePanel player's combatPower as digit glyphs at the given position, taking each
 * glyph from a cell of digitImage.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.OverlayRenderer;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;

final class DrawListener implements OverlayRenderer {
    DrawListener(RolePanel rolePanel) {
        owner = rolePanel;
    }

    @Override
    public final void draw(DrawHelper drawhelper, int i, int j) {
        // the image holds ten digit glyphs side by side
        Util.drawNumberAligned(drawhelper, owner.digitImage, i, j, owner.digitImage.getWidth() / 10, owner.digitImage.getHeight(), 1.0F, 1.0F, owner.player.combatPower, 20, false);
    }

    final RolePanel owner;
}
