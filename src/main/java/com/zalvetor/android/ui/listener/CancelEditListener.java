/*
 * Closes the declaration edit panel it was built with. FamilyDeclarationEditListener sets it as
 * the cancel button's click listener. Its onHide removes that panel from the shared
 * ControlManager, and onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CancelEditListener implements Lifecycle{
	final FamilyDeclarationEditListener owner;
	final private Container editDeclarationPanel;

	CancelEditListener(FamilyDeclarationEditListener paramFamilyDeclarationEditListener, Container editDeclarationPanel) {
		this.owner = paramFamilyDeclarationEditListener;
		this.editDeclarationPanel = editDeclarationPanel;
	}

	@Override
	public void onShow() {
		
	}
	@Override
	public void onHide() {
		ControlManager.getSharedInstance().removeControl(
				this.editDeclarationPanel);
	}
}
