/*
 * Builds and runs the character skill window: a left pane with four equipped-skill slots and a
 * right tab control that lists the role's skills in two tabs. open() creates the widgets and
 * registers the window with ControlManager, then rebuildSkillLists() splits the stage's skill list
 * by kind and fills each tab through buildPage(). Listener objects call back into the
 * package-visible methods to select and highlight slots, open detail and upgrade windows, and show
 * a confirm prompt. Stream handlers read server replies for skill reset and newly learned skills.
 * updateEffect(), called repeatedly, shows each queued new-skill tip and then flies its icon
 * toward a target point.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.combat.skill.RoleCombatSkill;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.MoveTracker;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CellGrid {
	private TitleFrame headerText;
	private ScrollableImage closeButton;
	private FramePanel tabFrame;
	private FramePanel leftPane;
	private FramePanel iconPane;
	private FramePanel rightPane;
	private TextLabel skillTabLabel;
	private TextLabel forgetTabLabel;
	private TextArea cultivationText;
	private TextArea hintText;
	private TabControl tabPager;
	private ButtonWidget resetButton;
	/**
	 * Shared by showSkillDetail() and showUpgradeDetail(); each replaces the previous window, so
	 * only one detail window is registered at a time.
	 */
	Container detailWindow;
	private FramePanel popupContentPane;
	/**
	 * The tip window for the head of pendingTips; it is kept after removal, and updateEffect()
	 * checks containsControl() to decide whether to build a new one.
	 */
	private Container floatWindow;
	private ScrollableImage floatFrameIcon;
	private ScrollableImage floatIcon;
	private TextArea floatNameText;
	private ScrollableImage effectSprite;
	/**
	 * Holds the flying icon's current position in startX and startY, the per-step offsets stepX
	 * and stepY, and a speed counter that updateEffect() runs down before the icon moves.
	 */
	private MoveTracker effectMotion;
	private TextLabel popupMessageLabel;
	private Container mainWindow;
	Container popupWindow;
	ButtonWidget upgradeButton;
	ButtonWidget settingsButton;
	private Bitmap skillFrameImage;
	private Bitmap skillTabImage;
	Bitmap buttonImage;
	Bitmap buttonPressedImage;
	private Bitmap bagFrameImage;
	private Bitmap backButtonImage;
	private Bitmap tabSelectedImage;
	private Bitmap tabImage;
	Bitmap slotImage;
	private Bitmap currentSkillImage;
	Bitmap bagBackgroundImage;
	private Bitmap resetButtonImage;
	private Bitmap resetButtonPressedImage;
	private Bitmap confirmImage;
	private Bitmap confirmPressedImage;
	private Bitmap progressFrameImage;
	private String[] tabNames = { "技能", "绝技" };
	/**
	 * Indexes 0 to 2 hold ordinary skills and index 3 holds the one tab-1 skill, which matches
	 * highlightTargetSlots().
	 */
	ImageItem[] skillSlots = new ImageItem[4];
	/**
	 * Indexed by tab, then by skill position; buildPage() rebuilds a tab's inner array whenever
	 * the skill lists change.
	 */
	private FramePanel[][] itemPanes = new FramePanel[tabNames.length][];
	private TabPage[] pageViews = new TabPage[tabNames.length];
	private ScrollList[] pageScrollers = new ScrollList[tabNames.length];
	private String hintMarkup = "<mark c=FFBB11>点击图标可以查看及学习，拖动到左侧当前技能可装备</mark>";
	private boolean opened = false;
	RoleCombatSkill selectedSkill = null;
	/**
	 * Tab 0 holds skills whose kind is not 3 and tab 1 those whose kind is 3; both stay null until
	 * rebuildSkillLists() runs with a stage present.
	 */
	RoleCombatSkill[][] skillLists = new RoleCombatSkill[2][];
	ImageItem selectedSlot = null;
	/**
	 * Runs parallel to skillLists, so slotsByPage[t][i] displays skillLists[t][i] and carries it
	 * as its attachment.
	 */
	ImageItem[][] slotsByPage = new ImageItem[2][];
	/**
	 * Entries stay null for skills already at their top level, because buildPage() gives those no
	 * button.
	 */
	private ButtonWidget[][] upgradeButtons = new ButtonWidget[2][];
	/**
	 * Both stay -1 until handleResetConfirm() reads them from the server reply.
	 */
	byte vipLevel = -1;
	long resetCost = -1;
	/**
	 * Marks the second phase of the tip effect: false while the tip window shows, true while the
	 * icon flies, and reset once that tip is finished.
	 */
	private boolean effectDone = false;
	private long effectStartTime = 0;
	/**
	 * Half the screen width and 45/48 of its height; on an 800x480 screen this gives (400, 450).
	 */
	public int effectTargetX = GameActivity.screenWidth * 4 / 8;
	public int effectTargetY = GameActivity.screenHeight * 45 / 48;
	public int effectStep = 1;
	public int effectWidth = 0;
	public int effectHeight = 0;
	/**
	 * Queue of MoveTracker entries, each holding an icon image and a skill name; only the head is
	 * animated, and it is removed when its flight ends.
	 */
	public CopyOnWriteArrayList pendingTips;
	/**
	 * Compared with a difference of whole seconds, so a tip stays up for a little over three and
	 * up to nearly five real seconds.
	 */
	private static int displaySeconds = 3;

	// Lays out the skills of one tab two per row, each with icon, name and an upgrade button below the top level.
	private void buildPage(int tab) {
		// Clears the old rows first, so a rebuild replaces the page instead of adding to it.
		pageScrollers[tab].clear();
		itemPanes[tab] = new FramePanel[skillLists[tab].length];
		// Rounds up so that an odd last skill still gets a row; for example, 5 skills need 3 rows.
		Panel[] rows = new Panel[(skillLists[tab].length + 1) / 2];
		slotsByPage[tab] = new ImageItem[skillLists[tab].length];
		upgradeButtons[tab] = new ButtonWidget[skillLists[tab].length];
		for (int i = 0; i < skillLists[tab].length; i++) {
			// Each cell is about half the scroller's width and half its height, so two cells share
			// a row and about two rows fill the visible area.
			itemPanes[tab][i] = new FramePanel(bagFrameImage, (pageScrollers[tab].getWidth() - 15) / 2, (pageScrollers[tab].getHeight() - 20) / 2);
			if (i % 2 == 0) {
				rows[i / 2] = new Panel();
				// An even index starts a new row, and the next odd index is attached beside it in
				// the same row.
				itemPanes[tab][i].attachTo(rows[i / 2], 20, 20);
			} else {
				itemPanes[tab][i].attachTo(itemPanes[tab][i - 1], 6, 10, 5, 0);
			}
			rows[i / 2].addChild(itemPanes[tab][i]);

			slotsByPage[tab][i] = new ImageItem(slotImage);
			slotsByPage[tab][i].setOverlayType((byte) 1);
			slotsByPage[tab][i].setClickListener(new SkillSlotClickListener(this, tab, i));
			slotsByPage[tab][i].setLongClickListener(new SkillSlotDragListener(this, tab, i));
			// The slot carries its skill as an attachment so that click and drag listeners and
			// slot drawing can reach it.
			slotsByPage[tab][i].attachment = skillLists[tab][i];
			// Kind 1 skills have their slot locked; showSkillDetail() treats the same kind as
			// having no settings button.
			if (skillLists[tab][i].kind == 1) {
				slotsByPage[tab][i].setLocked(true);
			}
			slotsByPage[tab][i].attachTo(itemPanes[tab][i], 6, 6, 10, 0);
			rows[i / 2].addChild(slotsByPage[tab][i]);
			TextLabel nameLabel = new TextLabel(skillLists[tab][i].name);
			nameLabel.setBackColor(1193046);
			nameLabel.attachTo(itemPanes[tab][i], 20, 17, -20, 10);
			rows[i / 2].addChild(nameLabel);
			// An upgrade button is added only while level is below rank, which leaves a null entry
			// in upgradeButtons for maxed skills.
			if (skillLists[tab][i].level < skillLists[tab][i].rank) {
				upgradeButtons[tab][i] = new ButtonWidget("升级", buttonImage);
				upgradeButtons[tab][i].setPressedImage(buttonPressedImage);
				upgradeButtons[tab][i].setClickListener(new PageUpgradeListener(this, tab, i));
				upgradeButtons[tab][i].attachTo(itemPanes[tab][i], 36, 33, 0, -5);
				rows[i / 2].addChild(upgradeButtons[tab][i]);
			}
			// The row is refreshed and added to the scroller when its first cell is placed; the
			// odd cell then joins the same row object.
			if (i % 2 == 0) {
				rows[i / 2].refresh();
				pageScrollers[tab].addItem(rows[i / 2]);
			}
		}
	}

	// Highlights the equipped slots that a skill of the given tab can be dropped on.
	void highlightTargetSlots(int tab) {
		// Any earlier selection is cleared first, so the highlight only shows slots valid for the
		// new drag.
		if (selectedSkill != null) {
			deselectSlots();
			selectedSkill = null;
		}
		switch (tab) {
		case 0:
			for (int i = 0; i < 3; i++) {
				skillSlots[i].setOverlayEnabled(true);
			}
			break;
		case 1:
			skillSlots[3].setOverlayEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * The slot must not be null; the previous selection loses its overlay, so at most one slot is
	 * highlighted through this method.
	 */
	void selectSlot(ImageItem slot) {
		if (selectedSlot != null) {
			selectedSlot.setOverlayEnabled(false);
		}
		selectedSlot = slot;
		selectedSlot.setOverlayEnabled(true);
	}

	void showPrompt(String message) {
		// The popup is built only once, and later calls just replace its message label, so its
		// frame and buttons are reused.
		if (popupWindow == null) {
			popupWindow = new Container(GameActivity.screenWidth * 2 / 5, GameActivity.screenWidth * 3 / 10);
			popupWindow.setHideOnOutsideTouch(false);
			TitleFrame frame = new TitleFrame("提示", popupWindow);
			popupWindow.addChild(frame);
			ScrollableImage closeImage = new ScrollableImage(backButtonImage);
			closeImage.attachTo(frame, 10, 10);
			closeImage.setPadding(30, 30);
			closeImage.setTopmost(true);
			closeImage.setClickListener(new PromptCloseListener(this));
			popupWindow.addChild(closeImage);
			popupContentPane = new FramePanel(popupWindow.getWidth() - 20, popupWindow.getHeight() - 40);
			popupContentPane.setUseFillColor(true);
			popupContentPane.attachTo(popupWindow, 33, 33, 0, -10);

			// Needs popupContentPane to be set, because setPromptText() sizes the label from it.
			setPromptText(message);
			ButtonWidget confirm = new ButtonWidget("确定", confirmImage);
			confirm.setPressedImage(confirmPressedImage);
			confirm.setClickListener(new PromptConfirmListener(this));
			confirm.attachTo(popupContentPane, 36, 36, 10, -30);
			popupWindow.addChild(confirm);

		} else {
			setPromptText(message);
		}

		// The check keeps the window from being registered twice when the prompt is shown again
		// while it is still open.
		if (!ControlManager.getSharedInstance().containsControl(popupWindow)) {
			ControlManager.getSharedInstance().addControl(popupWindow);
		}

	}

	void showSkillDetail(RoleCombatSkill skill) {
		// The old window is removed before a new one is built, so repeated clicks never stack
		// detail windows.
		if (ControlManager.getSharedInstance().containsControl(detailWindow)) {
			ControlManager.getSharedInstance().removeControl(detailWindow);
		}
		detailWindow = new Container(GameActivity.screenWidth / 3, GameActivity.screenHeight / 2 + 40);
		detailWindow.setBorderColor(1193046);
		detailWindow.setPadding(0, 0);
		FramePanel background = new FramePanel(bagBackgroundImage, detailWindow.getWidth(), detailWindow.getHeight());
		background.attachTo(detailWindow, 3, 3);
		detailWindow.addChild(background);
		// Passive skills have no settings button, so the list takes its room.
		ScrollList scroller = new ScrollList(detailWindow.getWidth() - 40,
				detailWindow.getHeight() - (skill.kind == 1 ? 0 : buttonImage.getHeight()) - 40);
		scroller.attachTo(detailWindow, 17, 17, 0, 15);
		scroller.setShowSelection(false);
		Panel row = new Panel();
		ImageItem icon = new ImageItem(slotImage);
		icon.setLocked(true);
		icon.attachment = skill;
		icon.attachTo(row, 20, 20);
		row.addChild(icon);
		String title = skill.name + "`";
		TextArea titleText = new TextArea(title);
		titleText.attachTo(icon, 6, 10, 20, 0);
		row.addChild(titleText);
		String info = "";
		if (skill.kind != 1) {
			// For example, a cooldownMs of 1500 shows as 1.5s; kind 0 shows the instant-cast text
			// in place of a cast time, and other kinds show duration2 in seconds.
			info = "" + "<mark c=FFBB11>消耗：</mark>" + skill.costMp
					+ "`<mark c=FFBB11>冷却时间：</mark>" + skill.cooldownMs / 1000f
					+ "s`<mark c=FFBB11>施法时间：</mark>"
					+ (skill.kind == 0 ? "瞬发" : skill.duration2 + "s")
					+ "`<mark c=FFBB11>射程：</mark>" + skill.range + "`";
		}
		// The required cultivation line appears only while the skill can still level up, that is,
		// while level is below rank.
		String upgradeInfo = skill.level < skill.rank
				? info + "<mark c=FFBB11>升下一级所需修为：</mark>" + skill.requiredCultivation + "`"
				: info;
		String text = upgradeInfo + skill.description;
		Util.reset();
		TextArea infoText = new TextArea(text, scroller.getWidth());
		infoText.attachTo(icon, 20, 36, 0, 10);
		row.addChild(infoText);
		scroller.addItem(row);
		detailWindow.addChild(scroller);
		// This matches the list height above: only kinds other than 1 get the settings button,
		// which opens SkillSetListener for this skill.
		if (skill.kind != 1) {
			settingsButton = new ButtonWidget("设置", buttonImage);
			settingsButton.attachTo(scroller, 17, 33, 0, 5);
			settingsButton.setClickListener(new SkillSetListener(this, skill));
			detailWindow.addChild(settingsButton);
		}
		ControlManager.getSharedInstance().addControl(detailWindow);
	}

	/**
	 * Reads a single byte, where 1 means success and any other value means failure; the input lock
	 * on key 1012 is released before the read, so a failed read still frees it.
	 */
	public static void handleResetResult(DataInputStream inStream) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1012));
		String message;
		byte reset = inStream.readByte();
		if (reset == 1) {
			message = "技能重置成功";
		} else {
			message = "技能重置失败";
		}
		GameActivity.getInstance().handleMessage(1, message);
	}

	private void setPromptText(String text) {
		// The old label is taken out of the popup first, so repeated prompts don't pile up labels.
		if (popupMessageLabel != null) {
			popupWindow.removeChild(popupMessageLabel);
			popupMessageLabel = null;
		}
		popupMessageLabel = new TextLabel(text);
		// The label fills the content pane except for room for the confirm button at the bottom.
		popupMessageLabel.setSize(popupContentPane.getWidth() - 40, popupContentPane.getHeight() - confirmImage.getHeight() - 30);
		popupMessageLabel.setBackColor(1193046);
		popupMessageLabel.attachTo(popupContentPane, 17, 17);
		popupWindow.addChild(popupMessageLabel);
	}

	/**
	 * Does nothing when the skill has no subSkill, because the window compares the current level
	 * with the next level that subSkill describes.
	 */
	void showUpgradeDetail(RoleCombatSkill skill) {
		if (skill.subSkill != null) {
			if (ControlManager.getSharedInstance().containsControl(detailWindow)) {
				ControlManager.getSharedInstance().removeControl(detailWindow);
			}
			GameActivity.getInstance();
			int width = GameActivity.screenWidth / 2 - 20;
			GameActivity.getInstance();
			int height = GameActivity.screenHeight * 3 / 5;
			detailWindow = new Container(width, height);
			detailWindow.setBorderColor(1193046);
			detailWindow.setPadding(0, 0);
			FramePanel background = new FramePanel(bagBackgroundImage, detailWindow.getWidth(), detailWindow.getHeight());
			background.attachTo(detailWindow, 3, 3);
			detailWindow.addChild(background);
			String levelText = "<mark c=FFBB11>升级所需角色等级：" + skill.subSkill.rank + "</mark>";
			TextArea levelArea = new TextArea(levelText);
			levelArea.attachTo(detailWindow, 36, 36, 40, -10);
			detailWindow.addChild(levelArea);
			// The player's cultivation decides whether the required amount is drawn in the green
			// or the red colour.
			long cultivation = GameActivity.getInstance().stage.cultivation;
			// Green when the player has enough cultivation, red otherwise.
			String cultivationInfo = "升级所需修为：<mark c="
					+ (cultivation >= skill.requiredCultivation ? "55FF00" : "ff3300") + ">"
					+ skill.requiredCultivation + "</mark>";
			TextArea cultivationArea = new TextArea(cultivationInfo);
			cultivationArea.attachTo(levelArea, 36, 20, 0, -5);
			detailWindow.addChild(cultivationArea);
			int listWidth = detailWindow.getWidth() - 50;
			// The list height leaves room for the two requirement lines, each taken as the height
			// of levelArea.
			int listHeight = detailWindow.getHeight() - levelArea.getHeight() * 2 - 40;
			ScrollList scroller = new ScrollList(listWidth, listHeight);
			scroller.setShowSelection(false);
			scroller.attachTo(detailWindow, 20, 20, 20, 20);
			Panel row = new Panel();
			ImageItem icon = new ImageItem(slotImage);
			icon.setLocked(true);
			icon.attachment = skill;
			icon.attachTo(row, 20, 20, 20, 20);
			row.addChild(icon);
			TextArea nameArea = new TextArea(skill.name);
			nameArea.attachTo(icon, 6, 10, 20, 0);
			row.addChild(nameArea);
			String currentInfo = "<mark c=FFBB11>当前级别：</mark>" + skill.level
					+ "`<mark c=FFBB11>射程：</mark>" + skill.range + "`" + skill.description + "`  ";
			Util.reset();
			// Splits the list width into two equal columns for the current and next level; for
			// example, a 400-wide list gives columns of 170.
			int columnWidth = (scroller.getWidth() - 60) / 2;
			TextArea currentArea = new TextArea(currentInfo, columnWidth);
			currentArea.attachTo(icon, 20, 36, 0, 10);
			row.addChild(currentArea);
			String nextInfo = "<mark c=FFBB11>下一级别：</mark>" + skill.subSkill.level
					+ "`<mark c=FFBB11>射程：</mark>" + skill.subSkill.range + "`" + skill.subSkill.description + "`  ";
			TextArea nextArea = new TextArea(nextInfo, currentArea.getWidth());
			nextArea.attachTo(currentArea, 6, 10, 10, 0);
			row.addChild(nextArea);
			scroller.addItem(row);
			detailWindow.addChild(scroller);
			// The button is hidden only when level equals rank; UpgradeConfirmListener receives
			// the skill being upgraded.
			if (skill.level != skill.rank) {
				upgradeButton = new ButtonWidget("升级", buttonImage);
				upgradeButton.setPressedImage(buttonPressedImage);
				upgradeButton.attachTo(detailWindow, 40, 40, -40, -20);
				upgradeButton.setClickListener(new UpgradeConfirmListener(this, skill));
				detailWindow.addChild(upgradeButton);
			}
			ControlManager.getSharedInstance().addControl(detailWindow);
		}
	}

	private void buildSkillSlots() {
		// The free width beyond three slots is split into sevenths; for example, a 250-wide pane
		// with 60-wide slots gives 10, placing slots 2, 1 and 0 at x offsets 10, 90 and 180.
		int xOffset1 = (leftPane.getWidth() - slotImage.getWidth() * 3) / 7; 
		// Slot 1 is raised by twice this value and slot 0 by three times it, so the three slots
		// climb in steps from slot 2 upward.
		int yOffset1 = ((leftPane.getHeight() - 10) * 5 / 8 - slotImage.getHeight() - 20) / 3;
		for (int i = 0; i < 3; i++) {
			skillSlots[i] = new ImageItem(slotImage);
			skillSlots[i].setSize(slotImage.getWidth() + 10, slotImage.getHeight() + 10);
			skillSlots[i].setLocked(true);
			skillSlots[i].setOverlayType((byte) 2);
			if (i == 2) {
				skillSlots[2].attachTo(iconPane, 36, 20, xOffset1, -10);
			} else if (i == 1) {
				skillSlots[1].attachTo(iconPane, 36, 20, xOffset1 * 3 + slotImage.getWidth(), -(yOffset1 * 2 + 10));
			} else {
				skillSlots[0].attachTo(iconPane, 36, 20, xOffset1 * 6 + slotImage.getWidth() * 2, -(yOffset1 * 3 + 10));
			}
			mainWindow.addChild(skillSlots[i]);
			skillSlots[i].setClickListener(new EquippedSlotClickListener(this, i));
			skillSlots[i].setDragListener(new EquippedSlotDragListener(this, i));
		}
		// The fourth slot is positioned separately from the first three and gets its own listener
		// types.
		skillSlots[3] = new ImageItem(slotImage);
		skillSlots[3].setSize(slotImage.getWidth() + 10, slotImage.getHeight() + 10);
		skillSlots[3].setLocked(true);
		skillSlots[3].attachTo(iconPane, 17, 33);
		skillSlots[3].setClickListener(new UltimateSlotClickListener(this));
		skillSlots[3].setDragListener(new UltimateSlotDragListener(this));
		skillSlots[3].setOverlayType((byte) 2);
		mainWindow.addChild(skillSlots[3]);
	}

	/**
	 * Reads the equipped item for each of the four slot indexes from the stage, so it needs a
	 * non-null stage.
	 */
	private void refreshSlots() {
		for (int i = 0; i < skillSlots.length; i++) {
			skillSlots[i].attachment = null;
			skillSlots[i].attachment = GameActivity.getInstance().stage.getSlotItem(i);
		}
	}
	final void deselectSlots() {
  		for (int i = 0; i < 4; i++) {
			skillSlots[i].setOverlayEnabled(false);
		}
	}

	public final void rebuildSkillLists() {
		// Does nothing while the window is closed, so skill updates that arrive then only take
		// effect on the next open().
		if (!opened) {
			return;
		}

		// If there is no stage, the lists from the last build are kept and the pages are rebuilt
		// from them.
		if (GameActivity.getInstance().stage != null) {
			CopyOnWriteArrayList skills = GameActivity.getInstance().stage.skills;

			// Tab 0 holds ordinary skills, tab 1 the ultimate ones (kind 3).
			for (int i = 0; i < 2; i++) {
				CopyOnWriteArrayList tab2skills = new CopyOnWriteArrayList();
				for (Iterator itr = skills.iterator(); itr.hasNext();) {
					RoleCombatSkill skill = (RoleCombatSkill) itr.next();
					String msg = "m.name=" + skill.name;
					Util.reset();
					// Null entries in the stage list are skipped, so they never reach the pages.
					if (skill != null) {
						switch (i) {
						case 0: {
							if (skill.kind != 3) {
								tab2skills.add(skill);
							}
							break;
						}
						case 1: {
							if (skill.kind == 3) { 
								tab2skills.add(skill);
							} 
							break;
						}
						}
					}
				}
				// The list is copied into an array in stage order, and buildPage() relies on that
				// order for its two-per-row layout.
				skillLists[i] = new RoleCombatSkill[tab2skills.size()];
				for (int j = 0; j < skillLists[i].length; j++) {
					RoleCombatSkill s = (RoleCombatSkill) tab2skills.get(j);
					skillLists[i][j] = s;
					String msg = "m.name=" + s.name;
					Util.reset();
				}
			}

		}

		refreshSlots();

		// This only updates the text when mainWindow is registered, which is why open() registers
		// it before calling this method.
		refreshCultivationText();

		for (int i = 0; i < skillLists.length; i++) {
			if (skillLists[i] != null) {
				buildPage(i);
			}
		}
	}

	/**
	 * The reply must hold a long cost and then a byte VIP level, in that order; the prompt's
	 * confirm and close listeners deal with the answer.
	 */
	public final void handleResetConfirm(DataInputStream inStream) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1012));
		resetCost = inStream.readLong();
		vipLevel = inStream.readByte();
		showPrompt("您确定要重置所有技能等级？`需要达到vip" + (int) vipLevel + ",花费" + resetCost);
	}

	public final void refreshCultivationText() {
		if (mainWindow != null && ControlManager.getSharedInstance().containsControl(mainWindow) && cultivationText != null) {
			cultivationText.setText("修为：<mark c=FF3300>" + GameActivity.getInstance().stage.cultivation + "</mark>");
			// The text is re-attached after each change, so its placement follows its new size.
			cultivationText.attachTo(leftPane, 20, 36, 20, 5);
		}
	}

	/**
	 * Must run before open(), showPrompt() and the detail windows, since they read sizes from
	 * these bitmaps.
	 */
	public final void loadImages() {
		skillFrameImage = UiManager.loadImage("/img/newui/jinengfgt_1.gnp");
		skillTabImage = UiManager.loadImage("/img/newui/jinengtf_1.gnp");
		buttonImage = UiManager.loadImage("/img/newui/anniu_2.gnp");
		buttonPressedImage = UiManager.loadImage("/img/newui/anniu_2ax.gnp");
		bagFrameImage = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
		backButtonImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		tabSelectedImage = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
		tabImage = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
		slotImage = UiManager.loadImage("/img/newui/zhujiemiancy_1.gnp");
		currentSkillImage = UiManager.loadImage("/img/newui/dangqianjineng_1.gnp");
		bagBackgroundImage = UiManager.loadImage("/img/newui/beibaobj_2.gnp");
		resetButtonImage = UiManager.loadImage("/img/newui/anniu_1.gnp");
		resetButtonPressedImage = UiManager.loadImage("/img/newui/anniu_1ax.gnp");
		confirmImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
		confirmPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
		progressFrameImage = UiManager.loadImage("/img/newui/lingwukuang_1.gnp");
	}

	/**
	 * Reads a short icon id and then a UTF name, in that order, and only queues the tip;
	 * updateEffect() displays it later.
	 */
	public final void addSkillTip(DataInputStream inStream) throws IOException {
		short iconId = inStream.readShort();
		String iconMsg = "技能提示iconid：" + (int) iconId;
		Util.reset();
		String skillName = inStream.readUTF();
		String nameMsg = "技能提示技能名称：" + skillName;
		Util.reset();
		MoveTracker tip = new MoveTracker();
		IconManager.getInstance();
		tip.image = IconManager.getBigIcon(iconId);
		tip.label = skillName;
		// The queue is created on first use, which is why updateEffect() and clearEffects() check
		// it for null.
		if (pendingTips == null) {
			pendingTips = new CopyOnWriteArrayList();
		}
		pendingTips.add(tip);
	}


	public final void open() {
		opened = true;

		// Each open() discards any window that is still shown and builds all widgets again from
		// scratch.
		if (ControlManager.getSharedInstance().containsControl(mainWindow)) {
			ControlManager.getSharedInstance().removeControl(mainWindow);
			mainWindow = null;
		}

		mainWindow = new Container((byte) 0);

		headerText = new TitleFrame("", mainWindow);
		headerText.setImage(currentSkillImage, false);
		mainWindow.addChild(headerText);
		mainWindow.setHideOnOutsideTouch(false);
		closeButton = new ScrollableImage(backButtonImage);
		closeButton.attachTo(headerText, 10, 10);
		closeButton.setPadding(30, 30);
		closeButton.setClickListener(new CloseWindowListener(this));
		mainWindow.addChild(closeButton);

		// Leaves 50 pixels of margin and gives the left pane one third of the remaining width; the
		// right pane gets two thirds and the same height.
		leftPane = new FramePanel((mainWindow.getWidth() - 50) / 3, mainWindow.getHeight() - 50 - tabSelectedImage.getHeight() - resetButtonImage.getHeight());
		leftPane.attachTo(mainWindow, 20, 20, 20, tabSelectedImage.getHeight() + 25);
		mainWindow.addChild(leftPane);

		iconPane = new FramePanel(skillFrameImage, leftPane.getWidth(), skillFrameImage.getHeight());

		iconPane.attachTo(leftPane, 6, 6, 0, leftPane.getHeight() / 8);
		mainWindow.addChild(iconPane);

		skillTabLabel = new TextLabel("技能");
		skillTabLabel.setBackColor(1193046);
		skillTabLabel.attachTo(leftPane, 20, 20, 20, 20);
		mainWindow.addChild(skillTabLabel);

		forgetTabLabel = new TextLabel("绝技");
		forgetTabLabel.setBackColor(1193046);
		forgetTabLabel.attachTo(iconPane, 20, 36, 10, 10);
		mainWindow.addChild(forgetTabLabel);

		rightPane = new FramePanel((mainWindow.getWidth() - 50) * 2 / 3, leftPane.getHeight());
		rightPane.attachTo(mainWindow, 24, 24, -20, tabSelectedImage.getHeight() + 25);
		mainWindow.addChild(rightPane);

		cultivationText = new TextArea("");
		mainWindow.addChild(cultivationText);

		tabPager = new TabControl(tabImage, tabSelectedImage, rightPane.getWidth() - 20, rightPane.getHeight() * 3 / 4 + tabSelectedImage.getHeight());
		tabPager.attachTo(rightPane, 17, 17, 0, -tabSelectedImage.getHeight());
		// ClearSelectionListener is set here, so changing tabs can drop the current slot
		// selection.
		tabPager.setClickListener(new ClearSelectionListener(this));

		for (int i = 0; i < tabNames.length; i++) {
			String msg = "tablepag=" + i;
			Util.reset();
			pageViews[i] = new TabPage();
			pageScrollers[i] = new ScrollList(tabPager.getWidth() - 10, tabPager.getHeight() - tabSelectedImage.getHeight());
			pageScrollers[i].setSpacing(5);
			pageScrollers[i].attachTo(pageViews[i], 20, 20, 0, 10);
			pageScrollers[i].setShowSelection(false);
			pageViews[i].addChild(pageScrollers[i]);
			tabPager.addTab(pageViews[i]);
			pageViews[i].setText2(tabNames[i]);
			pageScrollers[i].setClickListener(new PageScrollListener(this));
		}
		mainWindow.addChild(tabPager);

		tabFrame = new FramePanel(skillTabImage, tabPager.getWidth(), rightPane.getHeight() / 4);
		tabFrame.attachTo(tabPager, 17, 33);
		mainWindow.addChild(tabFrame);

		hintText = new TextArea(hintMarkup, tabFrame.getWidth() - 20);
		hintText.attachTo(tabFrame, 3, 3);
		mainWindow.addChild(hintText);

		resetButton = new ButtonWidget("重置等级", resetButtonImage);
		resetButton.setPressedImage(resetButtonPressedImage);
		resetButton.attachTo(rightPane, 24, 40, -20, 5);
		resetButton.setClickListener(new ResetLevelListener(this));
		mainWindow.addChild(resetButton);

		// Needs mainWindow and iconPane to exist, because the slots are placed against iconPane
		// and added to mainWindow.
		buildSkillSlots();

		// Registering the window before rebuildSkillLists() lets refreshCultivationText() find it
		// and fill in the value.
		ControlManager.getSharedInstance().addControl(mainWindow);

		rebuildSkillLists();
	}

	/**
	 * Clearing opened stops rebuildSkillLists() from rebuilding pages while the window is closed.
	 */
	public final void close() {
		selectedSkill = null;
		opened = false;
		ControlManager.getSharedInstance().removeControl(mainWindow);
	}

	/**
	 * Returns the first skill slot of the tab now selected, or null when the window is not shown
	 * or that tab has no skills.
	 */
	public final ImageItem getFirstPageSlot() {
		ImageItem slot = null;
		if (mainWindow != null && ControlManager.getSharedInstance().containsControl(mainWindow)) {
			int pIndex = tabPager.getSelectedIndex();
			if (slotsByPage[pIndex] != null && slotsByPage[pIndex].length > 0) {
				slot = slotsByPage[pIndex][0];
			}
		}
		return slot;
	}
	/**
	 * Each of these getters returns its widget only while its window is registered, so callers get
	 * null for widgets that are not on screen.
	 */
	public final ButtonWidget getSettingsButton() {
		if (detailWindow != null && ControlManager.getSharedInstance().containsControl(detailWindow)) {
			return settingsButton;
		}
		return null;
	}
	public final ImageItem getSecondSlot() {
		if (mainWindow != null && ControlManager.getSharedInstance().containsControl(mainWindow)) {
			return skillSlots[1];
		}
		return null;
	}
	public final ButtonWidget getFirstUpgradeButton() {
		ButtonWidget btn = null;
		if (mainWindow != null && ControlManager.getSharedInstance().containsControl(mainWindow)) {
			int pIndex = tabPager.getSelectedIndex();
			// The first entry is null when the first skill is at its top level, so a non-empty
			// array can still give null.
			if (upgradeButtons[pIndex] != null && upgradeButtons[pIndex].length > 0) {
				btn = upgradeButtons[pIndex][0];
			}
		}
		return btn;
	}
	public final ButtonWidget getUpgradeButton() {
		if (detailWindow != null && ControlManager.getSharedInstance().containsControl(detailWindow)) {
			return upgradeButton;
		}
		return null;
	}
	public final ScrollableImage getBackButton() {
		if (mainWindow != null && ControlManager.getSharedInstance().containsControl(mainWindow)) {
			return closeButton;
		}
		return null;
	}


	// Shows a tip for the first newly learned skill, then flies its icon to the target point while shrinking it.
	public final void updateEffect() {
		// A no-op until a tip is queued and the stage reports its skills ready.
		if (pendingTips == null || pendingTips.size() == 0) {
			return;
		}

		if (!GameActivity.getInstance().stage.skillsReady) {
			return;
		}

		if (floatWindow == null || !ControlManager.getSharedInstance().containsControl(floatWindow)) {
			// A tip window is built only in the display phase; once effectDone is set, the flight
			// runs without a new window.
			if (!effectDone && pendingTips != null && pendingTips.size() > 0) {
				// The start time is kept in whole seconds to match the check against
				// displaySeconds.
				effectStartTime = System.currentTimeMillis() / 1000;
				floatWindow = new Container(progressFrameImage.getWidth(), progressFrameImage.getHeight());
				floatWindow.setTopmost(true);
				floatWindow.setHideOnOutsideTouch(false);
				floatWindow.setBorderColor(0);
				floatWindow.setModal(true);
				floatWindow.setTouchable(false);

				floatFrameIcon = new ScrollableImage(progressFrameImage);
				floatFrameIcon.attachTo(floatWindow, 3, 3);
				floatFrameIcon.setTouchable(false);
				floatFrameIcon.setTopmost(true);

				floatIcon = new ScrollableImage(((MoveTracker) pendingTips.get(0)).image);
				floatIcon.attachTo(floatFrameIcon, 6, 6, 20, 5);
				floatIcon.setTouchable(false);
				floatIcon.setTopmost(true);

				String skillName = ((MoveTracker) pendingTips.get(0)).label;

                         
				// Keeps the text before the first "LV", so a name like "Fire LV3" shows as "Fire
				// "; a name that starts with "LV" leaves an empty part, and the full name is kept.
				String shortName = skillName.split("LV")[0];
				if (shortName.length() > 0) {
					skillName = shortName;
				}


				int textWidth = progressFrameImage.getWidth() / 3 - 10;
				if (skillName == null) {
					skillName = "";
				}
				floatNameText = new TextArea("<mark c=F3FFA1>" + skillName + "</mark>", textWidth);
				FontCache cFont = FontCache.forScreen();
				// Shrink the font when the name would not fit the text width.
				int avgFont = skillName.length() > 0 ? textWidth / skillName.length() : 0;
				if (avgFont > 0 && avgFont < cFont.getSize()) {
					floatNameText.setFont(FontCache.forSize(avgFont));
				} else {
					floatNameText.setFont(cFont);
				}
				floatNameText.setTouchable(false);
				floatNameText.attachTo(floatFrameIcon, 24, 10, 0, -2);
				floatNameText.setTopmost(true);

				floatWindow.addChild(floatFrameIcon);
				floatWindow.addChild(floatIcon);
				floatWindow.addChild(floatNameText);

				ControlManager.getSharedInstance().addControl(floatWindow);
			}
		}
		if (floatWindow != null && ControlManager.getSharedInstance().containsControl(floatWindow)) {
			// When the time is up, the window is removed and the flight phase starts on this same
			// call.
			if ((System.currentTimeMillis() / 1000 - effectStartTime) > displaySeconds) {
				effectDone = true;
				ControlManager.getSharedInstance().removeControl(floatWindow);
			}
		}

		if (effectDone) {
			// The sprite is created once per tip, at the position of the tip's icon and at twice
			// its size.
			if (effectSprite == null) {
				effectMotion = new MoveTracker();

				int ix = floatIcon.getX();
				int iy = floatIcon.getY();
				effectSprite = new ScrollableImage(((MoveTracker) pendingTips.get(0)).image);
				effectSprite.setPosition(ix, iy);
				effectWidth = effectSprite.getWidth() * 2;
				effectHeight = effectSprite.getHeight() * 2;
				effectMotion.startX = ix - 64;
				effectMotion.startY = iy - 64;
				// stepTo() sets the step toward the target point, which updateEffect() then adds
				// once per call.
				effectMotion.stepTo(effectTargetX, effectTargetY);

				UiManager.getInstance();
				UiManager.getScene();
				BattleWorld.mainLayer.addChild(effectSprite);
			}
			if (effectSprite != null) {
				// While speed is positive, each call only decrements it, so the sprite waits that
				// many calls before it moves.
				if (effectMotion.speed > 0) {

					effectMotion.speed = effectMotion.speed - 1;

				} else {
					// The flight ends when the sprite's bottom reaches the target y; the head tip
					// is then removed and effectDone reset, so the next call starts the next
					// queued tip.
					if (effectMotion.startY + effectSprite.getHeight() >= effectTargetY) {
						UiManager.getInstance();
						UiManager.getScene();
						BattleWorld.mainLayer.removeChild(effectSprite);
						effectSprite = null;
						pendingTips.remove(0);
						effectDone = false;
					} else {
						effectMotion.startX += effectMotion.stepX;
						effectMotion.startY += effectMotion.stepY;
						

						// Each step shrinks the sprite to 17/20 of its size, with integer rounding
						// down, for example 128, 108, 91.
						effectWidth = effectWidth * 17 / 20;
						effectHeight = effectHeight * 17 / 20;
						effectSprite.setSize(effectWidth, effectHeight);
						effectSprite.setPosition(effectMotion.startX,
								effectMotion.startY);
					}
				}
			}
		}
	}

	/**
	 * Empties the queue and takes down any window or sprite in progress, so the next tip starts
	 * from the display phase.
	 */
	public final void clearEffects() {
		if (pendingTips != null) {
			pendingTips.clear();
		}

		if (effectSprite != null) {
			UiManager.getInstance();
			UiManager.getScene();
			if (BattleWorld.mainLayer != null) {
				UiManager.getInstance();
				UiManager.getScene();
				BattleWorld.mainLayer.removeChild(effectSprite);
			}
			effectSprite = null;
		}
		effectDone = false;

		if (floatWindow != null) {
			ControlManager.getSharedInstance().removeControl(floatWindow);
		}

	}
}
