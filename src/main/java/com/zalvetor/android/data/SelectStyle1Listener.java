/*
 * Sets the static styleIndex to 1, which CreateRoleListener writes as the style byte. It also
 * shows the first style image and switches step (1, 0), without calling refreshView.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.Lifecycle;

final class SelectStyle1Listener
implements Lifecycle {
    final LoginScreen owner;

    SelectStyle1Listener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void onHide() {
        LoginScreen.styleIndex = 1;
        this.owner.styleGroup.setImage(this.owner.style1Image, false);
        LoginScreen.switchStep(this.owner, 1, 0);
    }

    @Override
    public final void onShow() {
    }
}
