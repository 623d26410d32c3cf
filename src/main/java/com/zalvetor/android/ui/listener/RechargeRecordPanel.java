/*
 * Shows the player's recharge history in a scrollable window. readRecords parses a server reply
 * into four parallel string arrays. The first time, it builds the window on the shared UiManager
 * vip instance, with one row per record, and registers it with ControlManager; later calls re-add
 * the window already built. loadImages must run before the first build, because the title, back
 * button and row backgrounds use its bitmaps. close removes the window and clears the loaded flag,
 * so the next reply builds it again.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.DataInputStream;

public final class RechargeRecordPanel {
	/**
	 * True while the window built from earlier records is in use; close resets it, so the next
	 * reply rebuilds the rows.
	 */
	private boolean loaded = false;
	private Container window = null;
	private TitleFrame titleField = null;
	private Bitmap recordBitmap = null;
	private ScrollableImage listPanel = null;
	private FramePanel dialog = null;
	private Bitmap backBitmap = null;
	private ScrollList scrollPane = null;
	private Bitmap chargeBgBitmap = null;
	private TextArea balanceLabel = null;
	private String text = null;
	private String[] orderNumbers;
	private String[] rechargeTimes;
	private String[] rechargeAmounts;
	private String[] statusTexts;
	private TextArea[] orderLabels;
	private TextArea[] amountLabels;
	private TextArea[] timeLabels;
	private Panel[] rowGroups;
	private ScrollableImage[] rowPanels;
	private TextArea[] statusLabels;
	/**
	 * Number of records in the last reply; it sizes the row arrays of the window.
	 */
	private int recordCount = 0;
	/**
	 * Clicking the back image calls close on the vip instance.
	 */
	private Lifecycle closeListener = new RechargeRecordPanelCloseListener(this);

	public final void loadImages() {
		this.backBitmap = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		this.chargeBgBitmap = UiManager.loadImage("/img/newui/chongzhidi_1.gnp");
		this.recordBitmap = UiManager.loadImage("/img/newui/chongzhijilu.gnp");
	}

	public final void readRecords(DataInputStream data_in) {
		// Unlocks 1019 in the key state before parsing, so the unlock happens even if reading
		// fails below.
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1019));
		
		try {
			// The status byte selects the outcome: 0 shows an error, 1 carries records and 2 says
			// there are none; any other value does nothing.
			byte byte0 = data_in.readByte();

			if (byte0 == 0)
				GameActivity.getInstance().handleMessage(1, "其他错误");
			else {
				if (byte0 == 1) {
					// The count is a signed byte, so one reply holds at most 127 records.
					byte0 = data_in.readByte();
					this.recordCount = byte0;
					this.statusTexts = new String[byte0];
					this.orderNumbers = new String[byte0];
					this.rechargeTimes = new String[byte0];
					this.rechargeAmounts = new String[byte0];

					for (int index = 0; index < byte0; index++) {
						// Each record is four UTF strings read in this order, and the first one is
						// shown as the recharge status.
						String orderDatetime = data_in.readUTF();
						String orderNumber = data_in.readUTF();
						String responseDatetime = data_in.readUTF();
						String orderAmount = data_in.readUTF();
						this.statusTexts[index] = orderDatetime;
						this.orderNumbers[index] = orderNumber;
						this.rechargeTimes[index] = responseDatetime;
						this.rechargeAmounts[index] = orderAmount;
					}

					// the window is built once on the shared instance and reused afterwards
					RechargeRecordPanel panel = UiManager.getInstance().vip;
					if (panel.loaded == false) {
						panel.window = new Container((byte) 0, (byte) 0);
						panel.window.setHideOnOutsideTouch(false);
						panel.titleField = new TitleFrame("", panel.window);
						panel.titleField.setImage(panel.recordBitmap, false);
						panel.listPanel = new ScrollableImage(panel.backBitmap);
						panel.listPanel.setPadding(20, 20);
						panel.listPanel.setClickListener(panel.closeListener);
						panel.listPanel.attachTo(panel.titleField, 10, 10);
						panel.dialog = new FramePanel(panel.window
								.getWidth() - 50, panel.window.getHeight());
						panel.dialog.setVisible(true);
						panel.dialog.setUseFillColor(false);
						panel.dialog.attachTo(panel.window, 3, 3, 0, 5);
						panel.scrollPane = new ScrollList(panel.dialog
								.getWidth() - 40, panel.dialog.getHeight() - 40);
						panel.scrollPane.setSpacing(20);
						panel.scrollPane.attachTo(panel.dialog, 3, 3, 0, 0);
						panel.rowPanels = new ScrollableImage[panel.recordCount];
						panel.rowGroups = new Panel[panel.recordCount];
						panel.statusLabels = new TextArea[panel.recordCount];
						panel.orderLabels = new TextArea[panel.recordCount];
						panel.timeLabels = new TextArea[panel.recordCount];
						panel.amountLabels = new TextArea[panel.recordCount];
						
						int row = 0;

						// Each row is a Panel holding a background image and four labels, each
						// label attached relative to the one before it.
						while (row < panel.recordCount) {
							panel.rowGroups[row] = new Panel();
							panel.statusLabels[row] = new TextArea(
									"<mark c=FFBB11>充值状态：</mark>"
											+ panel.statusTexts[row]);
							panel.statusLabels[row]
									.setFont(FontCache.forSize(20));
							panel.orderLabels[row] = new TextArea(
									"<mark c=FF0000>订单编号：</mark>"
											+ panel.orderNumbers[row]);
							panel.orderLabels[row]
									.setFont(FontCache.forSize(20));
							panel.timeLabels[row] = new TextArea(
									"<mark c=FF0000>充值时间：</mark>"
											+ panel.rechargeTimes[row], 310);
							panel.timeLabels[row]
									.setFont(FontCache.forSize(20));
							panel.amountLabels[row] = new TextArea(
									"<mark c=FF0000>充值金额：</mark>"
											+ panel.rechargeAmounts[row]
											+ "元");
							panel.amountLabels[row]
									.setFont(FontCache.forSize(20));
							// The background is created three label heights plus 20 tall and then
							// resized to the list width and three label heights plus 10; for a
							// 24-pixel label, that is 92 and then 82.
							panel.rowPanels[row] = new ScrollableImage(
									panel.chargeBgBitmap, panel.dialog
											.getWidth() - 40,
									panel.statusLabels[row].getHeight() * 3 + 20);
							panel.rowPanels[row].setSize(panel.scrollPane
									.getWidth(), panel.statusLabels[row]
									.getHeight()
									* 3 + 10);
							panel.statusLabels[row].attachTo(
									panel.rowGroups[row], 20, 20, 5, 5);
							panel.orderLabels[row].attachTo(
									panel.statusLabels[row], 20, 36, 0, 0);
							panel.timeLabels[row].attachTo(
									panel.orderLabels[row], 20, 36, 0, 0);
							panel.amountLabels[row].attachTo(
									panel.timeLabels[row], 20, 24, 0, 0);
							panel.rowPanels[row].attachTo(panel.rowGroups[row],
									20, 20, 0, 0);
							panel.rowGroups[row].addChild(panel.rowPanels[row]);
							panel.rowGroups[row]
									.addChild(panel.statusLabels[row]);
							panel.rowGroups[row]
									.addChild(panel.orderLabels[row]);
							panel.rowGroups[row]
									.addChild(panel.timeLabels[row]);
							panel.rowGroups[row]
									.addChild(panel.amountLabels[row]);
							panel.scrollPane.addItem(panel.rowGroups[row]);
							++row;
						}

						// The yuanbao balance is read once, when the window is built, and the
						// label stays hidden.
						panel.balanceLabel = new TextArea("当前元宝数："
								+ GameActivity.getInstance().stage.gameYuanbao);
						panel.balanceLabel.setVisible(false);
						panel.balanceLabel.attachTo(panel.window, 36, 36, 20, 0);
						panel.window.addChild(panel.dialog);
						panel.window.addChild(panel.titleField);
						panel.window.addChild(panel.listPanel);
						panel.window.addChild(panel.scrollPane);
						panel.window.addChild(panel.balanceLabel);
						ControlManager.getSharedInstance().addControl(panel.window);
						// Set last, so an exception during the build leaves loaded false and the
						// next reply starts the build over.
						panel.loaded = true;
					} else if (panel.window != null)
						ControlManager.getSharedInstance().addControl(panel.window);
				} else if (byte0 == 2)
					GameActivity.getInstance().handleMessage(1, "您没有充值记录");
			}
		} catch (Exception e) {
			// Any read or build failure is only logged; arrays already filled keep their partial
			// data.
			Util.printException(e);
		}
	}

	/**
	 * Clears loaded only on this object, so it frees the window for a rebuild when called on the
	 * vip instance, as the close listener does.
	 */
	public final void close() {
		this.loaded = false;
		ControlManager.getSharedInstance().removeControl(this.window);
	}
}
