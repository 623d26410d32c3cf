/*
 * Runnable that holds a toast's text and duration and, when run, shows them as a CustomToast built
 * from the application context.
 */
package com.zalvetor.android;

import com.zalvetor.android.toast.CustomToast;

final class ToastRunnable implements Runnable {
	final GameActivity owner;

	private final String text;

	private final int duration;

	ToastRunnable(final GameActivity owner, final String text, final int duration) {
		this.owner = owner;
		this.text = text;
		this.duration = duration;
	}

	@Override
	public final void run() {
		// Each run builds a new toast, and its context comes from GameActivity.getInstance()
		// rather than from owner.
		final CustomToast customToast = new CustomToast(
				GameActivity.getInstance().getActivity().getAppContext());
		customToast.setText(text);
		customToast.setDuration(duration);
		customToast.show();
	}
}
