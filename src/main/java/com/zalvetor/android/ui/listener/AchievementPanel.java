/*
 * Shows the achievement panel: a column of level-range tabs beside a scrolling list of achievement
 * cards, two cards per row. Each card has a title, texts, a reward, and either a claim button or a
 * status stamp. loadAchievements() must run first, because it loads the images, sets the seven tab
 * names and reads the local records. rebuildGroups() then sorts those records into one list per
 * tab, and show() builds the widgets from those lists. Server messages reach readSync(),
 * readClaimResult() and readAchievementUpdate(), which change each record's state held in getSex()
 * and then regroup.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.RoleInfo;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.Widget;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class AchievementPanel {
	private boolean initialized = false;
	private Container panel = null;
	private TitleFrame contentPanel = null;
	private Bitmap rewardBackground = null;
	private ScrollableImage titleFrame;
	private Bitmap titleBitmap;
	private TextArea countLabel;
	private ScrollableImage backButton = null;
	private Bitmap backImage = null;
	private FramePanel slider = null;
	private Bitmap highlightImage = null;
	private ScrollList listPanel = null;
	private Bitmap buttonImage = null;
	private Bitmap buttonPressedImage = null;
	private ScrollList pagePanel = null;
	private Bitmap cardFrameImage = null;
	private Bitmap itemBackground;
	private Bitmap claimImage = null;
	private Bitmap claimPressedImage = null;
	private Bitmap claimedImage = null;
	private Bitmap unfinishedImage = null;

	/**
	 * Handles taps on the back button; show() attaches it.
	 */
	private Lifecycle listener = new RefreshShopListener(this);
	/**
	 * Id passed to the last requestClaim(); readClaimResult() matches it against getLevel() to
	 * find the record the reply refers to.
	 */
	short currentId = 0;

	/**
	 * Group and order of the record last changed by readAchievementUpdate(); show() with mode 1
	 * opens that tab and scrolls to the row holding that card.
	 */
	private int pendingGroup = 0;
	private int pendingIndex = 0;

	/**
	 * Creates the widgets for card i of the selected tab and places them relative to
	 * cardPanels[i], so cardPanels[i] must already exist and be aligned. The name is split after
	 * its second character into two highlighted parts, so a name shorter than two characters
	 * throws StringIndexOutOfBoundsException. The claim button and the stamp are always both
	 * created; refreshPage() decides which of them joins the row.
	 */
	private void buildCard(int i) {
		this.titleLabels[i] = new TextArea("<mark c=FFBB11>"
				+ ((RoleInfo) groups[selectedTab].get(i)).getName().substring(0, 2)
				+ "</mark>`" + "<mark c=FFBB11>"
				+ ((RoleInfo) groups[selectedTab].get(i)).getName().substring(2)
				+ "</mark>");
		this.titleLabels[i].alignTo(this.cardPanels[i], 6, 6,
				GameActivity.screenWidth / 128
						+ GameActivity.screenWidth * 7 / 800, 0);
		this.labelBackgrounds[i] = new ScrollableImage(this.itemBackground);
		this.labelBackgrounds[i].alignTo(this.titleLabels[i], 3, 3, 0, 0);
		this.descLabels[i] = new TextArea(
				((RoleInfo) this.groups[this.selectedTab].get(i)).getPassword());
		this.descLabels[i].alignTo(this.titleLabels[i], 6, 10,
				GameActivity.screenHeight / 72 + 14, 0);
		this.hintLabels[i] = new TextArea(
				((RoleInfo) this.groups[this.selectedTab].get(i)).getGuild());
		this.hintLabels[i].alignTo(this.titleLabels[i], 6, 10, GameActivity.screenHeight / 72
				+ GameActivity.screenWidth * 14 / 800,
				0 - FontCache.forScreen().getHeight() - 10);
		// The reward icon uses titleBitmap, the same image as the count header built in show().
		this.rewardBoxes[i] = new ScrollableImage(titleBitmap);
		this.rewardBoxes[i].alignTo(this.cardPanels[i], 36, 33, -70, 0);
		this.levelLabels[i] = new TextArea(""
				+ ((RoleInfo) this.groups[this.selectedTab].get(i)).getGold());
		// The reward amount starts five pixels right of the reward icon, so its x offset is the
		// icon's width plus 5.
		this.levelLabels[i].alignTo(this.rewardBoxes[i], 20, 20,
				this.rewardBoxes[i].getWidth()+5, 0);
		this.claimButtons[i] = new ButtonWidget("领取", this.claimImage);
		this.claimButtons[i].setPressedImage(this.claimPressedImage);
		this.claimButtons[i].alignTo(this.cardPanels[i], 36, 33, 30, 0);
		// The stamp uses the claim button's anchor and offset so that it takes the button's place.
		// It starts hidden and never takes touches.
		this.stampIcons[i] = new ScrollableImage(this.claimedImage);
		this.stampIcons[i].setVisible(false);
		this.stampIcons[i].setTouchable(false);
		this.stampIcons[i].alignTo(this.cardPanels[i], 36, 33, 30, 0);

		// 状态 0：未完成，1：可领取，2：已领取
		if (((RoleInfo) this.groups[this.selectedTab].get(i)).getSex() == 0) {
			this.claimButtons[i].setVisible(false);
			this.claimButtons[i].setTouchable(false);
			this.stampIcons[i].setVisible(true);
			this.stampIcons[i].setImage(this.unfinishedImage, false);
		} else if (((RoleInfo) this.groups[this.selectedTab].get(i)).getSex() == 1) {
			this.claimButtons[i].setVisible(true);
			this.claimButtons[i].setTouchable(true);
			this.stampIcons[i].setVisible(false);
		} else if (((RoleInfo) this.groups[this.selectedTab].get(i)).getSex() == 2) {
			this.claimButtons[i].setVisible(false);
			this.claimButtons[i].setTouchable(false);
			this.stampIcons[i].setVisible(true);
			this.stampIcons[i].setImage(this.claimedImage, false);
		}
	}

	/**
	 * One holder panel per tab button, built in show().
	 */
	private Panel[] tabContainers;
	/**
	 * Per-card widget arrays, indexed by the card's position in the selected tab's list; every
	 * refreshPage() call allocates them again.
	 */
	private Panel[] rowPanels;
	private ScrollableImage[] cardPanels;
	private ScrollableImage[] badges;
	private Bitmap[] cardImages;
	private TextArea[] titleLabels;
	private TextArea[] descLabels;
	private TextArea[] hintLabels;
	private ScrollableImage[] stampIcons;
	private ButtonWidget[] claimButtons;
	private int[] progressValues;
	private ScrollableImage[] rewardBoxes;
	private ScrollableImage[] labelBackgrounds;
	private TextArea[] levelLabels;

	private int cardCount = 0;
	/**
	 * Initial tab names. loadAchievements() replaces them with seven level ranges and updates
	 * tabCount, which sets how many groups rebuildGroups() makes and how many tab buttons show()
	 * builds.
	 */
	private String[] tabNames = { "1", "2", "3", "4" };
	private int tabCount = this.tabNames.length;
	/**
	 * Index of the tab whose group is on screen; refreshPage() and buildCard() read it to pick the
	 * list.
	 */
	int selectedTab = 0;

	// 按当前页签重建成就卡片，每行两张
	void refreshPage() {
		// refreshPage() needs rebuildGroups() to have run. With no groups, or no list for the
		// selected tab, it reports an error and leaves the existing cards in place.
		if (this.groups == null) {
			GameActivity.getInstance().handleMessage(1, "m_arrayList错误！");
			return;
		}

		if (this.groups[this.selectedTab] == null) {
			GameActivity.getInstance().handleMessage(1,
					"m_arrayList" + this.selectedTab + "错误！");
			return;
		}

		// Every call rebuilds all rows from scratch, so the old rows are removed before new ones
		// are added.
		if (this.pagePanel != null) {
			this.pagePanel.clear();
		}

		this.cardCount = this.groups[this.selectedTab].size();
		this.rowPanels = new Panel[this.cardCount];
		this.cardPanels = new ScrollableImage[this.cardCount];
		this.badges = new ScrollableImage[this.cardCount];
		this.cardImages = new Bitmap[this.cardCount];
		this.titleLabels = new TextArea[this.cardCount];
		this.descLabels = new TextArea[this.cardCount];
		this.hintLabels = new TextArea[this.cardCount];
		this.stampIcons = new ScrollableImage[this.cardCount];
		this.claimButtons = new ButtonWidget[this.cardCount];
		this.progressValues = new int[this.cardCount];
		this.rewardBoxes = new ScrollableImage[this.cardCount];
		this.labelBackgrounds = new ScrollableImage[this.cardCount];
		this.levelLabels = new TextArea[this.cardCount];

		// The number of rows is cardCount / 2 rounded up; 5 cards give 5/2 + 5%2 = 3 rows.
		// rowPanels is sized cardCount, so only its first entries are filled.
		for (int i = 0; i < this.cardCount / 2 + this.cardCount % 2; i++) {
			this.rowPanels[i] = new Panel();
		}

		for (int i = 0; i < this.cardCount; i++) {
			this.cardPanels[i] = new ScrollableImage(this.cardFrameImage);
			// Each card takes half the page width and a third of its height, less 10 pixels, so
			// two cards fit across and about three rows fill the page. pagePanel comes from
			// show(), which must have built it before the first card is sized.
			this.cardPanels[i].setSize(this.pagePanel.getWidth() / 2 - 10,
					this.pagePanel.getHeight() / 3 - 10);
			// An even index starts a new row at its left edge. The row is added to pagePanel only
			// in this branch, so each row is added once.
			if (i % 2 == 0) {
				this.cardPanels[i].alignTo(this.rowPanels[i / 2], 20, 20, 0, 0);
				buildCard(i);
				this.rowPanels[(i / 2)].addChild(this.cardPanels[i]);
				this.rowPanels[(i / 2)].addChild(this.badges[i]);
				this.rowPanels[(i / 2)].addChild(this.labelBackgrounds[i]);
				this.rowPanels[(i / 2)].addChild(this.titleLabels[i]);
				this.rowPanels[(i / 2)].addChild(this.descLabels[i]);
				this.rowPanels[(i / 2)].addChild(this.hintLabels[i]);
				this.rowPanels[(i / 2)].addChild(this.rewardBoxes[i]);
				this.rowPanels[(i / 2)].addChild(this.levelLabels[i]);
				// The claim button joins the row only for state 1. For other states the button
				// exists but is not added, and the stamp shows instead.
				if (((RoleInfo) this.groups[this.selectedTab].get(i)).getSex() == 1) {
					this.rowPanels[(i / 2)].addChild(this.claimButtons[i]);
				}
				this.rowPanels[(i / 2)].addChild(this.stampIcons[i]);
				this.pagePanel.addItem(this.rowPanels[(i / 2)]);
			} else {
				// For odd i, the expression i - i/2 - i%2 equals i/2, the row of the preceding
				// even card: i = 3 gives 3 - 1 - 1 = 1. The card is shifted right by its own width
				// plus 10 so that it sits beside that card.
				this.cardPanels[i].alignTo(
						this.rowPanels[(i - i / 2 - i % 2)],
						20,
						20,
						this.cardPanels[i].getWidth() + 10, 0);
				buildCard(i);
				this.rowPanels[(i - i / 2 - i % 2)].addChild(this.cardPanels[i]);
				this.rowPanels[(i - i / 2 - i % 2)].addChild(this.badges[i]);
				this.rowPanels[(i - i / 2 - i % 2)].addChild(this.labelBackgrounds[i]);
				this.rowPanels[(i - i / 2 - i % 2)].addChild(this.titleLabels[i]);
				this.rowPanels[(i - i / 2 - i % 2)].addChild(this.descLabels[i]);
				this.rowPanels[(i - i / 2 - i % 2)].addChild(this.hintLabels[i]);
				this.rowPanels[(i - i / 2 - i % 2)].addChild(this.rewardBoxes[i]);
				this.rowPanels[(i - i / 2 - i % 2)].addChild(this.levelLabels[i]);
				if (((RoleInfo) this.groups[this.selectedTab].get(i)).getSex() == 1) {
					this.rowPanels[(i - i / 2 - i % 2)].addChild(this.claimButtons[i]);
				}
				this.rowPanels[(i - i / 2 - i % 2)].addChild(this.stampIcons[i]);
			}
			// Every claim button gets a listener carrying its index i, even when the button was
			// not added to the row.
			this.claimButtons[i].setClickListener(new AchievementSlotClickListener(this, i));
		}
	}

	// 加载图片并读取本地成就配置
	public void loadAchievements() {

		// Must run before show(): the images loaded here are used to build the widgets, and the
		// records read below feed rebuildGroups().
		this.backImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		this.rewardBackground = UiManager
				.loadImage("/img/newui/chengjiujiangli_1.gnp");
		this.buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
		this.buttonPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
		this.claimImage = UiManager.loadImage("/img/newui/anniu_14.gnp");
		this.claimPressedImage = UiManager.loadImage("/img/newui/anniu_14ax.gnp");
		this.cardFrameImage = UiManager.loadImage("/img/newui/chongzhidi_1.gnp");
		this.claimedImage = UiManager.loadImage("/img/newui/yilingqu_1.gnp");
		this.unfinishedImage = UiManager.loadImage("/img/newui/weiwancheng_1.gnp");
		this.titleBitmap = UiManager.loadImage("/img/newui/chengjiu_3.gnp");
		this.itemBackground = UiManager.loadImage("/img/newui/chengjiubj_1.gnp");

		DataInputStream input = null;
		try {
			// Seven level-range tabs, so rank values 0 to 6 map onto these tabs in
			// rebuildGroups().
			this.tabNames = new String[] { "1-10级", "11-20级", "21-30级", "31-40级",
					"41-50级", "51-60级", "61-80级" };
			this.tabCount = this.tabNames.length;

			// The file holds an int count followed by that many records, each read in a fixed
			// order: an int id, three UTF strings, then three ints. The id goes to setLevel, and
			// the last two ints are the order within a group (setExp) and the group index
			// (setRank).
			String path = GameActivity.resDirectory + "/date/achievement.bin";
			input = new DataInputStream(
					new FileInputStream(path));
			// A count of zero gives an empty array, and every tab is then empty.
			int count = input.readInt();
			String countLog = "成就数量：" + count;
			Util.reset();

			this.achievements = new RoleInfo[count];
			for (int i = 0; i < count; i++) {
				this.achievements[i] = new RoleInfo();
				this.achievements[i].setLevel(input.readInt());
				this.achievements[i].setName(input.readUTF());
				this.achievements[i].setPassword(input.readUTF());
				this.achievements[i].setGuild(input.readUTF());
				this.achievements[i].setGold(input.readInt());
				this.achievements[i].setExp(input.readInt());
				this.achievements[i].setRank(input.readInt());
				String nameLog = "成就" + this.achievements[i].getName();
				Util.reset();
				String idLog = "成就ID" + this.achievements[i].getLevel();
				Util.reset();
				String groupLog = "成就组" + this.achievements[i].getRank();
				Util.reset();
				String orderLog = "成就序列" + this.achievements[i].getExp();
				Util.reset();

			}
			// Groups are rebuilt only when the whole file reads without error. On an IOException
			// the trace is printed and groups keeps its previous value.
			rebuildGroups();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on every path, including after a read error.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * All achievement records in file order; readSync() assigns states to them by position.
	 */
	RoleInfo[] achievements;
	/**
	 * Stored only when a build runs, so a show() call while the panel is already built does not
	 * change it.
	 */
	private byte mode;

	/**
	 * The first call after construction or close() builds all widgets. Later calls only add the
	 * existing panel to ControlManager again and ignore mode.
	 */
	public void show(byte mode) {
		if (!this.initialized) {
			// 记录下模式
			this.mode = mode;
			this.panel = new Container((byte) 0, (byte) 0);
			this.panel.setHideOnOutsideTouch(false);
			this.contentPanel = new TitleFrame("", this.panel);
			this.contentPanel.setImage(this.rewardBackground, false);
			this.backButton = new ScrollableImage(this.backImage);
			this.backButton.setClickListener(this.listener);
			this.backButton.attachTo(this.contentPanel, 10, 10);
			this.slider = new FramePanel(
					this.panel.getWidth() - this.backButton.getWidth(),
					this.panel.getHeight() - this.backButton.getHeight());
			this.slider.setFocused(true);
			this.slider.alignTo(this.panel, 3, 3, 0, 0);
			// 页签容器
			this.listPanel = new ScrollList(this.panel.getWidth() * 25 / 128 - 10,
					this.panel.getHeight() - this.panel.getHeight() * 20 / 72);
			this.listPanel.setShowSelection(false);
			this.listPanel.setSpacing(this.panel.getWidth() * 3 / 128);
			this.listPanel.alignTo(this.slider, 6, 6,
					GameActivity.screenWidth / 128, 0);

			// 左边页签
			if (this.listPanel != null) { // 清空页签列表
				this.listPanel.clear();
			}
			// One button and one holder per tab, so the number of tabs follows tabNames as set by
			// loadAchievements().
			this.tabButtons = new ButtonWidget[this.tabCount];
			this.tabContainers = new Panel[this.tabCount];
			for (int i = 0; i < this.tabCount; i++) {
				this.tabContainers[i] = new Panel();
				// 创建按钮页签
				this.tabButtons[i] = new ButtonWidget(this.tabNames[i],
						this.buttonImage);
				// 设置未选中的按钮文字为银灰色
				this.tabButtons[i].setTextSize(-7763575);
				if (i == this.selectedTab) {
					// 如果是当前选中按钮则将文字颜色改为白色
					this.tabButtons[i].setTextSize(-1);
				} else { // 否则设置为银灰色
					this.tabButtons[i].setTextSize(-7763575);
				}
				// 设置按钮按下状态图片
				this.tabButtons[i].setPressedImage(this.buttonPressedImage);
				this.tabButtons[i].alignTo(this.tabContainers[i], 20, 20, 0, 0);
				// 将按钮添加到页签容器中
				this.tabContainers[i].addChild(this.tabButtons[i]);
				this.listPanel.addItem(this.tabContainers[i]);
				// Each tab button gets a TabSelectAction that holds its index.
				this.tabButtons[i].setClickListener(new TabSelectAction(this, i));
			}

			// The card list takes 100/128 of the slider width. refreshPage() sizes the cards from
			// this list, so the list must exist before refreshPage() runs below.
			this.pagePanel = new ScrollList(
					this.slider.getWidth() * 100 / 128,
					this.slider.getHeight()
							- this.slider.getHeight() * 5 / 72);
			this.pagePanel.setShowSelection(false);
			this.pagePanel.setSpacing(this.panel.getWidth() / 128);
			this.pagePanel.alignTo(this.listPanel, 6, 10,
					GameActivity.screenWidth / 128 + 10,
					0);

			this.titleFrame = new ScrollableImage(this.titleBitmap);
			this.titleFrame.alignTo(this.listPanel, 17, 33, -20, 10);
			// The header shows syncCount as last read. readClaimResult() updates this label, but
			// readSync() does not.
			this.countLabel = new TextArea("" + this.syncCount);
			this.countLabel.alignTo(this.titleFrame, 20, 20,
					this.titleFrame.getWidth() + 5, 0);

			// This first refreshPage() builds cards for selectedTab, which keeps its value from
			// any earlier showing; mode 1 then rebuilds the cards for the pending tab.
			refreshPage();

			// 切页签
			if (mode == 1) {
				this.selectedTab = this.pendingGroup;
				refreshPage();
				// There are two cards per row, so card pendingIndex sits in row pendingIndex / 2;
				// index 5 scrolls to row 2.
				this.pagePanel.scrollTo(this.pendingIndex / 2);

				// 同时设置被选中页签按钮为白色，未选中按钮为银灰色
				for (int i = 0; i < this.tabButtons.length; i++) {
					if (i == this.selectedTab) {
						// 如果是当前选中按钮则将文字颜色改为白色
						this.tabButtons[i].setTextSize(-1);
					} else { // 否则设置为银灰色
						this.tabButtons[i].setTextSize(-7763575);
					}
				}
			}
			this.panel.addChild(this.contentPanel);
			this.panel.addChild(this.backButton);
			this.panel.addChild(this.slider);
			this.panel.addChild(this.listPanel);
			this.panel.addChild(this.pagePanel);
			this.panel.addChild(this.titleFrame);
			this.panel.addChild(this.countLabel);
			// 将整个容纳器加入到界面管理器
			ControlManager.getSharedInstance().addControl(panel);
			// This is set only after the build finishes, so the next show() builds again if
			// anything above throws.
			this.initialized = true;
			return;
		}
		// close() clears initialized, so a show() after close() rebuilds the panel instead of
		// reaching this branch.
		if (panel != null) {
			ControlManager.getSharedInstance().addControl(panel);
		}
	}

	// 成就同步
	public void readSync(DataInputStream stream) throws IOException {
		Util.reset();
		// Message layout: an int sync count, a short entry count, then for each entry a short that
		// is discarded and a state byte. States are matched to achievements by position, so the
		// entries must come in the same order as the local file.
		this.syncCount = stream.readInt();
		short size = stream.readShort();
		String syncLog = "进入同步" + this.syncCount;
		Util.reset();

		// More entries than local records counts as a mismatch: an error is shown and the entries
		// are left unread. Fewer entries update only the first size records.
		if (size <= this.achievements.length) {
			for (int i = 0; i < size; i++) {
				stream.readShort();
				byte cmd = stream.readByte();
				this.achievements[i].setSex(cmd);
				new StringBuilder(String.valueOf(this.achievements[i].getLevel()))
						.append("状态：").append(this.achievements[i].getSex())
						.append("state").append(cmd).toString();
				Util.reset();
			}

			// Groups are rebuilt but the page is not refreshed, so the visible cards keep their
			// old state until refreshPage() runs again.
			rebuildGroups();
		} else {
			String mismatchLog = "服务器：" + size + "客户端：" + this.achievements.length;
			Util.reset();
			GameActivity.getInstance().handleMessage(1, "成就列表错误！");
		}
	}

	// 领取按钮
	public void requestClaim(short no) {
		// Kept so readClaimResult() can find the record; a second request sent before the reply
		// arrives replaces it.
		this.currentId = no;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		try {
			// The payload is only the achievement id, written as a two-byte short.
			dos.writeShort(no);
			GameActivity.getInstance()
					.getConnection()
					.sendPacket(10611, bos.toByteArray());
			Util.reset();

			// Both streams are in memory, so closing them releases nothing external.
			dos.close();
			bos.close();
		} catch (IOException ex) {
			Util.printException(ex);
		}
	}

	public void close() {
		// With the flag cleared, the next show() builds a fresh panel, and the widgets used until
		// now are no longer referenced here.
		this.initialized = false;
		ControlManager.getSharedInstance().removeControl(panel);
	}

	// 成就领取返回
	public void readClaimResult(DataInputStream stream) throws IOException {
		Util.reset();
		// Reply layout: a result byte, then an int sync count on success. Failure (0) puts the
		// record back to claimable (state 1), and success (1) marks it claimed (state 2). Any
		// other value changes nothing.
		byte cmd = stream.readByte();

		switch (cmd) {
		case 0:
			GameActivity.getInstance().handleMessage(1, "领取失败！");
			for (int i = 0; i < this.achievements.length; i++) {
				if (this.achievements[i].getLevel() == this.currentId) {
					this.achievements[i].setSex((byte) 1);
					rebuildGroups();
					refreshPage();
					break;
				}
			}
			break;
		case 1:
			GameActivity.getInstance().handleMessage(1, "领取成功！");
			for (int i = 0; i < this.achievements.length; i++) {
				if (this.achievements[i].getLevel() == this.currentId) {
					this.achievements[i].setSex((byte) 2);
					// The sync count is read only when a record matches currentId, and countLabel
					// must already exist, so this needs the panel to have been shown.
					this.syncCount = stream.readInt();
					this.countLabel.setText("" + this.syncCount);
					rebuildGroups();
					refreshPage();
					break;
				}
			}
			break;

		}
	}

	ArrayList[] groups;
	ButtonWidget[] tabButtons;

	private int syncCount;

	// 按成就组分组，组内按序列排序
	public void rebuildGroups() {
		// Groups the records by getRank() into tabCount lists, each ordered by getExp(). A record
		// whose rank is outside 0 to tabCount-1 is left out of every list.
		ArrayList matches = new ArrayList();
		this.groups = null;

		this.groups = new ArrayList[tabCount];
		for (int i = 0; i < tabCount; i++) {
			this.groups[i] = new ArrayList();
		}

		for (int i = 0; i < this.groups.length; i++) {
			for (int j = 0; j < this.achievements.length; j++) {
				if (this.achievements[j].getRank() == i) {
					matches.add(this.achievements[j]);
				}

			}

			// For each order value j counted up from 0, the records of group i with getExp() == j
			// are appended, so the list comes out sorted by order. matches keeps the records of
			// earlier groups, so j runs up to the count collected for groups 0..i. A record whose
			// order is at or above that count is dropped, and records that share an order are all
			// added. Example: group 0 with orders 1 and 0 gives a matches size of 2, so j = 0 adds
			// the order-0 record first and j = 1 adds the other.
			for (int j = 0; j < matches.size(); j++)
				for (int k = 0; k < matches.size(); k++) {
					if ((i == ((RoleInfo) matches.get(k)).getRank())
							&& (j == ((RoleInfo) matches.get(k))
									.getExp())) {
						this.groups[i].add((RoleInfo) matches
								.get(k));
					}
				}
		}
	}

	// 单个成就状态更新，刷新场景中的成就提示
	public void readAchievementUpdate(DataInputStream stream) throws IOException {
		Util.reset();
		// Message layout: a short achievement id, then its new state byte. Only the first record
		// with that id is updated; an unknown id changes nothing.
		short id = stream.readShort();
		byte state = stream.readByte();

		for (int i = 0; i < this.achievements.length; i++) {
			if (this.achievements[i].getLevel() != id) {
				continue;
			}
			this.achievements[i].setSex(state);

			// Remembered so that a later show(1) opens this tab and scrolls to this card.
			pendingGroup = this.achievements[i].getRank();
			pendingIndex = this.achievements[i].getExp();
			// Groups are rebuilt without refreshing the page, so the panel's cards are not redrawn
			// here.
			rebuildGroups();
			UiManager.getInstance().scene.achieveTitle
					.setText("<mark c=FFBB11>"
							+ this.achievements[i].getName().substring(0, 2)
							+ "</mark>`" + "<mark c=FFBB11>"
					+ this.achievements[i].getName().substring(2)
							+ "</mark>");
			UiManager.getInstance().scene.achieveRequirement
					.setText("<mark c=D7C346>"
					+ this.achievements[i].getGuild()
							+ "</mark>");
			UiManager.getInstance().scene.achieveRewardLabel
					.setText(this.achievements[i].getPassword());
			UiManager.getInstance().scene.achieveRewardCount.setText(""
					+ this.achievements[i].getGold());
			// The banner content is as wide as the wider of two lines: the requirement text, or
			// the reward row of label, count and icon.
			int width1 = (UiManager.getInstance().scene.achieveRequirement
					.getWidth());
			int width2 = (UiManager.getInstance().scene.achieveRewardLabel
					.getWidth())
					+ (UiManager.getInstance().scene.achieveRewardCount
							.getWidth())
					+ (UiManager.getInstance().scene.achieveRewardIcon
							.getWidth());
			Widget anchor = UiManager.getInstance().scene.achieveBanner;
			// Both branches centre the title group in the banner. Because + binds tighter than >>,
			// x = (banner width - (content width + frame width)) / 2; a banner of 400 with content
			// 200 and frame 40 gives x = 80. y centres the frame's height in the same way.
			if (width1 > width2) {
				UiManager
						.getInstance().scene.achieveTitle
						.alignTo(anchor,
								20,
								20,
								((UiManager.getInstance().scene.achieveBanner
										.getWidth()) - (width1 + (UiManager
										.getInstance().scene.achieveFrame.getWidth())))
										+ 0 >> 1,
								(anchor.getHeight() - (UiManager.getInstance().scene.achieveFrame
										.getHeight())) >> 1);
			} else {
				UiManager
						.getInstance().scene.achieveTitle
						.alignTo(anchor,
								20,
								20,
								((UiManager.getInstance().scene.achieveBanner
										.getWidth()) - (width2 + (UiManager
										.getInstance().scene.achieveFrame.getWidth())))
										+ 0 >> 1,
								(anchor.getHeight() - (UiManager.getInstance().scene.achieveFrame
										.getHeight())) >> 1);
			}

			// The remaining widgets are placed relative to the title, one after another, so the
			// title must be placed first.
			UiManager.getInstance().scene.achieveFrame.alignTo(
					UiManager.getInstance().scene.achieveTitle, 3, 3, 0, 0);
			UiManager.getInstance().scene.achieveRequirement.alignTo(
					UiManager.getInstance().scene.achieveFrame, 20, 24, 10, 0);

			UiManager.getInstance().scene.achieveRewardLabel.alignTo(
					UiManager.getInstance().scene.achieveRequirement, 20, 36, 0, 0);

			UiManager.getInstance().scene.achieveRewardIcon.alignTo(
					UiManager.getInstance().scene.achieveRewardLabel, 36, 40, 10, 0);

			UiManager.getInstance().scene.achieveRewardCount.alignTo(
					UiManager.getInstance().scene.achieveRewardIcon, 36, 40, 5, 0);

			// The banner is then shown: the seal and the achievement slide become visible, and the
			// top and bottom slides are hidden.
			UiManager.getInstance().scene.achieveSeal.setVisible(true);
			UiManager.getInstance().scene.achieveSeal.setTouchable(false);
			UiManager.getInstance().scene.topSlide.setVisible(false);
			UiManager.getInstance().scene.bottomSlide.setVisible(false);
			UiManager.getInstance().scene.achieveSlide.setVisible(true);
			UiManager.getInstance().scene.achieveSlide.setTouchable(true);
			UiManager.getInstance().scene.achieveSlide.setState(false);
			UiManager.getInstance().scene.achieveSlide.setTouchable(true);

			UiManager.getInstance().scene.selectionWaveWidget.setVisible(true);
			// At 800 pixels wide the x offset is -180. The y offset is half the selected skill
			// item's height plus 10, upward. The offset follows the achievement icon, iconButtons[iconSlot7].
			UiManager.getInstance().scene.selectionWaveWidget.alignTo(
					UiManager.getInstance().scene.mainLayer,
					33,
					33,
					-GameActivity.screenWidth
							* 9 / 40,
					-UiManager.getInstance().scene.iconButtons[UiManager.getInstance().scene.iconSlot7].getHeight()
							/ 2 - 10);
			// The search stops after the first record with a matching id.
			break;
		}
	}
}
