/*
 * Turns raw Android touch events into gesture callbacks on a TouchListener, with points scaled to
 * design coordinates. Each event first goes to a GestureDetector, which calls back onDown,
 * onDoubleTapEvent and onFling here. It then goes through onTouchEvent's own classifier, which
 * uses a VelocityTracker, a 50 px slop and timing to report taps, scrolls, drag start, drag moves,
 * flings and drag ends. onDown sets gestureState to stateDown, and it switches to stateDrag when a
 * still press turns into a drag; lastTouchX/Y carry the previous event's position between calls.
 */
package com.zalvetor.android.ui2;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.ScreenBuffer;

public final class GestureHandler implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
	private TouchListener listener = null;
	private byte gestureState = 0;
	private final byte stateDown = 1;
	private final byte stateDrag = 2;
	private VelocityTracker velocityTracker = null;

	/**
	 * Scales by screen width over buffer width: with 800 and 1600, raw x 400 becomes 200.
	 */
	private static float toDesignX(float x) {
		return (float) GameActivity.screenWidth / ScreenBuffer.instance.width * x;
	}

	private static float toDesignY(float y) {
		return (float) GameActivity.screenHeight / ScreenBuffer.instance.height * y;
	}

	private static PointF toDesignPoint(PointF point) {
		return new PointF(toDesignX(point.x), toDesignY(point.y));
	}

	private static PointF toDesignPoint(float x, float y) {
		return new PointF(toDesignX(x), toDesignY(y));
	}

	public GestureHandler(TouchListener listener) {
		if (listener == null) {
			throw new NullPointerException("DWGestureListener must not be null");
		}
		this.listener = listener;
		this.detector = new GestureDetector(this);
		this.minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
		this.maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
	}

	private GestureDetector detector;
	/** Velocity is in pixels per second. */
	private int minFlingVelocity;
	/** Velocity is in pixels per second. */
	private int maxFlingVelocity;

	public final void onTouchEvent(MotionEvent event) {
		// The detector runs first, so onDown has already set gestureState when the switch below
		// handles ACTION_DOWN.
		detector.onTouchEvent(event);

		if (velocityTracker == null) {
			// Retrieve a new VelocityTracker object to watch the velocity of a
			// motion.
			velocityTracker = VelocityTracker.obtain();
		}

		// Add a user's movement to the tracker.
		velocityTracker.addMovement(event);
		VelocityTracker velocityTracker = this.velocityTracker;
		// Velocities are in px per second, capped at maxFlingVelocity.
		velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
		float velocityX = velocityTracker.getXVelocity();
		float velocityY = velocityTracker.getYVelocity();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis();
			lastTapTime = System.currentTimeMillis();
			downX = event.getX();
			downY = event.getY();
			isTapCandidate = true;
			break;
		case MotionEvent.ACTION_UP: {
			float tapDistanceX = Math.abs(event.getX() - downX);
			float tapDistanceY = Math.abs(event.getY() - downY);
			// A tap needs under 50 px of travel on both axes and a release within 300 ms of the
			// press: down at (100, 100) and up at (130, 120) after 200 ms is a tap. Otherwise the
			// release ends a still-undecided press as a fling and a drag as a drag end, both
			// starting from the previous event's position.
			if (tapDistanceX < tapSlop && tapDistanceY < tapSlop
					&& System.currentTimeMillis() - lastTapTime < tapTimeout) {
				listener.onTap(toDesignPoint(new PointF(event.getX(), event.getY())));
			} else {
				PointF lastTouchPos = new PointF(lastTouchX, lastTouchY);
				PointF currentPos = new PointF(event.getX(), event.getY());
				if (gestureState == stateDown) {
					listener.onFling(toDesignPoint(lastTouchPos), toDesignPoint(currentPos), velocityX,
							velocityY);
				} else if (gestureState == stateDrag) {
					listener.onDragEnd(toDesignPoint(lastTouchPos), toDesignPoint(currentPos), velocityX,
							velocityY);
				}
			}
			downTime = 0;
			// The tracker is recycled on each release, and the next event obtains a fresh one.
			this.velocityTracker.recycle();
			this.velocityTracker = null;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Previous minus current, so a move to the right gives a negative deltaX.
			float deltaX = lastTouchX - event.getX();
			float deltaY = lastTouchY - event.getY();
			lastMoveTime = System.currentTimeMillis();
			if (isTapCandidate) {
				// Within the first 100 ms, a small slow move is swallowed: the early return skips
				// updating lastTouchX/Y and the raw callback. A larger or faster move drops tap
				// candidacy; after 100 ms the press stays a candidate.
				if (lastMoveTime - downTime >= 100) {
				} else if (Math.abs(deltaX) > tapSlop || Math.abs(deltaY) > tapSlop
						|| Math.abs(velocityX) > 300
						|| Math.abs(velocityY) > 300) {
					isTapCandidate = false;
				} else {
					return;
				}
			}
			// A move that broke candidacy scrolls while the state is still stateDown; once
			// dragging, moves go to onDrag.
			if (!isTapCandidate || gestureState != stateDown) {
				PointF lastTouchPos = new PointF(lastTouchX, lastTouchY);
				PointF currentPos = new PointF(event.getX(), event.getY());
				if (gestureState == stateDown) {
					listener.onScroll(toDesignPoint(lastTouchPos), toDesignPoint(currentPos), deltaX, deltaY);
				} else if (gestureState == stateDrag) {
					listener.onDrag(toDesignPoint(lastTouchPos), toDesignPoint(currentPos), deltaX, deltaY);
				}
			} else {
				// A press held still for 100 ms becomes a drag. Moving the down point to -100 puts
				// any release with non-negative coordinates at least 100 px away, so it cannot
				// count as a tap.
				downX = downY = -100;
				gestureState = stateDrag;
				PointF lastTouchPos = new PointF(lastTouchX, lastTouchY);
				PointF currentPos = new PointF(event.getX(), event.getY());
				listener.onDragStart(toDesignPoint(lastTouchPos));
				listener.onDrag(toDesignPoint(lastTouchPos), toDesignPoint(currentPos), deltaX, deltaY);
			}
			break;
		}
		}
		// Saved for the next event's deltas and for the positions reported on release; every event
		// not swallowed then reaches the listener raw.
		lastTouchX = event.getX();
		lastTouchY = event.getY();
		listener.onTouchEvent(event, toDesignPoint(event.getX(), event.getY()));

	}

	private float lastTouchX;
	private float lastTouchY;
	private long downTime = 0;
	private long lastMoveTime = 0;
	/**
	 * Both tap limits are raw pixels and milliseconds, compared before any design scaling.
	 */
	private final int tapTimeout = 300;
	private final int tapSlop = 50;
	private long lastTapTime = 0;
	private float downX = 0;
	private float downY = 0;

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	/**
	 * GestureDetector reports each event of the second tap here (onDoubleTap gets the first tap's
	 * press). Only the second press reaches the listener, once per double tap.
	 */
	@Override
	public final boolean onDoubleTapEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			listener.onDoubleTap(toDesignPoint(event.getX(), event.getY()));
		return false;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		gestureState = stateDown;
		listener.onDown(toDesignPoint(event.getX(), event.getY()));
		return false;
	}

	/**
	 * Velocities pass through as the detector reports them, without design scaling.
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		listener.onFling(toDesignPoint(e1.getX(), e1.getY()), toDesignPoint(e2.getX(), e2.getY()),
				velocityX, velocityY);
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
	}

	/**
	 * Detector scrolls are ignored; scrolling is derived in onTouchEvent's move branch.
	 */
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent event) {
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	private final int doubleTapTimeout = 300; // ms
	private final int doubleTapSlop = 50;

	/**
	 * Set on each press; cleared by an early large or fast move.
	 */
	private boolean isTapCandidate = false;

}
