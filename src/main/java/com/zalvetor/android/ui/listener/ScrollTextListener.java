/*
 * Draws the current notice as scrolling text clipped to the notice area and moves it left on each
 * draw call. Once the text has scrolled fully past x, the position is reset, the notice is
 * cleared, the head of noticeList is removed, and the notice background and area are hidden.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.ui2.OverlayRenderer;

final class ScrollTextListener implements OverlayRenderer {
    final BattleWorld owner;
    private final FontCache font;

    ScrollTextListener(BattleWorld owner, FontCache font) {
        this.owner = owner;
        this.font = font;
    }

    @Override
    public final void draw(DrawHelper gfx, int x, int y) {
        // With no current notice, nothing is drawn and no position changes.
        if (owner.noticeText != null) {
            gfx.setClip((float) x, (float) y, (float) owner.noticeArea.getWidth(), (float) owner.chatInputImage.getHeight());
            gfx.drawStrokedText(owner.noticeText, -16777216, -17647, owner.noticeRightEdge, y, 0);
            // scroll faster while messages are queuing up
            if (owner.noticeList.size() >= 3) {
                owner.noticeSpeed = 7;
            } else {
                owner.noticeSpeed = 3;
            }
            // The text is drawn starting at noticeRightEdge. With x = 10 and text 100 wide, it
            // keeps scrolling while noticeRightEdge is above -90, and resets once it reaches -90
            // or lower.
            if (owner.noticeRightEdge + font.measureText(owner.noticeText) > x) {
                BattleWorld mainScene = owner;
                mainScene.noticeRightEdge -= owner.noticeSpeed;
            } else {
                // Resetting to the area's right edge lets the next notice enter from the right.
                owner.noticeRightEdge = owner.noticeArea.getX() + owner.noticeArea.getWidth();
                BattleWorld.clearNotice(owner);
                owner.noticeList.remove(0);
                owner.noticeBackground.setVisible(false);
                owner.noticeArea.setVisible(false);
            }
        }
    }
}
