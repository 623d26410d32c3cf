/*
 * Callback interface that receives a DrawHelper to draw with.
 */
package com.zalvetor.android.graphics;

public interface DrawCallback {

	public abstract void draw(DrawHelper drawer);

}
