/*
 * Copies a toggle's state into the owner's hasUnread flag: true when switched on, false when
 * switched off.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ToggleListener;

final class CheckedChangeListener implements ToggleListener {
	CheckedChangeListener(final MailScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onToggle(boolean on) {
		if (on) {
			owner.hasUnread = true;
		} else if (!on) {
			owner.hasUnread = false;
		}

	}

	final MailScreen owner;
}
