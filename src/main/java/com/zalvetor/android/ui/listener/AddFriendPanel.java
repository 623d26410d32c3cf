/*
 * Builds and shows an add-friend dialog: a title bar with a back button, a name label with a text
 * field, and a confirm button, all children of one Container registered with ControlManager.
 * loadImages must run before show, because show hands those bitmaps to the new widgets. Both click
 * listeners get this panel as owner, and the confirm listener reads the package-private nameInput.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TitleFrame;

/**
 * 添加好友面板
 * 
 */
public final class AddFriendPanel {
	Container panel;
	private TitleFrame titleLabel;
	private ScrollableImage backButton;
	private Bitmap backBitmap;
	private FramePanel contentArea;
	private TextArea nameLabel;
	TextField nameInput;
	private ButtonWidget confirmButton;
	private Bitmap confirmBitmap;
	private Bitmap confirmPressedBitmap;
	private boolean initialized = false;

	public AddFriendPanel() {
		panel = null;
		titleLabel = null;
		backButton = null;
		backBitmap = null;
		contentArea = null;
		nameLabel = null;
		nameInput = null;
		confirmButton = null;
		confirmBitmap = null;
		confirmPressedBitmap = null;
	}

	public final void loadImages() {
		backBitmap = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		confirmBitmap = UiManager.loadImage("/img/newui/anniu_2.gnp");
		confirmPressedBitmap = UiManager.loadImage("/img/newui/anniu_2ax.gnp");
	}

	public final void show() {
		if (!initialized) {
			// Mode 2 sizes the dialog from the screen, e.g. 1280x720 gives 1280*3/8 = 480 by 720/4
			// = 180; other modes use a fixed 300 by 120.
			if (GameActivity.modeByte == 2) {
				panel = new Container(GameActivity.screenWidth * 3 / 8,
						GameActivity.screenHeight / 4);
			} else {
				panel = new Container(300, 120);
			}

			panel.attachTo(MasterPanel.root, 3, 3, 0, 0);
			panel.setHideOnOutsideTouch(false);

			titleLabel = new TitleFrame("添加好友", panel);

			backButton = new ScrollableImage(backBitmap);
			backButton.setPadding(20, 20);
			backButton.attachTo(titleLabel, 10, 10);

			contentArea = new FramePanel(panel.getWidth(), panel.getHeight());
			contentArea.attachTo(panel, 20, 20, 0, 0);

			nameLabel = new TextArea("玩家姓名");

			if (GameActivity.modeByte == 2) {
				// In mode 2 the label offsets scale with the screen: on 1280x720 they are 1280/80
				// = 16 and 720/12 = 60.
				nameLabel.attachTo(contentArea, 20, 20,
						GameActivity.screenWidth * 1 / 80,
						GameActivity.screenHeight / 12);
			} else {
				nameLabel.attachTo(contentArea, 20, 20, 10, 40);
			}

			if (GameActivity.modeByte == 2) {
				// Multiplying before dividing keeps integer precision: 1280*15/80 gives a 240-wide
				// field whose height matches the label.
				nameInput = new TextField(GameActivity.screenWidth * 15 / 80,
						nameLabel.getHeight(), panel);
				nameInput.attachTo(nameLabel, 6, 10, 10, 0);
			} else {
				nameInput = new TextField(150, nameLabel.getHeight(), panel);
				nameInput.attachTo(nameLabel, 3, 3, 120, 0);
			}

			confirmButton = new ButtonWidget("确定", confirmBitmap);
			confirmButton.setPressedImage(confirmPressedBitmap);
			confirmButton.attachTo(contentArea, 40, 40, 0, 0);

			panel.addChild(contentArea);
			panel.addChild(titleLabel);
			panel.addChild(backButton);
			panel.addChild(nameLabel);
			panel.addChild(nameInput);
			panel.addChild(confirmButton);

			// hide later removes this same container with removeControl.
			ControlManager.getSharedInstance().addControl(panel);

			backButton.setClickListener(new AddFriendCloseListener(this));
			confirmButton.setClickListener(new AddFriendConfirmListener(this));
			// Set last, after both listeners are attached, so the else branch only re-registers a
			// fully built panel.
			initialized = true;
		} else if (panel != null) {
			ControlManager.getSharedInstance().addControl(panel);
		}
	}

	public final void hide() {
		// Clearing the flag makes the next show build a new container, new widgets and new
		// listeners instead of re-adding this one.
		initialized = false;
		ControlManager.getSharedInstance().removeControl(panel);
	}

}
