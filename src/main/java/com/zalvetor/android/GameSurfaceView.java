/*
 * Game drawing surface that sends touches to the ScreenBuffer input manager and gives the soft
 * keyboard an InputConnectionImpl bound to this view. The constructor registers the SurfaceHolder
 * callbacks, but each one only logs its surface event.
 */
package com.zalvetor.android;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.zalvetor.android.graphics.ScreenBuffer;
import com.zalvetor.android.engine.input.InputConnectionImpl;

public final class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	protected Context context;

	public GameSurfaceView(final Context context) {
		super(context);
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		// SurfaceView skips drawing by default, so this flag is cleared to let the view's onDraw
		// run.
		setWillNotDraw(false);
		setFocusable(true);
		requestFocus();
		requestFocusFromTouch();
		setOnTouchListener(ScreenBuffer.instance.getInputManager());
		setFocusableInTouchMode(true);
	}

	@Override
	public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
		System.out.println("surfaceChanged");
	}

	@Override
	public final void surfaceCreated(final SurfaceHolder holder) {
		System.out.println("surfaceCreated");
	}

	@Override
	public final void surfaceDestroyed(final SurfaceHolder holder) {
		System.out.println("surfaceDestroyed");
	}

	@Override
	public final InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
		// Each request gets a new connection wrapping this view, which carries keyboard input into
		// the game.
		return new InputConnectionImpl(this);
	}

	protected SurfaceHolder holder;

	public String text;
	public String hint = null;

}
