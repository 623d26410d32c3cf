/*
 * Wraps an Android Canvas with one reusable Paint, Rect, RectF, Matrix and ColorMatrix plus a
 * shared text style, and offers fill, stroke, bitmap and text drawing. A canvas comes from the
 * Bitmap constructor or from setCanvas, which must run before any drawing when the no-argument
 * constructor is used. Bitmap and text calls place output from a point and an anchor code. The
 * region-based bitmap calls narrow the canvas clip through setClip and leave it set. When
 * profiling is on, bitmap calls add time, source pixel counts and call counts to static totals
 * shared by all instances.
 */
package com.zalvetor.android.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;

/**
 * 图形绘制辅助类，一般用于将Android的Canvas、Paint和特定的文本样式FontCache合而为一，以简化程序内的绘图代码，提高可读性。
 */
public final class DrawHelper {

    /**
     * Shared Paint for shapes and bitmaps. Style, color, stroke width and antialiasing set by one
     * call stay in effect for the next, and every bitmap call resets it, dropping any color set
     * earlier with setColor.
     */
    private Paint paint;
    private Rect rect;
    private RectF rectF;
    /**
     * Text style used by drawText, drawAlignedText, drawStrokedText and drawShadowedText. Both
     * constructors set it to the static default, so all helpers share one FontCache and its
     * TextPaint, and one helper's changes to that paint are seen by the others.
     */
    private FontCache textStyle;
    private static final FontCache defaultTextStyle = FontCache.forScreen();

    private Canvas canvas;
    private Bitmap bitmap;
    private Matrix matrix;
    /**
     * Holds the last rectangle recorded by setClip, or the canvas clip taken at setCanvas or
     * construction. setClip compares a new region against it to decide whether the saved clip must
     * be restored. It holds the requested rectangle, not the intersected clip the canvas actually
     * applies.
     */
    private RectF clipBounds;
    private ColorMatrix colorMatrix;

    /**
     * Static switch and totals shared by every instance. While profiling is true, each bitmap draw
     * adds its nanoseconds, its source bitmap's width times height, and one call; nothing here
     * resets the totals.
     */
    public static boolean profiling = false;
    public static long elapsedNanos;
    public static long pixelCount;
    public static long callCount;

    /**
     * Holds GameActivity's screen size under the no-argument constructor, or the target bitmap's
     * size under the Bitmap constructor.
     */
    private int screenWidth, screenHeight;

    /**
     * 构造方法。绘制前需调用 setCanvas 设置画布。
     */
    public DrawHelper() {
        // No canvas or clipBounds is set here, so drawing or calling setClip before setCanvas
        // would dereference null.
        this.matrix = new Matrix();
        this.colorMatrix = new ColorMatrix();

        this.screenWidth = GameActivity.screenWidth;
        this.screenHeight = GameActivity.screenHeight;

        this.paint = new Paint();
        this.rect = new Rect();
        this.rectF = new RectF();
        this.textStyle = DrawHelper.defaultTextStyle;
        this.paint.setTypeface(this.textStyle.getTypeface());
    }

    /**
     * 构造方法。
     */
    public DrawHelper(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.matrix = new Matrix();
        this.colorMatrix = new ColorMatrix();

        // Draws straight into the given bitmap. The full-bitmap clip is recorded and saved just as
        // setCanvas does, so setClip has a state to restore to.
        this.canvas = new Canvas(this.bitmap);
        this.screenWidth = this.bitmap.getWidth();
        this.screenHeight = this.bitmap.getHeight();

        this.clipBounds = new RectF(this.canvas.getClipBounds());
        this.canvas.clipRect(clipBounds);
        this.canvas.save(Canvas.CLIP_SAVE_FLAG);

        this.paint = new Paint();
        this.rect = new Rect();
        this.rectF = new RectF();
        this.textStyle = DrawHelper.defaultTextStyle;
        this.paint.setTypeface(this.textStyle.getTypeface());
    }

    /**
     * 创建一个代表翻转标志的整数。其中，第一个数为1时表示在X方向上翻转，为0则表示不翻转；第二个数则表示在Y方向上的翻转标志。
     * @param flipX 是否在X方向上翻转。
     * @param flipY 是否在Y方向上翻转。
     * @return 创建的整数。
     */
    public static int encodeFlags(final boolean flipX, final boolean flipY) {
        // flipX contributes 2 and flipY contributes 1, so both together give 3; for example (true,
        // false) returns 2.
        if (flipX) {
            return flipY ? 3 : 2;
        } else {
            return flipY ? 1 : 0;
        }
    }

    /**
     * 对给定的图形进行左右翻转处理。
     *
     * @param transform 待翻转的图形的原始方向参数。
     * @return 左右翻转变换后的图形的方向参数。
     */
    public static int flipOrientation(int transform) {
        int ret = 0;
        // swap X/Y
        switch (transform) {
            case 1:
                ret = 2;
                break;
            case 2:
                ret = 1;
                break;
            case 3:
                ret = 3;
                break;
            case 4:
                ret = 5;
                break;
            case 5:
                ret = 4;
                break;
            case 6:
                ret = 7;
                break;
            case 7:
                ret = 6;
                break;
            default:
                ret = 0;
                break;
        }
        return ret;
    }

    public final int getTextSize() {
        // Reports the height of the helper's text style, not a Paint text size.
        return this.textStyle.getHeight();
    }

    /**
     * 设定裁剪区域
     */
    public final void setClip(float x, float y, float width, float height) {
        // leaving the current clip area requires restoring the saved canvas state first
        if ((x < clipBounds.left) || (x + width > clipBounds.right)
                || (y < clipBounds.top) || (y + height > clipBounds.bottom)) {
            // Canvas.clipRect can only shrink the clip. A region that reaches past the recorded
            // bounds therefore first pops back to the state saved by setCanvas or the constructor,
            // then saves it again for the next restore. For example, after bounds 10..30, a
            // request for 0..100 passes the left edge and restores first.
            try {
                if (canvas.getSaveCount() > 0) {
                    canvas.restore();
                    canvas.save(Canvas.CLIP_SAVE_FLAG);
                }
            } catch (Exception e) {
                // A failed restore is only logged; the new bounds are still recorded and
                // intersected with whatever clip remains.
                Util.printException( e );
            }
        }

        clipBounds.left = x;
        clipBounds.top = y;
        clipBounds.right = x + width;
        clipBounds.bottom = y + height;

        // A region wholly inside the previous one skips the restore and is intersected with the
        // current clip. For example, after setClip(0,0,100,100), setClip(10,10,20,20) leaves 10 to
        // 30 on both axes.
        canvas.clipRect(clipBounds);
    }

    public final void fillArc(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        this.paint.setStyle(Paint.Style.FILL);
        this.rectF.left = x;
        this.rectF.top = y;
        this.rectF.right = x + width;
        this.rectF.bottom = y + height;
        // useCenter is true, so the arc is closed to the oval's centre and filled as a wedge.
        // Angles are in degrees, measured clockwise from the positive x axis.
        canvas.drawArc(rectF, startAngle, sweepAngle, true, paint);
    }

    public final void drawColoredLine(float x1, float y1, float x2, float y2, int weight, int color) {
        // Color, antialiasing and stroke width stay on the shared paint, so later shape calls
        // inherit them; the paint style is not set here.
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(weight);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    public final void setColor(int color) {
        this.paint.setColor(color);
    }

    public final void fillRect(int x, int y, int width, int height) {
        // Width and height are added to x and y, so a zero width or height gives an empty
        // rectangle and nothing is filled.
        this.paint.setStyle(Paint.Style.FILL);
        this.rect.left = x;
        this.rect.top = y;
        this.rect.right = x + width;
        this.rect.bottom = y + height;
        canvas.drawRect(this.rect, this.paint);
    }

    public final void fillRoundRect(int x, int y, int width, int height, int rx, int ry) {
        this.paint.setStyle(Paint.Style.FILL);
        this.rectF.left = x;
        this.rectF.top = y;
        this.rectF.right = x + width;
        this.rectF.bottom = y + height;
        // rx and ry are the corner radii along x and y.
        canvas.drawRoundRect(this.rectF, rx, ry, this.paint);
    }

    public final void drawGrayscale(Bitmap bitmap) {
        // Resetting the paint drops any color, style or alpha set earlier, so they must be set
        // again before the next shape call.
        this.paint.reset();
        this.colorMatrix.reset();
        // Saturation 0 turns the filter into a gray conversion. A new filter object is built on
        // every call, and the bitmap is drawn at the canvas origin.
        this.colorMatrix.setSaturation(0.0f);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix);
        this.paint.setColorFilter(filter);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Only the draw call itself is timed. pixelCount adds the bitmap's full width times
        // height.
        if (DrawHelper.profiling) {
	        long start = System.nanoTime();
	        this.canvas.drawBitmap(bitmap, 0, 0, this.paint);
	        DrawHelper.elapsedNanos += (System.nanoTime() - start);
	        DrawHelper.pixelCount += width * height;
	        DrawHelper.callCount++;
        } else {
        	this.canvas.drawBitmap(bitmap, 0, 0, this.paint);
        }
    }

    public final void drawBitmapScaled(Bitmap bitmap, float x, float y, float w, float h, int anchor) {
        this.paint.reset();
        this.matrix.reset();
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();

        // The anchor moves x and y so that the named point of the w by h target lands on (x, y). 0
        // behaves as top-left, and any unlisted code throws. For example, anchor 3 at (100,100)
        // with w 64 and h 32 gives a top-left of (68,84).
        switch (anchor) {
            case 0:
            case 20: // top-left
                break;
            case 3: // center
                x -= w / 2;
                y -= h / 2;
                break;
            case 6: // left, vertically centered
                y -= h / 2;
                break;
            case 10: // right, vertically centered
                x -= w;
                y -= h / 2;
                break;
            case 17: // top, horizontally centered
                x -= w / 2;
                break;
            case 24: // top-right
                x -= w;
                break;
            case 33: // bottom, horizontally centered
                x -= w / 2;
                y -= h;
                break;
            case 36: // bottom-left
                y -= h;
                break;
            case 40: // bottom-right
                x -= w;
                y -= h;
                break;
            default:
                throw new IllegalArgumentException("drawBitmap() parameter error!");
        }

        // The factors map the whole bitmap onto w by h; a 32 by 16 bitmap with w 64 and h 32 gives
        // 2 and 2.
        float scaleW = w / bw;
        float scaleH = h / bh;

        // The scale is applied before the translate, so the offset stays in target pixels and is
        // not multiplied by the scale.
        this.matrix.postScale(scaleW, scaleH);
        this.matrix.postTranslate(x, y);
        if (DrawHelper.profiling) {
        	long start = System.nanoTime();
	        this.canvas.drawBitmap(bitmap, this.matrix, this.paint);
	        DrawHelper.elapsedNanos += (System.nanoTime() - start);
	        // Counts source pixels, not the scaled area actually drawn.
	        DrawHelper.pixelCount += bitmap.getWidth() * bitmap.getHeight();
	        DrawHelper.callCount++;
        } else {
        	this.canvas.drawBitmap(bitmap, this.matrix, this.paint);
        }
    }

    public final void drawBitmapTransformed(Bitmap bitmap, float srcX, float srcY, float w, float h,
            int transform, float x, float y, float scaledW, float scaledH, int anchor) {
        // Negative source offsets draw nothing. A region that overruns the bitmap is trimmed: srcX
        // 40 with w 32 on a 64-wide bitmap gives w 24, and the scale below uses the trimmed size.
        if (srcX < 0 || srcY < 0)
            return;

        if (srcX + w > bitmap.getWidth()) {
            w = bitmap.getWidth() - srcX;
        }
        if (srcY + h > bitmap.getHeight()) {
            h = bitmap.getHeight() - srcY;
        }

        this.matrix.reset();
        this.paint.reset();


        // temp1 and temp2 are source-space offsets that, once scaled, bring the chosen region's
        // corner onto the target point after the flip or rotation.
        float temp1 = 0;
        float temp2 = 0;

        // transform 0-7: flip / rotation of the source region; 4-7 swap the target width and height
        switch (transform) {
            // Example: srcX 16, srcY 0, w and h 16, scaled to 32 by 32 at (10,20) top-left. This
            // gives scale 2 and a translation of (-22,20), so source column 16 lands at x 10.
            case 0:
                temp1 = 0 - srcX;
                temp2 = 0 - srcY;
                break;

            case 1:
                this.matrix.postScale(-1, 1);
                this.matrix.postRotate(180);
                temp1 = -srcX;
                temp2 = srcY + h;
                break;

            case 2:
                this.matrix.postScale(-1, 1);
                // The mirror maps column px to -px. Adding srcX + w puts the region's right edge
                // at the target's left, so the region appears reversed.
                temp1 = srcX + w + 0;
                temp2 = 0 - srcY;
                break;

            case 3:
                // A 180 degree turn negates both axes. The offsets srcX + w and srcY + h bring the
                // region's far corner to the target origin.
                this.matrix.postRotate(180);

                temp1 = srcX + w + 0;
                temp2 = srcY + h + 0;
                break;

            case 4:
                this.matrix.postScale(-1, 1);
                this.matrix.postRotate(270);
                temp1 = -srcY;
                temp2 = -srcX;
                // Exchanging scaledW and scaledH here means the scale factors, anchor offsets and
                // clip below all use the swapped size.
                float temp = scaledW;
                scaledW = scaledH;
                scaledH = temp;
                break;

            case 5:
                this.matrix.postRotate(90);
                temp1 = srcY + h + 0;
                temp2 = -srcX;
                temp = scaledW;
                scaledW = scaledH;
                scaledH = temp;
                break;

            case 6:
                this.matrix.postRotate(270);
                temp1 = 0 - srcY;
                temp2 = srcX + w + 0;
                temp = scaledW;
                scaledW = scaledH;
                scaledH = temp;
                break;
            case 7:
                this.matrix.postScale(-1, 1);
                this.matrix.postRotate(90);
                temp1 = srcY + h + 0;
                temp2 = srcX + w + 0;
                temp = scaledW;
                scaledW = scaledH;
                scaledH = temp;
                break;
            // Any other transform value leaves the matrix unrotated with zero offsets, so the
            // bitmap's own origin, not srcX and srcY, meets the target point.
            default:
                break;
        }

        // The factors come from the possibly trimmed and swapped sizes. The scale is appended
        // after any flip or rotation, so it acts along screen axes.
        float scaleW = scaledW / w;
        float scaleH = scaledH / h;
        this.matrix.postScale(scaleW, scaleH);
        // Anchor offsets use the scaled size. An unlisted code throws before anything is drawn.
        switch (anchor) {
            case 0:
            case 20: // top-left
                break;
            case 3: // center
                x -= scaledW / 2;
                y -= scaledH / 2;
                break;
            case 6: // left, vertically centered
                y -= scaledH / 2;
                break;
            case 10: // right, vertically centered
                x -= scaledW;
                y -= scaledH / 2;
                break;
            case 17: // top, horizontally centered
                x -= scaledW / 2;
                break;
            case 24: // top-right
                x -= scaledW;
                break;
            case 33: // bottom, horizontally centered
                x -= scaledW / 2;
                y -= scaledH;
                break;
            case 36: // bottom-left
                y -= scaledH;
                break;
            case 40: // bottom-right
                x -= scaledW;
                y -= scaledH;
                break;
            default:
                throw new IllegalArgumentException("drawBitmap() parameter error!");
        }
        // The source offsets are multiplied by the scale because this translate follows the scale
        // in the matrix, while the anchored point is already in target pixels.
        this.matrix.postTranslate(temp1 * scaleW + x, temp2 * scaleH + y);
        // The whole bitmap is drawn, so clipping to the truncated target rectangle is what hides
        // pixels outside the source region. The clip stays in force after this call returns.
        setClip((int) x, (int) y, (int) scaledW, (int) scaledH);
        if (DrawHelper.profiling) {
	        long start = System.nanoTime();
	        this.canvas.drawBitmap(bitmap, this.matrix, this.paint);
	        DrawHelper.elapsedNanos += (System.nanoTime() - start);
	        DrawHelper.pixelCount += bitmap.getWidth() * bitmap.getHeight();
	        DrawHelper.callCount++;
        } else {
        	this.canvas.drawBitmap(bitmap, this.matrix, this.paint);
        }
    }

    /**
     * 按指定的方向，绘制一个图形到目标位置。
     *
     * @param bitmap      所要绘制的图形。
     * @param srcX        在原始图形上的X起始坐标。
     * @param srcY        在原始图形上的Y起始坐标。
     * @param w           绘制的宽度。
     * @param h           绘制的高度。
     * @param orientation 绘制的方向参数（0-7）。
     * @param x           绘制到目标位置上的X起始坐标。
     * @param y           绘制到目标位置上的Y起始坐标。
     * @param anchor      绘制时的锚点参数。
     */
    public final void drawBitmapOriented(Bitmap bitmap, float srcX, float srcY, float w, float h,
                                         int orientation, float x, float y, int anchor) {
        // Same source checks as drawBitmapTransformed. No scaling follows, so the trimmed w and h
        // are also the drawn size.
        if (srcX < 0 || srcY < 0)
            return;

        if (srcX + w > bitmap.getWidth()) {
            w = bitmap.getWidth() - srcX;
        }
        if (srcY + h > bitmap.getHeight()) {
            h = bitmap.getHeight() - srcY;
        }

        this.matrix.reset();
        this.paint.reset();

        float temp1 = 0;
        float temp2 = 0;
        // The target point is folded into temp1 and temp2 directly, since nothing rescales them
        // afterwards.
        switch (orientation) {
            case 0:
                temp1 = x - srcX;
                temp2 = y - srcY;
                break;

            case 1:
                this.matrix.postScale(-1, 1);
                this.matrix.postRotate(180);
                temp1 = x - srcX;
                temp2 = srcY + h + y;
                break;

            case 2:
                this.matrix.postScale(-1, 1);

                // Example: srcX 16, w 16 and x 100 give a translation of 132. Source edge 32 lands
                // at 100 and column 16 at 116, so the region fills 100 to 116 reversed.
                temp1 = x + (srcX + w);
                temp2 = y - srcY;
                break;

            case 3:
                this.matrix.postRotate(180);

                temp1 = x + (srcX + w);
                temp2 = srcY + h + y;
                break;

            case 4:
                this.matrix.postScale(-1, 1);
                this.matrix.postRotate(270);
                temp1 = x - srcY;
                temp2 = y - srcX;
                // For 4 to 7, w and h are exchanged so the anchor and clip use the rotated
                // footprint; a 16 by 32 region becomes 32 wide on screen.
                float temp = w;
                w = h;
                h = temp;
                break;

            case 5:
                this.matrix.postRotate(90);
                temp1 = x + (srcY + h);
                temp2 = y - srcX;
                temp = w;
                w = h;
                h = temp;
                break;

            case 6:
                this.matrix.postRotate(270);
                temp1 = x - srcY;
                temp2 = srcX + w + y;
                temp = w;
                w = h;
                h = temp;
                break;

            case 7:
                this.matrix.postScale(-1, 1);
                this.matrix.postRotate(90);
                temp1 = x + (srcY + h);
                temp2 = srcX + w + y;
                temp = w;
                w = h;
                h = temp;
                break;

            // Any other value translates the whole bitmap to (x, y) with no source offset.
            default:
                temp2 = y;
                temp1 = x;
                break;
        }

        // Each anchor shifts both the matrix translation and the clip origin by the same amount,
        // keeping the two aligned.
        switch (anchor) {
            case 0:
            case 20: // top-left
                break;

            case 3: // center
                temp1 -= w / 2;
                temp2 -= h / 2;
                x -= w / 2;
                y -= h / 2;
                break;
            case 6: // left, vertically centered
                temp2 -= h / 2;
                y -= h / 2;
                break;
            case 10: // right, vertically centered
                temp1 -= w;
                temp2 -= h / 2;
                x -= w;
                y -= h / 2;
                break;
            case 17: // top, horizontally centered
                temp1 -= w / 2;
                x -= w / 2;
                break;
            case 24: // top-right
                temp1 -= w;
                x -= w;
                break;
            case 33: // bottom, horizontally centered
                temp1 -= w / 2;
                temp2 -= h;
                x -= w / 2;
                y -= h;
                break;
            case 36: // bottom-left
                temp2 -= h;
                y -= h;
                break;
            case 40: // bottom-right
                temp1 -= w;
                temp2 -= h;
                x -= w;
                y -= h;
                break;
            default:
                throw new IllegalArgumentException("drawBitmap() parameter error!");
        }

        // Clipping to the anchored, integer-truncated w by h box hides the rest of the bitmap, and
        // the clip persists after return.
        setClip((int) x, (int) y, (int) w, (int) h);
        this.matrix.postTranslate(temp1, temp2);
        if (DrawHelper.profiling) {
	        long start = System.nanoTime();
	        this.canvas.drawBitmap(bitmap, this.matrix, this.paint);
	        DrawHelper.elapsedNanos += (System.nanoTime() - start);
	        DrawHelper.pixelCount += bitmap.getWidth() * bitmap.getHeight();
	        DrawHelper.callCount++;
        } else {
        	this.canvas.drawBitmap(bitmap, this.matrix, this.paint);
        }
    }

    public final void drawBitmapAligned(Bitmap bitmap, float x, float y, int anchor) {
        this.paint.reset();

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // w and h are ints, so halving truncates: a 33-pixel-wide bitmap centred at x 100 starts
        // at 84.
        switch (anchor) {
            case 0:
            case 20: // top-left
                break;

            case 3: // center
                x -= w / 2;
                y -= h / 2;
                break;
            case 6: // left, vertically centered
                y -= h / 2;
                break;
            case 10: // right, vertically centered
                x -= w;
                y -= h / 2;
                break;
            case 17: // top, horizontally centered
                x -= w / 2;
                break;
            case 24: // top-right
                x -= w;
                break;
            case 33: // bottom, horizontally centered
                x -= w / 2;
                y -= h;
                break;
            case 36: // bottom-left
                y -= h;
                break;
            case 40: // bottom-right
                x -= w;
                y -= h;
                break;
            default:
                throw new IllegalArgumentException("drawBitmap() parameter error!");
        }

        if (DrawHelper.profiling) {
	        long start = System.nanoTime();
	        canvas.drawBitmap(bitmap, x, y, this.paint);
	        DrawHelper.elapsedNanos += (System.nanoTime() - start);
	        DrawHelper.pixelCount += bitmap.getWidth() * bitmap.getHeight();
	        DrawHelper.callCount++;
        } else {
        	canvas.drawBitmap(bitmap, x, y, this.paint);
        }
    }

    /**
     * Required before drawing when the no-argument constructor was used. The canvas's current clip
     * is recorded and saved so that setClip can later restore to it.
     */
    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
        this.clipBounds = new RectF(this.canvas.getClipBounds());
        this.canvas.clipRect(clipBounds);
        this.canvas.save(Canvas.CLIP_SAVE_FLAG);
    }

    /**
     * Metrics and paint come from the textStyle argument, not from the helper's own style.
     */
    public final void drawOutlinedText(FontCache textStyle, String text, int outlineColor, int textColor, float textX, float y, int align) {
        if (text == null)
            return;

        // Top codes move the baseline down by the negative ascent so that y marks the text top;
        // ascent -12 at y 100 gives baseline 112. Bottom codes subtract the descent so that y
        // marks the text bottom. The vertically centred codes 3, 6 and 10 throw.
        switch (align) {
            case 0:
            case 20: // top-left
            	y -= textStyle.getFontMetrics().ascent;
                break;
            case 17: // top, horizontally centered
            	y -= textStyle.getFontMetrics().ascent;
                textX -= textStyle.measureText(text) / 2f;
                break;
            case 24: // top-right
            	y -= textStyle.getFontMetrics().ascent;
            	textX -= textStyle.measureText(text);
                break;
            case 33: // bottom, horizontally centered
            	y -= textStyle.getFontMetrics().descent;
                textX -= textStyle.measureText(text) / 2f;
                break;
            case 36: // bottom-left
            	y -= textStyle.getFontMetrics().descent;
                break;
            case 40: // bottom-right
            	y -= textStyle.getFontMetrics().descent;
                textX -= textStyle.measureText(text);
                break;
            default:
                throw new IllegalArgumentException("drawString() parameter error!");
        }
        TextPaint textPaint = textStyle.getPaint();
        // Flags are replaced by antialiasing alone while drawing and restored afterwards. Style,
        // color and stroke width stay as set here on the shared TextPaint.
        int paintFlags = textPaint.getFlags();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // A 2-pixel stroke pass in outlineColor, followed by a plain fill in textColor on top,
        // leaves about a 1-pixel border around the glyphs.
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(outlineColor);
        textPaint.setStrokeWidth(2);
        canvas.drawText(text, textX, y, textPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        canvas.drawText(text, textX, y, textPaint);
        textPaint.setFlags(paintFlags);
    }

    /**
     * Same as drawOutlinedText, but takes integer coordinates and works on float copies of them.
     */
    public final void drawOutlinedTextAligned(FontCache textStyle, String text, int outlineColor, int textColor, int textX, int y, int align) {
        if (text == null)
            return;

        float drawX = textX;
        float drawY = y;
        switch (align) {
            case 0:
            case 20: // top-left
            	drawY -= textStyle.getFontMetrics().ascent;
                break;
            case 17: // top, horizontally centered
            	drawY -= textStyle.getFontMetrics().ascent;
                drawX -= textStyle.measureText(text) / 2f;
                break;
            case 24: // top-right
            	drawY -= textStyle.getFontMetrics().ascent;
            	drawX -= textStyle.measureText(text);
                break;
            case 33: // bottom, horizontally centered
            	drawY -= textStyle.getFontMetrics().descent;
                drawX -= textStyle.measureText(text) / 2f;
                break;
            case 36: // bottom-left
            	drawY -= textStyle.getFontMetrics().descent;
                break;
            case 40: // bottom-right
            	drawY -= textStyle.getFontMetrics().descent;
                drawX -= textStyle.measureText(text);
                break;
            default:
                throw new IllegalArgumentException("drawString() parameter error!");
        }
        TextPaint textPaint = textStyle.getPaint();
        int paintFlags = textPaint.getFlags();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(outlineColor);
        textPaint.setStrokeWidth(2);
        canvas.drawText(text, drawX, drawY, textPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        canvas.drawText(text, drawX, drawY, textPaint);
        textPaint.setFlags(paintFlags);
    }

    /**
     * Uses the helper's own text style. No style or stroke width is set, so the TextPaint draws
     * with whatever an earlier text call left on it.
     */
    public final void drawAlignedText(String text, int color, int textX, int y, int align) {
        if (text == null)
            return;

        float drawX = textX;
        float drawY = y;
        switch (align) {
            case 0:
            case 20: // top-left
                drawY -= textStyle.getFontMetrics().ascent;
                break;
            case 17: // top, horizontally centered
                drawY -= textStyle.getFontMetrics().ascent;
                drawX -= textStyle.measureText(text) / 2f;
                break;
            case 24: // top-right
                drawY -= textStyle.getFontMetrics().ascent;
            	drawX -= textStyle.measureText(text);
                break;
            case 33: // bottom, horizontally centered
            	drawY -= textStyle.getFontMetrics().descent;
                drawX -= textStyle.measureText(text) / 2f;
                break;
            case 36: // bottom-left
                drawY -= textStyle.getFontMetrics().descent;
                break;
            case 40: // bottom-right
                drawY -= textStyle.getFontMetrics().descent;
                drawX -= textStyle.measureText(text);
                break;
            default:
                throw new IllegalArgumentException("drawString() parameter error!");
        }

        TextPaint textPaint = textStyle.getPaint();
        int paintFlags = textPaint.getFlags();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(color);
        canvas.drawText(text, drawX, drawY, textPaint);
        textPaint.setFlags(paintFlags);
    }

    /**
     * Alignment works as in drawOutlinedText, using the helper's own text style.
     */
    public final void drawStrokedText(String text, int textColor, int outlineColor, int textX, int y, int align) {
        if (text == null)
            return;

        float drawX = textX;
        float drawY = y;
        switch (align) {
            case 0:
            case 20: // top-left
            	drawY -= textStyle.getFontMetrics().ascent;
                break;
            case 17: // top, horizontally centered
            	drawY -= textStyle.getFontMetrics().ascent;
                drawX -= textStyle.measureText(text) / 2f;
                break;
            case 24: // top-right
            	drawY -= textStyle.getFontMetrics().ascent;
                drawX -= textStyle.measureText(text);
                break;
            case 33: // bottom, horizontally centered
            	drawY -= textStyle.getFontMetrics().descent;
                drawX -= textStyle.measureText(text) / 2f;
                break;
            case 36: // bottom-left
            	drawY -= textStyle.getFontMetrics().descent;
                break;
            case 40: // bottom-right
            	drawY -= textStyle.getFontMetrics().descent;
                drawX -= textStyle.measureText(text);
                break;
            default:
                throw new IllegalArgumentException("drawString() parameter error!");
        }
        TextPaint textPaint = textStyle.getPaint();
        int paintFlags = textPaint.getFlags();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The first color argument draws the 2-pixel stroke pass, and the second fills over it.
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(2);
        canvas.drawText(text, drawX, drawY, textPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(outlineColor);
        canvas.drawText(text, drawX, drawY, textPaint);
        textPaint.setFlags(paintFlags);
    }

    /**
     * Always top-left aligned and drawn in 0xFFFFFFFF; that color stays on the shared paint
     * afterwards.
     */
    public final void drawText(String text, float x, float y) {
        if (text == null)
            return;

        y -= textStyle.getFontMetrics().ascent;

        TextPaint paint = this.textStyle.getPaint();
        int paintFlags = paint.getFlags();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(text, x, y, paint);
        paint.setFlags(paintFlags);

    }

    /**
     * The getClip methods return the rectangle last recorded by setClip or setCanvas, which can be
     * larger than the canvas's real, intersected clip.
     */
    public final float getClipLeft() {
        return this.clipBounds.left;
    }

    /**
     * Uses whatever color and stroke width earlier calls left on the shared paint. The style
     * remains STROKE until a fill call changes it.
     */
    public final void strokeRect(int x, int y, int width, int height) {
        this.paint.setStyle(Paint.Style.STROKE);
        this.rect.left = x;
        this.rect.top = y;
        this.rect.right = x + width;
        this.rect.bottom = y + height;
        canvas.drawRect(this.rect, this.paint);
    }

    /**
     * Top-left aligned: draws a 2-pixel stroke pass in 0xFF000000, then a fill in 0xFFF3BA0C. The
     * fill color, the FILL style and the stroke width remain on the shared TextPaint.
     */
    public final void drawShadowedText(String text, float x, float y) {
        if (text == null)
            return;

        y -= textStyle.getFontMetrics().ascent;
        TextPaint textPaint = this.textStyle.getPaint();
        int paintFlags = textPaint.getFlags();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor( 0xFF000000 );
        textPaint.setStrokeWidth( 2 );
        canvas.drawText(text, x, y, textPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xFFF3BA0C);
        canvas.drawText(text, x, y, textPaint);
        textPaint.setFlags(paintFlags);
    }

    public final float getClipTop() {
        return this.clipBounds.top;
    }

    /**
     * Only the line from (x, y) to (x + width, y + height) is drawn; the rect serves as scratch
     * storage, and the STROKE style stays on the paint.
     */
    public final void strokeDiagonal(int x, int y, int width, int height) {
        this.paint.setStyle(Paint.Style.STROKE);
        this.rect.left = x;
        this.rect.top = y;
        this.rect.right = x + width;
        this.rect.bottom = y + height;
        canvas.drawLine(this.rect.left, this.rect.top, this.rect.right, this.rect.bottom, this.paint);
    }

    public final float getClipRight() {
        return this.clipBounds.right;
    }

    public final float getClipBottom() {
        return this.clipBounds.bottom;
    }

    public final void makeOpaque()
    {
        // Sets only the alpha; the paint color's red, green and blue are kept.
        this.paint.setAlpha(0xff);  //return to Opaque
    }
}
