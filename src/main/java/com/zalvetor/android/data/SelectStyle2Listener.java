/*
 * Sets the static styleIndex to 2, which CreateRoleListener writes as the style byte. It also
 * shows the second style image and switches step (1, 1), without calling refreshView.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.Lifecycle;

final class SelectStyle2Listener
implements Lifecycle {
    final LoginScreen owner;

    SelectStyle2Listener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void onHide() {
        LoginScreen.styleIndex = 2;
        this.owner.styleGroup.setImage(this.owner.style2Image, false);
        LoginScreen.switchStep(this.owner, 1, 1);
    }

    @Override
    public final void onShow() {
    }
}
