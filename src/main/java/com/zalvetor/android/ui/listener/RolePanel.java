/*
 * Builds the character screen, either for the local player or from a server reply. readSkillData
 * reads one reply in a fixed field order into player, tianmingItems and slotData. It then either
 * hands a comma-joined profile string to the master menu or calls setMode(MODE_BATTLE). setMode
 * assembles root from a framed area of 14 equipment slots with two buttons and a two-tab stats
 * area, using bitmaps that loadImages must already have loaded. refreshSlots swaps the equipment
 * slots for eight tianming slots, showTianmingInfo opens a popup over root, and dispose removes
 * root and clears the appearance resources.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.loading.ResourceMap;
import com.zalvetor.android.data.AttributeNames;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.binding.items.CharacterView;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.DataInputStream;
import java.io.IOException;

public final class RolePanel {
	// 装备部位挂接
	private final int[] slotOrder = { 0, 10, 11, 5, 6, 7, 1, 3, 4, 12, 2,
			13, 8, 9 };

	/**
	 * Indexed by player.camp when the first tab's text is built, so camp must be 0 to 2.
	 */
	public static final String[] ELEMENT_NAMES = { "任意", "灵隐", "天机" };

	/**
	 * cellImages and slotViews are both sized by slotOrder, which holds each of 0 to 13 once;
	 * setMode draws cellImages[i] and places cell index i at slotViews[slotOrder[i]], so cell 2
	 * lands in slotViews[11].
	 */
	private Bitmap[] cellImages = new Bitmap[slotOrder.length];
	/**
	 * Titles of the two tab pages; its length also sizes tabTexts.
	 */
	private String[] tabNames = { "基础", "战斗" };

	/**
	 * setMode takes one entry from attrLabels and then one from statLabels in turn, so the first
	 * tab alternates between the two lists; attrLabels[8] is followed by a fixed zero duration.
	 */
	private final String[] attrLabels = { "名称：", "VIP等级：", "性别：", "家族：",
			"精力值：", "精魂值：", "荣誉点数：", "当前经验：", "双倍经验：", };

	private final String[] statLabels = { "等级：", "职业：", "门派：", "配偶：", "修为值：",
			"家族贡献：", "战功点数：", "下级经验：" };

	/**
	 * Comma-joined name, level, VIP level, career, gender, camp, family, spouse and title, built
	 * by readSkillData only when the profile goes to the master menu.
	 */
	public String infoText = null;

	// 状态信息中的表格组件
	ImageItem[] slotViews = new ImageItem[slotOrder.length];

	private TabPage[] tabPages = new TabPage[2];

	private TextArea[] tabTexts = new TextArea[tabNames.length];

	/**
	 * MODE_BASIC shows the local player taken from the stage; MODE_BATTLE shows the data left by
	 * readSkillData.
	 */
	public final byte MODE_BASIC = 0x0;

	public final byte MODE_BATTLE = 0x01;

	/**
	 * Selects the branch setMode takes; refresh rebuilds only while this is MODE_BASIC.
	 */
	private byte mode = MODE_BASIC;

	// image
	Bitmap slotImage;

	/**
	 * setMode and showTianmingInfo read the sizes of these bitmaps, so loadImages must run before
	 * either of them.
	 */
	private Bitmap slotBgImage, btnImage, btnPressedImage, backImage,
			tabImage, tabPressedImage, skillBgImage, attrTitleImage;

	Bitmap bagImage, digitImage;

	private Bitmap bloodBgImage;

	/**
	 * refreshSlots switches to the view this names and never changes it: true means equipment
	 * slots plus roleWidget, false means tianming slots. It must already hold the wanted view when
	 * refreshSlots is called.
	 */
	boolean useBaseSlots = true; // 默认使用基本装备栏

	/**
	 * Eight tianming slots, built on demand by refreshSlots and set to null by readSkillData so
	 * that new data rebuilds them.
	 */
	ImageItem[] equipSlots;

	int selectedIndex = -1;

	// 对象
	PlayerRole player = null;

	/**
	 * Shown beside slot 11 in basic mode, with the stage's slot item 4 attached.
	 */
	private ImageItem itemIcon;

	FramePanel infoPanel;

	private FramePanel statsPanel;

	private TitleFrame attrFrame;

	private ScrollableImage attrScroll, skillScroll;

	private TabControl tabControl;

	private ButtonWidget bagButton, warehouseButton;

	/**
	 * Holds ItemSlot entries from stage.petSlots in basic mode or SlotIcon entries from
	 * readSkillData; setMode casts by mode, so the contents must match the mode.
	 */
	private Object[] slotData;

	/**
	 * Created only when player is set; refreshSlots adds and removes it together with the
	 * equipment slots.
	 */
	ActorWidget roleWidget;

	Container root;

	// 天命数据

	CharacterView[] tianmingItems;

	/**
	 * Number of opened tianming slots from readSkillData; refreshSlots locks that many slots with
	 * slotImage and gives the rest bagImage.
	 */
	byte tianmingCount;

	/**
	 * The dialog fields are replaced on every showTianmingInfo call, and RoleCloseListener removes
	 * dialogRoot through this field.
	 */
	public Container dialogRoot = null;

	public TitleFrame dialogTitle = null;

	public ScrollableImage dialogClose = null;

	public FramePanel dialogBody = null;

	public TextArea levelText = null;

	public TextArea bonusText = null;

	public TextArea descText = null;

	public ImageItem dialogIcon = null;

	// 按 useBaseSlots 显示装备栏或天命栏
	static void refreshSlots(RolePanel tab) {
		// First removes the set that is not wanted, then adds the wanted one. With useBaseSlots
		// false, slotViews and roleWidget are removed and the eight tianming slots are added.
		if (tab.useBaseSlots) {
			for (ImageItem slot : tab.equipSlots) {
				tab.root.removeChild(slot);
			}
		} else {
			for (ImageItem slot : tab.slotViews) {
				tab.root.removeChild(slot);
			}
			tab.root.removeChild(tab.roleWidget);
		}
		if (tab.useBaseSlots) {
			for (ImageItem slot : tab.slotViews) {
				tab.root.addChild(slot);
			}
			tab.root.addChild(tab.roleWidget);
			return;
		}
		// Built once and reused until readSkillData clears equipSlots.
		if (tab.equipSlots == null) {
			tab.equipSlots = new ImageItem[8];
			for (int i = 0; i < 8; i++) {
				// 已开启的天命格子
				if (i < tab.tianmingCount) {
					// With tianmingCount 3, slots 0 to 2 get the locked slotImage and slots 3 to 7
					// get bagImage.
					tab.equipSlots[i] = new ImageItem(tab.slotImage);
					tab.equipSlots[i].setLocked(true);
				} else {
					tab.equipSlots[i] = new ImageItem(tab.bagImage);
				}
			}
			// tianmingItems is sized by tianmingbagNum, so it needs at most eight entries to stay
			// within equipSlots; each attached item gets its own TianmingClickListener.
			if (tab.tianmingItems != null) {
				for (int i = 0; i < tab.tianmingItems.length; i++) {
					if (tab.equipSlots[i] != null) {
						CharacterView item = tab.tianmingItems[i];
						tab.equipSlots[i].attachment = item;
						tab.equipSlots[i].setClickListener(new TianmingClickListener(tab, item));
					}
				}
			}
			// Slot 0 is placed on infoPanel, slots 1 to 6 each chain from the slot before, and
			// slot 7 chains from slot 0, so moving slot 0 moves the whole group.
			tab.equipSlots[0].attachTo(tab.infoPanel, 20, 20, 20, tab.slotImage.getHeight() + 30);
			tab.equipSlots[1].attachTo(tab.equipSlots[0], 36, 24, 6, -6);
			tab.equipSlots[2].attachTo(tab.equipSlots[1], 20, 24, 6, 0);
			tab.equipSlots[3].attachTo(tab.equipSlots[2], 20, 40, 6, 6);
			tab.equipSlots[4].attachTo(tab.equipSlots[3], 20, 36, 0, 6);
			tab.equipSlots[5].attachTo(tab.equipSlots[4], 24, 36, -6, 6);
			tab.equipSlots[6].attachTo(tab.equipSlots[5], 24, 20, -6, 0);
			tab.equipSlots[7].attachTo(tab.equipSlots[0], 20, 36, 0, 6);
		}
		// Reached only when useBaseSlots is false.
		for (ImageItem slot : tab.equipSlots) {
			tab.root.addChild(slot);
		}
	}

	// 文本信息
	private String buildAttributeText() {
		// Adds one backtick-ended line per entry of player.stats, labelled from
		// AttributeNames.names, which needs at least as many names as there are stats.
		String msg = "";
		int[] attrValues = player.stats;

		// 构建显示信息
		for (int i = 0; i < attrValues.length; i++) {
			msg += AttributeNames.names[i] + "：" + attrValues[i] + '`';
			// 添加属性增益
			if (i > 1 && i < 6) {
				// Stats 2 to 5 get an extra line holding value*100/239 in integer division: 478
				// gives 200% and 100 gives 41%.
				switch (i) {
				case 2:
					msg += "<mark c=FFBB11>提升物理伤害与物理防御约"
							+ (attrValues[i] * 100 / 239) + "%</mark>`";
					break;
				case 3:
					msg += "<mark c=FFBB11>提升法术伤害与法术防御约"
							+ (attrValues[i] * 100 / 239) + "%</mark>`";
					break;
				case 4:
					msg += "<mark c=FFBB11>提升暴击值与命中约"
							+ (attrValues[i] * 100 / 239) + "%</mark>`";
					break;
				case 5:
					msg += "<mark c=FFBB11>提升暴击抵抗与回避值约"
							+ (attrValues[i] * 100 / 239) + "%</mark>`";
					break;
				}
			}
		}

		return msg;
	}

	// 加载资源
	public void loadImages() {
		// slotBgImage and slotImage load the same file path.
		slotBgImage = UiManager.loadImage(
				"/img/newui/wupinlan.gnp");
		btnImage = UiManager.loadImage(
				"/img/newui/anniu_1.gnp");
		btnPressedImage = UiManager.loadImage(
				"/img/newui/anniu_1ax.gnp");
		backImage = UiManager.loadImage(
				"/img/newui/fanhuianniu_1.gnp");
		tabImage = UiManager.loadImage(
				"/img/newui/biaoqianye_2.gnp");
		tabPressedImage = UiManager.loadImage(
				"/img/newui/biaoqianye_1.gnp");
		attrTitleImage = UiManager.loadImage(
				"/img/newui/renwushuxing_1.gnp");
		slotImage = UiManager.loadImage(
				"/img/newui/wupinlan.gnp");
		bagImage = UiManager.loadImage(
				"/img/newui/beibaost_1.gnp");
		bloodBgImage = UiManager.loadImage(
				"/img/newui/xuepingdi_1.gnp");
		digitImage = UiManager.loadImage(
				"/img/newui/shuzi_7.gnp");
		skillBgImage = UiManager.loadImage(
				"/img/newui/zhanlizhishu_1.gnp");
		// Loads one cell image per slot, with file names numbered 0 to 13.
		for (int i = 0; i < cellImages.length; i++) {
			cellImages[i] = UiManager.loadImage(
					"/img/newui/cell_equip_" + i + ".gnp");
		}
	}


	// 进入状态主界面
	// mode: 进入模式
	// 背包的已装备列表变化后，重建正在显示的本人装备栏
	public void refresh() {
		// Acts only in basic mode and only while root is on screen, by removing root and rerunning
		// setMode; in every other case nothing changes.
		if (this.mode == MODE_BASIC && root != null
				&& ControlManager.getSharedInstance().containsControl(root)) {
			ControlManager.getSharedInstance().removeControl(root);
			setMode(MODE_BASIC);
		}
	}

	/**
	 * Builds a fresh root and every widget on each call, overwriting the fields from any earlier
	 * build.
	 */
	public void setMode(byte mode) {
		this.mode = mode;

		switch (this.mode) {
		case MODE_BASIC:
			// Basic mode takes player and slotData from the stage; if stage is null the earlier
			// player stays, and the text below needs a non-null player.
			if (GameActivity.getInstance().stage != null) {
				player = GameActivity.getInstance().stage;
				slotData = GameActivity.getInstance().stage.petSlots;
			}
			break;
		// Battle mode keeps player and slotData as readSkillData left them.
		case MODE_BATTLE:
			break;
		}

		// 计算根节点及装饰框大小
		Container page = root = new Container((byte) 0);

		// 隐藏焦点
		page.setHideOnOutsideTouch(false);

		// 主面板
		attrFrame = new TitleFrame("人物属性", page);

		attrFrame.setImage(attrTitleImage, false);

		page.addChild(attrFrame);

		// 返回按钮
		attrScroll = new ScrollableImage(backImage);
		attrScroll.attachTo(attrFrame, 10, 10);
		attrScroll.setPadding(30, 30);
		attrScroll.setClickListener(new ForwardRefreshListener(this));
		page.addChild(attrScroll);

		// 装备面板
		infoPanel = new FramePanel((page.getWidth() - 80) / 2,
				page.getHeight() - 55 - btnImage.getHeight());

		// infoPanel is (page width − 80)/2 wide and page height − 55 − button height tall, which
		// leaves room for the buttons.
		infoPanel.attachTo(page, 10, 3, -10, -btnImage.getHeight() / 4);
		page.addChild(infoPanel);

		// roleWidget stays null when player is null.
		if (player != null) {
			roleWidget = new ActorWidget(player);
			roleWidget.attachTo(infoPanel, 3, 3);
			page.addChild(roleWidget);
		}

		// 格子间间隔
		final int marginHorizontal = (infoPanel.getWidth() - 5
				* slotBgImage.getWidth() - 20) / 4;
		// marginHorizontal spreads five slots over four gaps and marginVertical spreads four slots
		// over three gaps; a 300-wide panel with 48-wide slots gives (300 − 240 − 20)/4 = 10.
		final int marginVertical = (infoPanel.getHeight() - 4
				* slotBgImage.getHeight() - 40) / 3;

		// 初始化装备栏
		for (int i = 0; i < slotOrder.length; i++) {
			slotViews[i] = new ImageItem(
					slotBgImage);
			// 不可移动
			slotViews[i].setLocked(true);

			// Slots 0 to 4 and 5 to 9 form two rows of five spaced by marginHorizontal, and slots
			// 10 to 13 step by marginVertical from the row ends 0, 5, 4 and 9. Each case attaches
			// to a lower index, so the loop must run in ascending order.
			switch (i) {
			case 0:
				slotViews[i].attachTo(infoPanel, 20, 20, 10, 20);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 6:
			case 7:
			case 8:
			case 9:
				slotViews[i].attachTo(slotViews[i - 1], 6, 10,
						marginHorizontal, 0);
				break;
			case 5:
				slotViews[i].attachTo(infoPanel, 36, 36, 10, -20);
				break;
			case 10:
				slotViews[i].attachTo(slotViews[0], 17, 33, 0,
						marginVertical);
				break;
			case 11:
				slotViews[i].attachTo(slotViews[5], 33, 17, 0,
						-marginVertical);
				break;
			case 12:
				slotViews[i].attachTo(slotViews[4], 17, 33, 0,
						marginVertical);
				break;
			case 13:
				slotViews[i].attachTo(slotViews[9], 33, 17, 0,
						-marginVertical);
				break;
			}
			page.addChild(slotViews[i]);
		}

		// 具体显示已装备装备
		if (slotData != null) {
			// Every slot first gets its cell image, and because slotOrder holds each index once,
			// no slot is left without one.
			for (int i = 0; i < slotOrder.length; i++) {
				slotViews[slotOrder[i]].setBitmap(cellImages[i]);
			}
			for (int i = 0; i < slotData.length; i++) {
				if (mode == MODE_BASIC) {
					// Stops after 14 entries, since slotViews holds only 14.
					if (i == slotOrder.length)
						break;
					// cellIndex goes through slotOrder, so cell 2 lands in slotViews[11]. The
					// attachment and click listener are set even when item is null, and only a
					// filled slot switches to slotImage.
					final int index = slotOrder[((ItemSlot) slotData[i]).cellIndex];
					slotViews[index].attachment = slotData[i];
					if (((ItemSlot) slotData[i]).item != null) {
						slotViews[index].setBitmap(slotImage);
					}
					slotViews[index]
							.setClickListener(new RoleSlotSelectListener(this,
									index));
				} else if (mode == MODE_BATTLE) {
					// Battle entries use flags as the cell index and skip null entries.
					if (slotData[i] == null)
						continue;
					final int index = slotOrder[((SlotIcon) slotData[i]).flags];
					slotViews[index].setBitmap(slotImage);
					slotViews[index].attachment = slotData[i];
					slotViews[index].setClickListener(new RoleSlotUseListener(
							this, index));
				}
			}
		}

		// 血条
		if (mode == MODE_BASIC) {
			itemIcon = new ImageItem(
					bloodBgImage);

			// Reads the stage directly, so basic mode needs a non-null stage here.
			itemIcon.attachment = (ItemSlot) GameActivity.getInstance().stage.getSlotItem(4);
			itemIcon.attachTo(slotViews[11], 6, 10, 5, 0);
			page.addChild(itemIcon);

			// Both modes put their two buttons at the same positions; only the labels and
			// listeners differ. In basic mode this button's RoleOpenWarehouseListener disposes the
			// panel.
			bagButton = new ButtonWidget("背包", btnImage);
			bagButton.setPressedImage(btnPressedImage);
			bagButton.attachTo(infoPanel, 20, 36, 10, 5);
			bagButton.setClickListener(new RoleOpenWarehouseListener(this));
			page.addChild(bagButton);

			warehouseButton = new ButtonWidget("仓库", btnImage);
			warehouseButton.setPressedImage(btnPressedImage);
			warehouseButton.setClickListener(new ResetAndSendListener(this));
			warehouseButton.attachTo(infoPanel, 17, 33, 0, 5);
			page.addChild(warehouseButton);
		} else if (mode == MODE_BATTLE) {
			bagButton = new ButtonWidget("天命", btnImage);
			bagButton.setPressedImage(btnPressedImage);
			bagButton.attachTo(infoPanel, 20, 36, 10, 5);
			bagButton.setClickListener(new HideFlagListener(this));
			page.addChild(bagButton);

			warehouseButton = new ButtonWidget("装备", btnImage);
			warehouseButton.setPressedImage(btnPressedImage);
			warehouseButton.setClickListener(new ShowFlagListener(this));
			warehouseButton.attachTo(infoPanel, 17, 33, 0, 5);
			page.addChild(warehouseButton);
		}

		// 技能面板
		statsPanel = new FramePanel(
				(page.getWidth() - 80) / 2,
				page.getHeight()
				- 60
				- tabPressedImage.getHeight()
				- 5
				- btnImage.getHeight());
		statsPanel.attachTo(infoPanel, 36, 40, 10, 0);
		page.addChild(statsPanel);

		// 选项卡
		tabControl = new TabControl(
				tabPressedImage,
				tabImage,
				statsPanel.getWidth() - 20,
				statsPanel.getHeight()
				+ tabPressedImage.getHeight() - 20
						);
		// The tab control is as tall as statsPanel plus one tab height, less 20, and is offset by
		// minus one tab height.
		tabControl.attachTo(statsPanel, 17, 17, 0, -tabPressedImage
				.getHeight());

		page.addChild(tabControl);

		// 初始化状态信息页面
		String text = "";

		// 构建显示信息
		text += attrLabels[0] + player.name + '`';
		// Each entry of the first tab ends with a backtick.
		text += statLabels[0] + player.level + '`';

		text += attrLabels[1] + player.vipLevel + '`';
		// career, gender and camp index fixed name tables, so a value outside a table's range
		// throws ArrayIndexOutOfBoundsException.
		text += statLabels[1] + PlayerRole.PROFESSION_NAMES[player.career] + '`';

		text += attrLabels[2] + PlayerRole.SEX_NAMES[player.gender] + '`';
		text += statLabels[2] + ELEMENT_NAMES[player.camp] + '`';

		text += attrLabels[3] + player.familyName + '`';
		text += statLabels[3] + (player.spouseName.equals("") ? "暂无配偶" : player.spouseName)
				+ '`';

		// An empty title adds no line at all.
		text += player.title.equals("") ? "" : player.title + '`';

		// The stamina, cultivation, soul and experience lines appear only in basic mode, so in
		// battle mode the text ends after the title.
		if (mode == MODE_BASIC) {
			text += attrLabels[4] + player.remainingStamina + "/" + player.totalStamina + '`';
			text += statLabels[4] + player.cultivation + '`';
			text += attrLabels[5] + player.soul + '`';
			text += statLabels[5] + player.helpPoints + '`';

			text += statLabels[6] + player.battleWins + '`';

			// 经验获取
			text += attrLabels[7] + player.exp + '`';
			text += statLabels[7] + player.totalExp + '`';

			// The double-experience value is always this fixed string and has no trailing
			// backtick, which is why the essence block starts with one.
			text += attrLabels[8] + "0时0分0秒";

			// 精元经验值
			if (player.essenceExp > 0 || player.essencePoints > 0) {
				// 获取精元
				text += "`<mark c=FFBB11>精元点数：" + player.essencePoints + "</mark>`";
				// The essence block is added only when essenceExp or essencePoints is positive.
				text += "<mark c=FFBB11>当前精元经验："
						+ player.essenceExp + "</mark>`";
				text += "<mark c=FFBB11>下级精元经验："
						+ player.maxExpAccumulated + "</mark>";
			}
		}

		// 设置状态信息
		tabPages[0] = new TabPage();
		tabPages[0].setText2((tabNames[0]));
		tabTexts[0] = new TextArea(text, tabControl.getWidth() - 40,
				tabControl.getHeight() - 20 - tabPressedImage.getHeight());
		tabTexts[0].attachTo(tabPages[0], 3, 3);
		tabPages[0].addChild(tabTexts[0]);

		// 设置属性信息
		tabPages[1] = new TabPage();
		tabPages[1].setText2((tabNames[1]));

		skillScroll = new ScrollableImage(
				skillBgImage);
		skillScroll.attachTo(tabPages[1], 20, 20, 20, 10);

		ScrollableImage skillBtn = new ScrollableImage(100, 25);
		skillBtn.attachTo(skillScroll, 20, 36, 0, 0);
		skillBtn.setOverlay(new DrawListener(this));

		// The second tab's text comes from buildAttributeText, so player.stats must be set before
		// setMode runs.
		tabTexts[1] = new TextArea(buildAttributeText(), tabControl.getWidth() - 40,
				tabControl.getHeight() - 75 - tabPressedImage.getHeight());
		tabTexts[1].attachTo(skillBtn, 20, 36);

		tabPages[1].addChild(skillScroll);
		tabPages[1].addChild(skillBtn);

		// 设定标签
		tabPages[1].addChild(tabTexts[1]);

		tabControl.addTabs(tabPages);

		// root is registered only after all of its children have been added.
		ControlManager.getSharedInstance().addControl(root);

	}

	// 进入状态物品信息界面
	public void showTianmingInfo(CharacterView item) {
		// 物品名称 - 层级 - 需求属性
		dialogRoot = new Container(GameActivity.screenWidth / 2,
				GameActivity.screenHeight / 2 + 60);

		// Attaches to root, so setMode must have built root first.
		dialogRoot.attachTo(root, 3, 3);

		dialogTitle = new TitleFrame("选项", dialogRoot);

		// 关闭按钮
		dialogClose = new ScrollableImage(backImage);
		dialogClose.setPadding(30, 30);
		dialogClose.setClickListener(new RoleCloseListener(this));
		dialogClose.attachTo(dialogTitle, 10, 10);
		dialogClose.setPadding(20, 20);

		// 信息
		dialogBody = new FramePanel(dialogRoot.getWidth() - 20,
				dialogRoot.getHeight() - 30);

		dialogBody.attachTo(dialogTitle, 17, 17, 0, 40);

		// 物品图像
		dialogIcon = new ImageItem(slotImage);
		// The texts below read the CharacterView as readSkillData fills it. tier picks the rank
		// name and colour, posX is the level, kind names the boosted attribute with height as the
		// amount, and width and posY form the 命力 line.
		dialogIcon.attachTo(dialogBody, 20, 20, 30, 30);

		// 等级
		levelText = new TextArea(
				CharacterView.getHeavenRankName(item.tier) + '`' + "级别：" + item.posX + "级",
				170, 100);

		// 物品名称
		descText = new TextArea("<mark c=" + CharacterView.getColorHex(item.tier)
				+ ">" + item.text + "</mark>");

		// 属性
		bonusText = new TextArea("增加“" + CharacterView.getTypeName(item.kind) + "”"
				+ item.height + "点`命力:" + item.width + "/" + item.posY,
				dialogRoot.getWidth() - 100, 100);

		// 页面元素
		levelText.attachTo(dialogBody, 24, 24, 0, 20);
		bonusText.attachTo(dialogBody, 3, 3, 0, 35);
		descText.attachTo(dialogIcon, 20, 24, 10, 10);

		dialogRoot.addChild(dialogBody);
		dialogRoot.addChild(dialogTitle);
		dialogRoot.addChild(dialogClose);
		dialogRoot.addChild(dialogIcon);
		dialogRoot.addChild(levelText);
		dialogRoot.addChild(bonusText);
		dialogRoot.addChild(descText);

		// The popup is registered as its own control, separate from root.
		ControlManager.getSharedInstance().addControl(dialogRoot);
	}
	// 接受数据
	public void readSkillData(DataInputStream input) throws IOException {
		// Unlocks request 1013 before reading, so a new request is allowed whatever flag arrives.
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1013));

		// Only flag 1 carries a role record; every other value just shows a message.
		byte flag = input.readByte();
		String logText = "-------------------->"
				+ (int) flag;
		Util.reset();
		switch (flag) {
		case 1:
			// Fields must be read in exactly the order the sender wrote them, because
			// DataInputStream has no field markers and one misread shifts every later value.
			player = new PlayerRole(resources);

			player.id = input.readLong();
			logText = "gameId：" + player.id;
			Util.reset();

			// 角色加载网络资源
			byte urlCount = input.readByte();
			// A negative count byte makes this allocation throw NegativeArraySizeException, and
			// the same holds for the other byte counts below. The URLs are kept for loadAppearance
			// at the end.
			String[] urls = new String[urlCount];
			for (int i = 0; i < urlCount; i++) {
				urls[i] = input.readUTF();
				logText = "urls[" + i + "]" + urls[i];
				Util.reset();
			}

			// 伴侣
			player.spouseName = input.readUTF();
			logText = "m_role.m_spouseName=" + player.spouseName;
			Util.reset();

			// 加载天命数据
			tianmingCount = (input.readByte());
			logText = "m_tianming_Num:" + (int) tianmingCount;
			Util.reset();
			// tianmingbagNum sizes tianmingItems, while tianmingCount only sets how many slots are
			// opened; the stream gives the two values separately.
			byte tianmingbagNum = (input.readByte());
			logText = "tianmingbagNum:" + (int) tianmingbagNum;
			Util.reset();
			int index = 0;
			tianmingItems = null;
			tianmingItems = new CharacterView[tianmingbagNum];
			for (int i = 0; i < tianmingbagNum; i++) {
				CharacterView ptm = new CharacterView();
				ptm.posX = (input.readByte());
				ptm.text = (input.readUTF());
				ptm.tier = (input.readByte());
				ptm.kind = (input.readByte());
				ptm.height = (input.readInt());
				ptm.flag = (input.readByte());
				ptm.width = (input.readInt());
				ptm.posY = (input.readInt());
				tianmingItems[index] = ptm;
				index++;
			}

			// 加载战斗槽位
			byte slotCount = input.readByte();
			// slotData is replaced with SlotIcon entries, which setMode reads in battle mode.
			slotData = new SlotIcon[slotCount];
			for (int i = 0; i < slotCount; i++) {
				slotData[i] = new SlotIcon(this);
				SlotIcon tss = (SlotIcon) slotData[i];

				// flags is the cell index that setMode passes through slotOrder; offsetX picks the
				// big icon and offsetY the indexed overlay icon.
				tss.flags = (input.readByte());
				tss.timestamp = input.readLong();
				tss.text = input.readUTF();

				// 资源
				tss.offsetX = (input.readShort()); 
				IconManager.getInstance();

				tss.baseBitmap = IconManager
						.getBigIcon(tss.offsetX);

				tss.offsetY = (input.readByte());
				IconManager.getInstance();

				tss.overlayBitmap = IconManager
						.getIndexedIcon(tss.offsetY);
			}

			// 属性
			player.name = input.readUTF();
			logText = "名字 : " + player.name;
			Util.reset();

			player.familyName = input.readUTF();
			logText = "家族名称 : " + player.familyName;
			Util.reset();

			player.gender = input.readByte();
			logText = "性别 : " + (int) player.gender;
			Util.reset();

			player.career = input.readByte();
			logText = "职业 : " + player.career;
			Util.reset();

			player.camp = input.readByte();
			logText = "阵营 : " + player.camp;
			Util.reset();

			player.level = input.readInt();
			logText = "等级 : " + player.level;
			Util.reset();

			player.vipLevel = input.readByte();
			logText = "VIP等级 : " + (int) player.vipLevel;
			Util.reset();

			player.state = input.readByte();
			logText = "状态 : " + player.state;
			Util.reset();

			player.behavior = input.readInt();
			logText = "行为 : " + player.behavior;
			Util.reset();

			player.hp = input.readInt();
			logText = "当前HP : " + player.hp;
			Util.reset();

			player.mp = input.readInt();
			logText = "当前MP : " + player.mp;
			Util.reset();

			// exp and totalExp arrive as longs and are cast to int, so values beyond the int range
			// wrap.
			player.exp = (int) input.readLong();
			logText = "当前经验 : " + player.exp;
			Util.reset();

			player.totalExp = (int) input.readLong();
			logText = "当前总经验 : " + player.totalExp;
			Util.reset();

			player.gold = input.readLong();
			logText = "游戏金币 : " + player.gold;
			Util.reset();

			player.battleWins = input.readLong();
			logText = "游戏战功 : " + player.battleWins;
			Util.reset();

			player.gameYuanbao = input.readLong();
			logText = "游戏元宝 : " + player.gameYuanbao;
			Util.reset();

			player.helpPoints = input.readLong();
			logText = "游戏帮贡 : " + player.helpPoints;
			Util.reset();

			player.cultivation = input.readLong();
			logText = "游戏修为 : " + player.cultivation;
			Util.reset();

			player.soul = input.readLong();
			logText = "游戏精魂 : " + player.soul;
			Util.reset();

			player.combatPower = input.readLong();
			logText = "战力指数 : " + player.combatPower;
			Util.reset();

			player.familyRole = input.readByte();
			logText = "家族职位 : " + (int) player.familyRole;
			Util.reset();

			player.teamId = input.readLong();
			logText = "队伍ID : " + player.teamId;
			Util.reset();

			player.totalStamina = input.readInt();
			logText = "总共精力值: " + player.totalStamina;
			Util.reset();
			player.remainingStamina = input.readInt();
			logText = "剩余精力值: " + player.remainingStamina;
			Util.reset();

			// 加载属性
			byte attrValueCount = input.readByte();
			// The stream sets the size of stats; getStat(0) and getStat(1) below supply maxHp and
			// maxMp.
			player.stats = new int[attrValueCount];
			for (int i = 0; i < attrValueCount; i++) {
				player.stats[i] = input.readInt();
			}

			player.title = input.readUTF();

			player.maxHp = player.getStat(0);
			logText = "当前HP_MAX: " + player.hp;
			Util.reset();
			player.maxMp = player.getStat(1);
			logText = "当前MP_MAX: " + player.mp;
			Util.reset();
			// Appearance loads only after all fields are read, using the URLs from the start of
			// the record and the resources map.
			player.loadAppearance(resources, urls);

			// Clearing equipSlots makes refreshSlots rebuild the tianming slots for this role, and
			// the view starts again on the equipment slots.
			equipSlots = null;
			useBaseSlots = true;

			// 弹框
			ControlManager tm = ControlManager.getSharedInstance();

			MasterPanel menu = UiManager.getInstance().menu;
			// When the master menu's root is on screen and the menu is enabled, only the profile
			// string goes to showProfile; otherwise the full panel is built in battle mode.
			if (tm.containsControl(MasterPanel.root)&&UiManager.getInstance().menu.enabled) {
					infoText = player.name+","+player.level+","+player.vipLevel+","+player.career+","+player.gender+","+player.camp+","+player.familyName+","+player.spouseName+","+player.title;
					UiManager.getInstance().menu.showProfile(infoText);
			}else{
				setMode(MODE_BATTLE);				
			}

			break;
		// Flag 2 reports the role as offline; any other flag reports a failed lookup.
		case 2 :
			GameActivity.getInstance().showDelayed("角色不在线~", 0);
			break;
		default:
			GameActivity.getInstance().showDelayed("查看失败~", 0);
			break;
		}
	}

	/**
	 * After this runs, root is null, so refresh does nothing until setMode builds root again.
	 */
	public void dispose() {
		// 释放组件
		ControlManager.getSharedInstance().removeControl(root);

		// 释放资源
		if (resources != null)
			resources.clear();
		player = null;

		// 移除主页面
		root = null;
	}

	// 资源管理
	private ResourceMap resources = new ResourceMap();
}
