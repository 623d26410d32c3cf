package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameManager;
import com.zalvetor.android.core.res.ResourceCache;
import com.zalvetor.android.model.AttributeInfo;
import com.zalvetor.android.model.EquipSlot;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.model.Role;
import com.zalvetor.android.model.item.TianmingItem;
import com.zalvetor.android.ui.ScreenManager;
import com.zalvetor.android.util.DebugLog;
import com.zalvetor.android.view.PageManager;
import com.zalvetor.android.view.widget.IconButton;
import com.zalvetor.android.view.widget.Page;
import com.zalvetor.android.view.widget.Panel;
import com.zalvetor.android.view.widget.RichText;
import com.zalvetor.android.view.widget.RoleView;
import com.zalvetor.android.view.widget.SlotView;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.view.widget.TextButton;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.DataInputStream;
import java.io.IOException;

public final class SkillTab {
	// 装备部位挂接
	private final int[] slotOrder = { 0, 10, 11, 5, 6, 7, 1, 3, 4, 12, 2,
			13, 8, 9 };

	public static final String[] ELEMENT_NAMES = { "任意", "灵隐", "天机" };

	private Bitmap[] cellImages = new Bitmap[slotOrder.length];
	private String[] tabNames = { "基础", "战斗" };

	private final String[] attrLabels = { "名称：", "VIP等级：", "性别：", "家族：",
			"精力值：", "精魂值：", "荣誉点数：", "当前经验：", "双倍经验：", };

	private final String[] statLabels = { "等级：", "职业：", "门派：", "配偶：", "修为值：",
			"家族贡献：", "战功点数：", "下级经验：" };

	public String infoText = null;

	// 状态信息中的表格组件
	SlotView[] slotViews = new SlotView[slotOrder.length];

	private TabPage[] tabPages = new TabPage[2];

	private RichText[] tabTexts = new RichText[tabNames.length];

	public final byte MODE_BASIC = 0x0;

	public final byte MODE_BATTLE = 0x01;

	private byte mode = MODE_BASIC;

	// image
	Bitmap slotImage;

	private Bitmap slotBgImage, btnImage, btnPressedImage, backImage,
			tabImage, tabPressedImage, skillBgImage, attrTitleImage;

	Bitmap bagImage, digitImage;

	private Bitmap bloodBgImage;

	boolean useBaseSlots = true; // 默认使用基本装备栏

	SlotView[] equipSlots;

	int selectedIndex = -1;

	// 对象
	Role player = null;

	private SlotView itemIcon;

	Panel infoPanel;

	private Panel statsPanel;

	private TitleFrame attrFrame;

	private IconButton attrScroll, skillScroll;

	private TabControl tabControl;

	private TextButton bagButton, warehouseButton;

	private Object[] slotData;

	RoleView roleWidget;

	Page root;

	// 天命数据

	TianmingItem[] tianmingItems;

	byte tianmingCount;

	public Page dialogRoot = null;

	public TitleFrame dialogTitle = null;

	public IconButton dialogClose = null;

	public Panel dialogBody = null;

	public RichText levelText = null;

	public RichText bonusText = null;

	public RichText descText = null;

	public SlotView dialogIcon = null;

	// 按 useBaseSlots 显示装备栏或天命栏
	static void refreshSlots(SkillTab tab) {
		if (tab.useBaseSlots) {
			for (SlotView slot : tab.equipSlots) {
				tab.root.removeChild(slot);
			}
		} else {
			for (SlotView slot : tab.slotViews) {
				tab.root.removeChild(slot);
			}
			tab.root.removeChild(tab.roleWidget);
		}
		if (tab.useBaseSlots) {
			for (SlotView slot : tab.slotViews) {
				tab.root.addChild(slot);
			}
			tab.root.addChild(tab.roleWidget);
			return;
		}
		if (tab.equipSlots == null) {
			tab.equipSlots = new SlotView[8];
			for (int i = 0; i < 8; i++) {
				// 已开启的天命格子
				if (i < tab.tianmingCount) {
					tab.equipSlots[i] = new SlotView(tab.slotImage);
					tab.equipSlots[i].setLocked(true);
				} else {
					tab.equipSlots[i] = new SlotView(tab.bagImage);
				}
			}
			if (tab.tianmingItems != null) {
				for (int i = 0; i < tab.tianmingItems.length; i++) {
					if (tab.equipSlots[i] != null) {
						TianmingItem item = tab.tianmingItems[i];
						tab.equipSlots[i].attachment = item;
						tab.equipSlots[i].setClickListener(new TianmingClickListener(tab, item));
					}
				}
			}
			tab.equipSlots[0].attachTo(tab.infoPanel, 20, 20, 20, tab.slotImage.getHeight() + 30);
			tab.equipSlots[1].attachTo(tab.equipSlots[0], 36, 24, 6, -6);
			tab.equipSlots[2].attachTo(tab.equipSlots[1], 20, 24, 6, 0);
			tab.equipSlots[3].attachTo(tab.equipSlots[2], 20, 40, 6, 6);
			tab.equipSlots[4].attachTo(tab.equipSlots[3], 20, 36, 0, 6);
			tab.equipSlots[5].attachTo(tab.equipSlots[4], 24, 36, -6, 6);
			tab.equipSlots[6].attachTo(tab.equipSlots[5], 24, 20, -6, 0);
			tab.equipSlots[7].attachTo(tab.equipSlots[0], 20, 36, 0, 6);
		}
		for (SlotView slot : tab.equipSlots) {
			tab.root.addChild(slot);
		}
	}

	// 文本信息
	private String buildAttributeText() {
		String msg = "";
		int[] attrValues = player.attributes;

		// 构建显示信息
		for (int i = 0; i < attrValues.length; i++) {
			msg += AttributeInfo.NAMES[i] + "：" + attrValues[i] + '`';
			// 添加属性增益
			if (i > 1 && i < 6) {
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
		slotBgImage = ScreenManager.loadBitmap(
				"/img/newui/wupinlan.gnp");
		btnImage = ScreenManager.loadBitmap(
				"/img/newui/anniu_1.gnp");
		btnPressedImage = ScreenManager.loadBitmap(
				"/img/newui/anniu_1ax.gnp");
		backImage = ScreenManager.loadBitmap(
				"/img/newui/fanhuianniu_1.gnp");
		tabImage = ScreenManager.loadBitmap(
				"/img/newui/biaoqianye_2.gnp");
		tabPressedImage = ScreenManager.loadBitmap(
				"/img/newui/biaoqianye_1.gnp");
		attrTitleImage = ScreenManager.loadBitmap(
				"/img/newui/renwushuxing_1.gnp");
		slotImage = ScreenManager.loadBitmap(
				"/img/newui/wupinlan.gnp");
		bagImage = ScreenManager.loadBitmap(
				"/img/newui/beibaost_1.gnp");
		bloodBgImage = ScreenManager.loadBitmap(
				"/img/newui/xuepingdi_1.gnp");
		digitImage = ScreenManager.loadBitmap(
				"/img/newui/shuzi_7.gnp");
		skillBgImage = ScreenManager.loadBitmap(
				"/img/newui/zhanlizhishu_1.gnp");
		for (int i = 0; i < cellImages.length; i++) {
			cellImages[i] = ScreenManager.loadBitmap(
					"/img/newui/cell_equip_" + i + ".gnp");
		}
	}


	// 进入状态主界面
	// mode: 进入模式
	public void setMode(byte mode) {
		this.mode = mode;

		switch (this.mode) {
		case MODE_BASIC:
			if (GameManager.getInstance().me != null) {
				player = GameManager.getInstance().me;
				slotData = GameManager.getInstance().me.petSlots;
			}
			break;
		case MODE_BATTLE:
			break;
		}

		// 计算根节点及装饰框大小
		Page page = root = new Page((byte) 0);

		// 隐藏焦点
		page.setHideOnOutsideTouch(false);

		// 主面板
		attrFrame = new TitleFrame("人物属性", page);

		attrFrame.setTitleImage(attrTitleImage, false);

		page.addChild(attrFrame);

		// 返回按钮
		attrScroll = new IconButton(backImage);
		attrScroll.attachTo(attrFrame, 10, 10);
		attrScroll.setPadding(30, 30);
		attrScroll.setClickListener(new ForwardRefreshListener(this));
		page.addChild(attrScroll);

		// 装备面板
		infoPanel = new Panel((page.getWidth() - 80) / 2,
				page.getHeight() - 55 - btnImage.getHeight());

		infoPanel.attachTo(page, 10, 3, -10, -btnImage.getHeight() / 4);
		page.addChild(infoPanel);

		if (player != null) {
			roleWidget = new RoleView(player);
			roleWidget.attachTo(infoPanel, 3, 3);
			page.addChild(roleWidget);
		}

		// 格子间间隔
		final int marginHorizontal = (infoPanel.getWidth() - 5
				* slotBgImage.getWidth() - 20) / 4;
		final int marginVertical = (infoPanel.getHeight() - 4
				* slotBgImage.getHeight() - 40) / 3;

		// 初始化装备栏
		for (int i = 0; i < slotOrder.length; i++) {
			slotViews[i] = new SlotView(
					slotBgImage);
			// 不可移动
			slotViews[i].setLocked(true);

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
			for (int i = 0; i < slotOrder.length; i++) {
				slotViews[slotOrder[i]].setBitmap(cellImages[i]);
			}
			for (int i = 0; i < slotData.length; i++) {
				if (mode == MODE_BASIC) {
					if (i == slotOrder.length)
						break;
					final int index = slotOrder[((EquipSlot) slotData[i]).count];
					slotViews[index].attachment = slotData[i];
					if (((EquipSlot) slotData[i]).item != null) {
						slotViews[index].setBitmap(slotImage);
					}
					slotViews[index]
							.setClickListener(new SlotSelectListener2(this,
									index));
				} else if (mode == MODE_BATTLE) {
					if (slotData[i] == null)
						continue;
					final int index = slotOrder[((BattleSlot) slotData[i]).flags];
					slotViews[index].setBitmap(slotImage);
					slotViews[index].attachment = slotData[i];
					slotViews[index].setClickListener(new SlotUseListener2(
							this, index));
				}
			}
		}

		// 血条
		if (mode == MODE_BASIC) {
			itemIcon = new SlotView(
					bloodBgImage);

			itemIcon.attachment = (EquipSlot) GameManager.getInstance().me.getSlotItem(4);
			itemIcon.attachTo(slotViews[11], 6, 10, 5, 0);
			page.addChild(itemIcon);

			bagButton = new TextButton("背包", btnImage);
			bagButton.setPressedImage(btnPressedImage);
			bagButton.attachTo(infoPanel, 20, 36, 10, 5);
			bagButton.setClickListener(new OpenWarehouseListener2(this));
			page.addChild(bagButton);

			warehouseButton = new TextButton("仓库", btnImage);
			warehouseButton.setPressedImage(btnPressedImage);
			warehouseButton.setClickListener(new ResetAndSendListener(this));
			warehouseButton.attachTo(infoPanel, 17, 33, 0, 5);
			page.addChild(warehouseButton);
		} else if (mode == MODE_BATTLE) {
			bagButton = new TextButton("天命", btnImage);
			bagButton.setPressedImage(btnPressedImage);
			bagButton.attachTo(infoPanel, 20, 36, 10, 5);
			bagButton.setClickListener(new HideFlagListener(this));
			page.addChild(bagButton);

			warehouseButton = new TextButton("装备", btnImage);
			warehouseButton.setPressedImage(btnPressedImage);
			warehouseButton.setClickListener(new ShowFlagListener(this));
			warehouseButton.attachTo(infoPanel, 17, 33, 0, 5);
			page.addChild(warehouseButton);
		}

		// 技能面板
		statsPanel = new Panel(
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
		tabControl.attachTo(statsPanel, 17, 17, 0, -tabPressedImage
				.getHeight());

		page.addChild(tabControl);

		// 初始化状态信息页面
		String text = "";

		// 构建显示信息
		text += attrLabels[0] + player.name + '`';
		text += statLabels[0] + player.level + '`';

		text += attrLabels[1] + player.vipLevel + '`';
		text += statLabels[1] + Role.PROFESSION_NAMES[player.profession] + '`';

		text += attrLabels[2] + Role.SEX_NAMES[player.sex] + '`';
		text += statLabels[2] + ELEMENT_NAMES[player.faction] + '`';

		text += attrLabels[3] + player.familyName + '`';
		text += statLabels[3] + (player.spouseName.equals("") ? "暂无配偶" : player.spouseName)
				+ '`';

		text += player.title.equals("") ? "" : player.title + '`';

		if (mode == MODE_BASIC) {
			text += attrLabels[4] + player.remainingEnergy + "/" + player.totalEnergy + '`';
			text += statLabels[4] + player.cultivation + '`';
			text += attrLabels[5] + player.soul + '`';
			text += statLabels[5] + player.contribution + '`';

			text += statLabels[6] + player.battleMerit + '`';

			// 经验获取
			text += attrLabels[7] + player.exp + '`';
			text += statLabels[7] + player.totalExp + '`';

			text += attrLabels[8] + "0时0分0秒";

			// 精元经验值
			if (player.currentEssenceExp > 0 || player.essencePoints > 0) {
				// 获取精元
				text += "`<mark c=FFBB11>精元点数：" + player.essencePoints + "</mark>`";
				text += "<mark c=FFBB11>当前精元经验："
						+ player.currentEssenceExp + "</mark>`";
				text += "<mark c=FFBB11>下级精元经验："
						+ player.nextEssenceExp + "</mark>";
			}
		}

		// 设置状态信息
		tabPages[0] = new TabPage();
		tabPages[0].setTitle((tabNames[0]));
		tabTexts[0] = new RichText(text, tabControl.getWidth() - 40,
				tabControl.getHeight() - 20 - tabPressedImage.getHeight());
		tabTexts[0].attachTo(tabPages[0], 3, 3);
		tabPages[0].addChild(tabTexts[0]);

		// 设置属性信息
		tabPages[1] = new TabPage();
		tabPages[1].setTitle((tabNames[1]));

		skillScroll = new IconButton(
				skillBgImage);
		skillScroll.attachTo(tabPages[1], 20, 20, 20, 10);

		IconButton skillBtn = new IconButton(100, 25);
		skillBtn.attachTo(skillScroll, 20, 36, 0, 0);
		skillBtn.setClickListener(new DrawListener(this));

		tabTexts[1] = new RichText(buildAttributeText(), tabControl.getWidth() - 40,
				tabControl.getHeight() - 75 - tabPressedImage.getHeight());
		tabTexts[1].attachTo(skillBtn, 20, 36);

		tabPages[1].addChild(skillScroll);
		tabPages[1].addChild(skillBtn);

		// 设定标签
		tabPages[1].addChild(tabTexts[1]);

		tabControl.addTabs(tabPages);

		PageManager.getInstance().addPage(root);

	}

	// 进入状态物品信息界面
	public void showTianmingInfo(TianmingItem item) {
		// 物品名称 - 层级 - 需求属性
		dialogRoot = new Page(GameManager.screenWidth / 2,
				GameManager.screenHeight / 2 + 60);

		dialogRoot.attachTo(root, 3, 3);

		dialogTitle = new TitleFrame("选项", dialogRoot);

		// 关闭按钮
		dialogClose = new IconButton(backImage);
		dialogClose.setPadding(30, 30);
		dialogClose.setClickListener(new CloseListener8(this));
		dialogClose.attachTo(dialogTitle, 10, 10);
		dialogClose.setPadding(20, 20);

		// 信息
		dialogBody = new Panel(dialogRoot.getWidth() - 20,
				dialogRoot.getHeight() - 30);

		dialogBody.attachTo(dialogTitle, 17, 17, 0, 40);

		// 物品图像
		dialogIcon = new SlotView(slotImage);
		dialogIcon.attachTo(dialogBody, 20, 20, 30, 30);

		// 等级
		levelText = new RichText(
				TianmingItem.getName(item.tier) + '`' + "级别：" + item.posX + "级",
				170, 100);

		// 物品名称
		descText = new RichText("<mark c=" + TianmingItem.getColor(item.tier)
				+ ">" + item.text + "</mark>");

		// 属性
		bonusText = new RichText("增加“" + TianmingItem.getName(item.kind) + "”"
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

		PageManager.getInstance().addPage(dialogRoot);
	}
	// 接受数据
	public void readSkillData(DataInputStream input) throws IOException {
		GameManager.getInstance().getKeyState().sendCommand(Integer.valueOf(1013));

		byte flag = input.readByte();
		String logText = "-------------------->"
				+ (int) flag;
		DebugLog.print();
		switch (flag) {
		case 1:
			player = new Role(resources);

			player.gameId = input.readLong();
			logText = "gameId：" + player.gameId;
			DebugLog.print();

			// 角色加载网络资源
			byte urlCount = input.readByte();
			String[] urls = new String[urlCount];
			for (int i = 0; i < urlCount; i++) {
				urls[i] = input.readUTF();
				logText = "urls[" + i + "]" + urls[i];
				DebugLog.print();
			}

			// 伴侣
			player.spouseName = input.readUTF();
			logText = "m_role.m_spouseName=" + player.spouseName;
			DebugLog.print();

			// 加载天命数据
			tianmingCount = (input.readByte());
			logText = "m_tianming_Num:" + (int) tianmingCount;
			DebugLog.print();
			byte tianmingbagNum = (input.readByte());
			logText = "tianmingbagNum:" + (int) tianmingbagNum;
			DebugLog.print();
			int index = 0;
			tianmingItems = null;
			tianmingItems = new TianmingItem[tianmingbagNum];
			for (int i = 0; i < tianmingbagNum; i++) {
				TianmingItem ptm = new TianmingItem();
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
			slotData = new BattleSlot[slotCount];
			for (int i = 0; i < slotCount; i++) {
				slotData[i] = new BattleSlot(this);
				BattleSlot tss = (BattleSlot) slotData[i];

				tss.flags = (input.readByte());
				tss.timestamp = input.readLong();
				tss.text = input.readUTF();

				// 资源
				tss.offsetX = (input.readShort()); 
				IconManager.getInstance();

				tss.baseBitmap = IconManager
						.loadBaseBitmap(tss.offsetX);

				tss.offsetY = (input.readByte());
				IconManager.getInstance();

				tss.overlayBitmap = IconManager
						.loadOverlayBitmap(tss.offsetY);
			}

			// 属性
			player.name = input.readUTF();
			logText = "名字 : " + player.name;
			DebugLog.print();

			player.familyName = input.readUTF();
			logText = "家族名称 : " + player.familyName;
			DebugLog.print();

			player.sex = input.readByte();
			logText = "性别 : " + (int) player.sex;
			DebugLog.print();

			player.profession = input.readByte();
			logText = "职业 : " + player.profession;
			DebugLog.print();

			player.faction = input.readByte();
			logText = "阵营 : " + player.faction;
			DebugLog.print();

			player.level = input.readInt();
			logText = "等级 : " + player.level;
			DebugLog.print();

			player.vipLevel = input.readByte();
			logText = "VIP等级 : " + (int) player.vipLevel;
			DebugLog.print();

			player.state = input.readByte();
			logText = "状态 : " + player.state;
			DebugLog.print();

			player.action = input.readInt();
			logText = "行为 : " + player.action;
			DebugLog.print();

			player.hp = input.readInt();
			logText = "当前HP : " + player.hp;
			DebugLog.print();

			player.mp = input.readInt();
			logText = "当前MP : " + player.mp;
			DebugLog.print();

			player.exp = (int) input.readLong();
			logText = "当前经验 : " + player.exp;
			DebugLog.print();

			player.totalExp = (int) input.readLong();
			logText = "当前总经验 : " + player.totalExp;
			DebugLog.print();

			player.gold = input.readLong();
			logText = "游戏金币 : " + player.gold;
			DebugLog.print();

			player.battleMerit = input.readLong();
			logText = "游戏战功 : " + player.battleMerit;
			DebugLog.print();

			player.ingot = input.readLong();
			logText = "游戏元宝 : " + player.ingot;
			DebugLog.print();

			player.contribution = input.readLong();
			logText = "游戏帮贡 : " + player.contribution;
			DebugLog.print();

			player.cultivation = input.readLong();
			logText = "游戏修为 : " + player.cultivation;
			DebugLog.print();

			player.soul = input.readLong();
			logText = "游戏精魂 : " + player.soul;
			DebugLog.print();

			player.combatPower = input.readLong();
			logText = "战力指数 : " + player.combatPower;
			DebugLog.print();

			player.familyPosition = input.readByte();
			logText = "家族职位 : " + (int) player.familyPosition;
			DebugLog.print();

			player.teamId = input.readLong();
			logText = "队伍ID : " + player.teamId;
			DebugLog.print();

			player.totalEnergy = input.readInt();
			logText = "总共精力值: " + player.totalEnergy;
			DebugLog.print();
			player.remainingEnergy = input.readInt();
			logText = "剩余精力值: " + player.remainingEnergy;
			DebugLog.print();

			// 加载属性
			byte attrValueCount = input.readByte();
			player.attributes = new int[attrValueCount];
			for (int i = 0; i < attrValueCount; i++) {
				player.attributes[i] = input.readInt();
			}

			player.title = input.readUTF();

			player.maxHp = player.getStat(0);
			logText = "当前HP_MAX: " + player.hp;
			DebugLog.print();
			player.maxMp = player.getStat(1);
			logText = "当前MP_MAX: " + player.mp;
			DebugLog.print();
			player.loadResources(resources, urls);

			equipSlots = null;
			useBaseSlots = true;

			// 弹框
			PageManager tm = PageManager.getInstance();

			RoleInfoMenu menu = ScreenManager.getInstance().menu;
			if (tm.hasFlag(RoleInfoMenu.FLAG)&&ScreenManager.getInstance().menu.enabled) {
					infoText = player.name+","+player.level+","+player.vipLevel+","+player.profession+","+player.sex+","+player.faction+","+player.familyName+","+player.spouseName+","+player.title;
					ScreenManager.getInstance().menu.showInfo(infoText);
			}else{
				setMode(MODE_BATTLE);				
			}

			break;
		case 2 :
			GameManager.getInstance().showDelayed("角色不在线~", 0);
			break;
		default:
			GameManager.getInstance().showDelayed("查看失败~", 0);
			break;
		}
	}

	public void dispose() {
		// 释放组件
		PageManager.getInstance().removePage(root);

		// 释放资源
		if (resources != null)
			resources.clear();
		player = null;

		// 移除主页面
		root = null;
	}

	// 资源管理
	private ResourceCache resources = new ResourceCache();
}
