/*
 * Receives gestures from GestureHandler, with every point already scaled to design coordinates.
 */
package com.zalvetor.android.ui2;

import android.graphics.PointF;
import android.view.MotionEvent;

public interface TouchListener {
	public abstract boolean onDown(PointF paramPointF);

	public abstract boolean onDoubleTap(PointF paramPointF);

	public abstract boolean onTap(PointF paramPointF);

	/**
	 * In onDrag and onScroll, the floats are previous-minus-current position deltas in raw pixels;
	 * onFling and onDragEnd receive velocities in px per second instead.
	 */
	public abstract boolean onDrag(PointF p1, PointF p2, float dx, float dy);

	public abstract boolean onDragEnd(PointF p1, PointF p2, float dx, float dy);

	public abstract boolean onDragStart(PointF paramPointF);

	public abstract boolean onFling(PointF p1, PointF p2, float dx, float dy);

	public abstract boolean onScroll(PointF p1, PointF p2, float dx, float dy);

	public abstract boolean onTouchEvent(MotionEvent paramMotionEvent,
			PointF paramPointF);
}
