/*
 * Routes the game view's touch events through a GestureHandler, which calls back this object's
 * TouchListener methods. Each callback forwards to the scene set by setScene, and until a scene is
 * set every callback returns false.
 */
package com.zalvetor.android.engine.input;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.zalvetor.android.animation.Scene;
import com.zalvetor.android.ui2.GestureHandler;
import com.zalvetor.android.ui2.TouchListener;

/**
 * Touch listener of the game view: GestureHandler turns its events into TouchListener calls,
 * which go to the current scene.
 */
public final class InputManager implements View.OnTouchListener, TouchListener {
	private final GestureHandler gestures;
	/**
	 * Replaced by setScene; callbacks read it at call time, so gestures after a switch reach the
	 * new scene.
	 */
	private Scene scene;

	public InputManager() {
		// Passes itself so gesture callbacks land in the methods below.
		gestures = new GestureHandler(this);
	}

	public final void setScene(Scene scene) {
		this.scene = scene;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		gestures.onTouchEvent(event);
		// Always consumes the event, so the view keeps sending the rest of the gesture whatever
		// the scene returns.
		return true;
	}

	@Override
	public final boolean onDown(PointF p) {
		// The null check short-circuits, so no scene means false.
		return scene != null && scene.onDown(p);
	}

	@Override
	public final boolean onDoubleTap(PointF p) {
		return scene != null && scene.onDoubleTap(p);
	}

	@Override
	public final boolean onTap(PointF p) {
		return scene != null && scene.onTap(p);
	}

	@Override
	public final boolean onDrag(PointF p1, PointF p2, float dx, float dy) {
		return scene != null && scene.onDrag(p1, p2, dx, dy);
	}

	@Override
	public final boolean onDragEnd(PointF p1, PointF p2, float dx, float dy) {
		return scene != null && scene.onDragEnd(p1, p2, dx, dy);
	}

	@Override
	public final boolean onDragStart(PointF p) {
		return scene != null && scene.onDragStart(p);
	}

	@Override
	public final boolean onFling(PointF p1, PointF p2, float dx, float dy) {
		return scene != null && scene.onFling(p1, p2, dx, dy);
	}

	@Override
	public final boolean onScroll(PointF p1, PointF p2, float dx, float dy) {
		return scene != null && scene.onScroll(p1, p2, dx, dy);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event, PointF p) {
		return scene != null && scene.onTouchEvent(event, p);
	}
}
