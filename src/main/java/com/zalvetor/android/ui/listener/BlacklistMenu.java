/*
 * Builds the add-to-blacklist dialog lazily and keeps it between shows. show hands over the
 * bitmaps that loadImages stored, which stay null until loadImages runs, so that method should be
 * called first. The first show creates the container, title, back button, panel, name label, name
 * field and OK button, lays them out for the current mode, registers the window with the
 * ControlManager and wires the two click listeners. Later shows only re-register the same window.
 * hide clears the built flag, so the next show builds everything again.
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
 * 添加黑名单界面
 *
 */
public final class BlacklistMenu {
	/** 主容器 */
	private Container window = null;

	/** 标题 */
	private TitleFrame titleLabel = null;

	/** 返回 */
	private ScrollableImage backButton = null;
	private Bitmap backImage = null;

	/** 背景面板 */
	private FramePanel panel = null;

	/** 玩家姓名标签 */
	private TextArea nameLabel = null;

	/**
	 * Package-private so BlacklistConfirmListener can read the typed player name when OK is
	 * clicked.
	 */
	TextField nameField = null;

	/** 确定按钮 */
	private ButtonWidget okButton = null;
	private Bitmap okImage = null;
	private Bitmap okPressedImage = null;
	
	/**
	 * Set at the end of the first full build; hide resets it, so show's else branch runs only
	 * between a build and the next hide.
	 */
	private boolean built = false;

	/**
	 * 加载界面的图片资源
	 */
	public final void loadImages() {
		backImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		okImage = UiManager.loadImage("/img/newui/anniu_2.gnp");
		okPressedImage = UiManager.loadImage("/img/newui/anniu_2ax.gnp");
	}

	/**
	 * 创建并显示界面图形元素，已创建时只重新显示
	 */
	public final void show() {
		if(!built) {
			// "主容器"
			if(GameActivity.modeByte == 2) {
				// Mode 2 sizes the window from the screen, for example 1280x720 gives 480x180;
				// every other mode uses a fixed 300x120.
				this.window = new Container(GameActivity.screenWidth * 3 / 8, GameActivity.screenHeight / 4);
			} else {
				this.window = new Container(300, 120);
			}
			window.setHideOnOutsideTouch(false);
			this.window.attachTo(MasterPanel.root, 3, 3, 0, 0);
			
			// "标题"
			this.titleLabel = new TitleFrame("添加黑名单", this.window);
			
			// "返回按钮"
			this.backButton = new ScrollableImage(this.backImage);
			this.backButton.setPadding(20, 20);
			this.backButton.attachTo(this.titleLabel, 10, 10);
			this.panel = new FramePanel(this.window.getWidth(), this.window.getHeight());
			this.panel.attachTo(this.window, 20, 20, 0, 0);
			
			// "玩家姓名"
			this.nameLabel = new TextArea("玩家姓名");
			if(GameActivity.modeByte == 2) {
				this.nameLabel.attachTo(this.panel, 20, 20, GameActivity.screenWidth * 1 / 80, GameActivity.screenHeight / 12);
			} else {
				this.nameLabel.attachTo(this.panel, 20, 20, 10, 40);
			}
			if(GameActivity.modeByte == 2) {
				// In mode 2 the field is screenWidth*15/80 wide (240 px on a 1280 screen) and as
				// tall as the label it is attached to.
				this.nameField = new TextField(GameActivity.screenWidth * 15 / 80, this.nameLabel.getHeight(), this.window);
				this.nameField.attachTo(this.nameLabel, 6, 10, 10, 0);
			} else {
				nameField = new TextField(150, this.nameLabel.getHeight(), this.window);
				nameField.attachTo(nameLabel, 3, 3, 120, 0);
			}
			
			// "确定按钮"
			this.okButton = new ButtonWidget("确定", this.okImage);
			this.okButton.setPressedImage(this.okPressedImage);
			this.okButton.attachTo(this.panel, 40, 40, 0, 0);
			
			this.window.addChild(this.panel);
			this.window.addChild(this.titleLabel);
			this.window.addChild(this.backButton);
			this.window.addChild(this.nameLabel);
			this.window.addChild(this.nameField);
			this.window.addChild(this.okButton);
			
			// hide undoes this registration with removeControl on the same window object.
			ControlManager.getSharedInstance().addControl(this.window);
			this.backButton.setClickListener(new BlacklistCloseListener(this));
			this.okButton.setClickListener(new BlacklistConfirmListener(this));
			built = true;
		} else {
			if(window != null) {
				ControlManager.getSharedInstance().addControl(window);
			}
		}
	}


	/**
	 * 关闭界面，下次显示时重新创建
	 */
	public final void hide() {
		// Because built is cleared, the next show creates all widgets anew instead of re-adding
		// this window.
		built = false;
		ControlManager.getSharedInstance().removeControl(this.window);
	}
}
