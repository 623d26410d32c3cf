/*
 * When its control hides, passes the owning login screen to the static LoginScreen.reloadAccounts.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.Lifecycle;

final class RefreshListener
implements Lifecycle {
    final LoginScreen owner;

    RefreshListener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void onHide() {
        LoginScreen.reloadAccounts(this.owner);
    }

    @Override
    public final void onShow() {
    }
}
