/*
 * Callback that receives a toggle's new on or off state.
 */
package com.zalvetor.android.ui2;

public interface ToggleListener {
	public abstract void onToggle(boolean enabled);

}
