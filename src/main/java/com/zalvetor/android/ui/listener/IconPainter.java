package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui2.OverlayRenderer;
import com.zalvetor.android.sdk.Util;

/**
 * Icon renderer for the DungeonScene main dialog.
 * Draws the number image at the given position
 * using GameActivity.stage.animationTime.
 */
final class IconPainter implements OverlayRenderer {

    final DungeonScene screen;

    IconPainter(DungeonScene screen) {
        this.screen = screen;
    }

    @Override
    public final void draw(DrawHelper g, int x, int y) {
        // numberImage is split into ten equal-width cells, e.g. a 200-pixel image gives 20-pixel
        // cells. The number drawn is stage.animationTime.
        Util.drawNumberAligned(g, screen.numberImage, x, y,
                screen.numberImage.getWidth() / 10, screen.numberImage.getHeight(),
                1.0F, 1.0F, GameActivity.getInstance().stage.animationTime, 20, false);
    }
}
