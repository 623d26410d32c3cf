/*
 * An OverlayRenderer holding a WorldMapScreen owner; its draw method ignores the canvas and
 * coordinates and draws nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui2.OverlayRenderer;

/**
 * 空的绘制回调，什么也不绘制。
 */
final class NoOpDrawListener implements OverlayRenderer {
    final WorldMapScreen owner;

    NoOpDrawListener(WorldMapScreen screen) {
        this.owner = screen;
    }

	@Override
	public final void draw(DrawHelper canvas, int x, int y) {
	}
}
