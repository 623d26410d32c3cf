/*
 * Declares two no-argument callbacks, one for showing and one for hiding.
 */
package com.zalvetor.android.ui2;

public interface Lifecycle {
	public abstract void onShow();

	public abstract void onHide();
}
