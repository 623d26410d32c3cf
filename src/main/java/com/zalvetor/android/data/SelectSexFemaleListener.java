/*
 * Sets the static sexIndex to 2, which CreateRoleListener sends and uses for its second sex name.
 * It also shows the female image, switches step (3, 6) and refreshes the view.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.Lifecycle;

final class SelectSexFemaleListener
implements Lifecycle {
    final LoginScreen owner;

    SelectSexFemaleListener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void onHide() {
        LoginScreen.sexIndex = 2;
        this.owner.sexGroup.setImage(this.owner.sexFemaleImage, false);
        LoginScreen.switchStep(this.owner, 3, 6);
        this.owner.refreshView();
    }

    @Override
    public final void onShow() {
    }
}
