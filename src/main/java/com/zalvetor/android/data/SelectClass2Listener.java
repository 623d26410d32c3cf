/*
 * Picks class 2. It adds the class-2 widget to the class panel, shows its image in the class
 * group, and sets the static classIndex to 2 for CreateRoleListener. It then switches step (2, 3)
 * and refreshes the view.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.Lifecycle;

final class SelectClass2Listener
implements Lifecycle {
    final LoginScreen owner;

    SelectClass2Listener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void onHide() {
        this.owner.classPanel.addChild(this.owner.class2Widget);
        this.owner.classGroup.setImage(this.owner.class2Image, false);
        LoginScreen.classIndex = 2;
        LoginScreen.switchStep(this.owner, 2, 3);
        this.owner.refreshView();
    }

    @Override
    public final void onShow() {
    }
}
