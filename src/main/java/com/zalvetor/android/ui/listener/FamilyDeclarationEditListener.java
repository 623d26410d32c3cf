/*
 * Builds and shows the family declaration edit popup: a 450x250 Container with a label, a text
 * field and "modify" and "cancel" buttons, registered with the shared ControlManager. The owning
 * FamilyPanel supplies the button images, and the save path writes its pendingName. Three
 * listeners share references to the popup and field: FamilyEditCloseListener on the field,
 * FamilyDeclarationSaveListener on the modify button, and CancelEditListener on the cancel button.
 * Each of the last two removes the popup.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class FamilyDeclarationEditListener implements Lifecycle {
	final FamilyPanel owner;

	FamilyDeclarationEditListener(FamilyPanel paramFamilyPanel) {
		this.owner = paramFamilyPanel;
	}

	@Override
	public void onShow() {
		
	}
	/**
	 * Each call builds a new popup; nothing here removes an earlier one.
	 */
	@Override
	public void onHide() {
		Container editDeclarationPanel = new Container(450, 250);
		// Label height is the panel height less the button height less 20. For example, 250 and 40
		// give 190.
		TextArea declarationLabel = new TextArea("家族宣言 `<mark c=55FF00>0-30之间</mark>",
				100, editDeclarationPanel.getHeight()-this.owner.buttonImage.getHeight() - 20);

		TextField declarationTextField = new TextField(300, 180,
				editDeclarationPanel);

		// This offset centres the label and field together across the 450 px width. For example,
		// widths of 100 and 300 leave 50, so the offset is 25.
		declarationLabel.attachTo(editDeclarationPanel, 20, 20,
				(450 - declarationLabel.getWidth() - declarationTextField
						.getWidth()) / 2, 10);

		declarationTextField.attachTo(declarationLabel, 6, 10);
		declarationTextField
				.setClickListener(
						new FamilyEditCloseListener(this,
								declarationTextField));

		editDeclarationPanel.addChild(declarationLabel);
		editDeclarationPanel.addChild(declarationTextField);

		ButtonWidget decorationUpdateButton = new ButtonWidget(
				"修改", this.owner.buttonImage);

		decorationUpdateButton
				.setPressedImage(this.owner.buttonHoverImage);

		decorationUpdateButton.attachTo(editDeclarationPanel,
				36, 36, 5, -5);

		decorationUpdateButton
				.setClickListener(new FamilyDeclarationSaveListener(this,
						declarationTextField, editDeclarationPanel));

		ButtonWidget cancelButton = new ButtonWidget(
				"取消", this.owner.buttonImage);

		cancelButton.setPressedImage(this.owner.buttonHoverImage);

		cancelButton.attachTo(editDeclarationPanel,
				40, 40, -5, -5);

		
		cancelButton.setClickListener(new CancelEditListener(this,
				editDeclarationPanel));

		editDeclarationPanel.addChild(decorationUpdateButton);
		editDeclarationPanel.addChild(cancelButton);

		// The popup is registered only after all of its children are added.
		ControlManager.getSharedInstance().addControl(
				editDeclarationPanel);
	
	}
}
