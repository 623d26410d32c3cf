/*
 * Lays out a string either as plain wrapped lines or, when it contains tags, as a rich layout
 * whose tagged segments can be tapped. mode3, fixed by the constructor, picks the sizing rule: 0
 * keeps the given size and scrolls vertically with a SlideBar, 1 keeps the width and fits the
 * height to the content, and 2 sizes the widget to the measured text. setText stores the content
 * height in the inherited pressedY (and in mode 2 the width in pressedX), which onDrag uses for
 * vertical scrolling and update for a horizontal marquee. Constructors set the size before setText
 * because modes 0 and 1 lay out within it.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.PointF;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.ui2.AbstractTextLayout;
import com.zalvetor.android.ui2.RichTextLayout;
import com.zalvetor.android.ui2.TextWrapper;

public final class TextArea extends Widget {
    /**
     * Plain wrapped lines; after setText with a non-null string exactly one of lines and richText
     * is set.
     */
    private String []lines;
    private AbstractTextLayout richText;
    private SlideBar scrollBar;
    // 当前滚动的位置
    private float scrollX, scrollY;
    private FontCache font;
    private final int padding;
    /**
     * Ticks to wait before the marquee starts moving, reset to 10 after each drag and after each
     * snap back.
     */
    private int pauseTicks;
    /**
     * Countdown once the marquee reaches the end; when it reaches 0 the text snaps back to the
     * start.
     */
    private int resetTicks;

    private char selectedChar;
    private String selectedText;
    private String selectedTag;
    /**
     * Last string passed to setText, kept so setFont can lay it out again.
     */
    private String text3;

    /**
     * Passed to TextWrapper.splitByWidth; only the byte-mode constructor turns it on.
     */
    private boolean wrap;

    private byte mode3;

    /**
     * Mode 2: the size follows the text's measured width.
     */
    public TextArea(String string) {
        this.lines = null;
        this.richText = null;
        this.scrollBar = null;
        this.scrollX = 0.0f;
        this.scrollY = 0.0f;
        this.font = FontCache.forScreen();
        this.padding = 10;
        this.pauseTicks = 10;
        this.resetTicks = 0;
        this.selectedChar = '\0';
        this.selectedText = null;
        this.selectedTag = null;
        this.text3 = null;
        this.wrap = false;
        this.mode3 = 0;
        this.mode3 = 2;
        setText(string);
    }

    public TextArea(String string, int width) {
        // Delegates to the mode-1 constructor at position 0,0.
        this(string, 0, 0, width);
    }

    public TextArea(String string, int inx, int iny, int width) {
        this.lines = null;
        this.richText = null;
        this.scrollBar = null;
        this.scrollX = 0.0f;
        this.scrollY = 0.0f;
        this.font = FontCache.forScreen();
        this.padding = 10;
        this.pauseTicks = 10;
        this.resetTicks = 0;
        this.selectedChar = '\0';
        this.selectedText = null;
        this.selectedTag = null;
        this.text3 = null;
        this.wrap = false;
        this.mode3 = 0;
        this.mode3 = 1;
        setPosition(inx, iny);
        // setText replaces this height of 500 with the laid-out content height; the width set here
        // is the wrap width.
        setSize(width, 500);
        setText(string);
    }

    public TextArea(String string, int width, int height) {
        // Resolves to the private char constructor, giving mode 0 without wrapping.
        this(string, width, height, '\0');
    }

    /**
     * Mode 0 at position 0,0: fixed size, with a vertical scroll bar when the text is taller.
     */
    private TextArea(String string, int width, int height, char renderMode) {
        this.lines = null;
        this.richText = null;
        this.scrollBar = null;
        this.scrollX = 0.0f;
        this.scrollY = 0.0f;
        this.font = FontCache.forScreen();
        this.padding = 10;
        this.pauseTicks = 10;
        this.resetTicks = 0;
        this.selectedChar = '\0';
        this.selectedText = null;
        this.selectedTag = null;
        this.text3 = null;
        this.wrap = false;
        this.mode3 = 0;
        this.mode3 = 0;
        setPosition(0, 0);
        setSize(width, height);
        setText(string);
    }

    /**
     * Mode 0 with wrapping on; unlike the char constructor it does not call setPosition.
     */
    public TextArea(String string, int width, int height, byte renderMode) {
        this.lines = null;
        this.richText = null;
        this.scrollBar = null;
        this.scrollX = 0.0f;
        this.scrollY = 0.0f;
        this.font = FontCache.forScreen();
        this.padding = 10;
        this.pauseTicks = 10;
        this.resetTicks = 0;
        this.selectedChar = '\0';
        this.selectedText = null;
        this.selectedTag = null;
        this.text3 = null;
        this.wrap = false;
        this.mode3 = 0;
        this.wrap = true;
        this.mode3 = 0;
        setSize(width, height);
        setText(string);
    }

    /**
     * Each line sits one row (font height + 2) below the previous one, e.g. with font height 18
     * the line at index 3 is drawn at y + 60.
     */
    private void drawLines(DrawHelper g, int x, int y) {
        if (this.lines != null) {
            for (int i = 0; i < this.lines.length; i++) {
                g.drawOutlinedTextAligned(this.font, this.lines[i], -15792639, -1, x, (this.font.getHeight() + 2) * i + y, 20);
            }
        }
    }

    public final String getSelectedTag() {
        return this.selectedTag;
    }

    public final void refresh() {
    }

    public final void setFont(FontCache newFont) {
        // Re-runs setText on the stored string so the layout uses the new font's metrics, which
        // also scrolls back to the top.
        this.font = newFont;
        setText(this.text3);
    }

    public final void draw(DrawHelper g) {
        if ((this.richText != null || this.lines != null) && this.visible) {
            // The clip is one pixel larger than the widget; content is shifted left and up by the
            // scroll offsets and 2 px down.
            g.setClip((float) this.x, (float) this.y, (float) (this.width + 1), (float) (this.height + 1));
            if (this.richText == null) {
                drawLines(g, (int) (((float) this.x) - this.scrollX), (int) ((((float) this.y) - this.scrollY) + 2.0f));
            } else {
                this.richText.drawAt(g, (int) (((float) this.x) - this.scrollX), (int) ((((float) this.y) - this.scrollY) + 2.0f));
            }
            drawFocusRing(g);
            if (this.scrollBar != null) {
                this.scrollBar.realign();
                this.scrollBar.draw(g);
            }
        }
    }

    /**
     * Same as draw, but every position is shifted by the map offset minus the map origin, and
     * clipping goes through drawClipped.
     */
    public final void drawExtra(DrawHelper g, int mapX, int mapY, int mapWidth, int mapHeight, int mapOriginX, int mapOriginY) {
        if ((this.richText != null || this.lines != null) && this.visible) {
            drawClipped(g, mapX, mapY, mapWidth, mapHeight, mapOriginX, mapOriginY);
            if (this.richText == null) {
                drawLines(g, (int) (((float) (this.x + mapX)) - this.scrollX - ((float) mapOriginX)), (int) ((((float) (this.y + mapY)) - this.scrollY - ((float) mapOriginY)) + 2.0f));
            } else {
                this.richText.drawAt(g, (int) (((float) (mapX + this.x)) - this.scrollX - ((float) mapOriginX)), (int) ((((float) (mapY + this.y)) - this.scrollY - ((float) mapOriginY)) + 2.0f));
            }
            drawFocus(g, mapX, mapY, mapOriginX, mapOriginY);
            if (this.scrollBar != null) {
                this.scrollBar.realign();
                this.scrollBar.drawExtra(g, mapX, mapY, mapWidth, mapHeight, mapOriginX, mapOriginY);
            }
        }
    }

    public final boolean onTouch(float px, float py) {
        // Any touch inside the widget is consumed and clears the previous selection, even when no
        // tagged segment is hit.
        if (contains(px, py)) {
            int i;
            this.selectedText = null;
            this.selectedChar = '\0';
            if (this.richText != null && this.richText.length() > 0) {
                // The cast requires that AbstractTextLayout.create returned a RichTextLayout; any
                // other layout throws ClassCastException here.
                RichTextLayout layout = (RichTextLayout) this.richText;
                // segmentLines is as long as the layout's kinds, also after its plain-text fallback.
                for (i = 0; i < layout.segmentLines.length; i++) {
                    if (layout.isClickable(i)) {
                        int j = 0;
                        while (j < layout.segmentLines[i].length) {
                            String line = layout.segmentLines[i][j];
                            // The touch is converted to content coordinates: vertical scroll is
                            // added back, horizontal scroll is not.
                            float diffx = (px - ((float) this.x)) - 0.0f;
                            float diffy = (py - ((float) this.y)) + this.scrollY;
                            float left = 0.0f;
                            // Only a segment's first line starts at its segmentX; its wrapped
                            // continuation lines start at the left edge.
                            if (j == 0) {
                                left = (float) layout.segmentX[i];
                            }
                            float right = this.font.measureText(line) + left;
                            // Line j of a segment spans one row, e.g. segmentY 40, font height 18
                            // and j 1 give top 60 and bottom 80. The test is strict, so a touch
                            // exactly on an edge misses.
                            float top = ((float) layout.segmentY[i]) + ((float) ((this.font.getHeight() + 2) * j));
                            float bottom = ((float) layout.segmentY[i]) + ((float) ((j + 1) * (this.font.getHeight() + 2)));
                            if (diffx <= left || diffx >= right || diffy <= top || diffy >= bottom) {
                                j++;
                            } else {
                                // All three selection fields come from the same segment index and
                                // are set before the listener runs, so the listener can read them
                                // through the getters.
                                this.selectedText = layout.tagIds[i];
                                this.selectedChar = layout.tagTypes[i];
                                this.selectedTag = layout.segmentTexts[i];
                                if (this.clickListener != null) {
                                    this.clickListener.onHide();
                                }
                                return true;
                            }
                        }
                        continue;
                    }
                }
            }
            // The listener also runs for touches that hit no segment, with the selection left
            // cleared.
            if (this.clickListener != null) {
                this.clickListener.onHide();
            }
            return true;
        }
        return false;
    }

    public final boolean onDrag(PointF start, PointF to, float deltaX, float deltaY) {
        // Only drags that start inside the widget scroll, and only when content height exceeds the
        // visible height. E.g. pressedY 500 and height 200 give a ratio of 2, so deltaY 10 moves
        // scrollY by 10.
        if (contains(start.x, start.y) && this.pressedY > this.height) {
            // 内容高度与可见高度之比按整数计算
            this.scrollY = (deltaY / (this.pressedY / this.height)) * 2.0f + this.scrollY;
            // Clamped to 0..pressedY - height; with the numbers above, scrollY 150 sets the bar
            // offset to 100 * 150 / 300 = 50.
            if (this.scrollY < 0.0f) {
                this.scrollY = 0.0f;
            } else if (this.scrollY + ((float) this.height) > ((float) this.pressedY)) {
                this.scrollY = (float) (this.pressedY - this.height);
            }
            // A vertical drag cancels the marquee and restarts its pause.
            this.scrollX = 0.0f;
            this.pauseTicks = 10;
            if (this.scrollBar != null) {
                this.scrollBar.setScrollOffset((int) ((100.0f * this.scrollY) / ((float) (this.pressedY - this.height))));
                return true;
            }
            return true;
        }
        return false;
    }

    public final void update() {
        // The marquee runs only while content width exceeds widget width. E.g. width 100, pressedX
        // 150: after 10 pause ticks scrollX grows by 2 per tick, reaches 50 after 25 ticks, waits
        // 10 more ticks, then returns to 0 and pauses again.
        if (this.pressedX > this.width) {
            if (this.pauseTicks > 0) {
                this.pauseTicks--;
            } else if (this.resetTicks > 0) {
                this.resetTicks--;
                if (this.resetTicks == 0) {
                    this.scrollX = 0.0f;
                    this.pauseTicks = 10;
                    return;
                }
            } else {
                this.scrollX += 2.0f;
                if (this.scrollX + ((float) this.width) >= ((float) this.pressedX)) {
                    this.resetTicks = 10;
                }
            }
        }
    }

    public final void setText(String string) {
        this.text3 = string;
        this.richText = null;
        this.lines = null;
        // Every call drops the previous layout and scrolls back to the top; a null string leaves
        // the widget empty, so draw paints nothing.
        this.scrollY = 0.0f;
        if (string != null) {
            switch (this.mode3)
                {
                    case 0:
                        if (AbstractTextLayout.hasTag(string)) {
                            // Rich text is laid out in the widget box, and getRows() becomes the
                            // content height in pixels, at least one row.
                            this.richText = AbstractTextLayout.create(string, this.width, this.height, this.font);
                            this.pressedY = this.richText.getRows();
                            if (this.pressedY < this.font.getHeight() + 2) {
                                this.pressedY = this.font.getHeight() + 2;
                            }
                        } else {
                            this.lines = TextWrapper.splitByWidth(string, this.font, this.width, this.wrap);
                            // E.g. 7 lines with font height 18 give a content height of 140.
                            this.pressedY = this.lines.length * (this.font.getHeight() + 2);
                        }
                    
                        if (this.pressedY > this.height) {
                            // A new SlideBar is made on each overflowing setText; when the text
                            // fits, any existing bar is removed with onRemove.
                            this.scrollBar = new SlideBar(this.height);
                            this.scrollBar.attachTo(this, 20, 24, 2, 0);
                            return;
                        } else if (this.scrollBar != null) {
                            this.scrollBar.onRemove();
                            this.scrollBar = null;
                            return;
                        } else {
                            return;
                        }
                    case 1:
                        if (AbstractTextLayout.hasTag(string)) {
                            this.richText = AbstractTextLayout.create(string, this.width, this.height, this.font);
                            // Mode 1 sets the height to the content instead of scrolling.
                            this.height = this.richText.getRows();
                            if (this.height < this.font.getHeight() + 2) {
                                this.height = this.font.getHeight() + 2;
                            }
                        } else {
                            this.lines = TextWrapper.splitByWidth(string, this.font, this.width, this.wrap);
                            this.height = this.lines.length * (this.font.getHeight() + 2);
                        }
                        setPressedPoint(this.width, this.height);
                        return;
                    case 2:
                        if (AbstractTextLayout.hasTag(string)) {
                            // Layout box: the whole string's measured width by one row height.
                            this.richText = AbstractTextLayout.create(string, (int) this.font.measureText(string), this.font.getHeight() + 2, this.font);
                            this.pressedX = this.richText.getColumns();
                            this.pressedY = this.richText.getRows();
                        } else {
                            // The measured width is also used as the wrap width.
                            this.pressedX = (int) this.font.measureText(string);
                            this.lines = TextWrapper.splitByWidth(string, this.font, this.pressedX, this.wrap);
                            this.pressedY = this.lines.length * (this.font.getHeight() + 2);
                        }
                        // The widget is then sized to the content.
                        setSize(this.pressedX, this.pressedY);
                        return;
                    default:
                        break;
                }
        }
    }

    public final String getText3() {
        return this.text3;
    }

    public final char getSelectedChar() {
        return this.selectedChar;
    }

    public final String getSelectedText() {
        return this.selectedText;
    }
}
