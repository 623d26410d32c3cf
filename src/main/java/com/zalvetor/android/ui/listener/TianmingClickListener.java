/*
 * On onHide it shows the info for the bound character view and stores that view as dialogIcon's
 * attachment. A null view makes the call return at once, so dialogIcon keeps its old attachment.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.binding.items.CharacterView;

final class TianmingClickListener implements Lifecycle {
	TianmingClickListener(RolePanel owner2, CharacterView value) {
		owner = owner2;
		item = value;
	}
	
	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
		if (item == null) {
			return;
		} else {
			owner.showTianmingInfo(item);
			owner.dialogIcon.attachment = item;
			return;
		}
	}

	final RolePanel owner;
	private final CharacterView item;
}
