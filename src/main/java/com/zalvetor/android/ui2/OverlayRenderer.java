/*
 * Single-method callback that draws with a DrawHelper and two int values.
 */
package com.zalvetor.android.ui2;

import com.zalvetor.android.graphics.DrawHelper;

public interface OverlayRenderer {
	public abstract void draw(DrawHelper paramDrawHelper, int paramInt1,
			int paramInt2);
}
