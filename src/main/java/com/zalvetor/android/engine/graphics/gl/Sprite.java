/*
 * Draws one rectangle of a bitmap as a textured quad with OpenGL ES 1.x client arrays. The
 * constructor fixes pixel vertex positions and fractional texture coordinates, and draw uploads
 * the texture on first use, so draw must run with a GL context current.
 */
package com.zalvetor.android.engine.graphics.gl;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One textured quad: the src rectangle of a bitmap, drawn at the origin in pixel units. The
 * bitmap is uploaded as a texture on the first draw.
 */
public final class Sprite {
	private final Bitmap bitmap;
	private final FloatBuffer vertices;
	private final FloatBuffer texCoords;
	/**
	 * Zero means not yet uploaded; glGenTextures never hands out name 0.
	 */
	private int textureId = 0;

	public Sprite(Bitmap bitmap, Rect src) {
		this.bitmap = bitmap;
		float w = src.width();
		float h = src.height();
		// Corners in strip order (0,0),(w,0),(0,h),(w,h), giving two triangles.
		vertices = floatBuffer(new float[] { 0, 0, w, 0, 0, h, w, h });
		float bw = bitmap.getWidth();
		float bh = bitmap.getHeight();
		// Each edge divided by the bitmap size, e.g. left 32 on a 128-wide bitmap gives 0.25.
		texCoords = floatBuffer(new float[] { src.left / bw, src.top / bh, src.right / bw, src.top / bh,
				src.left / bw, src.bottom / bh, src.right / bw, src.bottom / bh });
	}

	private static FloatBuffer floatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		// Rewinds so GL reads from the first float.
		buffer.put(values).position(0);
		return buffer;
	}

	public void draw(GL10 gl) {
		if (textureId == 0) {
			int[] ids = new int[1];
			gl.glGenTextures(1, ids, 0);
			textureId = ids[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		// Turns client state back off so later drawing is not left with these arrays enabled.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
