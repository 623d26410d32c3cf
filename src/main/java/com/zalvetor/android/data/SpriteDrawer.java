/*
 * Interface for drawing at a position, size and anchor, with or without x and y scale.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.graphics.DrawHelper;

public interface SpriteDrawer {

	void drawFrame(DrawHelper helper, int x, int y, int width, int height, float scaleX, float scaleY, int anchor);

	void drawSprite(DrawHelper helper, int x, int y, int width, int height, int anchor);
}
