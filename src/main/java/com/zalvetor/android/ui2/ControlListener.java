/*
 * Single-method callback that is handed a Widget through onControl.
 */
package com.zalvetor.android.ui2;

import com.zalvetor.android.ui.widget.Widget;

public interface ControlListener {
	public abstract void onControl(Widget paramWidget);
}
