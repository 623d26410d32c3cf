/*
 * Keeps an off-screen bitmap the size of GameActivity's screen and a DrawHelper bound to it.
 * drawTo copies that bitmap onto a target canvas, scaled to width by height. The constructor
 * stores itself in the static instance field, and setScene passes the scene on to its
 * InputManager.
 */
package com.zalvetor.android.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Scene;
import com.zalvetor.android.engine.input.InputManager;

public final class ScreenBuffer {
	
	private DrawHelper drawer;
	private InputManager inputManager;
	public int width;
	public int height;
	public Bitmap buffer;
	private Matrix scaleMatrix;
	private Canvas bufferCanvas;
	private Paint bufferPaint;
	public static ScreenBuffer instance;
	private Scene scene;
	
	public ScreenBuffer(int width, int height) {
		this.drawer = new DrawHelper();
		this.inputManager = new InputManager();
		this.width = width;
		this.height = height;
		instance = this;
		
		// RGB_565 stores no alpha channel.
		this.buffer = Bitmap.createBitmap(GameActivity.screenWidth, GameActivity.screenHeight, Bitmap.Config.RGB_565);
		this.bufferCanvas = new Canvas(buffer);
		this.bufferPaint = new Paint();
		this.bufferPaint.setAntiAlias(true);
		
		this.scaleMatrix = new Matrix();
		// The scale maps screen size to width by height; a 480 by 320 screen with width 960 and
		// height 640 gives 2 on both axes.
		scaleMatrix.postScale((float)this.width / GameActivity.screenWidth, (float)this.height / GameActivity.screenHeight);
		
		this.drawer.setCanvas(this.bufferCanvas);
	}
	
	public final InputManager getInputManager() {
		return inputManager;
	}

	/**
	 * Only this method is synchronized. The clip it sets stays on the caller's canvas.
	 */
	public final synchronized void drawTo(Canvas canvas) {
		canvas.clipRect(0, 0, width, height);
		canvas.drawBitmap(buffer, scaleMatrix, bufferPaint);
	}

	public final void setScene(Scene scene) {
		this.scene = scene;
		this.inputManager.setScene(scene);
	}

	public final DrawHelper getDrawer() {
		return drawer;
	}

}
