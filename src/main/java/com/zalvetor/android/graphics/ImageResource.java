/*
 * Bitmap resource that decodes its image from the stream, records its pixel size and marks itself
 * ready only when decoding succeeded.
 */
package com.zalvetor.android.graphics;

import android.graphics.Bitmap;

import com.zalvetor.android.loading.Resource;
import com.zalvetor.android.loading.ResourceMap;
import com.zalvetor.android.sdk.Util;

import java.io.DataInputStream;

public final class ImageResource extends Resource {
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public void load(ResourceMap rm, DataInputStream is) {
		bitmap = Util.decodeBitmap(is);
		// If decoding fails, width and height keep their earlier values, which are 0 for a new
		// instance.
		if (bitmap != null) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
		ready = bitmap != null;
	}

	private Bitmap bitmap;
	private int width;
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	private int height;

	@Override
	public void dispose() {
		// After dispose, getBitmap returns null but the stored size is kept.
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}
}
