/*
 * Builds and shows the family notice editor. A 450 by 250 container holds a hint text area, an
 * input field and two buttons that use the panel's button images. Clicks on the field go to
 * ClanNoticeEditCloseAction, the modify button to ClanNoticeSaveAction with the field and
 * container, and the cancel button to ClanNoticeCancelAction. The finished container is added to
 * the shared ControlManager.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;

final class ClanNoticeEditAction implements Lifecycle {
	final FamilyPanel owner;

	ClanNoticeEditAction(FamilyPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		int width = 450;
		final int height = 250;
		final Container container = new Container(width, height);
		
		final String hint = "家族公告 `<mark c=55FF00>0-30之间</mark>";
		// The area's height is the container height minus the button image height and a 20 margin,
		// which leaves room for the buttons below.
		final TextArea area = new TextArea(hint, 100, container.getHeight() - this.owner.buttonImage.getHeight() - 20);
		final TextField fieldInput = new TextField(300, 180, container);
		// width is reused for the combined width of the area and the field, and (450 - width) / 2
		// centres that pair. For example, a 100-wide area and a 300-wide field give (450 - 400) /
		// 2 = 25.
		width = area.getWidth() + fieldInput.getWidth();
		area.attachTo(container, 20, 20, (450 - width) / 2, 10);
		fieldInput.attachTo(area, 6, 10);
		fieldInput.setClickListener(new ClanNoticeEditCloseAction(this, fieldInput));
		container.addChild(area);
		container.addChild(fieldInput);

		final ButtonWidget btnOK = new ButtonWidget("修改", this.owner.buttonImage);
		btnOK.setPressedImage(this.owner.buttonHoverImage);
		btnOK.attachTo(container, 36, 36, 5, -5);
		btnOK.setClickListener(new ClanNoticeSaveAction(this, fieldInput, container));
		
		final ButtonWidget btnCancel = new ButtonWidget("取消", this.owner.buttonImage);
		btnCancel.setPressedImage(this.owner.buttonHoverImage);
		btnCancel.attachTo(container, 40, 40, -5, -5);
		btnCancel.setClickListener(new ClanNoticeCancelAction(this, container));
		container.addChild(btnOK);
		container.addChild(btnCancel);
		
		ControlManager.getSharedInstance().addControl(container);
	}
}
