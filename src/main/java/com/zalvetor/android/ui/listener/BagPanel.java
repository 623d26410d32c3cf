/*
 * Builds and runs the bag screen: a tabbed grid of bag cells filtered by item kind, a left panel
 * of equipped slots (mode 0 only), and pop-up frames that show an item's details with a row of
 * action buttons. open() takes the player's slot arrays from the stage, lays out the widgets and
 * registers the frame with ControlManager. setItems() receives new slot arrays and, while the
 * panel is open, refills either the bag grid (type 0) or the equipped positions (type 1).
 * addItemDetailsWithMode writes an item's details as marked-up TextAreas, each chained under
 * lastDetailLabel; showSlotMenu and showItemDetail both use it and share the detail fields.
 * onMenuAction turns a tapped label into a request through the key state or into a call on another
 * UiManager panel, and the on* methods read incoming DataInputStream packets.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.AttributeNames;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.data.InventoryData;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.binding.items.MaterialItem;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.Widget;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BagPanel {

	/**
	 * Both values are whole seconds since the epoch. A loadStartTime of 0 tells updateLoading to
	 * start a new count; showLoading resets it to 0 when it builds a popup.
	 */
	private long loadStartTime = 0, lastTickSecond = 0;
	/**
	 * Number of dot steps updateLoading has already applied to the loading text since
	 * loadStartTime.
	 */
	private int loadTickCount = 0;
	private Container mainFrame;
	private TitleFrame bagPanelSlot;
	private TabControl tabPanel;
	private ButtonWidget luckButton;
	private ScrollableImage organizeIcon;
	ButtonWidget organizeButton;
	private FramePanel leftPanel, bottomPanel;
	private ButtonWidget warehouseButton, stallButton;
	/**
	 * loadImages fills all of these, so it must run before open, showSlotMenu or showItemDetail,
	 * which size and position widgets from them.
	 */
	private Bitmap tabActiveImage, tabInactiveImage, bagBackground,
			buttonImage, buttonHighlightImage, xuepingBase,
			bagFrameImage, coinImage,
			appearanceOffImage, appearanceOnImage, hintImage, cellImage;
	Bitmap backButtonImage, buttonPressedImage, buttonPressedHighlightImage,
			detailBackground;
	/**
	 * Indexed as [kind - 1][subKind] in addItemDetailsWithMode, which checks both bounds first; an
	 * empty entry adds nothing after the label.
	 */
	public static final String[][] CATEGORY_NAMES = {
			{ "武器", "头部", "上衣", "腰带", "裤子", "鞋子", "称号", "项链", "手腕",
					"戒指", "时装", "法宝", "护符", "坐骑", "预留1", "预留2" },
			{ "", "血蓝药", "状态药", "增强药", "传送券", "触发任务卷", "礼包", "喇叭", "宝箱1",
					"商城道具", "宝箱2", "宠物蛋", "", "" }, { "", "宝石" },
			{ "", "任务", "特殊功能", "钥匙" } };
	/**
	 * Indexed by item.category, and only for items whose badgeMode is 0, so category must then be
	 * 0..3.
	 */
	public static final String BIND_NAMES[] = { "不绑定", "装备后绑定", "拾取后绑定",
			"使用后绑定" };
	public static final String ATTRIBUTE_NAMES[] = { "物理攻击", "法术攻击", "物理防御",
			"法术防御" };
	public ScrollableImage backIcon;
	public ButtonWidget attributeButton;
	public ImageItem mountSlot;
	public Container infoFrame;
	Container detailFrame;
	FramePanel detailBorder;
	ScrollList detailList;
	Panel detailPanel;
	ButtonWidget[] menuButtons;
	String[] menuLabels;
	ScrollableImage closeIcon;
	Widget lastDetailLabel;
	private final long timeoutSeconds = 10L;
	/**
	 * onMenuAction compares labels with == rather than equals. This works because these fields and
	 * the labels from getMenuOptions are string literals, which Java interns, so any label built
	 * at runtime would match none of them.
	 */
	private final String unequipLabel = "卸载";
	private final String equipLabel = "装备";
	private final String discardLabel = "丢弃";
	private final String useLabel = "使用";
	private final String mountLabel = "骑上坐骑";
	private final String dismountLabel = "取消坐骑";
	private final String addLabel = "添加";
	private final String bagLabel = "背包";
	/**
	 * bagItems holds the equipped slots (stage.petSlots, or the type-1 array in setItems) and is
	 * indexed by subKind in showSlotMenu; shopItems holds the bag contents (stage.bagSlots, or the
	 * type-0 array) that fill the grids.
	 */
	ItemSlot[] bagItems, shopItems;
	/**
	 * Number of opened bag cells, taken from shopItems.length in setItems. Cells below it get
	 * cellImage and the rest up to bagCapacities[0] get bagBackground, and confirmUnlockSlot
	 * prices the cells past it.
	 */
	int slotCount = 20;
	/**
	 * 0 shows the full bag with the equipped panel and drag handling; 1 and 2 show only the grid,
	 * with "add" actions that feed the chat input and the trade panel's attachment respectively.
	 */
	private int mode = 0;
	private Boolean opened = false;
	/**
	 * Maps an equipped slot's cellIndex to its on-screen position in itemSlots; for example,
	 * cellIndex 1 is drawn at position 10 and cellIndex 2 at position 11. It has 14 entries, so a
	 * cellIndex must be 0..13.
	 */
	final int[] slotOrder = { 0, 10, 11, 5, 6, 7, 1, 3, 4, 12, 2, 13, 8, 9 };
	public ButtonWidget soulRefineButton = null, alchemyButton = null;
	private String[] filterNames = { "全部", "装备", "消耗", "宝石", "其他" };
	/**
	 * One tab and one grid per filter. The tab index also serves as the item-kind filter in
	 * setItems: 0 shows everything and n shows only items whose kind is n.
	 */
	private TabPage[] tabPages = new TabPage[filterNames.length];
	GridView[] slotGrids = new GridView[filterNames.length];
	public static int defaultColumns = 12;
	/**
	 * Placeholder shown in an empty equipped position, chosen by the slot's cellIndex (not by
	 * screen position) and loaded from cell_equip_<i>.
	 */
	private Bitmap[] cellEquipImages = new Bitmap[slotOrder.length];
	/**
	 * addItemDetailsWithMode draws up to three of each actor in turn: full for stars 1-3, half for
	 * stars 4-6 and empty for stars 7-9.
	 */
	public Actor starAnimFull = null, starAnimHalf = null, starAnimEmpty = null;
	private PlayerRole player = null;
	private ActorWidget actorIcon;
	/**
	 * Screen positions of the equipped slots. Each one's attachment is the ItemSlot placed there
	 * through slotOrder.
	 */
	ImageItem[] itemSlots = new ImageItem[slotOrder.length];
	private String karmaText = "";
	/**
	 * selectedIndex is -1 when no equipped position is highlighted. itemWidth is 5/16 of the
	 * screen width plus 20; for an 800-pixel screen, 4000 >> 4 = 250, giving 270.
	 */
	int selectedIndex = -1, itemWidth = (GameActivity.screenWidth * 5 >> 4) + 20;
	private ScrollableImage appearanceButton;
	/**
	 * 1 shows appearanceOnImage and any other value shows the off image. onAppearance sets it from
	 * the server and onSetAppearance flips it on success.
	 */
	public byte appearance = 0;
	private ButtonWidget enhanceButton;
	private TextArea hintText, loadingText;
	Container loadingFrame;
	/**
	 * Holds the text passed to showLoading, even when a loading popup is already showing.
	 */
	private String pendingText;

	/**
	 * Groups the decimal digits in threes from the right. For 1234567, the chunks are collected as
	 * "567", "234", "1" and each is put in front of the string built so far, giving "1,234,567".
	 * Strings of three characters or fewer are returned unchanged.
	 */
	public static String formatNumber(long n) {
		String textNumber = String.valueOf(n);
		if (textNumber.length() > 3) {
			CopyOnWriteArrayList result = new CopyOnWriteArrayList();
			int start = textNumber.length();
			do {
				int number = start - 3;
				if (number < 0) {
					number = 0;
				}
				result.add(textNumber.substring(number, start));
				if (number == 0) {
					break;
				}
				start -= 3;
			} while (true);
			String returnString = "";
			for (int i = 0; i < result.size(); i++) {
				returnString = String.valueOf(result.get(i))
						+ (i == 0 ? "" : ",") + returnString;
			}
			return returnString;
		}
		return textNumber;
	}

	/**
	 * offset skips leading units: 0 starts from days, 1 from hours and 2 from minutes, so skipped
	 * units fold into the first shown one. For 90061 seconds, offset 0 gives 1 day, 1 hour, 1
	 * minute and 1 second, while offset 1 gives 25 hours, 1 minute and 1 second. Negative input is
	 * treated as 0.
	 */
	public static String formatDuration(long seconds, byte offset) {
		if (seconds < 0L) {
			seconds = 0L;
		}
		int[] timeUnits = { 86400, 3600, 60 };
		String[] timeLabels = { "天", "时", "分" };
		long remainingSecond = seconds;
		String timeString = "";
		for (int i = 0; i < 3; i++) {
			if (i >= offset) {
				int j = (int) remainingSecond / timeUnits[i];
				// Taking the remainder from the original seconds still gives the right result,
				// because each unit is a whole multiple of the next (86400 = 24*3600, 3600 =
				// 60*60).
				remainingSecond = seconds % timeUnits[i];
				timeString += j + timeLabels[i];
			}
		}

		return timeString + remainingSecond + "秒";
	}

	/**
	 * Fills grid i from items, where index j of items goes into cell j. The grid must have at
	 * least slotCount cells, and at least items.length cells.
	 */
	private void fillCategory(int i, ItemSlot[] items) {
		if (GameActivity.getInstance().stage != null) {
			// Clears the old attachments first, so no cell keeps a stale slot when the new array
			// is shorter.
			for (int j = 0; j < slotCount; j++) {
				((ImageItem) slotGrids[i].items.get(j)).attachment = null;
			}
			slotGrids[i].setBitmapRange(cellImage, 0, slotCount - 1);
			slotGrids[i].setBitmapRange(bagBackground, slotCount,
					PlayerRole.bagCapacities[0] - 1);
			GridView grid = slotGrids[i];
			if (items != null && grid != null) {
				for (int j = 0; j < items.length; j++) {
					((ImageItem) grid.items.get(j)).attachment = items[j];
					if (items[j] != null) {
						// A present slot with no item is an empty cell and is shown locked.
						if (items[j].item == null) {
							((ImageItem) grid.items.get(j)).setLocked(true);
						} else {
							((ImageItem) grid.items.get(j)).setLocked(false);
						}
					}
					// In mode 2, bound items (badgeMode 1) and items without flag 4 are locked as
					// well. This matches getMenuOptions type 2, which offers "add" only to unbound
					// items with flag 4.
					if (mode == 2 && items[j] != null && items[j].item != null
							&& (items[j].item.badgeMode == 1 || !items[j].item
									.hasFlag((byte) 4))) {
						((ImageItem) grid.items.get(j)).setLocked(true);
					}
				}

				// Listeners are replaced on every fill, so they always see the current items
				// array. Modes other than 0, 1 and 2 attach none.
				switch (mode) {
				case 0:
					grid.setClickListener(new ArenaItemClickListener(this, grid));
					grid.setDragListener(new ArenaRewardCallback(this, grid, items));
					grid.setLongClickListener(new SelectionToggleListener(this, grid));
					return;
				case 1:
					grid.setClickListener(new BagItemSelectListener(this, grid));
					return;
				case 2:
					grid.setClickListener(new ItemTapListener(this, grid));
					grid.setDragListener(new ClearRefListener(this));
					return;
				}
				return;
			}
		}
	}

	/**
	 * Moves the highlight to index only when a position is already selected; otherwise
	 * selectedIndex stays -1. In both cases, the selected cell of every bag grid loses its
	 * overlay.
	 */
	static void selectEquipSlot(BagPanel panel, int index) {
		if (panel.selectedIndex >= 0) {
			panel.itemSlots[panel.selectedIndex].setOverlayEnabled(false);
			panel.selectedIndex = index;
			panel.itemSlots[index].setOverlayEnabled(true);
		}
		GridView[] grids = panel.slotGrids;
		for (GridView grid : grids) {
			grid.selectedItem().setOverlayEnabled(false);
		}
	}

	/**
	 * Shows the detail frame with action buttons for slot. Any previous detail frame is removed
	 * first, so at most one is registered, and menuButtons and menuLabels are cleared first, so
	 * getUseButton and getEquipButton return nothing while it is rebuilt.
	 */
	static void showSlotMenu(BagPanel panel, ItemSlot slot, int menuType) {
		panel.menuButtons = null;
		panel.menuLabels = null;
		if (ControlManager.getSharedInstance().containsControl(panel.detailFrame)) {
			ControlManager.getSharedInstance().removeControl(panel.detailFrame);
		}
		Item item = slot.item;
		String widthLog = "显示宽度：" + panel.itemWidth;
		Util.reset();
		String typeLog = "道具类型：" + item.kind;
		Util.reset();
		// Equipment opened with type 0 while an item sits in the matching equipped slot
		// (bagItems[subKind]) gets a double-width frame, showing the worn item on the left for
		// comparison.
		if (menuType == 0 && item.kind == 1
				&& panel.bagItems[item.subKind].item != null) {
			panel.detailFrame = new Container(
					(GameActivity.screenWidth * 5 >> 3) + 20,
					GameActivity.screenHeight * 5 / 9);
			Util.reset();
		} else {
			panel.detailFrame = new Container(
					(GameActivity.screenWidth * 5 >> 4) + 20,
					GameActivity.screenHeight * 5 / 9);
		}
		panel.detailFrame.setHideOnOutsideTouch(false);
		panel.detailFrame.setBorderColor(1193046);
		String sizeLog = "信息界面宽：" + panel.detailFrame.getWidth()
				+ "信息界面高：" + panel.detailFrame.getHeight();
		Util.reset();
		// The border is 20 pixels larger than the frame in each direction and is attached before
		// the list, so it sits behind the content.
		panel.detailBorder = new FramePanel(panel.detailBackground,
				panel.detailFrame.getWidth() + 20,
				panel.detailFrame.getHeight() + 20);
		panel.detailBorder.attachTo(panel.detailFrame, 3, 3);
		panel.detailFrame.addChild(panel.detailBorder);
		panel.closeIcon = new ScrollableImage(panel.backButtonImage);
		panel.closeIcon.setOverlayEnabled(true);
		panel.closeIcon.setClickListener(new CloseDetailListener(panel));
		panel.closeIcon.setPadding(30, 30);
		panel.closeIcon.setOverlayEnabled(false);
		panel.closeIcon.attachTo(panel.detailFrame, 3, 24);
		// The list's height leaves room for the button row: the frame height minus 30 minus one
		// button image height.
		panel.detailList = new ScrollList(panel.detailFrame.getWidth() - 20,
				panel.detailFrame.getHeight() - 30
						- panel.buttonPressedImage.getHeight());
		panel.detailList.setScrollBarVisible(false);
		panel.detailList.alignTo(panel.detailFrame, 17, 17, 0, 10);
		panel.detailFrame.addChild(panel.detailList);
		panel.detailPanel = new Panel();
		int offsetX;
		if (menuType == 0 && item.kind == 1
				&& panel.bagItems[item.subKind].item != null) {
			panel.addItemDetails(panel.detailPanel, 0, panel.itemWidth,
					panel.bagItems[item.subKind].item);
			TextArea equippedLabel = new TextArea("<mark c=FFBB11>已装备</mark>");
			equippedLabel.alignTo(panel.detailPanel, 20, 20, 20, 0);
			panel.detailPanel.addChild(equippedLabel);
			// The item being inspected starts at half the frame width, to the right of the worn
			// item drawn at offset 0.
			offsetX = panel.detailFrame.getWidth() >> 1;
		} else {
			offsetX = 0;
		}
		panel.addItemDetails(panel.detailPanel, offsetX, panel.itemWidth,
				slot.item);
		panel.detailPanel.refresh();
		panel.detailList.setContent(panel.detailPanel);
		// A null label array (types with no actions) leaves menuButtons null and shows only the
		// details and the close icon.
		panel.menuLabels = getMenuOptions(menuType, slot);
		if (panel.menuLabels != null && !panel.menuLabels.equals("")) {
			for (int i = 0; i < panel.menuLabels.length; i++) {
				String buttonLog = "buttonMenu" + i + panel.menuLabels[i];
				Util.reset();
			}
			panel.menuButtons = new ButtonWidget[panel.menuLabels.length];
			// Spacing between buttons: with itemWidth 270, a button 80 wide and 2 labels, (270 -
			// 160) / 4 = 27.
			int gap = (panel.itemWidth - panel.buttonPressedImage.getWidth()
					* panel.menuLabels.length)
					/ (panel.menuLabels.length * 2);
			if (panel.menuLabels != null && panel.menuLabels.length > 0) {
				// Built from last to first because each button is aligned to its right-hand
				// neighbour, which must already exist. The last button is anchored to the list.
				for (int i = panel.menuLabels.length - 1; i >= 0; i--) {
					panel.menuButtons[i] = new ButtonWidget(
							panel.menuLabels[i], panel.buttonPressedImage);
					panel.menuButtons[i]
							.setPressedImage(panel.buttonPressedHighlightImage);
					if (i == panel.menuLabels.length - 1) {
						panel.menuButtons[i].alignTo(panel.detailList, 24, 40,
								-gap, 5);
					} else {
						panel.menuButtons[i].alignTo(panel.menuButtons[i + 1],
								10, 6, -(gap << 1), 0);
					}
					// MenuButtonListener receives the button's index, which indexes the same
					// menuLabels array that onMenuAction reads.
					panel.menuButtons[i].setClickListener(new MenuButtonListener(
							panel, slot, i));
					panel.detailFrame.addChild(panel.menuButtons[i]);
				}
			}
		}
		panel.detailFrame.addChild(panel.closeIcon);
		ControlManager.getSharedInstance().addControl(panel.detailFrame);
	}

	/**
	 * items must be the array that backs grid, because both grid indexes look it up directly.
	 */
	static void handleDrop(GridView grid, Widget source, ItemSlot[] items) {
		if (source instanceof GridView) {
			GridView sourceGrid = (GridView) source;
			// Inside one grid, an item moves only to a different cell, and only when the slot at
			// the touched index holds no item. A drag from a different grid does nothing.
			if (sourceGrid.touchedItem().attachment != null) {
				ItemSlot from = items[grid.getSelectedIndex()];
				ItemSlot to = items[sourceGrid.getTouchedIndex()];
				if (sourceGrid.equals(grid)
						&& sourceGrid.getTouchedIndex() != grid.getSelectedIndex()) {
					if (to.item == null) {
						moveItem(from, to);
					} else {
						GameActivity.getInstance().showDelayed("请放到空的背包格中", 0);
					}
				}
			} else {
				GameActivity.getInstance().showDelayed("无法移动", 0);
			}
		} else if (source instanceof ImageItem) {
			ImageItem sourceCell = (ImageItem) source;
			// A drop from an equipped position (an ImageItem) moves when the target bag cell is
			// empty or holds equipment (kind 1); any other target shows a message.
			if (grid.touchedItem().attachment != null) {
				ItemSlot target = (ItemSlot) grid.touchedItem().attachment;
				if (((ItemSlot) grid.touchedItem().attachment).item == null) {
					moveItem((ItemSlot) sourceCell.attachment, target);
				} else if (((ItemSlot) grid.touchedItem().attachment).item != null
						&& target.item.kind == 1) {
					moveItem((ItemSlot) sourceCell.attachment, target);
				} else {
					GameActivity.getInstance().showDelayed("请选择正确的物品", 0);
				}
			} else {
				GameActivity.getInstance().showDelayed("无法移动", 0);
			}
		}
	}

	/**
	 * Returns the action labels for the menu type: 0 for a bag item in the full bag, 1 for "add"
	 * in mode 1, 2 for "add" in mode 2, and 3 for unequip. An unknown type, or type 2 for a bound
	 * item or an item without flag 4, returns null.
	 */
	public static String[] getMenuOptions(int menuType, ItemSlot slot) {
		String log = "menuType:" + menuType;
		Util.reset();
		String[] options = null;
		switch (menuType) {
		default:
			return options;

		case 0:
			switch (slot.item.kind) {
			case 1:
				if (slot.item.category == 0) {
					return (new String[] { "丢弃", "装备" });
				} else {
					return (new String[] { "丢弃", "装备" });
				}

			// A kind-2, subKind-1 item gets an equip option unless its groupId matches the item in
			// stage slot 4, which mountSlot shows. Equipping it in onMenuAction sets that slot.
			case 2:
				if (slot.item.subKind == 1) {
					ItemSlot quickSlot = (ItemSlot) GameActivity.getInstance().stage
							.getSlotItem(4);
					if (quickSlot != null
							&& slot.item.groupId == quickSlot.item.groupId) {
						return (new String[] { "丢弃", "使用" });
					} else {
						return (new String[] { "丢弃", "装备", "使用" });
					}
				} else {
					return (new String[] { "丢弃", "使用" });
				}

			case 4:
				switch (slot.item.subKind) {
				case 4:
					// useFigureAnim decides which mount option is shown, so the button always
					// offers the opposite of the current state.
					if (GameActivity.getInstance().stage.useFigureAnim) {
						return (new String[] { "丢弃", "取消坐骑" });
					} else {
						return (new String[] { "丢弃", "骑上坐骑" });
					}

				default:
					return (new String[] { "丢弃" });
				}

			case 3:
				return (new String[] { "丢弃" });

			default:
				return (new String[] { "丢弃" });
			}

		case 1:
			return (new String[] { "添加" });

		case 2:
			if (slot.item.badgeMode == 0 && slot.item.hasFlag((byte) 4)) {
				return (new String[] { "添加" });
			} else {
				return (options);
			}

		case 3:
			return (new String[] { "卸载" });
		}
	}

	/**
	 * Maps an item tier to the hex colour used in <mark c=...> markup. Tiers outside 0..6 and
	 * negative values give an empty string.
	 */
	public static String getColorHex(int color) {
		if (color < 0) {
			return "";
		}
		switch (color) {
		case 1:
			return "ffffff";

		case 2:
			return "00BBFF";

		case 4:
			return "9900FF";

		case 5:
			return "FFBB11";
		case 3:
			return "55FF00";
		case 6:
			return "FF3300";
		case 0:
			return "999999";
		default:
			return "";
		}
	}

	/**
	 * Sends packet 1103 with a single byte. onSetAppearance uses it with 0 or 1 after a failed
	 * appearance change.
	 */
	public static void sendCategoryRequest(byte byte0) {
		ByteArrayOutputStream _bos = new ByteArrayOutputStream();
		DataOutputStream _dos = new DataOutputStream(_bos);
		try {
			_dos.writeByte(byte0);
			GameActivity.getInstance().getConnection()
					.sendPacket(1103, _bos.toByteArray());
			Util.reset();
			_dos.close();
			_bos.close();
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	/**
	 * Sends both slots' bag type (narrowed to a byte) and cell index, source first; the actual
	 * move is left to the server.
	 */
	static void moveItem(ItemSlot s1, ItemSlot s2) {
		Util.reset();
		GameActivity.getInstance().getKeyState()
				.sendMoveItem((byte) s1.bagType, s1.cellIndex, (byte) s2.bagType, s2.cellIndex);
	}

	/**
	 * The same palette as getColorHex, as opaque ARGB ints. For example, -6710887 is 0xFF999999
	 * and -1 is white. Unlike getColorHex, unknown and negative tiers fall back to the grey.
	 */
	public static int getColorValue(int color) {
		if (color < 0) {
			return -6710887;
		}
		switch (color) {
		case 1:
			return -1;

		case 2:
			return -16729089;
		case 3:
			return -11141376;
		case 4:
			return -6749953;
		case 5:
			return -17647;
		case 6:
			return -52480;
		case 0:
		default:
			return -6710887;
		}
	}

	/**
	 * count goes into action 16014 along with a 0 byte.
	 */
	static void sendUnlockSlots(int count) {
		Util.reset();
		GameActivity.getInstance().getKeyState()
				.sendSlotAction(16014, (byte) 0, count);
	}

	/**
	 * Removes the overlay from the highlighted equipped position and marks none as selected; it
	 * does nothing when nothing is selected.
	 */
	static void clearEquipSelection(BagPanel panel) {
		if (panel.selectedIndex >= 0) {
			panel.itemSlots[panel.selectedIndex].setOverlayEnabled(false);
			panel.selectedIndex = -1;
		}
	}

	/**
	 * Sends packet 1311 with type 4 and one zero byte.
	 */
	public static void sendPlayerRequest() {
		ByteArrayOutputStream _bos = new ByteArrayOutputStream();
		DataOutputStream _dos = new DataOutputStream(_bos);
		try {
			_dos.writeByte(0);
			GameActivity.getInstance().getConnection()
					.sendWithType(4, 1311, _bos.toByteArray());
			Util.reset();
			_dos.close();
			_bos.close();
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	static void sendArrangeRequest() {
		Util.reset();
		GameActivity.getInstance().getKeyState().sendArrange((byte) 0);
	}

	/**
	 * The gold label and coin icon are created once and kept across opens. Because open builds a
	 * new mainFrame each time, they are added again whenever the current frame lacks them.
	 */
	private void refreshHint() {
		if (hintText == null) {
			hintText = new TextArea("");
			organizeIcon = new ScrollableImage(coinImage);
		}

		if (!mainFrame.hasChild(hintText)) {
			mainFrame.addChild(hintText);
			mainFrame.addChild(organizeIcon);
		}
		// Reads player.gold, so open must already have set player from the stage.
		hintText.setText("<mark c=FFBB11>" + formatNumber(player.gold) + "</mark>");
		// In modes 1 and 2, the label is placed against the frame and the icon follows it. In mode
		// 0, the icon is placed against bottomPanel and the label is placed to its left, so
		// bottomPanel must already exist.
		if (mode != 0) {
			hintText.alignTo(mainFrame, 36, 36, 20, -10);
			organizeIcon.alignTo(hintText, 6, 10, 5, 0);
		} else {
			organizeIcon.alignTo(bottomPanel, 24, 33, -(buttonImage.getWidth() / 2 + 10), 10);
			hintText.alignTo(organizeIcon, 10, 6, -5, 0);
		}
	}
	
	/**
	 * Each position first shows the placeholder for its slot's cellIndex, then the plain cell
	 * image if the slot holds an item. Every position must already carry an ItemSlot attachment
	 * from open or setItems.
	 */
	private void refreshIcons() {
		if (GameActivity.getInstance().stage != null) {
			for (int i = 0; i < slotOrder.length; i++) {
				ItemSlot itemslot = (ItemSlot) itemSlots[i].attachment;
				itemSlots[i].setImage(cellEquipImages[itemslot.cellIndex], false);
				if (itemslot.item != null) {
					itemSlots[i].setImage(cellImage, false);
				}
			}

		}
	}

	/**
	 * Loads every bitmap and the three star actors that the panel uses. It has to run before any
	 * other method draws. The loop loads one equip placeholder per entry of slotOrder.
	 */
	public final void loadImages() {
		bagBackground = UiManager.loadImage("/img/newui/beibaost_1.gnp");
		backButtonImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		tabActiveImage = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
		tabInactiveImage = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
		buttonImage = UiManager.loadImage("/img/newui/anniu_1.gnp");
		buttonPressedImage = UiManager.loadImage("/img/newui/anniu_2.gnp");
		buttonHighlightImage = UiManager.loadImage("/img/newui/anniu_1ax.gnp");
		buttonPressedHighlightImage = UiManager
				.loadImage("/img/newui/anniu_2ax.gnp");
		xuepingBase = UiManager.loadImage("/img/newui/xuepingdi_1.gnp");
		cellImage = UiManager.loadImage("/img/newui/wupinlan.gnp");
		bagFrameImage = UiManager.loadImage("/img/newui/beibao_1.gnp");
		detailBackground = UiManager.loadImage("/img/newui/beibaobj_2.gnp");
		coinImage = UiManager.loadImage("/img/newui/jinbi_1.gnp");
		appearanceOffImage = UiManager.loadImage("/img/newui/shizhuangguan_1.gnp");
		appearanceOnImage = UiManager.loadImage("/img/newui/shizhuangkai_1.gnp");
		hintImage = UiManager.loadImage("/img/newui/zuiezhi_1.gnp");
		for (int i = 0; i < cellEquipImages.length; i++) {
			cellEquipImages[i] = UiManager.loadImage("/img/newui/cell_equip_"
					+ i + ".gnp");
		}

		Sprite sprite3 = UiManager.loadAnimation("/anim/star_3.anim");
		starAnimFull = new Actor(sprite3);
		Sprite sprite2 = UiManager.loadAnimation("/anim/star_2.anim");
		starAnimHalf = new Actor(sprite2);
		Sprite sprite1 = UiManager.loadAnimation("/anim/star_1.anim");
		starAnimEmpty = new Actor(sprite1);
	}

	/**
	 * Rebuilds the whole panel from scratch each time it is called; earlier widgets are dropped
	 * with the old mainFrame.
	 */
	public final void open(byte panelMode) {
		selectedIndex = -1;
		opened = true;
		mode = panelMode;
		// player, bagItems and shopItems keep their earlier values when no stage exists.
		if (GameActivity.getInstance().stage != null) {
			player = GameActivity.getInstance().stage;
			bagItems = GameActivity.getInstance().stage.petSlots;
			shopItems = GameActivity.getInstance().stage.bagSlots;
		}
		// Removing the previous frame first keeps only one bag frame registered with
		// ControlManager.
		if (ControlManager.getSharedInstance().containsControl(mainFrame)) {
			ControlManager.getSharedInstance().removeControl(mainFrame);
			mainFrame = null;
		}
		switch (mode) {
		case 0:
			mainFrame = new Container((byte) 0);
			break;

		case 1:
			mainFrame = new Container((byte) 2);
			break;

		case 2:
			mainFrame = new Container((byte) 2);
			break;
		}
		mainFrame.setHideOnOutsideTouch(false);
		bagPanelSlot = new TitleFrame(bagLabel, mainFrame);
		bagPanelSlot.setImage(bagFrameImage, false);
		mainFrame.addChild(bagPanelSlot);
		soulRefineButton = new ButtonWidget("炼魂", buttonImage);
		soulRefineButton.setPressedImage(buttonHighlightImage);
		soulRefineButton.alignTo(bagPanelSlot, 20, 36, 50, 10);
		mainFrame.addChild(soulRefineButton);
		soulRefineButton.setClickListener(new SoulRefineListener(this));
		alchemyButton = new ButtonWidget("炼丹", buttonImage);
		alchemyButton.setPressedImage(buttonHighlightImage);
		alchemyButton.alignTo(soulRefineButton, 20, 24, 10, 0);
		mainFrame.addChild(alchemyButton);
		alchemyButton.setClickListener(new SoulRefineOpenListener(this));
		
		luckButton = new ButtonWidget("时运", buttonImage);
		luckButton.setPressedImage(buttonHighlightImage);
		luckButton.alignTo(alchemyButton, 6, 10, 10, 0);
		mainFrame.addChild(luckButton);
		luckButton.setClickListener(new BagRefreshListener(this));

		backIcon = new ScrollableImage(this.backButtonImage);
		backIcon.attachTo(this.bagPanelSlot, 10, 10);
		backIcon.setPadding(30, 30);
		backIcon.setClickListener(new ReloadListener(this));
		mainFrame.addChild(backIcon);
		// Modes 1 and 2 skip the equipped panel but still reach the tab grid below. Any other mode
		// registers only the title and the top buttons, then returns.
		switch (mode) {
		case 1:
		case 2:
			break;
		case 0: {
			// The left panel takes half of the frame width minus 80, and its height leaves room
			// for one row of buttons.
			leftPanel = new FramePanel((mainFrame.getWidth() - 80) / 2,
					mainFrame.getHeight() - 55 - buttonImage.getHeight());
			leftPanel.alignTo(mainFrame, 10, 3, -10, -buttonImage.getHeight() / 4);
			mainFrame.addChild(leftPanel);
			if (player != null) {
				actorIcon = new ActorWidget(player);
				actorIcon.attachTo(leftPanel, 3, 3);
				actorIcon.setClickListener(new ArenaResetListener(this));
				mainFrame.addChild(actorIcon);
			}
			// Gaps are spread over five columns and four rows. For a 300-pixel panel and 48-pixel
			// cells, the column gap is (300 - 240 - 20) / 4 = 10.
			int columnGap = (leftPanel.getWidth() - (cellImage.getWidth()) * 5 - 20) / 4;
			int rowGap = (leftPanel.getHeight() - (cellImage.getHeight()) * 4 - 40) / 3;

			for (int slot = 0; slot < slotOrder.length; slot++) {
			
				itemSlots[slot] = new ImageItem(cellImage);
				// Positions 0..4 form one row and 5..9 another, with each cell aligned to the one
				// before it. Positions 10 and 11 are anchored to 0 and 5, and positions 12 and 13
				// to 4 and 9.
				switch (slot) {
				case 0:
					itemSlots[slot].alignTo(leftPanel, 20, 20, 10, 20);
					break;

				case 1:
				case 2:
				case 3:
				case 4:
				case 6:
				case 7:
				case 8:
				case 9:
					itemSlots[slot].alignTo(itemSlots[slot - 1], 6, 10, columnGap, 0);
					break;

				case 5:
					itemSlots[slot].alignTo(leftPanel, 36, 36, 10, -20);
					break;

				case 10:
					itemSlots[slot].alignTo(itemSlots[0], 17, 33, 0, rowGap);
					break;

				case 11:
					itemSlots[slot].alignTo(itemSlots[5], 33, 17, 0, -rowGap);
					break;

				case 12:
					itemSlots[slot].alignTo(itemSlots[4], 17, 33, 0, rowGap);
					break;

				case 13:
					itemSlots[slot].alignTo(itemSlots[9], 33, 17, 0, -rowGap);
					break;
				}
				mainFrame.addChild(itemSlots[slot]);
			}

			mountSlot = new ImageItem(xuepingBase);
			mountSlot.setLocked(false);
			mountSlot.alignTo(itemSlots[11], 6, 10, 5, 0);
			// mountSlot shows the ItemSlot held in stage slot 4; stage must be non-null here.
			mountSlot.attachment = (ItemSlot) GameActivity.getInstance().stage
					.getSlotItem(4);
			mountSlot.setClickListener(new RetryEntryListener(this));
			mountSlot.setDragListener(new ItemLinkHandler(this));
			mainFrame.addChild(mountSlot);
			appearanceButton = new ScrollableImage(appearanceOffImage);
			if (appearance == 1) {
				appearanceButton.setImage(appearanceOnImage, false);
			} else {
				appearanceButton.setImage(appearanceOffImage, false);
			}
			appearanceButton.alignTo(itemSlots[10], 20, 24, 5, 0);
			appearanceButton.setClickListener(new ToggleModeListener(this));
			mainFrame.addChild(appearanceButton);
			ButtonWidget hintButton = new ButtonWidget("", hintImage);
			hintButton.setClickListener(new BagHintButtonListener(this));
			hintButton.alignTo(itemSlots[12], 24, 20, 0, 0);
			mainFrame.addChild(hintButton);
			attributeButton = new ButtonWidget("属性", buttonImage);
			attributeButton.setPressedImage(buttonHighlightImage);
			attributeButton.alignTo(leftPanel, 20, 36, 10, 5);
			attributeButton.setClickListener(new InventoryListener(this));
			mainFrame.addChild(attributeButton);
			warehouseButton = new ButtonWidget("仓库", buttonImage);
			warehouseButton.setClickListener(new OpenWarehouseListener(this));
			warehouseButton.setPressedImage(buttonHighlightImage);
			warehouseButton.alignTo(leftPanel, 17, 33, 0, 5);
			mainFrame.addChild(warehouseButton);
			Util.reset();
			stallButton = new ButtonWidget("摆摊", buttonImage);
			stallButton.setClickListener(new OpenBagListener(this));
			stallButton.setPressedImage(buttonHighlightImage);
			stallButton.alignTo(leftPanel, 24, 40, -10, 5);
			mainFrame.addChild(stallButton);
			// Each present equipped slot is placed at slotOrder[cellIndex], not at its array
			// index, so the server's ordering decides the screen position.
			if (GameActivity.getInstance().stage != null && bagItems != null) {
				for (int i = 0; i < slotOrder.length; i++) {
					if (bagItems.length > i && bagItems[i] != null) {
						ItemSlot itemslot = bagItems[i];
						int slot = slotOrder[itemslot.cellIndex];
						itemSlots[slot].attachment = itemslot;
						if (itemslot.item == null) {
							itemSlots[slot].setImage(cellEquipImages[itemslot.cellIndex], false);
						}
						itemSlots[slot].setClickListener(new BagEquipSlotClickListener(this, slot, itemslot));
						itemSlots[slot].setDragListener(new EquipResultCallback(this, slot));
					}
				}
			}
			break;
		}
		default:
			Util.reset();
			ControlManager.getSharedInstance().addControl(mainFrame);
			return;
		}
		// In modes 1 and 2, the grid panel fills the frame width; in mode 0, it matches
		// leftPanel's width and sits beside it.
		if (mode != 0) {
			bottomPanel = new FramePanel(mainFrame.getWidth() - 30, mainFrame.getHeight()
					- 60 - tabInactiveImage.getHeight() - 5
					- buttonImage.getHeight());
			bottomPanel.alignTo(mainFrame, 3, 3, 0, tabInactiveImage.getHeight() / 2);
		} else {
			bottomPanel = new FramePanel((mainFrame.getWidth() - 80) / 2, mainFrame.getHeight()
					- 60 - tabInactiveImage.getHeight() - 5 - buttonImage.getHeight());
			bottomPanel.alignTo(leftPanel, 36, 40, 10, 0);
		}
		mainFrame.addChild(bottomPanel);
		// The tab control is one tab image taller than bottomPanel (less 10) and shifted up by
		// that height, so the tab headers sit above the panel.
		tabPanel = new TabControl(tabInactiveImage, tabActiveImage,
				bottomPanel.getWidth(), bottomPanel.getHeight() + tabInactiveImage.getHeight()
						- 10);
		tabPanel.alignTo(bottomPanel, 20, 20, 0, -tabInactiveImage.getHeight());
		// Each filter gets its own grid with bagCapacities[0] cells. The spacing formulas spread
		// five cell widths across the tab width and four cell heights down its height.
		for (int page = 0; page < filterNames.length; page++) {
			tabPages[page] = new TabPage();
			tabPages[page].setText2(filterNames[page]);
			slotGrids[page] = new GridView(this.cellImage, PlayerRole.bagCapacities[0], 4);
			int cellGapX = (tabPanel.getWidth() - (cellImage.getWidth()) * 5 - 30) / 5;
			int cellGapY = (tabPanel.getHeight() - (cellImage.getWidth()) * 4 - 10 - tabInactiveImage.getHeight()) / 4;
			slotGrids[page].setSpacing(cellGapX, cellGapY);
			slotGrids[page].alignTo(tabPages[page], 20, 20, 10, 10);
			tabPages[page].addChild(slotGrids[page]);
		}

		// setItems runs only after opened is true and tabPanel and every grid exist, because it
		// reads the selected tab and fills that grid.
		setItems(shopItems, (byte) 0);
		tabPanel.addTabs(tabPages);
		tabPanel.setClickListener(new ArenaRefreshListener(this));
		mainFrame.addChild(tabPanel);
		// Runs after bottomPanel exists, since mode 0 places the gold label against it.
		refreshHint();
		if (mode == 0) {
			organizeButton = new ButtonWidget("整理", buttonImage);
			organizeButton.setPressedImage(buttonHighlightImage);
			organizeButton.setClickListener(new ArenaDelayListener(this));
			organizeButton.alignTo(bottomPanel, 24, 40, 0, 5);
			mainFrame.addChild(organizeButton);
			enhanceButton = new ButtonWidget("强化", buttonImage);
			enhanceButton.setPressedImage(buttonHighlightImage);
			enhanceButton.alignTo(bottomPanel, 17, 33, 0, 5);
			enhanceButton.setClickListener(new ArenaCloseListener(this));
			if (GameActivity.getInstance().stage.level < 10) {
				enhanceButton.setPressDuration(2147483647L);
			}
			mainFrame.addChild(enhanceButton);
		}
		Util.reset();
		ControlManager.getSharedInstance().addControl(mainFrame);
	}

	/**
	 * i is the index of the tapped unopened cell, and every cell up to it is opened: with
	 * slotCount 20 and i = 22, 3 cells are opened at three times slotPrice.
	 */
	public final void confirmUnlockSlot(int i) {
		ConfirmDialog confirmdialog = new ConfirmDialog("提示", "确定花费"
				+ GameActivity.getInstance().stage.slotPrice * (i + 1 - slotCount)
				+ "元宝开启" + (i + 1 - slotCount) + "个格子");
		confirmdialog.setClickListener(new ResultCloseListener(this, confirmdialog, i));
		ControlManager.getSharedInstance().addControl(confirmdialog);
	}

	/**
	 * Shows a read-only detail frame with no action buttons; a null item is ignored. It writes to
	 * the same detailBorder, detailList and detailPanel fields as showSlotMenu, so opening one
	 * replaces the other's references.
	 */
	public final void showItemDetail(Item m) {
		if (m != null) {
			if (ControlManager.getSharedInstance().containsControl(infoFrame)) {
				ControlManager.getSharedInstance().removeControl(infoFrame);
			}
			infoFrame = new Container(GameActivity.screenWidth * 3 >> 3,
					GameActivity.screenHeight * 7 / 9);
			infoFrame.setBorderColor(1193046);
			infoFrame.setHideOnOutsideTouch(false);
			detailBorder = new FramePanel(detailBackground, infoFrame.getWidth(),
					infoFrame.getHeight());
			detailBorder.attachTo(infoFrame, 20, 20);
			infoFrame.addChild(detailBorder);
			ScrollableImage closeButton = new ScrollableImage(backButtonImage);
			closeButton.setClickListener(new CloseSecondaryListener(this));
			closeButton.attachTo(infoFrame, 3, 24);
			closeButton.setPadding(30, 30);
			detailList = new ScrollList(infoFrame.getWidth() - 40, infoFrame.getHeight() - 70);
			detailList.setScrollBarVisible(false);
			detailList.alignTo(infoFrame, 17, 17, 0, 20);
			infoFrame.addChild(detailList);
			detailPanel = new Panel();
			addItemDetailsWithMode(detailPanel, 0, itemWidth, m, (byte) 0);
			detailPanel.refresh();
			detailList.setContent(detailPanel);
			infoFrame.addChild(closeButton);
			ControlManager.getSharedInstance().addControl(infoFrame);
		}
	}

	/** Runs the "使用" menu action on slot (mountSlot's tap uses the linked potion this way). */
	static void useItem(BagPanel panel, ItemSlot slot, int index) {
		panel.onMenuAction(slot, index, new String[] { panel.useLabel });
	}

	/**
	 * index selects the label from labels. slot.item must be non-null for every branch except
	 * unequip.
	 */
	public final void onMenuAction(ItemSlot slot, int index, String[] labels) {
		String label = labels[index];
		if (label == equipLabel) {
			Util.reset();
			// A kind-2, subKind-1 item is equipped by putting its groupId into stage slot 4 rather
			// than by sending action 16009.
			if (slot.item.kind == 2 && slot.item.subKind == 1) {
				GameActivity.getInstance().stage.setTitleSlot(slot.item.groupId, 4);
			} else if (slot.item.kind == 1) {
				GameActivity.getInstance().getKeyState()
						.sendSlotAction(16009, (byte) slot.bagType, slot.cellIndex);
			}
		} else if (label == unequipLabel) {
			Util.reset();
			String cellLog = "celltype" + slot.bagType + "celltype.index" + slot.cellIndex;
			Util.reset();
			GameActivity.getInstance().getKeyState()
					.sendSlotAction(16010, (byte) slot.bagType, slot.cellIndex);
		} else if (label == discardLabel) {
			// The confirmation shows the item name in its tier colour. PurchaseListener receives
			// the slot so it can act on it once the player confirms.
			ConfirmDialog confirmdialog = new ConfirmDialog(
					"提示",
					(new StringBuilder())
							.append("你确定要销毁<mark c=")
							.append(getColorHex(slot.item.tier))
							.append(">  ").append(slot.item.description)
							.append("  </mark>吗?").toString());
			confirmdialog.setClickListener(new PurchaseListener(this, confirmdialog, slot));
			ControlManager.getSharedInstance().addControl(confirmdialog);
		} else if (label == useLabel) {
			Util.reset();
			// Three kind-2 subKinds (7, 18 and 19) are handed to other panels, each with the
			// item's serverId; every other item goes through slot.isDone().
			if (slot.item.kind == 2 && slot.item.subKind == 7) {
				UiManager.getInstance().hornPanel.targetId = slot.item.serverId;
				UiManager.getInstance().hornPanel.show();
			} else if (slot.item.kind == 2 && slot.item.subKind == 18) {
				UiManager.getInstance().itemTargetPanel.itemId = slot.item.serverId;
				UiManager.getInstance().itemTargetPanel.open((byte) 1);
			} else if (slot.item.kind == 2 && slot.item.subKind == 19) {
				UiManager.getInstance().itemSelectPanel.chestId = slot.item.serverId;
				UiManager.getInstance().itemSelectPanel.showOpenDialog();
			} else if (slot != null) {
				slot.isDone();
			}
		} else if (label == mountLabel || label == dismountLabel) {
			// 1320: 0 rides, 1 gets off (inferred from the stall dialog, which sends 1 before a stall);
			// its reply opens the mount screen (MountTrainScreen.readTrainOpen).
			GameActivity.getInstance().getKeyState();
			PacketSender.sendMountRequest((byte) (label == mountLabel ? 0 : 1), slot.item.serverId);
		} else if (label != mountLabel && label != dismountLabel) {
			// The add action depends on mode. Mode 1 appends a link to the chat input, built from
			// the item's groupId and its name in the tier colour. Mode 2 copies the slot into the
			// trade panel and asks for a count. Mode 0 does nothing.
			if (label == addLabel) {
				switch (mode) {
				case 1:
					if (UiManager.getInstance().chatPanel.inputField != null) {
						String text = UiManager.getInstance().chatPanel.inputField.getText2();
						if (text == null) {
							text = "";
						}
						String link = (new StringBuilder()).append(text)
								.append("<mark t=i c=")
								.append(getColorHex(slot.item.tier)).append(" i=")
								.append(slot.item.groupId).append(">[")
								.append(slot.item.description)
								.append("]</mark>").toString();
						UiManager.getInstance().chatPanel.inputField.setText(link);
					}
					break;

				case 2:
					if (UiManager.getInstance().tradePanel.mailListWindow != null) {
						UiManager.getInstance().tradePanel.selectedAttachment = slot.copy();
						UiManager.getInstance().tradePanel.showCountDialog();
					}
					break;
				case 0:
				default:
					break;
				}
			}
		}
	}

	/**
	 * i is the width; the offset is always 0 and the price mode always 0.
	 */
	public final void addItemDetailsAt(Panel panel, int i, Item m) {
		addItemDetails(panel, 0, i, m);
	}

	public final void addItemDetails(Panel panel, int i, int j, Item m) {
		addItemDetailsWithMode(panel, i, j, m, (byte) 0);
	}

	/**
	 * Adds the item's icon and detail lines to panel. Each line is aligned under lastDetailLabel,
	 * which is then moved to the new line, so the order of the blocks below sets the vertical
	 * order. priceMode is passed only to the sale price lookup.
	 */
	public final void addItemDetailsWithMode(Panel panel, int offsetX, int width, Item m, byte priceMode) {
		Bitmap bitmap = cellImage;
		ImageItem itemslot = new ImageItem(bitmap);
		itemslot.setLocked(true);
		itemslot.attachment = m;
		itemslot.alignTo(panel, 20, 20, offsetX + 10, 20);
		panel.addChild(itemslot);
		// Thirty pixels of width are taken for margins; the title gets a further 20 plus the icon
		// width less, since it sits to the icon's right.
		width -= 30;
		String.valueOf(width);
		Util.reset();
		lastDetailLabel = null;
		String s = "<mark c=" + getColorHex(m.tier) + ">" + m.description
				+ "</mark>";
		// For equipment, the title adds "+enhanceLevel" when above 0 and the set name from setId
		// when above 0.
		if (m.kind == 1) {
			if (((EquipItem) (m)).enhanceLevel > 0) {
				s = "<mark c=" + getColorHex(m.tier) + ">" + m.description
						+ "</mark>" + " +" + ((EquipItem) (m)).enhanceLevel;
			}
			if (((EquipItem) (m)).setId > 0) {
				s = String.valueOf(s)
						+ ("<mark c=FFBB11>("
								+ EquipItem.getLevelName(((EquipItem) (m)).setId) + ")</mark>");
			}
		}
		int titleWidth = width - itemslot.getWidth() - 20;
		
		TextArea textarea = new TextArea(s, titleWidth);
		textarea.alignTo(itemslot, 6, 10, 20, 0);
		panel.addChild(textarea);	
		if (m.kind == 1) {
			// Stars go in a row under the icon. For starLevel 8, there are 3 full, 3 half and 2
			// empty. lastDetailLabel is set to the first star, so the next line is placed under
			// the row.
			ActorWidget stars[] = new ActorWidget[((EquipItem) (m)).starLevel];
			if (((EquipItem) (m)).starLevel > 0
					&& ((EquipItem) (m)).starLevel <= 3) {
				for (int k = 0; k < ((EquipItem) (m)).starLevel; k++) {
					Actor actor = starAnimFull;
					stars[k] = new ActorWidget(actor);
					stars[k].setPositionNoRefresh(20, 0);
					stars[0].alignTo(itemslot, 20, 36, 0, 20);
					if (k > 0) {
						stars[k].alignTo(stars[k - 1], 6, 10, 5, 0);
					}
					panel.addChild(stars[k]);
					lastDetailLabel = stars[0];
				}

			} else if (((EquipItem) (m)).starLevel > 3
					&& ((EquipItem) (m)).starLevel <= 6) {
				for (int k = 0; k < 3; k++) {
					Actor actor = starAnimFull;
					stars[k] = new ActorWidget(actor);
					stars[k].setPositionNoRefresh(20, 0);
					stars[0].alignTo(itemslot, 20, 36, 0, 20);
					if (k > 0) {
						stars[k].alignTo(stars[k - 1], 6, 10, 5, 0);
					}
					panel.addChild(stars[k]);
					lastDetailLabel = stars[0];
				}

				for (int k = 3; k < ((EquipItem) (m)).starLevel; k++) {
					Actor actor = starAnimHalf;
					stars[k] = new ActorWidget(actor);
					stars[k].setPositionNoRefresh(20, 0);
					stars[k].alignTo(stars[k - 1], 6, 10, 5, 0);
					panel.addChild(stars[k]);
				}

			} else if (((EquipItem) (m)).starLevel > 6
					&& ((EquipItem) (m)).starLevel <= 9) {
				for (int k = 0; k < 3; k++) {
					Actor actor = starAnimFull;
					stars[k] = new ActorWidget(actor);
					stars[k].setPositionNoRefresh(20, 0);
					stars[0].alignTo(itemslot, 20, 36, 0, 20);
					if (k > 0) {
						stars[k].alignTo(stars[k - 1], 6, 10, 5, 0);
					}
					panel.addChild(stars[k]);
					lastDetailLabel = stars[0];
				}

				for (int k = 3; k < 6; k++) {
					Actor actor = starAnimHalf;
					stars[k] = new ActorWidget(actor);
					stars[k].setPositionNoRefresh(20, 0);
					stars[k].alignTo(stars[k - 1], 6, 10, 5, 0);
					panel.addChild(stars[k]);
				}

				for (int k = 6; k < ((EquipItem) (m)).starLevel; k++) {
					Actor actor = starAnimEmpty;
					stars[k] = new ActorWidget(actor);
					stars[k].setPositionNoRefresh(20, 0);
					stars[k].alignTo(stars[k - 1], 6, 10, 5, 0);
					panel.addChild(stars[k]);
				}
			}
		}
		String typeLog = "item.m_type=" + m.kind + "item.m_subtype="
				+ m.subKind;
		Util.reset();
		String s1 = "<mark c=FFBB11>类别：</mark>";
		// The category name is added only when kind - 1 and subKind are both in range for
		// CATEGORY_NAMES.
		if (m.kind > 0 && CATEGORY_NAMES.length > m.kind - 1
				&& CATEGORY_NAMES[m.kind - 1].length > m.subKind) {
			s1 = String.valueOf(s1)
					+ CATEGORY_NAMES[m.kind - 1][m.subKind];
		}
		if (m.badgeMode == 1) {
			s1 = String.valueOf(s1) + "  已绑定";
		} else if (m.badgeMode == 0) {
			s1 = String.valueOf(s1) + "  " + BIND_NAMES[m.category];
		}
		textarea = new TextArea(s1, width);
		// Equipment with stars goes under the star row; everything else goes directly under the
		// icon.
		if (m.kind == 1 && ((EquipItem) (m)).starLevel > 0) {
			textarea.alignTo(lastDetailLabel, 20, 36, 0, 5);
		} else {
			textarea.alignTo(itemslot, 20, 36, 0, 20);
		}
		panel.addChild(textarea);
		lastDetailLabel = textarea;
		if (m.kind == 1 && ((EquipItem) (m)).enhanceLevel > 0) {
			String s2 = "<mark c=FFBB11>装备评分:</mark>"
					+ ((EquipItem) (m)).enhanceLevel;
			textarea = new TextArea(s2, width);
			textarea.alignTo(lastDetailLabel, 20, 36, 0, 5);
			panel.addChild(textarea);
			lastDetailLabel = textarea;
		}
		String s3 = "";
		int playerLevel = GameActivity.getInstance().stage.level;
		// critBonus is shown as a minimum level and turns red when the player is below it.
		// dodgeBonus is shown as a maximum level and turns red when the player is above it. When
		// both are positive, the dodgeBonus text replaces the other.
		if (m.critBonus > 0) {
			s3 = String.valueOf(m.critBonus) + "级以上使用";
			if (playerLevel < m.critBonus) {
				s3 = "<mark c=FF3300>" + s3 + "</mark>";
			}
		}
		if (m.dodgeBonus > 0) {
			s3 = String.valueOf(m.dodgeBonus) + "级以下使用";
			if (playerLevel > m.dodgeBonus) {
				s3 = "<mark c=FF3300>" + s3 + "</mark>";
			}
		}
		s3 = String.valueOf("<mark c=FFBB11>使用限制:</mark>") + s3;
		// requiredLevel indexes PROFESSION_NAMES and is compared with stage.career, turning red on
		// a mismatch. It is appended only when above 0, but the lookup runs in every case.
		String s6 = "   " + PlayerRole.PROFESSION_NAMES[m.requiredLevel];
		if (m.requiredLevel != GameActivity.getInstance().stage.career) {
			s6 = "<mark c=FF3300>" + s6 + "</mark>";
		}
		if (m.requiredLevel > 0) {
			s3 = String.valueOf(s3) + s6;
		}
		// The line is skipped when nothing was appended after the label.
		if (!s3.trim().equals("<mark c=FFBB11>使用限制:</mark>")) {
			textarea = new TextArea(s3, width);
			textarea.alignTo(lastDetailLabel, 20, 36, 0, 5);
			panel.addChild(textarea);
			lastDetailLabel = textarea;
		}
		// Durability is shown as current/max, in red when the current value is 0, such as "0/100".
		if (m.kind == 1 && ((EquipItem) (m)).maxDurability > 0) {
			s3 = "<mark c=FFBB11>耐久值：</mark>";
			s3 = String.valueOf(s3)
					+ (((EquipItem) (m)).durability == 0 ? "<mark c=FF3300>"
							: "") + ((EquipItem) (m)).durability + "/"
					+ ((EquipItem) (m)).maxDurability
					+ (((EquipItem) (m)).durability == 0 ? "</mark>" : "");
			textarea = new TextArea(s3, width);
			textarea.alignTo(lastDetailLabel, 20, 36, 0, 5);
			panel.addChild(textarea);
			lastDetailLabel = textarea;
		}
		String s4;
		if (m.kind == 1) {
			s4 = "";
			// Attributes 7..10 with a non-zero base value. When C is non-zero, the bonus shown is
			// C + B, for example base 100, B 20 and C 5 gives "100  +25"; if both are negative,
			// they are shown separately in red. When C is zero, B alone is shown, green when
			// positive and red when negative.
			for (int i = 0; i < 4; i++) {
				if (((EquipItem) (m)).attrValuesA[i + 7] == 0) {
					continue;
				}
				if (((EquipItem) (m)).attrValuesC[i + 7] != 0) {
					s4 = String.valueOf(s4) + "<mark c=FFBB11>" + AttributeNames.names[i + 7]
							+ "：</mark>";
					s4 = String.valueOf(s4)
							+ ("<mark c=FFBB11>" + ((EquipItem) (m)).attrValuesA[i + 7] + "</mark>");
					if (((EquipItem) (m)).attrValuesB[i + 7] <= 0
							&& ((EquipItem) (m)).attrValuesC[i + 7] <= 0) {
						if (((EquipItem) (m)).attrValuesB[i + 7] < 0
								&& ((EquipItem) (m)).attrValuesC[i + 7] < 0) {
							s4 = String.valueOf(s4) + "  <mark c=FF3300>"
									+ ((EquipItem) (m)).attrValuesB[i + 7]
									+ "+ "
									+ ((EquipItem) (m)).attrValuesC[i + 7]
									+ "</mark>";
						}
					} else {
						s4 = String.valueOf(s4) + "  <mark c=FFBB11>+"
								+ (((EquipItem) (m)).attrValuesC[i + 7]
								+ ((EquipItem) (m)).attrValuesB[i + 7])
								+ "</mark>";
					}
					// A backtick is placed between entries, the same separator the karma text uses
					// between sentences, and it is left off after the fourth.
					if (i != 3) {
						s4 = String.valueOf(s4) + "`";
					}
				} else {
					s4 = String.valueOf(s4) + "<mark c=FFBB11>" + AttributeNames.names[i + 7]
							+ "：</mark>";
					s4 = String.valueOf(s4) + ((EquipItem) (m)).attrValuesA[i + 7];
					if (((EquipItem) (m)).attrValuesB[i + 7] > 0) {
						s4 = String.valueOf(s4)
								+ ("    <mark c=FFBB11>+"
										+ ((EquipItem) (m)).attrValuesB[i + 7] + "</mark>");
					} else if (((EquipItem) (m)).attrValuesB[i + 7] < 0) {
						s4 = String.valueOf(s4)
								+ ("    <mark c=FF3300>"
										+ ((EquipItem) (m)).attrValuesB[i + 7] + "</mark>");
					}
					if (i != 3) {
						s4 = String.valueOf(s4) + "`";
					}
				}
			}

			if (!s4.equals("")) {
				textarea = new TextArea(s4, width);
				textarea.alignTo(lastDetailLabel, 20, 36, 0, 5);
				panel.addChild(textarea);
				lastDetailLabel = textarea;
			}
			// Gem badges go in two columns. Even indexes start a new row under the previous one;
			// odd indexes sit to the right, one column gap away. The gap is the wider of the texts
			// for gems 0 and 2, plus 20.
			if (((EquipItem) (m)).gemCount > 0) {
				ScrollableImage gemIcons[] = new ScrollableImage[((EquipItem) (m)).gemCount];
				String firstGemText = ((EquipItem) (m)).describeGemAttr(0);
				String thirdGemText = ((EquipItem) (m)).describeGemAttr(2);
				float textWidths[] = { FontCache.forScreen().measureText(firstGemText),
						FontCache.forScreen().measureText(thirdGemText) };
				int columnGap = (int) ((textWidths[0] > textWidths[1] ? textWidths[0]
						: textWidths[1]) + 20.0F);
				for (int j = 0; j < gemIcons.length; j++) {
					Bitmap badge = ((EquipItem) (m)).gemBadges[j];
					gemIcons[j] = new ScrollableImage(badge);
					String gemText = "<mark c=FFBB11> " + ((EquipItem) (m)).describeGemAttr(j) + "</mark>";
					TextArea gemLabel = new TextArea(gemText);
					if (j % 2 == 0) {
						gemIcons[j].alignTo(lastDetailLabel, 20, 36, 0, 5);
						lastDetailLabel = gemIcons[j];
					} else {
						gemIcons[j].alignTo(gemIcons[j - 1], 6, 10, columnGap, 0);
					}
					gemLabel.alignTo(gemIcons[j], 6, 10, 5, 0);
					panel.addChild(gemIcons[j]);
					panel.addChild(gemLabel);
				}

			}
		}
		// The remaining attributes: positive values in green, with any C bonus added in gold;
		// negative values in grey; zero values left out.
		if (m.kind == 1) {
			StringBuilder stringbuilder = new StringBuilder();
			for (int i = 0; i < ((EquipItem) (m)).attrValuesA.length; i++) {
				// indices 7..10 are listed above with their bonuses
				if (i <= 6 || i >= 11) {
					if (((EquipItem) (m)).attrValuesA[i] > 0) {
						if (((EquipItem) (m)).attrValuesC[i] > 0) {
							stringbuilder.append("<mark c=00FF00>" + AttributeNames.names[i]
									+ ":+" + ((EquipItem) (m)).attrValuesA[i]
									+ "</mark>");
							stringbuilder.append("<mark c=FFBB11>  +"
									+ ((EquipItem) (m)).attrValuesC[i]
									+ "</mark>`");
						} else {
							stringbuilder.append("<mark c=00FF00>" + AttributeNames.names[i]
									+ ":+" + ((EquipItem) (m)).attrValuesA[i]
									+ "</mark>`");
						}
					} else if (((EquipItem) (m)).attrValuesA[i] < 0) {
						stringbuilder.append("<mark c=999999>" + AttributeNames.names[i]
								+ ":" + ((EquipItem) (m)).attrValuesA[i]
								+ "</mark>`");
					}
				}
			}

			if (stringbuilder.length() > 0) {
				String s10 = stringbuilder.toString();
				textarea = new TextArea(s10, width);
				textarea.alignTo(lastDetailLabel, 20, 36, 0, 10);
				panel.addChild(textarea);
				lastDetailLabel = textarea;
			}
		} else if (m.kind == 3) {
			String s5 = "<mark c=00FF00>" + AttributeNames.names[((MaterialItem) (m)).need]
					+ ": +" + ((MaterialItem) (m)).have + "</mark>";
			textarea = new TextArea(s5, width);
			textarea.alignTo(lastDetailLabel, 20, 36, 0, 10);
			panel.addChild(textarea);
			lastDetailLabel = textarea;
		}
		if (m.kind == 1) {
			int pvpDamage = ((EquipItem) (m)).exp;
			if (pvpDamage > 0) {
				String s11 = "<mark c=EE00EE>PVP追加伤害：</mark>" + pvpDamage;
				textarea = new TextArea(s11, width);
				textarea.alignTo(lastDetailLabel, 20, 36, 0, 5);
				panel.addChild(textarea);
				lastDetailLabel = textarea;
			}
		}
		if (m.iconName != null && !m.iconName.equals("")) {
			String s12 = "<mark c=FFFFFF>" + m.iconName + "</mark>";
			String descriptionLog = "道具描述：" + m.iconName;
			Util.reset();
			textarea = new TextArea(s12, width);
			textarea.alignTo(lastDetailLabel, 20, 36, 0, 5);
			panel.addChild(textarea);
			lastDetailLabel = textarea;
		}
		// Shows remaining over total, as maxLevel - minLevel over maxLevel; maxLevel 5 and
		// minLevel 2 gives "3/5".
		if (m.maxLevel > 0) {
			String s13 = "<mark c=FFBB11>解绑次数：</mark>"
					+ (m.maxLevel - m.minLevel) + "/" + m.maxLevel;
			textarea = new TextArea(s13, width);
			textarea.alignTo(lastDetailLabel, 20, 36, 0, 5);
			panel.addChild(textarea);
			lastDetailLabel = textarea;
		}
		// expireTime + extraTime is in seconds and is converted to milliseconds. The Calendar
		// fields read are YEAR (1), MONTH (2, zero-based, hence + 1), DAY_OF_MONTH (5),
		// HOUR_OF_DAY (11) and MINUTE (12), all in the device's time zone.
		if (m.extraTime > 0L) {
			Calendar calendar = Calendar.getInstance();
			long expireMillis = (m.expireTime + m.extraTime) * 1000L;
			Date date = new Date(expireMillis);
			calendar.setTime(date);
			String units[] = { "年", "月", "日", "时" };
			String s8 = String.valueOf(calendar.get(1));
			String s14 = "<mark c=FFBB11>到期时间：</mark>" + s8 + units[0]
					+ (calendar.get(2) + 1) + units[1] + calendar.get(5) + units[2]
					+ calendar.get(11) + units[3] + calendar.get(12) + "分";
			textarea = new TextArea(s14, width);
			textarea.alignTo(lastDetailLabel, 20, 36, 0, 5);
			panel.addChild(textarea);
			lastDetailLabel = textarea;
		}
		// Items with flag 2 show a sale price from ShopPanel.getItemValue with the given price
		// mode; other items show that they cannot be sold.
		if (m.hasFlag((byte) 2)) {
			s = "<mark c=FFBB11>出售价格：</mark>"
					+ ShopPanel.getItemValue(m, priceMode);
		} else {
			s = String.valueOf("");
			s = String.valueOf(s) + "<mark c=FFBB11>不可出售</mark>";
		}
		textarea = new TextArea(s, width);
		textarea.alignTo(lastDetailLabel, 20, 36, 0, 5);
		panel.addChild(textarea);
		lastDetailLabel = textarea;
		// An empty text area goes after the price line and is not stored in lastDetailLabel.
		textarea = new TextArea("<mark c=FFFFFF></mark>", width);
		textarea.alignTo(lastDetailLabel, 20, 36, 0, 5);
		panel.addChild(textarea);
	}

	/**
	 * An item with serverId -1 is cached as a template and any other as an instance. The loading
	 * popup is swapped for the details only when it is still showing. Open enhance and synthesis
	 * panels refresh their lists.
	 */
	public final void onItemInfo(DataInputStream _dis) {
		try {
			Item item = Item.readFrom(_dis);
			if (item != null) {
				if (item.serverId != -1L) {
					GameActivity.getInstance().cachePacketById(item);
				} else {
					GameActivity.getInstance().cachePacket(item);
				}
			}
			if (loadingFrame != null && ControlManager.getSharedInstance().containsControl(loadingFrame)) {
				ControlManager.getSharedInstance().removeControl(loadingFrame);
				showItemDetail(item);
			}
			if (ControlManager.getSharedInstance().containsControl(UiManager.getInstance().enhancePanel.selectedSlotPanel)
					&& UiManager.getInstance().enhancePanel.currentTab == 1) {
				UiManager.getInstance().enhancePanel.refreshEnhanceList();
			}
			if (ControlManager.getSharedInstance().containsControl(UiManager.getInstance().synthesisPanel.selectedSlotPanel)
					&& UiManager.getInstance().synthesisPanel.currentTab == 3) {
				UiManager.getInstance().synthesisPanel.refreshSynthList();
				return;
			}
		} catch (Exception exception) {
			Util.printException(exception);
		}
	}

	/**
	 * If a loading popup is already registered, only pendingText changes, so repeated calls never
	 * stack popups.
	 */
	public final void showLoading(String text) {
		this.pendingText = text;
		if (loadingFrame == null || !ControlManager.getSharedInstance().containsControl(loadingFrame)) {
			loadingFrame = new Container(GameActivity.screenWidth * 3 >> 3,
					GameActivity.screenHeight * 7 / 9);
			loadingFrame.setBorderColor(1193046);
			loadingFrame.setHideOnOutsideTouch(false);
			FramePanel border = new FramePanel(detailBackground, loadingFrame.getWidth(),
					loadingFrame.getHeight());
			border.attachTo(loadingFrame, 3, 3);
			loadingFrame.addChild(border);
			ScrollableImage closeButton = new ScrollableImage(backButtonImage);
			closeButton.setClickListener(new CloseLoadingListener(this));
			closeButton.attachTo(loadingFrame, 3, 24);
			closeButton.setPadding(30, 30);
			loadingText = new TextArea("载入中...");
			loadingText.attachTo(loadingFrame, 3, 3);
			loadingFrame.addChild(loadingText);
			// A reset start time makes the next updateLoading call begin a new dot cycle.
			loadStartTime = 0L;
			loadingFrame.addChild(closeButton);
			ControlManager.getSharedInstance().addControl(loadingFrame);
		}
	}

	/**
	 * A null array is ignored. Type 1 refreshes the role panel even when the bag is closed;
	 * everything after that applies only while the panel is open.
	 */
	public final void setItems(ItemSlot[] equipped, byte type) {
		if (equipped == null) {
			Util.reset();
			return;
		} else {
			if (type == 1) {
				UiManager.getInstance().rolePanel.refresh();
			}
		}

		if (opened) {
			switch (type) {
			case 0:
				shopItems = equipped;
				// The number of opened cells follows the array length, so a longer array from the
				// server increases what fillCategory paints as usable.
				slotCount = shopItems.length;
				int category = tabPanel.getSelectedIndex();
				refresh();
				ItemSlot[] allItems = shopItems;
				ItemSlot[] shown = null;
				// The "all" tab keeps bag positions: the array is copied into one sized to the
				// full capacity, with nulls after the last slot. The other tabs pack matching
				// items from index 0, so a grid index there is not a bag index.
				if (category == 0) {
					shown = new ItemSlot[PlayerRole.bagCapacities[0]];
					System.arraycopy(allItems, 0, shown, 0,
							allItems.length);
				} else {
					int length = allItems.length;
					if (allItems != null && length > 0) {
						CopyOnWriteArrayList filtered = new CopyOnWriteArrayList();
						for (ItemSlot elem : allItems) {
							if (elem.item != null && elem.item.kind == category) {
								filtered.add(elem);
							}
						}

						int size = filtered.size();
						shown = new ItemSlot[size];
						for (int k = 0; k < size; k++) {
							shown[k] = (ItemSlot) filtered.get(k);
							String nameLog = "m.name="
									+ shown[k].item.description;
							Util.reset();
						}

					}
				}
				// Only the currently selected tab's grid is refilled.
				fillCategory(category, shown);
				break;

			case 1:
				bagItems = equipped;
				// Equipped positions exist only in mode 0; other modes just store the array.
				if (mode == 0) {
					for (int i = 0; i < slotOrder.length; i++) {
						if (bagItems.length > i && bagItems[i] != null) {
							ItemSlot itemslot = bagItems[i];
							int slot = slotOrder[itemslot.cellIndex];
							itemSlots[slot].attachment = itemslot;
							itemSlots[slot].setClickListener(new BagEquipSlotClickListener(this, slot, itemslot));
							itemSlots[slot].setDragListener(new EquipResultCallback(this, slot));
						}
					}
					refreshIcons();
				}
				break;
			}
		}
	}

	/**
	 * Despite the name, s is compared with each item's groupId as text (for example "1005"), and
	 * only in the selected tab. The search stops at the first cell without an attachment, and null
	 * or empty input returns null.
	 */
	public final ImageItem findItemByName(String s) {
		if (s == null || "".equals(s)) {
			return null;
		}
		int category = tabPanel.getSelectedIndex();
		CopyOnWriteArrayList cells = slotGrids[category].items;
		for (int j = 0; j < cells.size()
				&& ((ImageItem) cells.get(j)).attachment != null; j++) {
			ItemSlot itemslot = (ItemSlot) ((ImageItem) cells
					.get(j)).attachment;
			if (itemslot.item != null && String.valueOf(itemslot.item.groupId).equals(s)) {
				return (ImageItem) cells.get(j);
			}
		}

		return null;
	}

	/**
	 * Clears key-state lock 1006, removes the info frame and the bag frame, and marks the panel
	 * closed, so later setItems calls only store nothing until open runs again.
	 */
	public final void close() {
		GameActivity.getInstance().getKeyState()
				.unlock(Integer.valueOf(1006));
		if (infoFrame != null) {
			ControlManager.getSharedInstance().removeControl(infoFrame);
			infoFrame = null;
		}
		ControlManager.getSharedInstance().removeControl(mainFrame);
		mainFrame = null;
		opened = false;
		UiManager.getInstance().hudPanel.refreshBars();
	}

	/**
	 * Only a first byte of 0 is followed by a UTF message, which is shown in a confirmation dialog
	 * handled by ItemUseListener; other values read nothing more.
	 */
	public final void onDialog(DataInputStream _dis) {
		try {
			if (_dis.readByte() == 0) {
				String s = _dis.readUTF();
				ConfirmDialog confirmdialog = new ConfirmDialog("提示", s);
				confirmdialog.setClickListener(new ItemUseListener(this,
						confirmdialog));
				ControlManager.getSharedInstance().addControl(confirmdialog);
			}
		} catch (Exception exception) {
			Util.printException(exception);
		}
	}

	/**
	 * Updates only the gold display, and only while the bag frame is registered.
	 */
	public final void refresh() {
		if (mainFrame != null && ControlManager.getSharedInstance().containsControl(mainFrame)) {
			refreshHint();
		}
	}

	/**
	 * Reads one byte into appearance and updates the toggle image when the toggle exists (mode 0).
	 */
	public final void onAppearance(DataInputStream _dis) {
		Util.reset();
		try {
			appearance = _dis.readByte();
			String str = "外显" + (int) appearance;
			Util.reset();
			if (appearanceButton != null) {
				if (appearance == 1) {
					appearanceButton.setImage(appearanceOnImage, false);
				} else {
					appearanceButton.setImage(appearanceOffImage, false);
				}
			}
		} catch (Exception exception) {
			Util.printException(exception);
		}
	}

	/**
	 * Advances the loading text by at most one step per call, once per elapsed second. Tick 0 and
	 * every sixth tick after it reset the text to the base label, and other ticks add a dot, so
	 * the dots grow from none to five and then start over. If several seconds pass between calls,
	 * later calls catch up one step at a time.
	 */
	public final void updateLoading() {
		if (loadingFrame != null && ControlManager.getSharedInstance().containsControl(loadingFrame)) {
			if (loadStartTime == 0L) {
				loadStartTime = System.currentTimeMillis() / 1000L;
				lastTickSecond = 0L;
				loadTickCount = 0;
			}
			lastTickSecond = System.currentTimeMillis() / 1000L;
			if (lastTickSecond - loadStartTime > (long) loadTickCount) {
				String text = (loadTickCount % 6 == 0) ? "载入中" : String.valueOf(loadingText.getText()) + ".";
				loadingText.setText(text);
				loadingText.attachTo(loadingFrame, 3, 3);
				loadTickCount++;
			}
		}
	}

	/**
	 * A 0 byte means failure: a message is shown and sendCategoryRequest is sent with the state
	 * opposite to the current appearance. On success, appearance is flipped only when the toggle
	 * exists, so outside mode 0 the value does not change.
	 */
	public final void onSetAppearance(DataInputStream _dis) {
		Util.reset();
		try {
			if (_dis.readByte() == 0) {
				GameActivity.getInstance().handleMessage(1, "设置失败！");
				if (appearance == 0) {
					sendCategoryRequest((byte) 1);
				} else {
					sendCategoryRequest((byte) 0);
				}
			} else {
				GameActivity.getInstance().handleMessage(1, "设置成功！");
				if (appearanceButton != null) {
					if (appearance == 0) {
						appearance = 1;
						appearanceButton.setImage(appearanceOnImage, false);
					} else {
						appearance = 0;
						appearanceButton.setImage(appearanceOffImage, false);
					}
				}
			}
		} catch (Exception exception) {
			Util.printException(exception);
		}
	}

	/**
	 * Returns the last menu button, but only while the detail frame is shown and the last label is
	 * the use label.
	 */
	public final Widget getUseButton() {
		if (detailFrame != null
				&& ControlManager.getSharedInstance().containsControl(detailFrame)
				&& menuButtons != null && menuLabels != null
				&& menuLabels[menuButtons.length - 1].equals("使用")) {
			return menuButtons[menuButtons.length - 1];
		} else {
			return null;
		}
	}

	/**
	 * Clears key-state lock 1000 before reading the three ints. A read failure throws IOException
	 * to the caller without showing a dialog.
	 */
	public final void onKarmaInfo(DataInputStream _dis) throws IOException {
		GameActivity.getInstance().getKeyState()
				.unlock(Integer.valueOf(1000));
		Util.reset();
		int karma = _dis.readInt();
		int percent = _dis.readInt();
		int multiplier = _dis.readInt();
		// Below 50, the karma value is shown plainly with the rules. At 50 or more, it is shown in
		// red with the stat loss percentage and the repair cost multiplier.
		if (karma < 50) {
			karmaText = "您当前的善恶值为" + karma + "`您现在的罪恶值为" + karma
					+ "不会受到惩罚`击杀等级低于自己10级的玩家将会累积罪恶值`罪恶值超过50将会受到全属性下降的惩罚`";
		} else {
			karmaText = "您当前的善恶值为<mark c=FF0000>" + karma
					+ "</mark>`您现在的罪恶值为<mark c=FF0000>" + karma
					+ "</mark>`全属性下降<mark c=FF0000>" + percent
					+ "</mark>%`修理费用上升<mark c=FF0000>" + multiplier
					+ "</mark>倍`" + "您可以在凌霄殿的【公冶道人】处消除罪恶值，也可以保持在线(每6分钟消除1点)进行消除。";
		}
		// A full-screen modal container holds the dialog. ChoiceListener receives it so the whole
		// overlay can be handled along with the dialog.
		Container workingFrame = new Container(GameActivity.screenWidth,
				GameActivity.screenHeight);
		workingFrame.setModal(true);
		workingFrame.setHideOnOutsideTouch(false);
		workingFrame.setModal(true);
		workingFrame.center();
		ConfirmDialog confirmdialog = new ConfirmDialog("善恶值", karmaText, "明白了");
		confirmdialog.setClickListener(new ChoiceListener(this, confirmdialog,
				workingFrame));
		workingFrame.addChild(confirmdialog);
		ControlManager.getSharedInstance().addControl(workingFrame);
	}

	/**
	 * Returns the first button whose label is the equip label, while the detail frame is shown;
	 * otherwise null.
	 */
	public final ButtonWidget getEquipButton() {
		if (detailFrame != null
				&& ControlManager.getSharedInstance().containsControl(detailFrame)
				&& menuButtons != null && menuLabels != null) {
			for (int i = 0; i < menuLabels.length; i++) {
				if (menuLabels[i].equals("装备")) {
					return menuButtons[i];
				}
			}

		}
		return null;
	}

	public final void showTimeInfo() {
		int lucky = GameActivity.getInstance().stage.luck;
		// Luck above 0 is shown in tier colour 5 and zero or below in colour 6.
		int color = lucky > 0 ? 5 : 6;
		String info = "您当前的【时运】  <mark c=" + getColorHex(color) + ">"
				+ lucky + "</mark>` `" + "时运值降低到0的时候，您在野外打怪时获得的金钱和掉落将会大幅度的下降 ``  ";
		
		ConfirmDialog confirmDialog = new ConfirmDialog("时运值", info, "明白了");
		confirmDialog.setClickListener(new ClosePanelListener(this, confirmDialog));
		ControlManager.getSharedInstance().addControl(confirmDialog);
	}
}
