/*
 * Back handler for LoginInfoDialog: onHide removes the dialog's root from the ControlManager and
 * then calls the dialog's hide.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

//
//返回登陆按钮
final class LoginInfoCloseListener implements Lifecycle
{
	final LoginInfoDialog owner;

	LoginInfoCloseListener(LoginInfoDialog loginInfoDialog) {
		this.owner = loginInfoDialog;
	}
	
	@Override
	public final void onShow() { }
	@Override
	public final void onHide() {
        ControlManager.getSharedInstance().removeControl(owner.root);
        owner.hide();
	}
}
