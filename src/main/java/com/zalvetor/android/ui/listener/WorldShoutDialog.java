/*
 * Builds and shows the world-shout dialog: a container with a title frame, a close icon, and a
 * panel holding a text field and send and cancel buttons. loadImages must run before show, because
 * show reads buttonImage's height and gives the other bitmaps to widgets. The send and cancel
 * handlers are built once in the constructor and reused on every show, while a new
 * CloseDialogListener is made each time. The handlers work through the public fields dialog,
 * inputField and targetId, so targetId must be set before sending.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 全服喊话对话框
 */
public final class WorldShoutDialog {
	public Container dialog = null;
	Bitmap buttonImage = null;
	Bitmap buttonPressedImage = null;
	Bitmap backgroundImage = null;
	Bitmap backImage = null;
	public long targetId;

	public FramePanel chatPanel; // 输入框和按钮所在的面板
	public TextField inputField; // 喊话输入框
	public ButtonWidget sendButton; // 发送按钮
	ButtonWidget cancelButton; // 取消按钮

	private Lifecycle sendListener;
	private Lifecycle cancelListener;

	public WorldShoutDialog() {
		sendListener = new SendShoutListener(this);
		cancelListener = new CancelShoutListener(this);
	}

	/**
	 * 显示全服喊话对话框
	 */
	public final void show() {
		// A container left from an earlier show is removed first, so repeated calls keep a single
		// dialog on screen.
		if(ControlManager.getSharedInstance().containsControl(dialog)){
			if (null != dialog) {
				ControlManager.getSharedInstance().removeControl(dialog);
			}
		}
		
		// modeByte 2 gets the larger 550x300 container; every other mode uses 400x200.
		if (GameActivity.modeByte == 2) {
			this.dialog = new Container(550, 300);
		} else {
			this.dialog = new Container(400, 200);
		}
		ControlManager.getSharedInstance().addControl(dialog);
		dialog.center();
		dialog.setHideOnOutsideTouch(false);

		TitleFrame titleFrame = new TitleFrame("", dialog);
		dialog.addChild(titleFrame);
		titleFrame.setImage(backgroundImage, false);

		ScrollableImage closeButton = new ScrollableImage(this.backImage);
		closeButton.setPadding(40, 40);
		closeButton.attachTo(titleFrame, 10, 10, 0, 0);
		dialog.addChild(closeButton);
		closeButton.setClickListener(new CloseDialogListener(this));

		int contentWidth = dialog.getWidth() - 20;
		int titleHeight = titleFrame.getHeight() - 20;
		// With the 400x200 dialog and a 60-pixel title frame, titleHeight is 40, contentHeight is
		// 200 - 40 - 20 = 140 and contentWidth is 380.
		int contentHeight = dialog.getHeight() - titleHeight - 20;
		chatPanel = new FramePanel(contentWidth, contentHeight);
		chatPanel.attachTo(dialog, 20, 20, 10, titleFrame.getHeight() + 10 - 20);
		dialog.addChild(chatPanel);

		contentWidth = chatPanel.getWidth() - 30;
		int inputHeight = FontCache.forScreen().getHeight() + 5;
		inputField = new TextField(contentWidth, inputHeight, dialog);
		// The top offset centres the field in the space above the buttons: (panel height - button
		// height - 5 - field height) / 2.
		inputField.attachTo(chatPanel, 20, 20, 15,
				(chatPanel.getHeight() - buttonImage.getHeight() - 5 - inputField
						.getHeight()) / 2);
		dialog.addChild(inputField);

		sendButton = new ButtonWidget("发送", buttonImage);
		sendButton.setPressedImage(buttonPressedImage);
		sendButton.attachTo(chatPanel, 40, 40, -5, -10);
		dialog.addChild(sendButton);
		// The send and cancel listeners come from the constructor, so every show reuses the same
		// instances.
		sendButton.setClickListener(sendListener);

		cancelButton = new ButtonWidget("取消", buttonImage);
		cancelButton.setPressedImage(buttonPressedImage);
		cancelButton.attachTo(chatPanel, 36, 36, 5, -10);
		dialog.addChild(cancelButton);
		cancelButton.setClickListener(cancelListener);
	}

	public final void loadImages() {
		buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
		buttonPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
		backgroundImage = UiManager.loadImage("/img/newui/quanfuhanhua.gnp");
		backImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
	}
}
