/*
 * Click listener for the declaration text field. Its onHide passes the field to
 * FamilyPanel.clearGardenEdit, and its onShow does nothing. The owner reference is stored but not
 * read here.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui2.Lifecycle;

final class FamilyEditCloseListener implements Lifecycle{
	final FamilyDeclarationEditListener owner;
	final private TextField declarationTextField;

	FamilyEditCloseListener(FamilyDeclarationEditListener paramFamilyDeclarationEditListener, TextField declarationTextField) {
		this.owner = paramFamilyDeclarationEditListener;
		this.declarationTextField = declarationTextField;
	}

	@Override
	public void onShow() {
		
	}
	
	@Override
	public void onHide() {
		FamilyPanel.clearGardenEdit(this.declarationTextField);
	}
}
