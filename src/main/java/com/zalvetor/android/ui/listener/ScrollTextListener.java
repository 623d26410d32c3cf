package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.ui2.OverlayRenderer;

/**
 * Draws the scrolling message clipped to the message bar and advances it each frame while
 * scrollText is set.
 */
final class ScrollTextListener implements OverlayRenderer {
    final BattleWorld owner;
    private final FontCache font;

    ScrollTextListener(BattleWorld owner, FontCache font) {
        this.owner = owner;
        this.font = font;
    }

    @Override
    public final void draw(DrawHelper gfx, int x, int y) {
        if (owner.scrollText != null) {
            gfx.setClip((float) x, (float) y, (float) owner.messageBar.getWidth(), (float) owner.messageBarImage.getHeight());
            gfx.drawStrokedText(owner.scrollText, -16777216, -17647, owner.scrollX, y, 0);
            // scroll faster while messages are queuing up
            if (owner.pendingMessages.size() >= 3) {
                owner.scrollStep = 7;
            } else {
                owner.scrollStep = 3;
            }
            // Scrolling goes on while the text's right edge is still past x. For example, scrollX
            // 20 plus width 50 against x 10 keeps scrolling.
            if (owner.scrollX + font.measureText(owner.scrollText) > x) {
                BattleWorld mainScene = owner;
                mainScene.scrollX -= owner.scrollStep;
            } else {
                // Once the text has scrolled out, scrollX restarts at the bar's right edge. The
                // first message is dropped from both BattleWorld and pendingMessages, and the scroll
                // widgets are hidden.
                owner.scrollX = owner.scrollLabel.getX() + owner.messageBar.getWidth();
                BattleWorld.removeFirstMessage(owner);
                owner.pendingMessages.remove(0);
                owner.scrollBackground.setVisible(false);
                owner.scrollLabel.setVisible(false);
            }
        }
    }
}
