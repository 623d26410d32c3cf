/*
 * Overlay renderer that draws the LoginScreen's background image through Util.drawWaveText and
 * ignores the x and y it is given.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.OverlayRenderer;

final class BottomBarPainterD implements OverlayRenderer {
   final LoginScreen screen;

   BottomBarPainterD(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void draw(DrawHelper g, int x, int y) {
      // Height minus 200 goes into both vertical arguments; backgroundImage must be non-null here.
      Util.drawWaveText(g, this.screen.backgroundImage, this.screen.backgroundImage.getHeight() - 200, this.screen.backgroundImage.getWidth(), this.screen.backgroundImage.getHeight() - 200);
   }
}
