/*
 * Holds the current map's details and NPC list as read from incoming data streams, and builds the
 * map panel with a local-map tab and a world-map tab. loadMapInfo and loadNpcList parse
 * DataInputStreams into static fields, and loadNpcList also discards any built panel so that the
 * next buildPanel call rebuilds its NPC rows from the new list. buildPanel creates the widget tree
 * once, then on each call recenters the local map on the player and adds the root panel to the
 * shared ControlManager. Local-map coordinates are kept at a quarter scale: NPC positions are
 * divided by 4 on load, while touches and the player position are converted by the same factor of
 * 4.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.data.RoleInfo2;
import com.zalvetor.android.animation.GameScene2;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.OverlayRenderer;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.ToggleWidget;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

// 世界地图场景
public final class WorldMapScreen {
	/**
	 * Set by loadMapInfo to the received byte times ten.
	 */
	private static int mapLevel = 0;

	private static String mapName = null;

	public static short mapId = 0;

	public static int mapFlags = 0;

	public static String mapTitle = null;

	/**
	 * Set true at the end of loadMapInfo; while it is true, teleportTo only posts an in-progress
	 * notice instead of opening a dialog.
	 */
	public static boolean transferring = false;

	/**
	 * Filled by loadNpcList and read by buildPanel, NpcSelectListener and GameScene.enter (the world's
	 * NPCs). Being copy-on-write, readers can iterate while it is cleared and refilled.
	 */
	public static CopyOnWriteArrayList npcList = new CopyOnWriteArrayList();

	/**
	 * Minimum gap in milliseconds between bitmap reloads in updateMapPosition.
	 */
	private int refreshInterval = 5000;

	/**
	 * Starts at 0, so the first updateMapPosition call made while the panel is shown reloads the
	 * bitmap.
	 */
	private long lastRefreshTime = 0L;

	/**
	 * Null until buildPanel runs, and set back to null by loadNpcList, which makes the next
	 * buildPanel call build the whole tree again.
	 */
	public Container rootPanel = null;

	public ScrollableImage mapView = null;

	/**
	 * Row i is built from npcList entry i, which NpcSelectListener relies on when it looks up the
	 * selected index.
	 */
	public ScrollList npcListPanel = null;

	public ToggleWidget npcTab = null;

	public ToggleWidget monsterTab = null;

	public ToggleWidget interactTab = null;

	public ToggleWidget teleportTab = null;

	public ScrollableImage worldMapView = null;

	public ButtonWidget worldButton = null;

	private Bitmap worldMapImage = null;

	/**
	 * Frame sized to two thirds of the content width minus 20; buildPanel also passes its size to
	 * mapView.setCenter.
	 */
	FramePanel eastButton = null;

	/**
	 * Frame a third of the content width minus 10; its width and height size the filter panel and
	 * the NPC list panel.
	 */
	FramePanel westButton = null;

	private Lifecycle backListener = new NpcSelectListener(this);

	/**
	 * These listeners and the two overlay renderers below are created with the screen and attached
	 * in buildPanel: listListener to mapView clicks, worldListener to worldButton,
	 * worldMapListener to worldMapView, worldTouchListener as worldMapView's overlay and
	 * mapTouchListener as mapView's.
	 */
	private Lifecycle listListener = new MapSwitchListener(this);

	private Lifecycle worldListener = new ResetMapListener(this);

	private Lifecycle worldMapListener = new MapTouchListener(this);

	private OverlayRenderer worldTouchListener = new NoOpDrawListener(this);

	private OverlayRenderer mapTouchListener = new DrawOverlayListener(this);

	/**
	 * When true, the next buildPanel call puts the world image back in the world tab, hides
	 * worldButton and releases the image named by worldImageKeys[currentWorldIndex].
	 */
	boolean pendingWorldSwitch = false;

	int currentWorldIndex = 0;

	/**
	 * Indexed like regionNames; slots 5 and 7 stay null, and those are the only two slots filled
	 * in dungeonImageKeys.
	 */
	final String[] worldImageKeys;

	final String[] regionNames;

	final String[] dungeonImageKeys;

	/**
	 * One row of four ints per region, in regionNames order.
	 */
	final int[][] regionIcons;

	/**
	 * Rows 5 and 7 are null here, as in regionMapKeys and npcSpots; every other row has the same
	 * length in all three tables (7 for region 1, for example), so the i-th location pairs with
	 * the i-th map key and the i-th npcSpots row.
	 */
	final String[][] regionLocations;

	final String[][] regionMapKeys;

	/**
	 * One four-int row per location, in regionLocations order.
	 */
	final int[][][] npcSpots;

	public WorldMapScreen() {

		// Sized 10 to match regionNames; unset slots stay null.
		String[] _tmp = new String[10];
		_tmp[0] = "xianshandt_1";
		_tmp[1] = "yanluodiandt_1";
		_tmp[2] = "kunlundt_1";
		_tmp[3] = "changandt_1";
		_tmp[4] = "huangquandt_1";
		_tmp[6] = "yaochidt_1";

		_tmp[8] = "taishandt_1";
		_tmp[9] = "dongting_1";
		this.worldImageKeys = _tmp;

		this.regionNames = new String[] { "蓬莱", "阎罗殿", "昆仑", "长安", "黄泉",
				"凌霄殿", "瑶池", "仙缘村", "泰山", "洞庭" };

		String[] _tmp2 = new String[10];
		_tmp2[5] = "yk_lxd";
		_tmp2[7] = "yk_xyc";

		this.dungeonImageKeys = _tmp2;

		this.regionIcons = new int[][] { { 35, 43, 100, 100 },
				{ 69, 150, 110, 120 }, { 176, 0, 110, 90 },
				{ 199, 99, 120, 110 }, { 333, 188, 100, 110 },
				{ 445, 68, 90, 110 }, { 333, 0, 110, 100 },
				{ 546, 0, 100, 95 }, { 618, 96, 100, 90 },
				{ 532, 187, 120, 110 } };

		this.regionLocations = new String[][] {
				new String[] { "凌虚渡", "洞虚府", "九华台", "奇兽崖", "蓬莱阁", "神木林" },
				new String[] { "平等殿", "血污池", "无间狱", "转轮殿", "森罗狱", "阎罗殿",
						"生死道" }, new String[] { "西海", "凝碧林", "昆仑雪原", "玉龙村", "射日岭" },
				new String[] { "慈恩寺", "西市", "太极宫", "渭水", "芙蓉园", "东市" },
				new String[] { "点鬼台", "三途川", "鬼门关", "奈何桥", "孟婆庄", "望乡台" },
				null,
				new String[] { "通天路", "欲天台", "青鸾殿", "蟠桃园", "瑶台", "百草园", "迎真崖" },
				null,
				new String[] { "天齐殿", "日观峰", "岱宗坊", "碧霞祠", "明霞谷" },
				new String[] { "灵虚府", "南岳庙", "湘妃祠", "洞庭山", "洞庭乡" } };

		this.regionMapKeys = new String[][] {
				new String[] { "pengl_lxd", "pengl_dxf", "pengl_jht",
						"pengl_qsy", "pengl_plg", "pengl_sml" },
				new String[] { "yanl_pdd", "yanl_xwc", "yanl_wjy", "yanl_zld",
						"yanl_sly", "yanl_yld", "yanl_ssd" },
				new String[] { "kunl_xh", "kunl_nbl", "kunl_klxy", "kunl_ylc",
						"kunl_srl" },
				new String[] { "changa_ces", "changa_xs", "changa_tjg",
						"changa_ws", "changa_fry", "changa_ds" },
				new String[] { "huangq_dgt", "huangq_stc", "huangq_gmg",
						"huangq_nhq", "huangq_mpz", "huangq_wxt" },
				null,
				new String[] { "yaoc_ttl", "yaoc_ytt", "yaoc_qld", "yaoc_pty",
						"yaoc_yt", "yaoc_bcy", "yaoc_yzy" },
				null,
				new String[] { "xk_ts_tqd", "xk_ts_rgf", "wx_ts_dzf",
						"wx_ts_bxc", "wx_ts_mxg" },
				new String[] { "dongt_lxf", "dongt_nym", "dongt_xfc",
						"dongt_dts", "dongt_dtx" } };

		this.npcSpots = new int[][][] {
				new int[][] { { 119, 26, 110, 100 }, { 207, 128, 110, 120 },
						{ 347, 8, 120, 120 }, { 358, 139, 120, 120 },
						{ 570, 5, 120, 110 }, { 583, 135, 120, 120 } },
				new int[][] { { 49, 100, 110, 120 }, { 183, 16, 120, 120 },
						{ 203, 156, 100, 130 }, { 307, 85, 110, 130 },
						{ 423, 150, 110, 130 }, { 471, 15, 110, 130 },
						{ 585, 81, 100, 150 } },
				new int[][] { { 52, 135, 110, 110 }, { 174, 12, 110, 150 },
						{ 316, 112, 120, 150 }, { 445, 29, 120, 130 },
						{ 568, 73, 110, 140 } },
				new int[][] { { 125, 154, 120, 130 }, { 153, 33, 120, 120 },
						{ 319, 109, 120, 120 }, { 396, 8, 120, 100 },
						{ 453, 160, 110, 120 }, { 566, 73, 120, 110 } },
				new int[][] { { 106, 10, 120, 120 }, { 136, 131, 110, 120 },
						{ 293, 125, 120, 130 }, { 417, 18, 100, 110 },
						{ 456, 156, 110, 120 }, { 558, 21, 110, 130 } },
				null,
				new int[][] { { 97, 8, 130, 120 }, { 155, 134, 120, 130 },
						{ 311, 20, 110, 130 }, { 333, 155, 120, 130 },
						{ 426, 1, 120, 120 }, { 541, 162, 120, 140 },
						{ 590, 20, 110, 135 } },
				null,
				new int[][] { { 79, 15, 120, 120 }, { 180, 142, 120, 120 },
						{ 348, 57, 120, 170 }, { 518, 150, 120, 120 },
						{ 556, 17, 120, 120 } },
				new int[][] { { 103, 25, 130, 110 }, { 104, 150, 150, 130 },
						{ 359, 44, 130, 130 }, { 491, 154, 110, 120 },
						{ 581, 22, 110, 120 } } };
	}

	public static void reset() {
	}

	/**
	 * Walks the hero to the point of the current map under (x, y) on mapView. mapView shows the
	 * map at a quarter of its size, as the NPC list coordinates are.
	 */
	static void switchMapAt(float x, float y) {
		// Example: a tap at (50, 30) on mapView sends the hero to (200, 120).
		AutoHangPanel.cancelAutoHang();
		GameActivity.getInstance().stage.setDestination(new PointF(x * 4, y * 4));
		GameActivity.getInstance().stage.startPathfinding();
	}

	// 请求传送到指定地图
	void teleportTo(String targetName, String targetKey) {
		// GameActivity.message holds the current map name, which loadMapInfo sets, so choosing the
		// map already shown only posts a notice.
		if (!transferring) {
			if (GameActivity.getInstance().message.equals(targetName)) {
				GameActivity.getInstance().handleMessage(0, "已在当前地图,不需要传送!");
			} else if (GameActivity.getInstance().stage.transferCount <= 0) {
				ConfirmDialog dialog = new ConfirmDialog("提示",
						"是否传送到" + targetName + "?", "确定", "返回");
				dialog.setClickListener(new TeleportConfirmListener(this, dialog, targetKey));
				ControlManager.getSharedInstance().addControl(dialog);
			} else {
				ConfirmDialog dialog = new ConfirmDialog("提示",
						"是否传送到" + targetName + "?", "确定", "返回");
				dialog.setClickListener(new TeleportRequestListener(this, dialog, targetKey));
				ControlManager.getSharedInstance().addControl(dialog);
			}
		} else {
			GameActivity.getInstance().handleMessage(0, "正在传送中...");
		}
	}

	public static void loadMapInfo(DataInputStream in) throws IOException {
		// Reads byte, UTF, short, int, UTF in this exact order, matching the stream layout; a byte
		// of 5 gives mapLevel 50.
		mapLevel = in.readByte() * 10;
		mapName = in.readUTF();
		mapId = in.readShort();
		mapFlags = in.readInt();
		mapTitle = in.readUTF();

		ControlManager.getSharedInstance().retainFirstControl();
		// The HUD shows the new map's name (GameActivity.message, the scene name label).
		GameActivity.getInstance().message = mapName;
		UiManager.getScene().refreshAll();

		// Puts the player into its idle state before enterMap switches to the new map id.
		GameActivity.getInstance().stage
				.changeState(GameActivity.getInstance().stage.idleState);

		GameActivity.getInstance().stage.enterMap(mapId, true);

		// Set last, after the new map has been entered.
		transferring = true;
	}

	public static void loadNpcList(DataInputStream in) throws IOException {
		// The count is a signed byte, so at most 127 NPCs are read; zero or a negative value skips
		// the loop and posts the no-NPC notice.
		byte npcCount = in.readByte();
		String message = "读取场景地图NPC长度 : " + npcCount;
		Util.reset();

		WorldMapScreen panel = UiManager.getInstance().floatView;
		// Dropping the built panel forces buildPanel to rebuild it, so the NPC rows match the new
		// list.
		if ((panel != null) && (panel.rootPanel != null)) {
			panel.rootPanel.onRemove();
			panel.rootPanel = null;
		}

		// Cleared before the count is checked, so a map without NPCs leaves the list empty.
		npcList.clear();

		if (npcCount > 0) {
			for (byte i = 0; i < npcCount; i = (byte) (i + 1)) {
				RoleInfo2 role = new RoleInfo2();
				role.job = in.readByte();
				role.title = in.readUTF();
				role.name = in.readUTF();
				role.gender = in.readByte();
				role.level = in.readByte();
				// 坐标缩放
				final int scale = 4;
				// Integer division keeps positions at quarter scale; a value of 403 becomes 100,
				// and NpcSelectListener multiplies it back to 400, so up to 3 units are lost.
				role.power = (in.readInt()/scale);
				role.speed = (in.readInt()/scale);
				npcList.add(role);
				message = "第" + (i + 1) + "个NPC type : " + role.job + ", key : "
						+ role.title + ", name : " + role.name + ", status : "
						+ role.level;
				Util.reset();
			}
			// Returning here limits the no-NPC notice to a count of zero or less.
			return;
		}
		GameActivity.getInstance().handleMessage(1, "当前场景无NPC!");
	}

	public final void buildPanel() {
		// The widget tree is built only while rootPanel is null; later calls skip to the
		// recentering below.
		if (rootPanel == null) {
			rootPanel = new Container((byte) 0);
			rootPanel.setHideOnOutsideTouch(false);

			TitleFrame titlePanel = new TitleFrame("", rootPanel);
			rootPanel.addChild(titlePanel);
			titlePanel.setImage(UiManager.loadImage("/img/newui/ditu_1.gnp"),
					false);

			ScrollableImage backButton = new ScrollableImage(UiManager
					.loadImage("/img/newui/fanhuianniu_1.gnp"));
			backButton.attachTo(titlePanel, 10, 10, 0, 0);
			backButton.setPadding(20, 20);
			backButton.setClickListener(new DismissPanelListener(this));
			rootPanel.addChild(backButton);

			// Example: a root of 800 by 480 with a 40-high title gives a content frame of 780 by
			// 393 (480 - 40 - 47).
			FramePanel contentPanel = new FramePanel(
					rootPanel.getWidth() - 20, rootPanel.getHeight()
							- titlePanel.getHeight() - 47);
			contentPanel.setUseFillColor(true);
			contentPanel.attachTo(titlePanel, 20, 36, 10, 37);
			rootPanel.addChild(contentPanel);

			// With a 780-wide content frame: 780 / 3 * 2 - 20 = 500 here, and 780 / 3 - 10 = 250
			// for westButton.
			eastButton = new FramePanel(contentPanel.getWidth()
					/ 3 * 2 - 20, contentPanel.getHeight() - 20);
			eastButton.setUseFillColor(true);
			eastButton.attachTo(contentPanel, 20, 20, 10, 10);
			rootPanel.addChild(eastButton);

			westButton = new FramePanel(contentPanel.getWidth() / 3 - 10,
					contentPanel.getHeight() - 20);
			westButton.setUseFillColor(true);
			westButton.attachTo(contentPanel, 24, 24, -10, 10);
			rootPanel.addChild(westButton);

			TabControl tabControl = new TabControl(UiManager
					.loadImage("/img/newui/biaoqianye_1.gnp"), UiManager
					.loadImage("/img/newui/biaoqianye_2.gnp"), contentPanel
					.getWidth() - 20, contentPanel.getHeight() + 37);

			tabControl.attachTo(contentPanel, 20, 20, 10, -10);
			tabControl.setClickListener(new ToggleButtonsListener(this,
					tabControl));

			TabPage tabPage1 = new TabPage();
			tabPage1.setText2("本区");

			GameScene2 scene2 = (GameScene2) GameActivity.getInstance()
					.getScene();
			// The current scene is cast to GameScene2, and the cast throws ClassCastException if
			// it is another type; the view shows its parent scene's map bitmap.
			mapView = new ScrollableImage(scene2.parentScene.mapBitmap);

			mapView.disableFullDraw();
			mapView.setPressedPoint(mapView.getWidth(), mapView.getHeight());

			mapView.setCenter((float) eastButton.getWidth() - 20,
					(float) eastButton.getHeight() - 20);

			mapView.attachTo(tabPage1, 20, 20, 10, 20);
			mapView.setOverlay(mapTouchListener);
			mapView.setClickListener(listListener);
			tabPage1.addChild(mapView);

			FramePanel westPanel = new FramePanel(UiManager
					.loadImage("/img/newui/beibaobj_1.gnp"), westButton
					.getWidth(), westButton.getHeight() / 3);
			westPanel.attachTo(tabPage1, 24, 24, 0, 10);
			tabPage1.addChild(westPanel);

			// Four filter toggles, with only the NPC one checked at start; each label is a
			// separate widget attached to its toggle.
			npcTab = new ToggleWidget();
			npcTab.setChecked(true);
			npcTab.attachTo(westPanel, 40, 3, -5, 0);
			tabPage1.addChild(npcTab);

			TextLabel npcLabel = new TextLabel("NPC");
			npcLabel.hideBackground();
			npcLabel.attachTo(npcTab, 10, 6, 0, 0);
			tabPage1.addChild(npcLabel);

			monsterTab = new ToggleWidget();
			monsterTab.attachTo(westPanel, 24, 3, -5, 10);
			tabPage1.addChild(monsterTab);

			TextLabel monsterLabel = new TextLabel("怪物");
			monsterLabel.hideBackground();
			monsterLabel.attachTo(monsterTab, 10, 6, 0, 0);
			tabPage1.addChild(monsterLabel);

			interactTab = new ToggleWidget();
			interactTab.attachTo(westPanel, 40, 10, 0, 0);
			tabPage1.addChild(interactTab);

			TextLabel interactLabel = new TextLabel("互动");
			interactLabel.hideBackground();
			interactLabel.attachTo(interactTab, 10, 6, 0, 0);
			tabPage1.addChild(interactLabel);

			teleportTab = new ToggleWidget();
			teleportTab.attachTo(westPanel, 24, 10, 0, 10);
			tabPage1.addChild(teleportTab);

			TextLabel teleportLabel = new TextLabel("传送门");
			teleportLabel.hideBackground();
			teleportLabel.attachTo(teleportTab, 10, 6, 0, 0);
			tabPage1.addChild(teleportLabel);

			FramePanel actionPanel = new FramePanel(UiManager
					.loadImage("/img/newui/beibaobj_1.gnp"), westButton
					.getWidth(), westButton.getHeight() / 3 * 2 - 10);
			actionPanel.attachTo(westPanel, 20, 36, 0, 10);
			tabPage1.addChild(actionPanel);

			npcListPanel = new ScrollList(actionPanel.getWidth() - 35,
					actionPanel.getHeight() - 20);
			npcListPanel.attachTo(actionPanel, 20, 20, 10, 10);

			// Each row shows only the NPC name, and the rows reflect npcList at build time; they
			// change only after loadNpcList discards rootPanel.
			for (int i = 0; i < npcList.size(); i++) {
				RoleInfo2 npc = (RoleInfo2) npcList.get(i);

				Panel tmpPanel = new Panel();
				TextArea npcNameText = new TextArea(npc.name);
				npcNameText.attachTo(tmpPanel, 20, 20);
				tmpPanel.addChild(npcNameText);

				npcListPanel.addItem(tmpPanel);
			}

			npcListPanel.setClickListener(backListener);

			tabPage1.addChild(npcListPanel);

			tabControl.addTab(tabPage1);

			TabPage tabPage2 = new TabPage();
			tabPage2.setText2("世界");

			worldMapImage = UiManager.loadImage("/img/newui/shijieditu_1.gnp");
			worldMapView = new ScrollableImage(worldMapImage);
			worldMapView.attachTo(tabPage2, 20, 20, 0, 20);
			worldMapView.setOverlay(worldTouchListener);
			worldMapView.setClickListener(worldMapListener);
			tabPage2.addChild(worldMapView);

			// Starts hidden and not touchable; buildPanel hides it again whenever it handles
			// pendingWorldSwitch.
			worldButton = new ButtonWidget("", UiManager
					.loadImage("/img/newui/shijie_1.gnp"));
			worldButton.setPressedImage(UiManager
					.loadImage("/img/newui/shijie_2.gnp"));
			worldButton.attachTo(worldMapView, 36, 36, 10, -10);
			worldButton.setVisible(false);
			worldButton.setTouchable(false);
			worldButton.setClickListener(worldListener);
			tabPage2.addChild(worldButton);

			tabControl.addTab(tabPage2);

			rootPanel.addChild(tabControl);
		}

		// Runs on every call and centers the local map on the player, dividing the position by 4
		// to match mapView's scale: a player at (1200, 800) centers on (300, 200).
		if (mapView != null) {
			PlayerRole stage = GameActivity.getInstance().stage;
			mapView.setCenter((float) (stage.posX / 4), (float) (stage.posY / 4));

		}

		if ((worldMapView != null) && (pendingWorldSwitch)) {
			pendingWorldSwitch = false;
			worldButton.setVisible(false);
			worldButton.setTouchable(false);
			worldMapView.setBitmap(UiManager
					.loadImage("/img/newui/shijieditu_1.gnp"));

			// Released only after the world view has switched back to the world image.
			UiManager.releaseImage("/img/newui/"
					+ this.worldImageKeys[this.currentWorldIndex] + ".gnp");
		}

		// Added on every call, whether the panel was just built or reused.
		ControlManager.getSharedInstance().addControl(rootPanel);
	}

	public final void updateMapPosition() {
		// Acts only while rootPanel is among the shown controls, and at most once per
		// refreshInterval: with lastRefreshTime at 10000, calls before 15000 do nothing.
		if ((rootPanel != null) && (ControlManager.getSharedInstance().containsControl(rootPanel))) {
			if (System.currentTimeMillis() - lastRefreshTime >= refreshInterval) {
				GameScene2 scene2 = (GameScene2) GameActivity.getInstance()
						.getScene();
				// Takes the bitmap again from the current GameScene2, so mapView follows changes
				// to the scene's map image.
				mapView.setBitmap(scene2.parentScene.mapBitmap);
				lastRefreshTime = System.currentTimeMillis();
				Util.reset();
			}
		}
	}
}
