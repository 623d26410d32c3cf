/*
 * onHide asks the owning RecommendPage to remove page 2.
 */
package com.zalvetor.android.ui.listener;

final class SetTypeTwoListener implements com.zalvetor.android.ui2.Lifecycle {
	SetTypeTwoListener(RecommendPage owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		owner.removePage((byte) 2);
	}

	final RecommendPage owner;
}
