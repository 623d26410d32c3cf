/*
 * Shows a message box as a half-width, centered Container holding a title frame, a bar, a back
 * button, a text area and, when options are given, a scrolling list of text rows beneath the text.
 * The dialog draws only that panel and routes taps and drags into it. A tap on the list reaches
 * DialogListener, which copies the list's selected index here and calls this widget's click
 * listener. A tap on the back button, or outside the panel, marks the dialog dead so its container
 * removes it.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 对话框
 */
public final class MessageDialog extends Widget {

	private Container panel = null;
	private TitleFrame titleView = null;
	ScrollList optionList = null;
	private TextArea contentView = null;
	private FramePanel buttonBar = null;
	private ScrollableImage backButton = null;
	int selectedIndex = 0;
	private boolean closeOnOutside = true;
	/**
	 * Hands option-list clicks back to this dialog.
	 */
	private Lifecycle lifecycle = new DialogListener(this);
	private final int contentWidth;

	private MessageDialog(String title, String content, String[] options, byte pad) {
		setPosition(0, 0);
		this.panel = new Container((byte) 3);
		// Inner width shared by the text, the list and each option row, 40 narrower than the
		// panel.
		contentWidth = this.panel.width - 40;

		this.titleView = new TitleFrame(title, this.panel);

		this.buttonBar = new FramePanel(30 + contentWidth, this.panel.getHeight()
				- this.titleView.getHeight() - 10);
		// The bar's top-left corner goes to the title's bottom-left, shifted 10 right and 15 down.
		this.buttonBar.attachTo(this.titleView, 0x10 | 0x4, 0x20 | 0x4, 10, 15);

		ControlManager.getSharedInstance();
		Bitmap buttonImage = ControlManager.loadImage("fanhuianniu_1");

		this.backButton = new ScrollableImage(buttonImage);
		// The button's right-middle point sits on the title's right-middle.
		this.backButton.attachTo(this.titleView, 0x8 | 0x2, 0x8 | 0x2);
		this.panel.addChild(this.titleView);
		this.panel.addChild(this.buttonBar);
		this.panel.addChild(this.backButton);
		if (this.contentView != null) {
			if ((this.panel != null) && (this.panel.hasChild(this.contentView))) {
				this.panel.removeChild(this.contentView);
			}
			this.contentView.onRemove();
			this.contentView = null;
		}
		int buttonAreaHeight = this.panel.getHeight()
				- this.titleView.getHeight() - 35;
		// With options, the text gets a third of the space below the title; e.g. panel 420 and
		// title 60 leave 325, so the text is 108 high, or 325 without options. An empty array
		// counts as no options here, yet still creates an empty list below.
		int splitCount = (options == null) || (options.length == 0) ? 1 : 3;
		this.contentView = new TextArea(content == null ? "" : content,
				contentWidth, buttonAreaHeight / splitCount);

		this.contentView.attachTo(this.titleView, 0x10 | 0x4, 0x20 | 0x4, 20, 25);
		this.panel.addChild(this.contentView);
		if (this.optionList != null) {
			if ((this.panel != null) && (this.panel.hasChild(this.optionList))) {
				this.panel.removeChild(this.optionList);
			}
			this.optionList.onRemove();
			this.optionList = null;
		}
		if (options != null) {
			buttonAreaHeight = this.panel.getHeight()
					- this.titleView.getHeight() - 20;
			if (this.contentView == null) {
				this.optionList = new ScrollList(contentWidth,
						buttonAreaHeight);
				this.optionList.attachTo(this.titleView, 0x10 | 0x4, 0x20 | 0x4, 20,
						25);
			} else {
				// The list takes what the text leaves, placed 5 below it: with the numbers above,
				// 340 - 108 - 5 = 227.
				this.optionList = new ScrollList(contentWidth,
						buttonAreaHeight - this.contentView.getHeight() - 5);
				this.optionList.attachTo(this.contentView, 0x10 | 0x4, 0x20 | 0x4, 0,
						5);
			}
			for (int i = 0; i < options.length; i++) {
				Panel item = new Panel();
				TextArea text = new TextArea(options[i], contentWidth);
				text.attachTo(item, 0x10 | 0x4, 0x10 | 0x4);
				item.addChild(text);
				this.optionList.addItem(item);
			}
			this.optionList.setClickListener(this.lifecycle);
			this.panel.addChild(this.optionList);
		}
	}

	public MessageDialog(String title, String content, String[] options) {
		this(title, content, options, (byte) 0);
	}

	@Override
	public final void draw(DrawHelper offScreenCanvas) {
		if (this.visible)
			this.panel.draw(offScreenCanvas);
	}

	@Override
	public final boolean onTouch(float px, float py) {
		if (this.panel.contains(px, py)) {
			// The option list gets the tap first; the back button is tried only when the list does
			// not take it, and a back tap closes the dialog.
			if (((this.optionList == null)
					|| (!this.optionList.onTouch(px, py)))
					&& (this.backButton != null)
					&& (this.backButton.onTouch(px, py))) {
				markDead();
			}
		} else if (this.closeOnOutside) {
			markDead();
		}
		// Every tap is reported as consumed, inside or out.
		return true;
	}

	@Override
	public final boolean onDrag(PointF currentPoint, PointF velocity,
			float distX, float distY) {
		boolean consumed = false;
		if (this.panel.contains(currentPoint.x, currentPoint.y)) {
			consumed = true;
			// A drag inside counts as consumed only if the text or the list takes it; the text is
			// asked first.
			if (((this.contentView == null) || (!this.contentView.onDrag(
					currentPoint, velocity, distX, distY)))
					&& ((this.optionList == null) || (!this.optionList.onDrag(
							currentPoint, velocity, distX, distY)))) {
				consumed = false;
			}
		} else if (this.closeOnOutside) {
			markDead();
		}
		return consumed;
	}

	@Override
	public final void update() {
	}

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}
}
