/*
 * Click handler for the notice input field: it hands the field to the static
 * FamilyPanel.closeTextInput, and the editor window stays open.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.TextField;

final class ClanNoticeEditCloseAction implements Lifecycle {
	final ClanNoticeEditAction owner;
	private final TextField input;

	ClanNoticeEditCloseAction(ClanNoticeEditAction owner, TextField input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		FamilyPanel.closeTextInput(this.input);
	}
}
