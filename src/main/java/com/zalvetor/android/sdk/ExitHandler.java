/*
 * Lifecycle listener: hiding calls SdkHelper.openUserCenter, and showing does nothing.
 */
package com.zalvetor.android.sdk;

import com.zalvetor.android.ui2.Lifecycle;

final class ExitHandler implements Lifecycle {
	public void onShow() {
	}

	public void onHide() {
		SdkHelper.openUserCenter();
	}
}
