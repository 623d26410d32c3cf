/*
 * Picks class 1. It adds the class-1 widget to the class panel, shows its image in the class
 * group, and sets the static classIndex to 1 for CreateRoleListener. It then switches step (2, 2)
 * and refreshes the view.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.Lifecycle;

final class SelectClass1Listener
implements Lifecycle {
    final LoginScreen owner;

    SelectClass1Listener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void onHide() {
        this.owner.classPanel.addChild(this.owner.class1Widget);
        this.owner.classGroup.setImage(this.owner.class1Image, false);
        LoginScreen.classIndex = 1;
        LoginScreen.switchStep(this.owner, 2, 2);
        this.owner.refreshView();
    }

    @Override
    public final void onShow() {
    }
}
