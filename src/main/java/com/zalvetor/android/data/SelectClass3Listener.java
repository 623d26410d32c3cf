/*
 * Picks class 3. It adds the class-3 widget to the class panel, shows its image in the class
 * group, and sets the static classIndex to 3 for CreateRoleListener. It then switches step (2, 4)
 * and refreshes the view.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.ui2.Lifecycle;

final class SelectClass3Listener
implements Lifecycle {
    final LoginScreen owner;

    SelectClass3Listener(LoginScreen loginScreen) {
        this.owner = loginScreen;
    }

    @Override
    public final void onHide() {
        this.owner.classPanel.addChild(this.owner.class3Widget);
        this.owner.classGroup.setImage(this.owner.class3Image, false);
        LoginScreen.classIndex = 3;
        LoginScreen.switchStep(this.owner, 2, 4);
        this.owner.refreshView();
    }

    @Override
    public final void onShow() {
    }
}
