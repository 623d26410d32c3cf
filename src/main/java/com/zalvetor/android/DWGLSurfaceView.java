/*
 * Draws with OpenGL ES 1.x as its own GLSurfaceView.Renderer. onSurfaceCreated flips the modelview
 * Y axis, loads two asset bitmaps and cuts a 48x48 sprite from the second. onDrawFrame draws that
 * sprite 500 times and logs the elapsed milliseconds, so it relies on onSurfaceCreated having run
 * first.
 */
package com.zalvetor.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.zalvetor.android.engine.graphics.gl.Sprite;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//require support opengl
public class DWGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer{
	private Context context;
	private Bitmap[] bitmaps = new Bitmap[2];
	
	public DWGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	Sprite sprite;

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// The clear colour is set after glClear, so blue applies from the next frame on; the first
		// frame clears with the previous colour.
		gl.glClearColor(0, 0, 1, 1f);
		RectF ddd = new RectF();
		long s = System.currentTimeMillis();
		for (int i = 0; i < 500; i++) {
			sprite.draw(gl);
		}
		long e = System.currentTimeMillis();
		Log.e("绘制时间", String.valueOf(e-s));
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// Negating Y turns the modelview upside down relative to GL's default orientation.
		gl.glScalef(1, -1, 1);
		try {
			bitmaps[0] = decodeAsset("img/000.gnp");
			bitmaps[1] = decodeAsset("img/icon.gnp");
		} catch (IOException e) {
			e.printStackTrace();
		}
		sprite = new Sprite(bitmaps[1], new Rect(0, 0, 48, 48));
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}

	/**
	 * The finally block closes the asset stream even when decoding throws.
	 */
	private Bitmap decodeAsset(String path) throws IOException {
		InputStream in = this.context.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
