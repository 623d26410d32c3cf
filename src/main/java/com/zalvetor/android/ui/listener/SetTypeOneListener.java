/*
 * onHide asks the owning RecommendPage to remove page 1.
 */
package com.zalvetor.android.ui.listener;

final class SetTypeOneListener implements com.zalvetor.android.ui2.Lifecycle {
	SetTypeOneListener(RecommendPage owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		owner.removePage((byte) 1);
	}

	final RecommendPage owner;
}
