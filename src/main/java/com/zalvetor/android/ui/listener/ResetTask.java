/*
 * Waits on its own thread until a deadline, then puts NumberCountdown back in its unbuilt state.
 * It reloads storedValue from the stage's roundValue, zeroes the digits and removes the panel from
 * the control manager.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;

final class ResetTask implements Runnable {
	private final long resetTime;
	final NumberCountdown owner;
	
	ResetTask(NumberCountdown panel, long timestamp)
	{
		this.owner = panel;
		this.resetTime = timestamp;
	}
	
	@Override
	public final void run() {
		// Spins with yield rather than sleeping until the deadline passes.
		while (System.currentTimeMillis() < resetTime) {
			Thread.yield();
		}
		
		NumberCountdown panel = this.owner;
		panel.initialized = false;
		panel.settled = false;
		panel.storedValue = GameActivity.getInstance().stage.roundValue;
		for (int i = 0; i < panel.digitText.length(); ++i) {
		    panel.digitValues[i] = 0;
		}
		panel.built = false;
		
		ControlManager.getSharedInstance().removeControl(panel.panel);
		
	}
}
