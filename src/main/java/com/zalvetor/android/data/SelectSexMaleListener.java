/*
 * Sets the static sexIndex to 1, which CreateRoleListener sends and uses for its first sex name.
 * It also shows the male image, switches step (3, 5) and refreshes the view.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.Lifecycle;

final class SelectSexMaleListener
implements Lifecycle {
    final LoginScreen owner;

    SelectSexMaleListener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void onHide() {
        LoginScreen.sexIndex = 1;
        this.owner.sexGroup.setImage(this.owner.sexMaleImage, false);
        LoginScreen.switchStep(this.owner, 3, 5);
        this.owner.refreshView();
    }

    @Override
    public final void onShow() {
    }
}
