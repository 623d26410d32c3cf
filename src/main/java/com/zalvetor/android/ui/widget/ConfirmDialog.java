/*
 * Builds a centered modal dialog from one Container panel that holds a title frame, a filled frame
 * behind the message, the message text, up to three buttons and an optional icon. Each constructor
 * sizes and centers the dialog first, then creates the panel at that spot and attaches every child
 * to the panel, the title or the frame. Touch and drag handlers check the children in a fixed
 * order, store a code for the first one hit in pressedButton and call clickListener.onHide. The
 * caller can then read that code through getPressedButton.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui2.ControlManager;

public final class ConfirmDialog extends Widget {
	private ButtonWidget firstButton = null;
	private ButtonWidget thirdButton = null;
	private ButtonWidget secondButton = null;
	private TextArea messageLabel = null;
	private TitleFrame titleLabel = null;
	private Container panel = null;
	private FramePanel buttonBar = null;
	/**
	 * Holds 0 until something is pressed, then 1 for firstButton, 2 for secondButton, 3 for
	 * thirdButton and 4 for the icon; no code shown here sets it back to 0.
	 */
	private byte pressedButton = 0;
	public boolean closed = false;
	private ScrollableImage icon;

	/**
	 * Uses the four-argument constructor with two fixed labels, so this dialog always has both
	 * firstButton and secondButton.
	 */
	public ConfirmDialog(String title, String str) {
		this(title, str, "确定", "返回"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public final void refresh() {
	}

	/**
	 * Builds a dialog with one button, stored in secondButton and reported as code 2; with a null
	 * label it has no button at all.
	 */
	public ConfirmDialog(String title, String message, String cancelBtnText) {
		Bitmap normalBackground = null;
		Bitmap pressedBackgroud = null;
		// The message is built before setSize because the dialog height comes from its height. The
		// width is the dialog width less 20 for the frame inset and less 60 for margins; a message
		// 100 high gives a dialog 220 high.
		messageLabel = new TextArea(message, ControlManager.designWidth / 2 - 20 - 60);
		setSize(ControlManager.designWidth / 2, messageLabel.getHeight() + 120);
		// Subtraction binds tighter than the shift, so this halves the spare space: an 800-wide
		// screen and a 400-wide dialog give x = 200. Size must be set first because this reads
		// width and height.
		setPosition(GameActivity.screenWidth - this.width >> 1, GameActivity.screenHeight - this.height >> 1);
		// The panel takes the dialog's own bounds, so it has to come after setPosition; the
		// children are laid out relative to it.
		panel = new Container(x, y, width, height);
		titleLabel = new TitleFrame(title, panel);

		panel.addChild(titleLabel);

		// Both button images are loaded only when a button will be made, and that button shares
		// them.
		if (cancelBtnText != null) {
			normalBackground = ControlManager.getSharedInstance().loadImage("anniu_6");//$NON-NLS-1$
			pressedBackgroud = ControlManager.getSharedInstance().loadImage("anniu_6ax");//$NON-NLS-1$
		}

		// The frame is 20 narrower than the dialog and as tall as the dialog less the title, and
		// it hangs below the title.
		buttonBar = new FramePanel(this.width - 20, this.height - this.titleLabel.getHeight());
		buttonBar.setUseFillColor(true);
		buttonBar.attachTo(this.titleLabel, 17, 33, 0, 10);

		if (cancelBtnText != null) {
			secondButton = new ButtonWidget(cancelBtnText, normalBackground);
			secondButton.setPressedImage(pressedBackgroud);
			secondButton.attachTo(panel, 40, 40, -15, -15);
			panel.addChild(secondButton);
		}
		messageLabel.attachTo(buttonBar, 20, 20, 30, 20);
		panel.addChild(messageLabel);
	}

	// 双按钮
	public ConfirmDialog(String title, String message, String okText, String cancelText) {
		// This form has a fixed size of half the design width by half the design height, whatever
		// the message length.
		Bitmap normalBackground = null;
		Bitmap pressedBackgroud = null;
		setSize(ControlManager.designWidth / 2, ControlManager.designHeight / 2);
		setPosition(GameActivity.screenWidth - this.width >> 1, GameActivity.screenHeight - this.height >> 1);
		panel = new Container(x, y, width, height);
		titleLabel = new TitleFrame(title, panel);

		panel.addChild(titleLabel);

		if (cancelText == null && okText == null) {
		} else {
			normalBackground = ControlManager.getSharedInstance().loadImage("anniu_6");//$NON-NLS-1$
			pressedBackgroud = ControlManager.getSharedInstance().loadImage("anniu_6ax");//$NON-NLS-1$
		}

		buttonBar = new FramePanel(this.width - 20, this.height - this.titleLabel.getHeight());
		buttonBar.setUseFillColor(true);
		buttonBar.attachTo(this.titleLabel, 17, 33, 0, 10);

		if (okText != null) {
			firstButton = new ButtonWidget(okText, normalBackground);
			firstButton.setPressedImage(pressedBackgroud);
			firstButton.attachTo(panel, 36, 36, 15, -15);

			panel.addChild(firstButton);
		}
		if (cancelText != null) {
			secondButton = new ButtonWidget(cancelText, normalBackground);
			secondButton.setPressedImage(pressedBackgroud);
			secondButton.attachTo(panel, 40, 40, -15, -15);
			panel.addChild(secondButton);
		}
		// Created after buttonBar because its bounds come from the frame, 60 smaller in each
		// direction. Text that does not fit is limited by those bounds instead of growing the
		// dialog.
		messageLabel = new TextArea(message, buttonBar.getWidth() - 60, buttonBar.getHeight() - 60);

		messageLabel.attachTo(buttonBar, 20, 20, 30, 20);
		panel.addChild(messageLabel);
	}

	// 右边为取消左边为确定
	public ConfirmDialog(String title, String message, String okText, String cancelText, byte primaryType) {
		Bitmap normalBackground = null;
		Bitmap pressedBackgroud = null;
		// As in the one-button form, the message is measured first so the dialog height can be
		// message height plus 120.
		messageLabel = new TextArea(message, ControlManager.designWidth / 2 - 20 - 60);
		setSize(ControlManager.designWidth / 2, messageLabel.getHeight() + 120);
		setPosition(GameActivity.screenWidth - this.width >> 1, GameActivity.screenHeight - this.height >> 1);
		panel = new Container(x, y, width, height);
		titleLabel = new TitleFrame(title, panel);

		panel.addChild(titleLabel);

		if (okText != null || cancelText != null) {
			normalBackground = ControlManager.getSharedInstance().loadImage("anniu_6");//$NON-NLS-1$
			pressedBackgroud = ControlManager.getSharedInstance().loadImage("anniu_6ax");//$NON-NLS-1$
		}

		buttonBar = new FramePanel(this.width - 20, this.height - this.titleLabel.getHeight());
		buttonBar.setUseFillColor(true);
		buttonBar.attachTo(this.titleLabel, 17, 33, 0, 10);
		if (okText != null) {
			firstButton = new ButtonWidget(okText, normalBackground);
			firstButton.setPressedImage(pressedBackgroud);
			firstButton.attachTo(panel, 36, 36, 15, -15);

			panel.addChild(firstButton);
		}
		if (cancelText != null) {
			secondButton = new ButtonWidget(cancelText, normalBackground);
			secondButton.setPressedImage(pressedBackgroud);
			secondButton.attachTo(panel, 40, 40, -15, -15);
			panel.addChild(secondButton);
		}

		messageLabel.attachTo(buttonBar, 20, 20, 30, 20);
		panel.addChild(messageLabel);
	}

	/**
	 * A wider, shorter dialog with up to three buttons. okText goes to firstButton (code 1),
	 * leftText to secondButton (code 2) and cancelText to thirdButton (code 3).
	 */
	public ConfirmDialog(String title, String message, String okText, String cancelText, String leftText) {
		Bitmap normalBackground = null;
		Bitmap pressedBackgroud = null;
		setSize(ControlManager.designWidth / 2 + 70, ControlManager.designHeight / 2 - 40);
		setPosition(GameActivity.screenWidth - this.width >> 1, GameActivity.screenHeight - this.height >> 1);
		panel = new Container(x, y, width, height);
		titleLabel = new TitleFrame(title, panel);

		panel.addChild(titleLabel);

		if (leftText == null && okText == null && cancelText == null) {
		} else {
			normalBackground = ControlManager.getSharedInstance().loadImage("anniu_6");//$NON-NLS-1$
			pressedBackgroud = ControlManager.getSharedInstance().loadImage("anniu_6ax");//$NON-NLS-1$
		}

		buttonBar = new FramePanel(this.width - 20, this.height - this.titleLabel.getHeight());
		buttonBar.setUseFillColor(true);
		buttonBar.attachTo(this.titleLabel, 17, 33, 0, 10);

		if (okText != null) {
			firstButton = new ButtonWidget(okText, normalBackground);
			firstButton.setPressedImage(pressedBackgroud);
			firstButton.attachTo(panel, 36, 36, 15, -15);

			panel.addChild(firstButton);
		}
		if (cancelText != null) {
			thirdButton = new ButtonWidget(cancelText, normalBackground);
			thirdButton.setPressedImage(pressedBackgroud);
			thirdButton.attachTo(panel, 33, 33, 0, -15);
			panel.addChild(thirdButton);
		}
		if (leftText != null) {
			secondButton = new ButtonWidget(leftText, normalBackground);
			secondButton.setPressedImage(pressedBackgroud);
			secondButton.attachTo(panel, 40, 40, -15, -15);
			panel.addChild(secondButton);
		}
		messageLabel = new TextArea(message, buttonBar.getWidth() - 60, buttonBar.getHeight() - 60);
		messageLabel.attachTo(buttonBar, 20, 20, 30, 20);
		panel.addChild(messageLabel);
	}

	/**
	 * Same as the three-button form, with an optional icon attached to the title. A press on the
	 * icon is reported as code 4.
	 */
	public ConfirmDialog(String title, String message, String okText, String cancelText, String leftText,
			Bitmap firstIcon) {
		Bitmap normalBackground = null;
		Bitmap pressedBackgroud = null;
		setSize(ControlManager.designWidth / 2 + 70, ControlManager.designHeight / 2 - 40);
		setPosition(GameActivity.screenWidth - this.width >> 1, GameActivity.screenHeight - this.height >> 1);
		panel = new Container(x, y, width, height);
		titleLabel = new TitleFrame(title, panel);

		panel.addChild(titleLabel);

		if (leftText == null && okText == null && cancelText == null) {
		} else {
			normalBackground = ControlManager.getSharedInstance().loadImage("anniu_6");//$NON-NLS-1$
			pressedBackgroud = ControlManager.getSharedInstance().loadImage("anniu_6ax");//$NON-NLS-1$
		}

		buttonBar = new FramePanel(this.width - 20, this.height - this.titleLabel.getHeight());
		buttonBar.setUseFillColor(true);
		buttonBar.attachTo(this.titleLabel, 17, 33, 0, 10);

		if (okText != null) {
			firstButton = new ButtonWidget(okText, normalBackground);
			firstButton.setPressedImage(pressedBackgroud);
			firstButton.attachTo(panel, 36, 36, 15, -15);

			panel.addChild(firstButton);
		}
		if (cancelText != null) {
			thirdButton = new ButtonWidget(cancelText, normalBackground);
			thirdButton.setPressedImage(pressedBackgroud);
			thirdButton.attachTo(panel, 33, 33, 0, -15);
			panel.addChild(thirdButton);
		}
		if (leftText != null) {
			secondButton = new ButtonWidget(leftText, normalBackground);
			secondButton.setPressedImage(pressedBackgroud);
			secondButton.attachTo(panel, 40, 40, -15, -15);
			panel.addChild(secondButton);
		}

		if (firstIcon != null) {
			icon = new ScrollableImage(firstIcon);
			icon.attachTo(titleLabel, 10, 10, 0, 0);
			panel.addChild(icon);
		}

		messageLabel = new TextArea(message, buttonBar.getWidth() - 60, buttonBar.getHeight() - 60);
		messageLabel.attachTo(buttonBar, 20, 20, 30, 20);
		panel.addChild(messageLabel);
	}

	@Override
	public final void draw(DrawHelper canvas) {
		// Drawing the panel is enough, because each child was added to it in the constructor.
		this.panel.draw(canvas);
	}

	/**
	 * Checks first, second and third button, then the icon; only the first hit is recorded.
	 * Returns true even for touches outside the panel, so the dialog swallows all touches while it
	 * is shown.
	 */
	@Override
	public final boolean onTouch(float x, float y) {
		if (this.panel.contains(x, y)) {
			if (this.firstButton != null && this.firstButton.contains(x, y)) {
				this.pressedButton = (byte) 1;
				if (this.clickListener != null) {
					this.clickListener.onHide();
				}
			} else if (this.secondButton != null && this.secondButton.contains(x, y)) {
				this.pressedButton = (byte) 2;
				if (this.clickListener != null) {
					this.clickListener.onHide();
				}
			} else if (this.thirdButton != null && this.thirdButton.contains(x, y)) {
				this.pressedButton = (byte) 3;
				if (this.clickListener != null) {
					this.clickListener.onHide();
				}
			} else if (this.icon != null && this.icon.contains(x, y)) {
				this.pressedButton = (byte) 4;
				if (this.clickListener != null) {
					this.clickListener.onHide();
				}
			}
		}
		return true;
	}

	@Override
	public final void update() {
	}

	public final byte getPressedButton() {
		return pressedButton;
	}

	/**
	 * Only forwards the point to the buttons and stops at the first one that handles it. It sets
	 * no pressedButton code and fires no listener.
	 */
	@Override
	public final boolean onTouch(PointF p) {
		if ((this.firstButton == null || !this.firstButton.onTouch(p))) {
			if ((this.secondButton == null || !this.secondButton.onTouch(p))) {
				if (this.thirdButton == null || !this.thirdButton.onTouch(p)) {
				}
			}

		}
		return true;
	}

	/**
	 * Consumes motion only when the point lies inside the panel.
	 */
	@Override
	public final boolean onMotion(MotionEvent e, PointF p) {
		return panel.contains(p.x, p.y);
	}

	/**
	 * Uses the same order and codes as onTouch, but lets each child decide from the drag whether
	 * it counts as a press; always returns true.
	 */
	@Override
	public final boolean onDragEnd(PointF a, PointF b, float vX, float vY) {
		if ((this.firstButton != null && this.firstButton.onDragEnd(a, b, vX, vY))) {
			this.pressedButton = (byte) 1;
			if (this.clickListener != null) {
				this.clickListener.onHide();
			}
		} else if ((this.secondButton != null && this.secondButton.onDragEnd(a, b, vX, vY))) {
			this.pressedButton = (byte) 2;
			if (this.clickListener != null) {
				this.clickListener.onHide();
			}
		} else if ((this.thirdButton != null && this.thirdButton.onDragEnd(a, b, vX, vY))) {
			this.pressedButton = (byte) 3;
			if (this.clickListener != null) {
				this.clickListener.onHide();
			}
		} else if (this.icon != null && this.icon.onDragEnd(a, b, vX, vY)) {
			this.pressedButton = (byte) 4;
			if (this.clickListener != null) {
				this.clickListener.onHide();
			}
		}
		return true;
	}

	@Override
	public final boolean onDragStart(PointF a, PointF b, float vX, float vY) {
		// A press is recorded at drag start as well, so a listener may already be notified before
		// the drag ends.
		if ((this.firstButton != null && this.firstButton.onDragStart(a, b, vX, vY))) {
			this.pressedButton = (byte) 1;
			if (this.clickListener != null) {
				this.clickListener.onHide();
			}
		} else if ((this.secondButton != null && this.secondButton.onDragStart(a, b, vX, vY))) {
			this.pressedButton = (byte) 2;
			if (this.clickListener != null) {
				this.clickListener.onHide();
			}
		} else if ((this.thirdButton != null && this.thirdButton.onDragStart(a, b, vX, vY))) {
			this.pressedButton = (byte) 3;
			if (this.clickListener != null) {
				this.clickListener.onHide();
			}
		} else if (this.icon != null && this.icon.onDragStart(a, b, vX, vY)) {
			this.pressedButton = (byte) 4;
			if (this.clickListener != null) {
				this.clickListener.onHide();
			}
		}
		return true;
	}
}
