/*
 * Paints a centred, translucent rounded box holding a waiting message and a row of dots. The row
 * grows with owner.dialogFrame, and the box is sized to the text.
 */
package com.zalvetor.android;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.ui2.OverlayRenderer;

final class LoadingPainter implements OverlayRenderer {
	final GameActivity owner;

	LoadingPainter(final GameActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void draw(final DrawHelper g, final int canvasWidth, final int canvasHeight) {
		final StringBuffer sb = new StringBuffer();
		sb.append(" ."); // 在绘图中，多放几个小点。
		// One dot is always present, plus one for each frame: a dialogFrame of 2 gives " . . .".
		for (int i = 0; i < owner.dialogFrame; i++) {
			sb.append(" .");
		}

		final int font_size = 20;
		int width = (int) FontCache.forSize(FontCache.forScreen().getSize()).measureText("亲！您的网络不太稳定，请稍候" + sb);
		// This adds 10 px of padding on each side. The text x below subtracts it again, so the
		// text sits centred inside the box.
		width += font_size;
		int height = FontCache.forScreen().getHeight();
		height += font_size / 2;

		final int y = (GameActivity.screenHeight - height) >> 1;

		g.setColor(0xC0000000);
		g.setClip(0.0f, 0.0f, GameActivity.screenWidth, GameActivity.screenHeight);
		g.fillRoundRect((GameActivity.screenWidth - width) >> 1, y, width, height, 5, 5);
		g.drawAlignedText("亲！您的网络不太稳定，请稍候" + sb, 0xffffffff, (GameActivity.screenWidth - (width - font_size)) >> 1, y + 5, 0);
	}
}
