/*
 * Builds the settings panel as a widget tree, registers it with the shared ControlManager, and
 * rebuilds it whenever the layout mode changes. Call loadImages first so every bitmap exists.
 * setScreenMode then stores the mode and calls buildLayout, which unregisters any previous root,
 * creates fresh widgets for mode 0 (one system tab) or mode 1 (service, system and screen tabs),
 * and registers the new root. After the rebuild, setScreenMode paints each on/off pair from
 * GameActivity's system and graphics flag bits. The click listeners are created once per instance,
 * each with this instance, so every rebuild reuses them and they act on whichever widgets the
 * fields hold at that moment.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ActorConstants;
import com.zalvetor.android.data.LoadingScene;
import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 *         设置面板
 * 
 */
public final class PanelHost {

	ConfirmDialog confirmDialog;

	/**
	 * Top container held by ControlManager. buildLayout replaces it on every call, and detach
	 * unregisters whichever one is current.
	 */
	public Container root = null;
	/**
	 * Header frame of the mode 0 layout only. Mode 1 builds contentPanel instead and leaves this
	 * field as it was.
	 */
	public TitleFrame headerPanel = null;
	/**
	 * Frame that parents popupPanel, sidePanel and bottomPanel in mode 1; mode 0 does not touch
	 * it.
	 */
	public TitleFrame contentPanel = null;

	/**
	 * 背景图
	 */
	public Bitmap listBackground = null;
	/**
	 * Selection images. Whichever button of an on/off pair, the brightness group or the
	 * player-count group is current gets onBitmap, and the others get offBitmap, both at build
	 * time and when setScreenMode repaints.
	 */
	public Bitmap onBitmap = null;
	public Bitmap offBitmap = null;

	/**
	 * Normal and pressed images for the text buttons, such as save, repair, return to login and
	 * the service-tab buttons.
	 */
	public Bitmap buttonBitmap = null;
	public Bitmap buttonHighlight = null;

	/**
	 * backgroundBitmap fills the tiled backgroundPanel in mode 0, and frameBitmap is the image for
	 * headerPanel (mode 0) and contentPanel (mode 1).
	 */
	public Bitmap backgroundBitmap = null;
	public Bitmap tileBitmap = null;
	public Bitmap frameBitmap = null;

	/**
	 * The only tab in mode 0. It reaches the screen only through headerIcon.addTab, never as a
	 * direct child of root.
	 */
	public TabPage menuList = null;
	/**
	 * Tab captions, applied with setText2 to menuList or to the three mode 1 tab pages.
	 */
	public String serviceLabel = "服务";
	public String systemLabel = "系统";
	public String screenLabel = "画面";

	/**
	 * Boxed flag that stays null until a mode 1 build sets it to true; mode 0 never writes it.
	 */
	public Boolean ready;

	/**
	 * Mode 1 image panel built from listBackground, with a RefreshAction click listener and
	 * padding of 20 on both axes.
	 */
	public ScrollableImage popupPanel = null;
	/**
	 * Row labels for the seven system settings. Each build in either mode creates new instances
	 * and overwrites these fields.
	 */
	public TextArea worldChannelItem = null;
	public TextArea familyChannelItem = null;
	public TextArea teamChannelItem = null;
	public TextArea privateChannelItem = null;
	public TextArea formationChannelItem = null;
	public TextArea musicItem = null;
	public TextArea soundItem = null;

	/**
	 * Tab controls: headerIcon holds menuList in mode 0, and sidePanel holds the three tab pages
	 * in mode 1.
	 */
	public TabControl headerIcon = null;
	public TabControl sidePanel = null;
	/**
	 * Tab images for both tab controls. In mode 1, arrowBitmap's height is also subtracted from
	 * bottomPanel's height and used as its vertical offset, so it must be loaded before that build
	 * or getHeight throws.
	 */
	public Bitmap arrowBitmap = null;
	public Bitmap arrowPressedBitmap = null;

	/**
	 * World-channel pair, painted by setScreenMode from system flag bit 1. The later pairs use
	 * bits 2, 4, 8, 16, 32 and 64 in field order.
	 */
	public ButtonWidget worldChannelOnButton = null;
	public ButtonWidget worldChannelOffButton = null;

	public ButtonWidget familyOnButton = null;
	public ButtonWidget familyOffButton = null;

	public ButtonWidget teamOnButton = null;
	public ButtonWidget teamOffButton = null;

	public ButtonWidget privateOnButton = null;
	public ButtonWidget privateOffButton = null;

	public ButtonWidget formationOnButton = null;
	public ButtonWidget formationOffButton = null;

	public ButtonWidget musicOnButton = null;
	public ButtonWidget musicOffButton = null;

	public ButtonWidget soundOnButton = null;
	public ButtonWidget soundOffButton = null;

	/**
	 * In mode 0 this button is wired to saveModifyListener. In mode 1 the system tab's save button
	 * reuses the field but is wired to saveSettingsListener.
	 */
	public ButtonWidget saveModifyButton = null;
	public ButtonWidget repairGameButton = null;

	/**
	 * 脱离卡死
	 */
	public ButtonWidget unstuckButton = null;
	/**
	 * 游戏帮助
	 */
	public ButtonWidget helpButton = null;
	/**
	 * 游戏公告
	 */
	public ButtonWidget announcementButton = null;
	/**
	 * 切换角色
	 */
	public ButtonWidget switchRoleButton = null;
	/**
	 * 退出游戏
	 */
	public ButtonWidget quitGameButton = null;
	/**
	 * 联系客服
	 */
	public ButtonWidget contactServiceButton = null;
	/**
	 * 空位
	 */
	public ButtonWidget spareButton = null;

	/**
	 * Exists only in the mode 0 layout, where it is attached directly to root and runs
	 * returnToLoginListener.
	 */
	public ButtonWidget returnToLoginButton = null;

	/**
	 * 底板
	 */
	public FramePanel bottomPanel = null;

	/**
	 * 底板/层
	 */
	public FramePanel backgroundPanel = null;

	/**
	 * 布局模式
	 */
	public int screenMode = 0;

	/**
	 * 菜单页
	 */
	public TabPage channelMenu = null;
	/**
	 * Tab pages of the mode 1 layout, added to sidePanel in the order channelMenu, systemMenu,
	 * screenMenu.
	 */
	public TabPage systemMenu = null;
	public TabPage screenMenu = null;

	/**
	 * 敌对玩家显示文字
	 */
	public TextArea enemyPlayerItem = null;
	/**
	 * 友方玩家显示文字
	 */
	public TextArea friendPlayerItem = null;
	/**
	 * 其他玩家名称显示文字
	 */
	public TextArea otherPlayerNameItem = null;
	/**
	 * 其他玩家战斗特效显示文字
	 */
	public TextArea otherPlayerEffectItem = null;
	/**
	 * 屏幕亮度显示文字
	 */
	public TextArea brightnessLabel = null;

	/**
	 * 敌对玩家显示按钮
	 */
	public ButtonWidget enemyShowOnButton = null;
	/**
	 * Off buttons of the four screen-tab pairs are painted from graphics flag bits 1, 2, 4 and 8,
	 * in the order enemy, friend, name, effect.
	 */
	public ButtonWidget enemyShowOffButton = null;

	/**
	 * 友方玩家显示按钮
	 */
	public ButtonWidget friendShowOnButton = null;
	/**
	 * Friend pair; in mode 1 its on button also anchors the first player-count button.
	 */
	public ButtonWidget friendShowOffButton = null;

	/**
	 * 其他玩家名称显示按钮
	 */
	public ButtonWidget nameShowOnButton = null;
	/**
	 * Name pair, painted from graphics flag bit 4.
	 */
	public ButtonWidget nameShowOffButton = null;

	/**
	 * 战斗特效显示按钮
	 */
	public ButtonWidget effectShowOnButton = null;
	/**
	 * Effect pair, painted from graphics flag bit 8.
	 */
	public ButtonWidget effectShowOffButton = null;

	/**
	 * 预备按钮A
	 */
	public ButtonWidget spareButtonA = null;

	/**
	 * 预备按钮B
	 */
	public ButtonWidget spareButtonB = null;
	/**
	 * 保存设置按钮
	 */
	public ButtonWidget saveSettingsButton = null;
	/**
	 * 屏幕亮度设置组
	 */
	private ButtonWidget[] brightnessButtons = new ButtonWidget[3];

	/*
	 * 
	 * 玩家监听
	 */
	/**
	 * 世界频道开关响应事件
	 */
	private Lifecycle worldChannelOnListener = new ShowPanel1Listener(this);
	/**
	 * Listener objects are built once when the panel is constructed. Every rebuild attaches these
	 * same instances to the newly created buttons.
	 */
	private Lifecycle worldChannelOffListener = new HidePanel1Listener(this);
	/**
	 * 家族频道开关响应事件
	 */
	private Lifecycle familyOnListener = new ResetViewsAction(this);
	private Lifecycle familyOffListener = new ResetViewsAltAction(this);

	/**
	 * 组队频道开关响应事件
	 */
	private Lifecycle teamOnListener = new ShowPanelAAction(this);
	private Lifecycle teamOffListener = new ShowPanelBAction(this);

	/**
	 * 私聊频道开关响应事件
	 */
	private Lifecycle privateOnListener = new ShowSecondPanelAAction(this);
	private Lifecycle privateOffListener = new ShowSecondPanelBAction(this);

	/**
	 * 阵营频道开关响应事件
	 */
	private Lifecycle formationOnListener = new ShowThirdPanelAction(this);
	private Lifecycle formationOffListener = new ShowPanel16Listener(this);

	/**
	 * 游戏音乐开关响应事件
	 */
	private Lifecycle musicOnListener = new ShowPanel32Listener(this);
	private Lifecycle musicOffListener = new HidePanel32Listener(this);

	/**
	 * 游戏音效开关响应事件
	 */
	private Lifecycle soundOnListener = new ShowPanel64Listener(this);
	private Lifecycle soundOffListener = new HidePanel64Listener(this);

	/**
	 * 敌对玩家显示开关响应事件
	 */
	private Lifecycle enemyShowOnListener = new ShowPanel1BListener(this);
	private Lifecycle enemyShowOffListener = new HidePanel1BListener(this);

	/**
	 * 友方玩家显示开关响应事件
	 */
	private Lifecycle friendShowOnListener = new ShowPanel2Listener(this);
	private Lifecycle friendShowOffListener = new HidePanel2Listener(this);

	/**
	 * 其他玩家名称显示开关响应事件
	 */
	private Lifecycle nameShowOnListener = new ShowPanel4Listener(this);
	private Lifecycle nameShowOffListener = new HidePanel4Listener(this);

	/**
	 * 其他玩家特效显示开关响应事件
	 */
	private Lifecycle effectShowOnListener = new ShowPanel8Listener(this);
	private Lifecycle effectShowOffListener = new HidePanel8Listener(this);

	/**
	 * 保存设置响应事件
	 */
	private Lifecycle saveSettingsListener = new UnsavedChangesPromptListener(this);
	/**
	 * Only the mode 0 save button uses saveModifyListener. Both mode 1 save buttons (system tab
	 * and screen tab) use saveSettingsListener.
	 */
	private Lifecycle saveModifyListener = new UnsavedChangesExitListener(this);
	/**
	 * Wired only to the mode 0 repair button.
	 */
	private Lifecycle repairGameListener = new RepairGameListener(this);
	/**
	 * Wired only to the mode 0 return-to-login button.
	 */
	private Lifecycle returnToLoginListener = new ResetGameListener(this);

	/*
	 * 公共监听
	 */
	private Lifecycle disconnectListener = new SendPacket513Action(this);
	/**
	 * Service-tab listeners for mode 1: unstuck, help, announcement, switch role, quit and
	 * contact.
	 */
	private Lifecycle helpListener = new HelpDialogAction(this);

	private Lifecycle announcementListener = new SendPacket39Action(this);
	private Lifecycle switchRoleListener = new SwitchRoleDialogAction(this);
	private Lifecycle quitGameListener = new ExitDialogAction(this);
	private Lifecycle contactServiceListener = new ResumeAction(this);

	private TextArea spareItem = null;

	/**
	 * 预备按钮组
	 */
	private ButtonWidget[] spareButtons = new ButtonWidget[3];

	/**
	 * 玩家显示数量文字
	 */
	private TextArea playerCountLabel = null;

	/**
	 * 玩家显示数量按钮
	 */
	private ButtonWidget[] playerCountButtons = new ButtonWidget[4];

	/**
	 * 全部显示响应事件
	 */
	private Lifecycle allPlayersListener = new SetMode0Action(this);
	/**
	 * 显示15人响应事件
	 */
	private Lifecycle fifteenPlayersListener = new SetMode1Action(this);
	/**
	 * 显示5人响应事件
	 */
	private Lifecycle fivePlayersListener = new SetMode2Action(this);
	/**
	 * 自己响应事件
	 */
	private Lifecycle zeroPlayersListener = new SetMode3Action(this);

	/**
	 * 创建布局
	 */
	private void buildLayout() {
		// On the first call root is null and nothing is removed. Later calls unregister the old
		// tree so that only one copy stays registered after the addControl at the end.
		if (this.root != null)
			ControlManager.getSharedInstance().removeControl(this.root);

		// Only modes 0 and 1 build anything. Any other value skips straight to the final
		// addControl, which registers root unchanged.
		switch (this.screenMode) {
		// Mode 0 root covers the full screen size read from GameActivity.
		case 0:
			// 公共按钮层
			this.root = new Container(GameActivity.screenWidth,
					GameActivity.screenHeight);

			// 图层，平铺背景
			backgroundPanel = new FramePanel(this.backgroundBitmap, root
					.getWidth(), root.getHeight(), (byte) 0);
			// Full-screen scrollable layer attached to the tiled background; it gets a
			// DrawJoystickListener overlay and is added to root after backgroundPanel.
			ScrollableImage scrollable = new ScrollableImage(
					GameActivity.screenWidth, GameActivity.screenHeight);
			scrollable.attachTo(backgroundPanel, 20, 20);
			scrollable.setOverlay(new DrawJoystickListener(this));

			// 底板
			bottomPanel = new FramePanel(root.getWidth() - 50, root.getHeight()
					- 100);
			// Base panel sized 50 narrower and 100 shorter than root; for example, an 800x480 root
			// gives a 750x380 panel.
			bottomPanel.attachTo(root, 3, 3, 0, 0);

			// 页眉
			this.headerPanel = new TitleFrame(null, root);
			headerPanel.attachTo(bottomPanel, 36, 20);
			// Stretches the header to the base panel's width while keeping the header's own
			// height.
			headerPanel.setSize(bottomPanel.getWidth(), headerPanel.getHeight());
			this.headerPanel.setImage(frameBitmap, false);

			// 返回登录
			this.returnToLoginButton = new ButtonWidget("返回登录",
					this.buttonBitmap);
			this.returnToLoginButton.setPressedImage(this.buttonHighlight);
			this.returnToLoginButton.setClickListener(returnToLoginListener);
			this.returnToLoginButton.attachTo(root, 36, 36, 30, -30);

			// 设置按钮
			this.headerIcon = new TabControl(arrowBitmap, arrowPressedBitmap,
					bottomPanel.getWidth() - 30, bottomPanel.getHeight() - 40);
			// Tab control sized 30 narrower and 40 shorter than bottomPanel; for example, 750x380
			// gives 720x340.
			this.headerIcon.attachTo(headerPanel, 17, 33);

			// 系统设置
			this.menuList = new TabPage();
			menuList.setText2(systemLabel);

			// 系统设置选择项
			worldChannelItem = new TextArea("世界频道");
			familyChannelItem = new TextArea("家族频道");
			teamChannelItem = new TextArea("队伍频道");
			privateChannelItem = new TextArea("私聊频道");
			formationChannelItem = new TextArea("阵营频道");
			musicItem = new TextArea("游戏音乐");
			soundItem = new TextArea("游戏音效");

			// 系统设置选择项按钮
			worldChannelOnButton = new ButtonWidget("开启", onBitmap);
			worldChannelOffButton = new ButtonWidget("关闭", offBitmap);
			familyOnButton = new ButtonWidget("开启", onBitmap);
			familyOffButton = new ButtonWidget("关闭", offBitmap);
			teamOnButton = new ButtonWidget("开启", onBitmap);
			teamOffButton = new ButtonWidget("关闭", offBitmap);
			privateOnButton = new ButtonWidget("开启", onBitmap);
			privateOffButton = new ButtonWidget("关闭", offBitmap);
			formationOnButton = new ButtonWidget("开启", onBitmap);
			formationOffButton = new ButtonWidget("关闭", offBitmap);
			musicOnButton = new ButtonWidget("开启", onBitmap);
			musicOffButton = new ButtonWidget("关闭", offBitmap);
			soundOnButton = new ButtonWidget("开启", onBitmap);
			soundOffButton = new ButtonWidget("关闭", offBitmap);

			// 系统设置层布局
			switch (GameActivity.modeByte) {
			case 2:
				worldChannelItem.attachTo(menuList, 17, 17, -450, 30);
				familyChannelItem.attachTo(menuList, 17, 17, -450, 130);
				teamChannelItem.attachTo(menuList, 17, 17, -450, 230);
				privateChannelItem.attachTo(menuList, 17, 17, -450, 330);
				formationChannelItem.attachTo(menuList, 17, 17, 50, 30);
				musicItem.attachTo(menuList, 17, 17, 50, 130);
				soundItem.attachTo(menuList, 17, 17, 50, 230);

				// Each off button is attached to its own on button rather than to the row label,
				// so the pair stays together as one unit.
				worldChannelOnButton.attachTo(worldChannelItem, 6, 10, 20, 0);
				worldChannelOffButton.attachTo(worldChannelOnButton, 6, 10, 20,
						0);

				familyOnButton.attachTo(familyChannelItem, 6, 10, 20, 0);
				familyOffButton.attachTo(familyOnButton, 6, 10, 20, 0);

				teamOnButton.attachTo(teamChannelItem, 6, 10, 20, 0);
				teamOffButton.attachTo(teamOnButton, 6, 10, 20, 0);

				privateOnButton.attachTo(privateChannelItem, 6, 10, 20, 0);
				privateOffButton.attachTo(privateOnButton, 6, 10, 20, 0);

				formationOnButton
						.attachTo(formationChannelItem, 6, 10, 20, 0);
				formationOffButton.attachTo(formationOnButton, 6, 10, 20, 0);

				musicOnButton.attachTo(musicItem, 6, 10, 20, 0);
				musicOffButton.attachTo(musicOnButton, 6, 10, 20, 0);

				soundOnButton.attachTo(soundItem, 6, 10, 20, 0);
				soundOffButton.attachTo(soundOnButton, 6, 10, 20, 0);
				break;

			// Same structure as case 2; only the label offsets differ, and the buttons chain from
			// on to off in the same way.
			default:
				worldChannelItem.attachTo(menuList, 17, 17, -300, 30);
				familyChannelItem.attachTo(menuList, 17, 17, -300, 90);
				teamChannelItem.attachTo(menuList, 17, 17, -300, 150);
				privateChannelItem.attachTo(menuList, 17, 17, -300, 210);
				formationChannelItem.attachTo(menuList, 17, 17, 20, 30);
				musicItem.attachTo(menuList, 17, 17, 20, 90);
				soundItem.attachTo(menuList, 17, 17, 20, 150);

				worldChannelOnButton.attachTo(worldChannelItem, 6, 10, 20, 0);
				worldChannelOffButton.attachTo(worldChannelOnButton, 6, 10, 20,
						0);

				familyOnButton.attachTo(familyChannelItem, 6, 10, 20, 0);
				familyOffButton.attachTo(familyOnButton, 6, 10, 20, 0);

				teamOnButton.attachTo(teamChannelItem, 6, 10, 20, 0);
				teamOffButton.attachTo(teamOnButton, 6, 10, 20, 0);

				privateOnButton.attachTo(privateChannelItem, 6, 10, 20, 0);
				privateOffButton.attachTo(privateOnButton, 6, 10, 20, 0);

				formationOnButton
						.attachTo(formationChannelItem, 6, 10, 20, 0);
				formationOffButton.attachTo(formationOnButton, 6, 10, 20, 0);

				musicOnButton.attachTo(musicItem, 6, 10, 20, 0);
				musicOffButton.attachTo(musicOnButton, 6, 10, 20, 0);

				soundOnButton.attachTo(soundItem, 6, 10, 20, 0);
				soundOffButton.attachTo(soundOnButton, 6, 10, 20, 0);
				break;
			}

			// 系统设置选择项按钮响应事件
			worldChannelOnButton.setClickListener(worldChannelOnListener);
			worldChannelOffButton.setClickListener(worldChannelOffListener);

			familyOnButton.setClickListener(familyOnListener);
			familyOffButton.setClickListener(familyOffListener);

			teamOnButton.setClickListener(teamOnListener);
			teamOffButton.setClickListener(teamOffListener);

			privateOnButton.setClickListener(privateOnListener);
			privateOffButton.setClickListener(privateOffListener);

			formationOnButton.setClickListener(formationOnListener);
			formationOffButton.setClickListener(formationOffListener);

			musicOnButton.setClickListener(musicOnListener);
			musicOffButton.setClickListener(musicOffListener);

			soundOnButton.setClickListener(soundOnListener);
			soundOffButton.setClickListener(soundOffListener);

			// 保存修改
			saveModifyButton = new ButtonWidget("保存修改", buttonBitmap);
			saveModifyButton.setPressedImage(buttonHighlight);
			// Save and repair sit on the same row of menuList, with x offsets of -40 and -230.
			saveModifyButton.attachTo(menuList, 40, 40, -40, -20);
			saveModifyButton.setClickListener(saveModifyListener);
			// 修复游戏
			repairGameButton = new ButtonWidget("修复游戏", buttonBitmap);
			repairGameButton.setPressedImage(buttonHighlight);
			repairGameButton.attachTo(menuList, 40, 40, -230, -20);
			repairGameButton.setClickListener(repairGameListener);

			// 添加层至公共按钮层
			this.root.addChild(this.backgroundPanel);
			this.root.addChild(scrollable);
			this.root.addChild(bottomPanel);
			this.root.addChild(headerPanel);
			this.root.addChild(returnToLoginButton);
			this.root.addChild(headerIcon);

			// 系统设置层
			menuList.addChild(worldChannelItem);
			menuList.addChild(familyChannelItem);
			menuList.addChild(teamChannelItem);
			menuList.addChild(privateChannelItem);
			menuList.addChild(formationChannelItem);
			menuList.addChild(musicItem);
			menuList.addChild(soundItem);
			menuList.addChild(worldChannelOnButton);
			menuList.addChild(worldChannelOffButton);
			menuList.addChild(familyOnButton);
			menuList.addChild(familyOffButton);
			menuList.addChild(teamOnButton);
			menuList.addChild(teamOffButton);
			menuList.addChild(privateOnButton);
			menuList.addChild(privateOffButton);
			menuList.addChild(formationOnButton);
			menuList.addChild(formationOffButton);
			menuList.addChild(musicOnButton);
			menuList.addChild(musicOffButton);
			menuList.addChild(soundOnButton);
			menuList.addChild(soundOffButton);

			// 添加系统设置层至公共按钮层
			this.headerIcon.addTab(menuList);
			break;

		// Mode 1 root is built from two zero bytes. Every later size in this branch comes from
		// root.getWidth and root.getHeight, so the sizes follow whatever that container reports.
		case 1:
			// 游戏中的按钮
			this.root = new Container((byte) 0, (byte) 0);

			contentPanel = new TitleFrame(null, root);
			contentPanel.setImage(frameBitmap, false);
			// Written only in this branch, so the field still reads null after a mode 0 build.
			this.ready = true;
			this.popupPanel = new ScrollableImage(listBackground);
			this.popupPanel.setClickListener(new RefreshAction(this));
			this.popupPanel.attachTo(contentPanel, 10, 10);
			this.popupPanel.setPadding(20, 20);

			// 设置按钮
			sidePanel = new TabControl(arrowBitmap, arrowPressedBitmap,
					this.root.getWidth() - 30, this.root.getHeight() - 40);
			// sidePanel is sized from root (30 narrower, 40 shorter) and gets its own
			// SideTabListener on top of the per-button listeners.
			sidePanel.attachTo(contentPanel, 17, 33);
			sidePanel.setClickListener(new SideTabListener(this));

			// Height subtracts the tab strip as well. For example, a root of 800x480 with a
			// 40-pixel arrowBitmap gives 780 wide by 480-40-40 = 400 tall.
			bottomPanel = new FramePanel(root.getWidth() - 20, root.getHeight()
					- 40 - arrowBitmap.getHeight());
			bottomPanel.attachTo(contentPanel, 17, 33, 0, arrowBitmap
					.getHeight());
			// 0 公共菜单
			// 1 系统菜单
			// 2 画面菜单
			for (int i = 0; i < 3; i++) {
				switch (i) {

				case 0:
					// 服务设置
					channelMenu = new TabPage();
					channelMenu.setText2(serviceLabel);
					// 公用设置选择项按钮
					unstuckButton = new ButtonWidget("脱离卡死", buttonBitmap);
					helpButton = new ButtonWidget("游戏帮助", buttonBitmap);
					announcementButton = new ButtonWidget("游戏公告",
							buttonBitmap);
					switchRoleButton = new ButtonWidget("切换角色", buttonBitmap);
					quitGameButton = new ButtonWidget("退出游戏", buttonBitmap);
					contactServiceButton = new ButtonWidget("联系客服",
							buttonBitmap);
					// Hands channelMenu and the button bitmaps to SdkHelper.addUcButton before the
					// six fixed buttons are placed on it.
					SdkHelper.addUcButton(channelMenu, buttonBitmap,
							buttonHighlight);

					this.unstuckButton.setPressedImage(buttonHighlight);
					this.helpButton.setPressedImage(buttonHighlight);
					this.announcementButton.setPressedImage(buttonHighlight);
					this.switchRoleButton.setPressedImage(buttonHighlight);
					this.quitGameButton.setPressedImage(buttonHighlight);
					this.contactServiceButton.setPressedImage(buttonHighlight);

					// Six buttons are placed at plus or minus a quarter of sidePanel's size. With
					// sidePanel 750x440 the offsets are 187 and 110 (integer division). The top
					// row is unstuck, help and announcement; the bottom row is contact, switch
					// role and quit.
					this.unstuckButton.attachTo(channelMenu, 3, 20,
							sidePanel.getWidth() / 4, sidePanel.getHeight() / 4);
					this.helpButton.attachTo(channelMenu, 3, 17, 0, sidePanel
							.getHeight()
							/ 4);
					this.announcementButton.attachTo(channelMenu, 3, 24,
							-(sidePanel.getWidth() / 4),
							sidePanel.getHeight() / 4);
					this.contactServiceButton.attachTo(channelMenu, 3, 36,
							sidePanel.getWidth() / 4,
							-(sidePanel.getHeight() / 4));
					this.switchRoleButton.attachTo(channelMenu, 3, 33, 0,
							-(sidePanel.getHeight() / 4));
					this.quitGameButton.attachTo(channelMenu, 3, 40,
							-(sidePanel.getWidth() / 4),
							-(sidePanel.getHeight() / 4));

					// 公用设置选择项按钮响应事件
					this.unstuckButton.setClickListener(disconnectListener);
					this.helpButton.setClickListener(helpListener);
					this.announcementButton
							.setClickListener(announcementListener);
					this.switchRoleButton.setClickListener(switchRoleListener);
					this.quitGameButton.setClickListener(quitGameListener);
					this.contactServiceButton
							.setClickListener(contactServiceListener);

					channelMenu.addChild(unstuckButton);
					channelMenu.addChild(helpButton);
					channelMenu.addChild(announcementButton);
					channelMenu.addChild(switchRoleButton);
					channelMenu.addChild(quitGameButton);
					channelMenu.addChild(contactServiceButton);

					// Adding the tab last means channelMenu is fully populated before sidePanel
					// receives it.
					this.sidePanel.addTab(channelMenu);
					break;

				case 1:
					// 系统设置
					systemMenu = new TabPage();
					systemMenu.setText2(systemLabel);

					// 系统设置选择项
					worldChannelItem = new TextArea("世界频道");
					familyChannelItem = new TextArea("家族频道");
					teamChannelItem = new TextArea("队伍频道");
					privateChannelItem = new TextArea("私聊频道");
					formationChannelItem = new TextArea("阵营频道");
					musicItem = new TextArea("游戏音乐");
					soundItem = new TextArea("游戏音效");

					// 系统设置选择项按钮
					worldChannelOnButton = new ButtonWidget("开启", onBitmap);
					worldChannelOffButton = new ButtonWidget("关闭", offBitmap);
					familyOnButton = new ButtonWidget("开启", onBitmap);
					familyOffButton = new ButtonWidget("关闭", offBitmap);
					teamOnButton = new ButtonWidget("开启", onBitmap);
					teamOffButton = new ButtonWidget("关闭", offBitmap);
					privateOnButton = new ButtonWidget("开启", onBitmap);
					privateOffButton = new ButtonWidget("关闭", offBitmap);
					formationOnButton = new ButtonWidget("开启", onBitmap);
					formationOffButton = new ButtonWidget("关闭", offBitmap);
					musicOnButton = new ButtonWidget("开启", onBitmap);
					musicOffButton = new ButtonWidget("关闭", offBitmap);
					soundOnButton = new ButtonWidget("开启", onBitmap);
					soundOffButton = new ButtonWidget("关闭", offBitmap);

					// 系统设置层布局
					switch (GameActivity.modeByte) {
					// Same columns as mode 0's case 2, but the rows start at y 50 instead of 30.
					case 2:
						worldChannelItem.attachTo(systemMenu, 17, 17, -450, 50);
						familyChannelItem.attachTo(systemMenu, 17, 17, -450,
								150);
						teamChannelItem.attachTo(systemMenu, 17, 17, -450, 250);
						privateChannelItem.attachTo(systemMenu, 17, 17, -450,
								350);
						formationChannelItem.attachTo(systemMenu, 17, 17, 50,
								50);
						musicItem.attachTo(systemMenu, 17, 17, 50, 150);
						soundItem.attachTo(systemMenu, 17, 17, 50, 250);

						worldChannelOnButton.attachTo(worldChannelItem, 6, 10,
								20, 0);
						worldChannelOffButton.attachTo(worldChannelOnButton, 6,
								10, 20, 0);

						familyOnButton.attachTo(familyChannelItem, 6, 10, 20, 0);
						familyOffButton.attachTo(familyOnButton, 6, 10, 20, 0);

						teamOnButton.attachTo(teamChannelItem, 6, 10, 20, 0);
						teamOffButton.attachTo(teamOnButton, 6, 10, 20, 0);

						privateOnButton
								.attachTo(privateChannelItem, 6, 10, 20, 0);
						privateOffButton
								.attachTo(privateOnButton, 6, 10, 20, 0);

						formationOnButton.attachTo(formationChannelItem, 6, 10,
								20, 0);
						formationOffButton.attachTo(formationOnButton, 6, 10,
								20, 0);

						musicOnButton.attachTo(musicItem, 6, 10, 20, 0);
						musicOffButton.attachTo(musicOnButton, 6, 10, 20, 0);

						soundOnButton.attachTo(soundItem, 6, 10, 20, 0);
						soundOffButton.attachTo(soundOnButton, 6, 10, 20, 0);
						break;

					// This default layout differs from mode 0. Both buttons of each pair attach to
					// the row label, at x 105 and x 200, instead of chaining the off button from
					// the on button.
					default:
						worldChannelItem.attachTo(systemMenu, 17, 17, -300, 30);
						familyChannelItem.attachTo(systemMenu, 17, 17, -300,
								90);
						teamChannelItem
								.attachTo(systemMenu, 17, 17, -300, 150);
						privateChannelItem.attachTo(systemMenu, 17, 17, -300,
								210);
						formationChannelItem.attachTo(systemMenu, 17, 17, 20,
								30);
						musicItem.attachTo(systemMenu, 17, 17, 20, 90);
						soundItem.attachTo(systemMenu, 17, 17, 20, 150);

						worldChannelOnButton.attachTo(worldChannelItem, 17,
								17, 105, 0);
						worldChannelOffButton.attachTo(worldChannelItem, 17,
								17, 200, 0);

						familyOnButton.attachTo(familyChannelItem, 17, 17,
								105, 0);
						familyOffButton.attachTo(familyChannelItem, 17, 17,
								200, 0);

						teamOnButton.attachTo(teamChannelItem, 17, 17, 105, 0);
						teamOffButton.attachTo(teamChannelItem, 17, 17, 200, 0);

						privateOnButton.attachTo(privateChannelItem, 17, 17,
								105, 0);
						privateOffButton.attachTo(privateChannelItem, 17, 17,
								200, 0);

						formationOnButton.attachTo(formationChannelItem, 17,
								17, 105, 0);
						formationOffButton.attachTo(formationChannelItem, 17,
								17, 200, 0);

						musicOnButton.attachTo(musicItem, 17, 17, 105, 0);
						musicOffButton.attachTo(musicItem, 17, 17, 200, 0);

						soundOnButton.attachTo(soundItem, 17, 17, 105, 0);
						soundOffButton.attachTo(soundItem, 17, 17, 200, 0);
						break;
					}

					// 系统设置选择项按钮响应事件
					worldChannelOnButton.setClickListener(worldChannelOnListener);
					worldChannelOffButton.setClickListener(worldChannelOffListener);

					familyOnButton.setClickListener(familyOnListener);
					familyOffButton.setClickListener(familyOffListener);

					teamOnButton.setClickListener(teamOnListener);
					teamOffButton.setClickListener(teamOffListener);

					privateOnButton.setClickListener(privateOnListener);
					privateOffButton.setClickListener(privateOffListener);

					formationOnButton.setClickListener(formationOnListener);
					formationOffButton.setClickListener(formationOffListener);

					musicOnButton.setClickListener(musicOnListener);
					musicOffButton.setClickListener(musicOffListener);

					soundOnButton.setClickListener(soundOnListener);
					soundOffButton.setClickListener(soundOffListener);

					// 保存修改
					saveModifyButton = new ButtonWidget("保存修改", buttonBitmap);
					saveModifyButton.setPressedImage(buttonHighlight);
					// The save button sits at -40,-40 on systemMenu, which is 20 further up than
					// mode 0's -40,-20.
					saveModifyButton.attachTo(systemMenu, 40, 40, -40, -40);
					// Uses saveSettingsListener, the same listener as the screen tab's save
					// button, and overwrites saveModifyButton from any mode 0 build.
					saveModifyButton.setClickListener(saveSettingsListener);

					systemMenu.addChild(worldChannelItem);
					systemMenu.addChild(familyChannelItem);
					systemMenu.addChild(teamChannelItem);
					systemMenu.addChild(privateChannelItem);
					systemMenu.addChild(formationChannelItem);
					systemMenu.addChild(musicItem);
					systemMenu.addChild(soundItem);
					systemMenu.addChild(worldChannelOnButton);
					systemMenu.addChild(worldChannelOffButton);
					systemMenu.addChild(familyOnButton);
					systemMenu.addChild(familyOffButton);
					systemMenu.addChild(teamOnButton);
					systemMenu.addChild(teamOffButton);
					systemMenu.addChild(privateOnButton);
					systemMenu.addChild(privateOffButton);
					systemMenu.addChild(formationOnButton);
					systemMenu.addChild(formationOffButton);
					systemMenu.addChild(musicOnButton);
					systemMenu.addChild(musicOffButton);
					systemMenu.addChild(soundOnButton);
					systemMenu.addChild(soundOffButton);

					this.sidePanel.addTab(systemMenu);
					break;

				default:
					// 画面设置
					screenMenu = new TabPage();
					screenMenu.setText2(screenLabel);

					// 画面设置选择项
					enemyPlayerItem = new TextArea("显示敌方玩家（省流量）");
					friendPlayerItem = new TextArea("显示友方玩家（省流量）");
					otherPlayerNameItem = new TextArea("其他玩家名称");
					otherPlayerEffectItem = new TextArea("其他玩家战斗特效");

					// Brightness buttons are labelled 0, 20 and 40, and index 0 starts selected.
					// setScreenMode then repaints the group from getLightLevel.
					brightnessButtons[0] = new ButtonWidget("0",
							this.onBitmap);
					brightnessButtons[1] = new ButtonWidget("20",
							this.offBitmap);
					brightnessButtons[2] = new ButtonWidget("40",
							this.offBitmap);

					// 屏幕亮度
					this.brightnessLabel = new TextArea("屏幕亮度：");

					// Each brightness button gets its own action object, one per index 0 to 2.
					this.brightnessButtons[0].setClickListener(new SelectTab0Action(this));
					this.brightnessButtons[1].setClickListener(new SelectTab1Action(this));
					this.brightnessButtons[2].setClickListener(new SelectTab2Action(this));

					// 画面设置选择项按钮
					enemyShowOnButton = new ButtonWidget("显示", onBitmap);
					enemyShowOffButton = new ButtonWidget("关闭", offBitmap);
					friendShowOnButton = new ButtonWidget("显示", onBitmap);
					friendShowOffButton = new ButtonWidget("关闭", offBitmap);
					nameShowOnButton = new ButtonWidget("显示", onBitmap);
					nameShowOffButton = new ButtonWidget("关闭", offBitmap);
					effectShowOnButton = new ButtonWidget("显示", onBitmap);
					effectShowOffButton = new ButtonWidget("关闭", offBitmap);

					// 保存修改
					saveSettingsButton = new ButtonWidget("保存修改", buttonBitmap);
					saveSettingsButton.setPressedImage(buttonHighlight);

					// 画面设置层布局
					switch (GameActivity.modeByte) {
					case 2:
						// In modeByte 2 each row chains 100 below the previous one, starting from
						// enemyPlayerItem at x 150.
						enemyPlayerItem.attachTo(screenMenu, 20, 20, 150, 10);
						friendPlayerItem.attachTo(enemyPlayerItem, 20, 20, 0,
								100);
						otherPlayerNameItem.attachTo(friendPlayerItem, 20, 20,
								0, 100);
						otherPlayerEffectItem.attachTo(otherPlayerNameItem, 20,
								20, 0, 100);
						brightnessLabel.attachTo(otherPlayerEffectItem, 20, 20,
								0, 100);
						brightnessButtons[0].attachTo(brightnessLabel, 6, 6,
								400, 0);
						// Brightness gaps scale with the screen. For example, a 1280-wide screen
						// gives 1280/80 = 16 between buttons.
						brightnessButtons[1].attachTo(brightnessButtons[0], 6,
								10, GameActivity.screenWidth / 80, 0);
						brightnessButtons[2].attachTo(brightnessButtons[1], 6,
								10, GameActivity.screenWidth / 80, 0);

						// On buttons sit 400 to the right of their row label, and each off button
						// chains 20 beyond its on button.
						enemyShowOnButton
								.attachTo(enemyPlayerItem, 20, 20, 400, 0);
						enemyShowOffButton.attachTo(enemyShowOnButton, 20, 24,
								20, 0);
						friendShowOnButton
								.attachTo(friendPlayerItem, 20, 20, 400, 0);
						friendShowOffButton.attachTo(friendShowOnButton, 20,
								24, 20, 0);
						nameShowOnButton.attachTo(otherPlayerNameItem, 20, 20,
								400, 0);
						nameShowOffButton.attachTo(nameShowOnButton, 20, 24, 20,
								0);
						effectShowOnButton.attachTo(otherPlayerEffectItem, 20,
								20, 400, 0);
						effectShowOffButton.attachTo(effectShowOnButton, 20,
								24, 20, 0);
						saveSettingsButton.attachTo(screenMenu, 40, 40, -40,
								-40);
						break;

					default:
						// The default layout uses rows 60 apart from x 50, with on/off buttons at
						// fixed offsets 255 and 350 from the row label.
						enemyPlayerItem.attachTo(screenMenu, 20, 20, 50, 10);
						friendPlayerItem.attachTo(enemyPlayerItem, 20, 20, 0,
								60);
						otherPlayerNameItem.attachTo(friendPlayerItem, 20, 20,
								0, 60);
						otherPlayerEffectItem.attachTo(otherPlayerNameItem, 20,
								20, 0, 60);
						brightnessLabel.attachTo(otherPlayerEffectItem, 20, 20,
								0, 60);
						// Brightness buttons start 255 from the label with fixed gaps of 10,
						// instead of the screen-scaled gaps used in modeByte 2.
						brightnessButtons[0].attachTo(brightnessLabel, 6, 6,
								255, 0);
						brightnessButtons[1].attachTo(brightnessButtons[0], 6,
								10, 10, 0);
						brightnessButtons[2].attachTo(brightnessButtons[1], 6,
								10, 10, 0);

						enemyShowOnButton
								.attachTo(enemyPlayerItem, 20, 20, 255, 0);
						enemyShowOffButton.attachTo(enemyPlayerItem, 20, 20,
								350, 0);

						friendShowOnButton
								.attachTo(friendPlayerItem, 20, 20, 255, 0);
						friendShowOffButton.attachTo(friendPlayerItem, 20, 20,
								350, 0);

						nameShowOnButton.attachTo(otherPlayerNameItem, 20, 20,
								255, 0);
						nameShowOffButton.attachTo(otherPlayerNameItem, 20, 20,
								350, 0);

						effectShowOnButton.attachTo(otherPlayerEffectItem, 20,
								20, 255, 0);
						effectShowOffButton.attachTo(otherPlayerEffectItem, 20,
								20, 350, 0);

						saveSettingsButton.attachTo(screenMenu, 40, 40, -40,
								-40);
						break;
					}

					// 画面设置选择项按钮响应事件
					enemyShowOnButton.setClickListener(enemyShowOnListener);
					enemyShowOffButton.setClickListener(enemyShowOffListener);
					friendShowOnButton.setClickListener(friendShowOnListener);
					friendShowOffButton.setClickListener(friendShowOffListener);
					nameShowOnButton.setClickListener(nameShowOnListener);
					nameShowOffButton.setClickListener(nameShowOffListener);
					effectShowOnButton.setClickListener(effectShowOnListener);
					effectShowOffButton.setClickListener(effectShowOffListener);

					// 保存设置
					saveSettingsButton.setClickListener(saveSettingsListener);

					// 画面设置层
					screenMenu.addChild(otherPlayerNameItem);
					screenMenu.addChild(otherPlayerEffectItem);
					screenMenu.addChild(brightnessLabel);

					screenMenu.addChild(nameShowOnButton);
					screenMenu.addChild(nameShowOffButton);
					screenMenu.addChild(effectShowOnButton);
					screenMenu.addChild(effectShowOffButton);
					screenMenu.addChild(brightnessButtons[0]);
					screenMenu.addChild(brightnessButtons[1]);
					screenMenu.addChild(brightnessButtons[2]);

					// Created after the rows above exist, because it attaches to friendPlayerItem
					// with zero offset.
					playerCountLabel = new TextArea("显示角色数量");

					// 数量情况
					playerCountLabel.attachTo(friendPlayerItem, 20, 20, 0, 0);

					// Button 0 ("全部") starts with onBitmap and the rest with offBitmap. The switch
					// below may move the highlight.
					playerCountButtons[0] = new ButtonWidget("全部", this.onBitmap);
					playerCountButtons[1] = new ButtonWidget("15人",
							this.offBitmap);
					playerCountButtons[2] = new ButtonWidget("5人",
							this.offBitmap);
					playerCountButtons[3] = new ButtonWidget("0人",
							this.offBitmap);

					playerCountButtons[0].setClickListener(allPlayersListener);
					playerCountButtons[1]
							.setClickListener(fifteenPlayersListener);
					playerCountButtons[2].setClickListener(fivePlayersListener);
					playerCountButtons[3].setClickListener(zeroPlayersListener);

					// defaultLevel values 0 to 3 select the matching button; for example, 2
					// highlights "5人". Any other value keeps the initial images with "全部"
					// highlighted. This only changes images, so it is safe to run before the
					// buttons are attached.
					switch (ActorConstants.defaultLevel) {
					case 0:
						// 全部
						highlightPlayerCount(0);
						break;

					case 1:
						// 15人
						highlightPlayerCount(1);
						break;

					case 2:
						// 5人
						highlightPlayerCount(2);
						break;

					case 3:
						highlightPlayerCount(3);
						break;

					default:
						break;
					}
					// 全部
					this.playerCountButtons[0].attachTo(friendShowOnButton, 20,
							20, 0, 0);
					// Count buttons chain rightward with gaps of screenWidth/40; for example, 1280
					// gives 32.
					this.playerCountButtons[1].attachTo(playerCountButtons[0],
							20, 24, GameActivity.screenWidth / 40, 0);
					this.playerCountButtons[2].attachTo(playerCountButtons[1],
							20, 24, GameActivity.screenWidth / 40, 0);
					this.playerCountButtons[3].attachTo(playerCountButtons[2],
							20, 24, GameActivity.screenWidth / 40, 0);

					screenMenu.addChild(playerCountLabel);
					screenMenu.addChild(playerCountButtons[0]);
					screenMenu.addChild(playerCountButtons[1]);
					screenMenu.addChild(playerCountButtons[2]);
					screenMenu.addChild(playerCountButtons[3]);

					this.sidePanel.addTab(screenMenu);
					break;
				}

			}
			// 添加菜单列表
			this.root.addChild(contentPanel);
			this.root.addChild(bottomPanel);

			this.root.addChild(popupPanel);

			this.root.addChild(sidePanel);

			break;

		default:
			break;

		}
		// Registers the new root. In mode 0 or 1 this pairs with the removal at the top, so
		// exactly one tree from this panel stays registered.
		ControlManager.getSharedInstance().addControl(this.root);
	}

	/**
	 * Static and independent of any panel instance. It clears every control held by
	 * ControlManager, not just this panel's root, then sets the login flags and scene. setScene
	 * runs before setState(2).
	 */
	public static void startNewSession() {
		ControlManager.getSharedInstance().clearControls();
		// The login scene gets two parameters, both 1, before it is installed.
		LoginScreen loginScreen = new LoginScreen();
		loginScreen.addParam(1);
		loginScreen.addParam(1);
		// 回到登录界面
		GameActivity.backToLogin = true;
		LoadingScene.stage = 0;
		GameActivity.getInstance().setScene(loginScreen);
		GameActivity.getInstance().setState(2);
		// Sets the static enabled flag on FamilyPanel as part of the return to login.
		FamilyPanel.enabled = true;
	}

	/**
	 * Resets all four count buttons to offBitmap and then marks one. index must be 0 to 3, and a
	 * mode 1 build must already have filled the array, or the loop hits a null element.
	 */
	final void highlightPlayerCount(int index) {
		for (int i = 0; i < 4; i++) {
			this.playerCountButtons[i].setImage(offBitmap, false);
		}
		this.playerCountButtons[index].setImage(onBitmap, false);
	}

	/**
	 * Same pattern for the three brightness buttons. index must be 0 to 2, and the array is filled
	 * only by a mode 1 build.
	 */
	void highlightBrightness(int index) {
		for (int i = 0; i < 3; i++) {
			this.brightnessButtons[i].setImage(this.offBitmap, false);
		}
		this.brightnessButtons[index].setImage(this.onBitmap, false);
	}

	/**
	 * 停用
	 */
	public final void detach() {
		// Unregisters the current root but keeps all fields, so a later setScreenMode removes it
		// again (a no-op if ControlManager ignores an absent control) and builds a new one.
		ControlManager.getSharedInstance().removeControl(this.root);
	}

	/**
	 * The social window (MasterPanel) is being built, right after its friends tab: the marriage
	 * window goes in next, as its tab 1 (婚姻).
	 */
	public final void onPanelOpen() {
		// Delegates entirely to the marriage object held by UiManager; no state in this panel
		// changes.
		UiManager.getInstance().marriage.showMarriageWindow();
	}

	/**
	 * Loads the bitmaps buildLayout and the on/off buttons draw with; arrowBitmap must be set
	 * before setScreenMode(1).
	 */
	public final void loadImages() {
		// Each call reloads and overwrites the same nine fields; tileBitmap is not among them.
		// listBackground feeds popupPanel in mode 1.
		this.listBackground = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		this.onBitmap = UiManager.loadImage("/img/newui/xuanzhonganniu_1.gnp");
		this.offBitmap = UiManager.loadImage("/img/newui/xuanzhonganniu_2.gnp");
		this.buttonBitmap = UiManager.loadImage("/img/newui/anniu_6.gnp");
		this.buttonHighlight = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
		this.backgroundBitmap = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
		this.frameBitmap = UiManager.loadImage("/img/newui/beibaobj_2.gnp");
		this.arrowBitmap = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
		this.arrowPressedBitmap = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
	}

	/**
	 * The byte is stored in the int field, then the tree is rebuilt before painting. Painting
	 * first would update the previous build's buttons instead of the newly created ones.
	 */
	public final void setScreenMode(byte m) {
		this.screenMode = m;
		buildLayout();

		switch (this.screenMode) {
		case 0:
			// Each channel setting uses one system flag bit. When the bit is set, the on button
			// shows onBitmap and the off button offBitmap; when it is clear, the images swap. For
			// example, with bit 32 clear, "关闭" under 游戏音乐 appears selected.
			if (GameActivity.hasSystemFlag(1) == true) {
				this.worldChannelOnButton.setImage(this.onBitmap, false);
				this.worldChannelOffButton.setImage(this.offBitmap, false);
			} else {
				this.worldChannelOnButton.setImage(this.offBitmap, false);
				this.worldChannelOffButton.setImage(this.onBitmap, false);
			}

			if (GameActivity.hasSystemFlag(2) == true) {
				this.familyOnButton.setImage(this.onBitmap, false);
				this.familyOffButton.setImage(this.offBitmap, false);
			} else {
				this.familyOnButton.setImage(this.offBitmap, false);
				this.familyOffButton.setImage(this.onBitmap, false);
			}

			if (GameActivity.hasSystemFlag(4) == true) {
				this.teamOnButton.setImage(this.onBitmap, false);
				this.teamOffButton.setImage(this.offBitmap, false);
			} else {
				this.teamOnButton.setImage(this.offBitmap, false);
				this.teamOffButton.setImage(this.onBitmap, false);
			}

			if (GameActivity.hasSystemFlag(8) == true) {
				this.privateOnButton.setImage(this.onBitmap, false);
				this.privateOffButton.setImage(this.offBitmap, false);
			} else {
				this.privateOnButton.setImage(this.offBitmap, false);
				this.privateOffButton.setImage(this.onBitmap, false);
			}

			if (GameActivity.hasSystemFlag(16) == true) {
				this.formationOnButton.setImage(this.onBitmap, false);
				this.formationOffButton.setImage(this.offBitmap, false);
			} else {
				this.formationOnButton.setImage(this.offBitmap, false);
				this.formationOffButton.setImage(this.onBitmap, false);
			}

			if (GameActivity.hasSystemFlag(32) == true) {
				this.musicOnButton.setImage(this.onBitmap, false);
				this.musicOffButton.setImage(this.offBitmap, false);
			} else {
				this.musicOnButton.setImage(this.offBitmap, false);
				this.musicOffButton.setImage(this.onBitmap, false);
			}

			if (GameActivity.hasSystemFlag(64) == true) {
				this.soundOnButton.setImage(this.onBitmap, false);
				this.soundOffButton.setImage(this.offBitmap, false);
			} else {
				this.soundOnButton.setImage(this.offBitmap, false);
				this.soundOffButton.setImage(this.onBitmap, false);
			}
			break;

		// Mode 1 repeats the same seven checks because the system tab rebuilds the same on/off
		// pairs.
		case 1:
			if (GameActivity.hasSystemFlag(1) == true) {
				this.worldChannelOnButton.setImage(this.onBitmap, false);
				this.worldChannelOffButton.setImage(this.offBitmap, false);
			} else {
				this.worldChannelOnButton.setImage(this.offBitmap, false);
				this.worldChannelOffButton.setImage(this.onBitmap, false);
			}

			if (GameActivity.hasSystemFlag(2) == true) {
				this.familyOnButton.setImage(this.onBitmap, false);
				this.familyOffButton.setImage(this.offBitmap, false);
			} else {
				this.familyOnButton.setImage(this.offBitmap, false);
				this.familyOffButton.setImage(this.onBitmap, false);
			}

			if (GameActivity.hasSystemFlag(4) == true) {
				this.teamOnButton.setImage(this.onBitmap, false);
				this.teamOffButton.setImage(this.offBitmap, false);
			} else {
				this.teamOnButton.setImage(this.offBitmap, false);
				this.teamOffButton.setImage(this.onBitmap, false);
			}

			if (GameActivity.hasSystemFlag(8) == true) {
				this.privateOnButton.setImage(this.onBitmap, false);
				this.privateOffButton.setImage(this.offBitmap, false);
			} else {
				this.privateOnButton.setImage(this.offBitmap, false);
				this.privateOffButton.setImage(this.onBitmap, false);
			}

			if (GameActivity.hasSystemFlag(16) == true) {
				this.formationOnButton.setImage(this.onBitmap, false);
				this.formationOffButton.setImage(this.offBitmap, false);
			} else {
				this.formationOnButton.setImage(this.offBitmap, false);
				this.formationOffButton.setImage(this.onBitmap, false);
			}

			if (GameActivity.hasSystemFlag(32) == true) {
				this.musicOnButton.setImage(this.onBitmap, false);
				this.musicOffButton.setImage(this.offBitmap, false);
			} else {
				this.musicOnButton.setImage(this.offBitmap, false);
				this.musicOffButton.setImage(this.onBitmap, false);
			}

			if (GameActivity.hasSystemFlag(64) == true) {
				this.soundOnButton.setImage(this.onBitmap, false);
				this.soundOffButton.setImage(this.offBitmap, false);
			} else {
				this.soundOnButton.setImage(this.offBitmap, false);
				this.soundOffButton.setImage(this.onBitmap, false);
			}
			// Graphics flags 1 and 2 are set to true immediately before the enemy and friend
			// checks below read them.
			GameActivity.setGraphicsFlag(1, true);
			GameActivity.setGraphicsFlag(2, true);

			if (GameActivity.hasGraphicsFlag(1) == true) {
				this.enemyShowOnButton.setImage(this.onBitmap, false);
				this.enemyShowOffButton.setImage(this.offBitmap, false);
			} else {
				this.enemyShowOnButton.setImage(this.offBitmap, false);
				this.enemyShowOffButton.setImage(this.onBitmap, false);
			}

			if (GameActivity.hasGraphicsFlag(2) == true) {
				this.friendShowOnButton.setImage(this.onBitmap, false);
				this.friendShowOffButton.setImage(this.offBitmap, false);
			} else {
				this.friendShowOnButton.setImage(this.offBitmap, false);
				this.friendShowOffButton.setImage(this.onBitmap, false);
			}

			// Bits 4 and 8 are read without being written first, so these two pairs reflect
			// whatever graphics flags were stored.
			if (GameActivity.hasGraphicsFlag(4) == true) {
				this.nameShowOnButton.setImage(this.onBitmap, false);
				this.nameShowOffButton.setImage(this.offBitmap, false);
			} else {
				this.nameShowOnButton.setImage(this.offBitmap, false);
				this.nameShowOffButton.setImage(this.onBitmap, false);
			}

			if (GameActivity.hasGraphicsFlag(8) == true) {
				this.effectShowOnButton.setImage(this.onBitmap, false);
				this.effectShowOffButton.setImage(this.offBitmap, false);
			} else {
				this.effectShowOnButton.setImage(this.offBitmap, false);
				this.effectShowOffButton.setImage(this.onBitmap, false);
			}
			// Resets the brightness label text on each mode 1 build before the group is repainted.
			brightnessLabel.setText("屏幕亮度：");
			// Maps the stored light level to a button: 1 selects index 0 ("0"), 40 selects index 1
			// ("20"), and any other value selects index 2 ("40").
			if (GameActivity.getLightLevel() == 1) {
				this.highlightBrightness(0);
			} else if (GameActivity.getLightLevel() == 40) {
				this.highlightBrightness(1);
			} else {
				this.highlightBrightness(2);
			}
			break;

		// Other modes paint nothing, matching buildLayout, which builds nothing new for them.
		default:
			break;
		}

	}

}
