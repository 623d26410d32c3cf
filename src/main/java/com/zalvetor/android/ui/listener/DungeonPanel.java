/*
 * Builds and updates dungeon popups from values read off DataInputStreams: a result panel with a
 * countdown (loadDungeonPanel, updateMainCountdown), a death window with a revive button and
 * countdown (showDeathPanel, updateReviveCountdown), an icon on BattleWorld.mainLayer driven by a
 * state byte (updateState), and a full-screen modal mask (showMask). initImages must run before
 * the builders, because they call getWidth and getHeight on its bitmaps. Each builder removes its
 * earlier window from the shared ControlManager before making a new one, so a rebuild replaces
 * rather than stacks. The update methods compare the clock with start stamps kept in fields.
 * GoldReviveListener and ReviveConfirmListener read and clear these fields.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui2.ControlManager;

import java.io.DataInputStream;
import java.io.IOException;

public final class DungeonPanel {
	public Bitmap backImage = null;
	public Bitmap iconImage = null;
	public Bitmap headerImage = null;
	public Bitmap reviveButtonImage = null;
	public Bitmap reviveButtonPressedImage = null;
	public Bitmap confirmButtonImage = null;
	public Container reviveWin = null;
	public FramePanel reviveWin_mainLayer = null;
	/**
	 * Last byte read by updateState: 0 removes the icon, 1 shows it, and any other value is only
	 * stored.
	 */
	byte m_state;
	public Container reviveWin_panel;
	/**
	 * Image that showMask places in the full-screen mask window.
	 */
	Bitmap reviveMask = null;
	public FramePanel reviveWin_framePanel = null;
	String m_title;
	String m_subTitle;
	TextArea dailyReportContent;
	/**
	 * Completion time in seconds, split into minutes and seconds for the result text. For example,
	 * 1250 gives 20 minutes 50 seconds.
	 */
	int m_takeTime;
	String m_boss_name;
	int m_money;
	/**
	 * Seconds the death countdown starts from. It is set to 0 when the window closes by timer, by
	 * GoldReviveListener or by showMask, and updateReviveCountdown does nothing while it is 0.
	 */
	int m_djs;
	/**
	 * Revive cost that GoldReviveListener compares with stage.listPage; it is also shown in
	 * reviveHintLabel.
	 */
	int m_die_money;
	/**
	 * Seconds the result panel countdown starts from. updateMainCountdown runs only while this is
	 * above 0 and sets it to 0 when the panel closes.
	 */
	int m_curr_time;
	/**
	 * Text read only in state 1; it becomes the message of the dialog that ReviveConfirmListener
	 * opens.
	 */
	String m_depr;
	public ScrollableImage buttonNext;
	public ScrollableImage buttonBack;
	public ButtonWidget confirmButton;
	public ButtonWidget reviveButton;
	public ButtonWidget countdownButton;
	TextLabel reviveStatusText;
	ScrollableImage iconNormalImage;
	public Bitmap confirmButtonIconImage = null;
	/**
	 * Start of the death countdown in milliseconds. 0 means unset, so updateReviveCountdown stamps
	 * it on its next pass.
	 */
	public long m_djs_begintime=0L;
	/**
	 * Start of the result countdown, stamped when loadDungeonPanel reads the data. If it is 0,
	 * updateMainCountdown stamps it again.
	 */
	public long m_curr_time_revive=0L;

	/**
	 * Loads all of the bitmaps that the builders size themselves from or pass to their widgets.
	 */
	public final void initImages() {
		this.backImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");// 返回按钮
		this.iconImage = UiManager.loadImage("/img/newui/fubensl_1.gnp");
		this.headerImage = UiManager.loadImage("/img/newui/fuben_1.gnp");// 副本标题

		this.reviveButtonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
		this.reviveButtonPressedImage = UiManager
				.loadImage("/img/newui/anniu_6ax.gnp");
		this.confirmButtonImage = UiManager
				.loadImage("/img/newui/fubenshenglidmk_1.gnp");
		this.reviveMask = UiManager.loadImage("/img/newui/fubensb_1.gnp");
		this.confirmButtonIconImage = UiManager
				.loadImage("/img/icon/big_datubiao_242.gnp");

	}

	/**
	 * Fields are read in a fixed order (title, subtitle, take time, name, money, countdown), and
	 * that order must match the stream's writer. An early end of stream throws IOException before
	 * the panel is rebuilt, leaving only the fields read so far changed.
	 */
	public final void loadDungeonPanel(DataInputStream ds) throws IOException {

		this.m_title = ds.readUTF();
		this.m_subTitle = ds.readUTF();
		this.m_takeTime = ds.readInt();
		this.m_boss_name = ds.readUTF();
		this.m_money = ds.readInt();
		this.m_curr_time = ds.readInt();// 倒计时，单位秒
		this.m_curr_time_revive=System.currentTimeMillis();
		// Drops the previous result panel, so each new record replaces it.
		if ((ControlManager.getSharedInstance().containsControl(this.reviveWin_panel))
				&& (this.reviveWin_panel != null))
			ControlManager.getSharedInstance().removeControl(
					this.reviveWin_panel);
		// Height is icon height plus confirm image height plus 110. For example, 100 and 60 give
		// 270.
		this.reviveWin_panel = new Container(400, this.iconImage.getHeight()
				+ this.confirmButtonImage.getHeight() + 110);
		this.reviveWin_panel.setHideOnOutsideTouch(false);
		this.reviveWin_panel.setModal(true);
		ControlManager.getSharedInstance().addControl(this.reviveWin_panel);
		TitleFrame window = new TitleFrame("", this.reviveWin_panel);
		window.setImage(this.headerImage, false);
		this.buttonBack = new ScrollableImage(this.backImage);
		this.buttonBack.attachTo(window, 10, 10, 0, 0);
		this.buttonBack.setPadding(40, 40);
		this.buttonBack
				.setClickListener(new DungeonCloseListener(this));
		// Frame is 20 px narrower than the panel and sits under the title frame. With a 270 px
		// panel and a 60 px title, its height is 270 − 40 − 20 = 210.
		this.reviveWin_framePanel = new FramePanel(
				this.reviveWin_panel.getWidth() - 20,
				this.reviveWin_panel.getHeight() - (window.getHeight() - 20)
						- 20);
		this.reviveWin_framePanel.attachTo(this.reviveWin_panel, 20, 20, 10,
				window.getHeight() - 20 + 10);
		// Width is the frame width less the icon width less 20. The initial text is replaced by
		// setText below.
		this.dailyReportContent = new TextArea(
				"`<mark c=FFBB11>妞，给爷笑个个</mark>给予BOSS致命一击。`完成时间：<mark c=00BBFF>20</mark>"
						+ "分钟<mark c=55FF00>50</mark>秒`金钱：<mark c=FFBB11>150000000</mark>金",
				this.reviveWin_framePanel.getWidth() - this.iconImage.getWidth()
						- 20);
		// Centres the text vertically in the space above the confirm button: (frame height − text
		// height − 10 − button height) / 2.
		this.dailyReportContent.attachTo(
				this.reviveWin_framePanel,
				20,
				20,
				10,
				(this.reviveWin_framePanel.getHeight()
						- this.dailyReportContent.getHeight()
						- 10 - this.confirmButtonImage.getHeight()) / 2);
		this.buttonNext = new ScrollableImage(this.iconImage);
		this.buttonNext.attachTo(this.reviveWin_framePanel, 10, 10,
				-10,-15);
		this.confirmButton = new ButtonWidget("", this.confirmButtonImage);
		this.confirmButton.attachTo(this.dailyReportContent, 17, 33, 0, 10);
		this.reviveWin_panel.addChild(window);
		this.reviveWin_panel.addChild(this.buttonBack);
		this.reviveWin_panel.addChild(this.reviveWin_framePanel);
		this.reviveWin_panel.addChild(this.dailyReportContent);
		this.reviveWin_panel.addChild(this.buttonNext);
		this.reviveWin_panel.addChild(this.confirmButton);
		// Minutes come from m_takeTime / 60 and seconds from m_takeTime % 60. The text is then
		// attached again so the centring offset uses its new height.
		this.dailyReportContent.setText("`<mark c=FFBB11>"
				+ this.m_boss_name + "</mark>给予BOSS致命一击。`完成时间：<mark c=00BBFF>"
				+ this.m_takeTime / 60 + "</mark>分钟<mark c=55FF00>"
				+ this.m_takeTime % 60 + "</mark>秒`金钱：<mark c=FFBB11>" + this.m_money
				+ "</mark>金");
		this.dailyReportContent
				.attachTo(
						this.reviveWin_framePanel,
						20,
						20,
						10,
						(this.reviveWin_framePanel.getHeight()
								- this.dailyReportContent
										.getHeight()
								- 10 - this.confirmButtonImage
								.getHeight()) / 2);
		// Re-anchors the button to the text after the text has been repositioned.
		this.confirmButton.attachTo(
				this.dailyReportContent, 17, 33, 0, 10);
	}
	
	/**
	 * Ticks the death countdown only while reviveWin is registered and m_djs is above 0. It shows
	 * the remaining seconds on countdownButton. At 0 it removes the window and sets m_djs to 0,
	 * which stops later ticks.
	 */
	public final void updateReviveCountdown() {
		if (( ControlManager.getSharedInstance().containsControl(
				this.reviveWin))&& this.m_djs > 0) {
			if (this.m_djs_begintime == 0)
				this.m_djs_begintime = System.currentTimeMillis();
			long currentTime = System.currentTimeMillis();
			// Elapsed milliseconds are divided as a long, so partial seconds are dropped. For
			// example, m_djs 10 with 3500 ms elapsed gives 10 − 3 = 7.
			int newCountdown = (int) (this.m_djs - (currentTime - this.m_djs_begintime) / 1000);
			// A negative value clears the start time and closes the window, as zero does.
			if (newCountdown < 0) {
				this.m_djs_begintime = 0L;
				ControlManager.getSharedInstance().removeControl(
						this.reviveWin);
				this.m_djs = 0;
			} else {
					this.countdownButton.setText2(newCountdown+"");
				if (newCountdown == 0) {
					ControlManager.getSharedInstance().removeControl(
							this.reviveWin);
						this.m_djs = 0;
				}
			}
		}
	}

	
	/**
	 * Reads the countdown and revive cost, then rebuilds the death window. Before building, it
	 * closes the floatView and petShop root panels and any earlier reviveWin.
	 */
	public final void showDeathPanel(DataInputStream ds) throws IOException {
		this.m_djs = ds.readInt();
		this.m_die_money = ds.readInt();// 复活一次所需元宝

		String m = "m_djs:"+m_djs+"m_die_money:"+m_die_money;
		Util.reset();
		// Stamping here starts the countdown when the data arrives, so updateReviveCountdown does
		// not stamp it again.
		this.m_djs_begintime = System.currentTimeMillis();
		if (ControlManager.getSharedInstance().containsControl(UiManager.getInstance().floatView.rootPanel))
		{
			ControlManager.getSharedInstance().removeControl(UiManager.getInstance().floatView.rootPanel);
		}
		if (ControlManager.getSharedInstance().containsControl(UiManager.getInstance().petShop.rootPanel))
		{
			ControlManager.getSharedInstance().removeControl(UiManager.getInstance().petShop.rootPanel);
		}
		
		if (( ControlManager.getSharedInstance().containsControl(this.reviveWin))&& (this.reviveWin != null)) {
			ControlManager.getSharedInstance().removeControl(this.reviveWin);
		}
		// The window is 450x400 when modeByte is 2 and 350x300 otherwise.
		if (GameActivity.modeByte == 2)
			this.reviveWin = new Container(450, 400);
		else
			this.reviveWin = new Container(350, 300);
		this.reviveWin.center();
		this.reviveWin.setHideOnOutsideTouch(false);
		ControlManager.getSharedInstance().addControl(this.reviveWin);
		// For example, a 350x300 window gives a 330x270 layer.
		this.reviveWin_mainLayer = new FramePanel(this.reviveWin.getWidth() - 20,
				this.reviveWin.getHeight() - 30);
		this.reviveWin_mainLayer.attachTo(this.reviveWin, 3, 3, 0, 0);
		this.reviveWin.addChild(this.reviveWin_mainLayer);
		this.countdownButton = new ButtonWidget("", this.confirmButtonImage);
		this.countdownButton.attachTo(this.reviveWin_mainLayer,
				24, 24, -10, 10);
		this.reviveWin.addChild(this.countdownButton);
		this.reviveStatusText = new TextLabel(
				"您在战场中已经死亡，请等待复活！");
		this.reviveStatusText.setBackColor(0x123456);
		// Label height leaves room for both button images plus 30 px of gaps. For example, 270 −
		// 50 − 10 − 60 − 10 − 10 = 130.
		this.reviveStatusText
				.setSize(this.reviveWin_mainLayer.getWidth() - 20,
						this.reviveWin_mainLayer.getHeight()
								- this.reviveButtonImage.getHeight() - 10
								- this.confirmButtonImage.getHeight() - 10 - 10);
		this.reviveStatusText.attachTo(this.reviveWin_mainLayer, 20, 20, 10,
				this.confirmButtonImage.getHeight() + 10 + 5);
		this.reviveWin.addChild(this.reviveStatusText);
		this.reviveButton = new ButtonWidget("立即复活",
				this.reviveButtonImage);
		this.reviveButton
				.setPressedImage(this.reviveButtonPressedImage);
		this.reviveButton.attachTo(this.reviveWin_mainLayer,
				40, 40, -5, -10);
		// GoldReviveListener checks the cost, then closes the window and requests the revive.
		this.reviveButton.setClickListener(new GoldReviveListener(this));
		this.reviveWin.addChild(this.reviveButton);
		this.reviveHintLabel = new TextArea("您可以使用元宝复活");
		this.reviveHintLabel.attachTo(this.reviveButton,10,6,0,0);
		this.reviveWin.addChild(this.reviveHintLabel);
		// The cost goes into the hint after creation, and the attach is repeated so placement uses
		// the new text size.
		this.reviveHintLabel.setText("您可以使用" + this.m_die_money+"元宝");
		this.reviveHintLabel.attachTo(this.reviveButton,10,6,0,0);
	}
	
	/**
	 * Hint under the revive button; each showDeathPanel call makes a new one.
	 */
	public TextArea reviveHintLabel;

	/**
	 * Same ticking as updateReviveCountdown, but for reviveWin_panel. Remaining seconds are
	 * m_curr_time minus whole seconds since m_curr_time_revive, shown on confirmButton. At 0 or
	 * below the panel is removed and m_curr_time is set to 0.
	 */
	public final void updateMainCountdown() {
		
		if (( ControlManager.getSharedInstance().containsControl(this.reviveWin_panel))&& this.m_curr_time > 0) {
			if (this.m_curr_time_revive == 0)
				this.m_curr_time_revive = System.currentTimeMillis();
			long currentTime = System.currentTimeMillis();
			int newCountdown = (int) (this.m_curr_time - (currentTime - this.m_curr_time_revive) / 1000);
			if (newCountdown < 0) {
				this.m_curr_time_revive = 0L;
				ControlManager.getSharedInstance().removeControl(
						this.reviveWin_panel);
				this.m_curr_time = 0;
			} else {
					this.confirmButton.setText2(newCountdown+"");
				if (newCountdown == 0) {
					ControlManager.getSharedInstance().removeControl(
							this.reviveWin_panel);
					
					this.m_curr_time = 0;
				}
			}
		}
	}

	/**
	 * In state 0 the icon is removed, and reserveHookE is called, only if the icon was on
	 * BattleWorld.mainLayer. In state 1 the method reads m_depr, always calls reserveHookE and
	 * makes sure the icon is on the layer.
	 */
	public final void updateState(DataInputStream ds) throws IOException {
		this.m_state = ds.readByte();
		String m = "m_state:"+this.m_state+"m_depr:"+this.m_depr;
		Util.reset();
		if (this.m_state == 0) {
			if (BattleWorld.mainLayer.hasChild(this.iconNormalImage)) {

				BattleWorld.mainLayer
						.removeChild(this.iconNormalImage);
				BattleWorld.reserveHookE();
			}
		} else if (this.m_state == 1) {
			this.m_depr = ds.readUTF();
			BattleWorld.reserveHookE();
			// Reuses the icon made earlier, adding it back only if it is not already on the layer.
			if ((this.iconNormalImage != null)&& (!BattleWorld.mainLayer.hasChild(this.iconNormalImage))) {
				BattleWorld.mainLayer.addChild(this.iconNormalImage);
				this.iconNormalImage.setOverlayEnabled(true);
			} else if (!BattleWorld.mainLayer.hasChild(this.iconNormalImage)) {
				this.iconNormalImage = new ScrollableImage(this.confirmButtonIconImage);
				this.iconNormalImage.setOverlayEnabled(true);
				this.iconNormalImage.attachTo(BattleWorld.mainLayer,10, 6, -5, 0);
				BattleWorld.mainLayer.addChild(this.iconNormalImage);
			}
			// Set again on every state-1 call. ReviveConfirmListener opens a confirm dialog with
			// m_depr.
			this.iconNormalImage.setClickListener(new ReviveConfirmListener(this));// 图标点击监听
		}
	}
	
	/**
	 * Full-screen modal window made by showMask; each call replaces it.
	 */
	public Container maskWindow = null;
	
	
	/**
	 * Closes floatView, petShop, the death window and any earlier mask, then registers a
	 * screen-sized modal container with locked children that holds the reviveMask image. Setting
	 * m_djs to 0 stops the death countdown for the window that was removed.
	 */
	public final void showMask() {
		Util.reset();
		if (ControlManager.getSharedInstance().containsControl(
				UiManager.getInstance().floatView.rootPanel)) {
			ControlManager.getSharedInstance().removeControl(
					UiManager.getInstance().floatView.rootPanel);
		}
		if (ControlManager.getSharedInstance().containsControl(
				UiManager.getInstance().petShop.rootPanel)) {
			ControlManager.getSharedInstance().removeControl(
					UiManager.getInstance().petShop.rootPanel);
		}
		if ((ControlManager.getSharedInstance().containsControl(this.reviveWin))
				&& (this.reviveWin != null)) {
			ControlManager.getSharedInstance().removeControl(
					this.reviveWin);
			this.m_djs = 0;
		}
		if ((ControlManager.getSharedInstance().containsControl(maskWindow))
				&& (maskWindow != null)) {
			ControlManager.getSharedInstance().removeControl(
					maskWindow);
		}
		maskWindow = new Container(0, 0, GameActivity.screenWidth,GameActivity.screenHeight);
		maskWindow.active = true;
		maskWindow.lockChildren();
		maskWindow.setModal(true);
		ScrollableImage maskImage = new ScrollableImage(reviveMask);
		
		
		maskImage.attachTo(maskWindow, 3, 3, 0, 0);// 遮罩面板
		
		ControlManager.getSharedInstance().addControl(maskWindow);
		maskWindow.addChild(maskImage);
	}
}
