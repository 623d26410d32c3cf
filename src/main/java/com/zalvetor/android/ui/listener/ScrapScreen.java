/*
 * Builds the scrap screen from server data streams and keeps it up to date. loadFromStream parses
 * three scrap totals and three tabs of items, then rebuilds the whole widget tree under rootPanel
 * and registers it with the shared ControlManager. showTab fills pageList with one tab's items,
 * two per row, and calls buildItemRow for each item. updateScraps later rewrites the totals in the
 * existing status label. loadImages must run first because the widgets are built from its bitmaps,
 * and showTab and updateScraps rely on state that loadFromStream leaves behind.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.binding.items.MailItem;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ScrapScreen {
	/**
	 * Removed from the ControlManager at the end of every updateScraps call that reads its command
	 * byte.
	 */
	Container previousScene;
	public Item exchangeRequest;
	/**
	 * Indexed as items[tab][k] for tab 0 to 2; each row holds exactly rowCounts[tab] entries once
	 * loadFromStream has parsed it.
	 */
	public MailItem[][] items;

	/**
	 * Totals read from the stream and shown together in scrapStatus; updateScraps replaces them.
	 */
	public int weaponScraps, armorScraps, accessoryScraps;

	/**
	 * Sized to the tab's item count, but showTab fills only the first ceil(n/2) entries, one panel
	 * per pair of items.
	 */
	Panel[] rowPanels;

	TextArea[] itemNameLabels, scrapCountLabels;
	ScrollableImage[] itemIcons, itemFrames, itemImages, itemTypeImages;
	public Container rootPanel = null;
	public TitleFrame titleLabel = null;
	public FramePanel listArea = null;
	public ScrollList pageList = null;
	public FramePanel scrapInfoArea = null;
	public TextArea scrapCountTitle = null, scrapStatus = null;
	public ScrollableImage closeButton = null;
	public Bitmap titleBitmap = null, closeBitmap = null,
			iconBitmap = null, frameBitmap = null;
	/**
	 * Index matches the tab index; the selected tab shows tabSelectedBitmap and the others
	 * tabNormalBitmap.
	 */
	public ScrollableImage[] tabButtons = new ScrollableImage[3];
	public ScrollableImage tabLabel0 = null, tabLabel1 = null, tabLabel2 = null;
	public Bitmap tabNormalBitmap = null, tabSelectedBitmap = null,
			tabLabelBitmap0 = null, tabLabelBitmap1 = null, tabLabelBitmap2 = null;

	public int selectedTab = 0;
	int selectedIndex;
	/**
	 * Item count per tab, equal to items[tab].length after a successful parse.
	 */
	public int[] rowCounts;
	public int pendingCount = 0;
	public Bitmap highlightBitmap = null, dividerBitmap = null;

	/**
	 * Must run before loadFromStream, which hands these bitmaps to its widgets.
	 */
	public final void loadImages() {
		this.titleBitmap = UiManager.loadImage("/img/newui/suipianduihuan_1.gnp");
		this.closeBitmap = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		this.iconBitmap = UiManager.loadImage("/img/newui/chongzhidi_1.gnp");
		this.frameBitmap = UiManager.loadImage("/img/newui/wupinlan.gnp");
		this.tabNormalBitmap = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
		this.tabSelectedBitmap = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
		this.tabLabelBitmap0 = UiManager.loadImage("/img/newui/wuqisuipian_1.gnp");
		this.tabLabelBitmap1 = UiManager.loadImage("/img/newui/fangjusuipian_1.gnp");
		this.tabLabelBitmap2 = UiManager.loadImage("/img/newui/shipinsuipian_1.gnp");
	}

	public final void loadFromStream(DataInputStream in) {
		// Runs before the try, so key-state entry 1030 is unlocked even when the stream turns out
		// to be malformed.
		GameActivity.getInstance().getKeyState().unlock(1030);
		try {
			weaponScraps = in.readInt();
			armorScraps = in.readInt();
			accessoryScraps = in.readInt();
			rowCounts = new int[3];
			// The inner length is not used; each row is replaced below by an array built from that
			// tab's parsed items.
			items = new MailItem[3][1];
			for (int i = 0; i < 3; i++) {
				rowCounts[i] = in.readInt();
				// A negative count throws into the catch below, so no widgets are rebuilt. The
				// scrap totals and any tabs parsed before it are already overwritten, and any
				// earlier rootPanel stays registered.
				if (rowCounts[i] < 0) {
					throw new IOException("invalid item count: " + rowCounts[i]);
				}
				List<MailItem> rowItems = new ArrayList<MailItem>();
				for (int j = 0; j < rowCounts[i]; j++) {

					// Record layout per item: UTF title, UTF content, short rewardId, short
					// pageIndex, byte rewardType, int stepC.
					MailItem item = new MailItem();

					item.title = in.readUTF();
					item.content = in.readUTF();

					item.rewardId = in.readShort();
					item.pageIndex = in.readShort();
					item.rewardType = in.readByte();

					item.stepC = in.readInt();
					rowItems.add(item);

				}
				items[i] = rowItems.toArray(new MailItem[rowItems.size()]);
			}

			// Drops the tree from a previous load so repeated loads don't leave two screens
			// registered.
			if (rootPanel != null) {
				ControlManager.getSharedInstance().removeControl(rootPanel);
			}
			this.rootPanel = new Container((byte) 0, (byte) 0);
			this.titleLabel = new TitleFrame(null, rootPanel);
			this.titleLabel.setImage(this.titleBitmap, false);
			this.closeButton = new ScrollableImage(this.closeBitmap);
			this.closeButton.setClickListener(new ScrapCloseListener(this));
			this.closeButton.attachTo(titleLabel, 10, 10);
			this.closeButton.setPadding(20, 20);
			this.tabButtons[0] = new ScrollableImage(
					this.tabSelectedBitmap);
			this.tabButtons[0].attachTo(rootPanel, 20, 20, 30, 20);
			this.tabButtons[0]
					.setClickListener(new Tab0SelectListener(this));
			this.tabButtons[1] = new ScrollableImage(
					this.tabNormalBitmap);
			// Each tab is anchored to the one before it, so moving tabButtons[0] moves the whole
			// column.
			this.tabButtons[1].attachTo(this.tabButtons[0], 20, 36);
			this.tabButtons[1]
					.setClickListener(new Tab1SelectListener(this));
			this.tabButtons[2] = new ScrollableImage(
					this.tabNormalBitmap);
			this.tabButtons[2].attachTo(this.tabButtons[1], 20, 36);
			this.tabButtons[2]
					.setClickListener(new Tab2SelectListener(this));
			this.tabLabel0 = new ScrollableImage(this.tabLabelBitmap0);
			this.tabLabel0.setTouchable(false);
			this.tabLabel0.attachTo(this.tabButtons[0], 3, 3);
			this.tabLabel1 = new ScrollableImage(this.tabLabelBitmap1);
			this.tabLabel1.setTouchable(false);
			this.tabLabel1.attachTo(this.tabButtons[1], 3, 3);
			this.tabLabel2 = new ScrollableImage(this.tabLabelBitmap2);
			this.tabLabel2.setTouchable(false);
			this.tabLabel2.attachTo(this.tabButtons[2], 3, 3);
			this.listArea = new FramePanel(rootPanel.getWidth() / 2,
					rootPanel.getHeight() - 30);
			this.listArea.attachTo(this.tabButtons[0], 20, 24);
			this.pageList = new ScrollList(listArea.getWidth(), listArea
					.getHeight());
			this.pageList.attachTo(this.listArea, 20, 20);
			this.pageList.setShowSelection(false);
			this.scrapInfoArea = new FramePanel(rootPanel.getWidth() / 3,
					rootPanel.getHeight() / 2);
			this.scrapInfoArea.attachTo(rootPanel, 24, 24, -30, 20);
			this.scrapCountTitle = new TextArea(
					"持有的碎片数量");
			this.scrapCountTitle.attachTo(scrapInfoArea, 17, 17);
			this.scrapStatus = new TextArea("武器碎片： " + weaponScraps
					+ "``防具碎片：" + armorScraps + "``饰品碎片：" + accessoryScraps);
			this.scrapStatus.attachTo(scrapInfoArea, 6, 6);
			rootPanel.addChild(titleLabel);
			rootPanel.addChild(closeButton);
			for (int i = 0; i < tabButtons.length; i++) {
				rootPanel.addChild(tabButtons[i]);
			}
			rootPanel.addChild(tabLabel0);
			rootPanel.addChild(tabLabel1);
			rootPanel.addChild(tabLabel2);
			rootPanel.addChild(this.listArea);
			rootPanel.addChild(this.pageList);
			rootPanel.addChild(this.scrapInfoArea);
			rootPanel.addChild(this.scrapCountTitle);
			rootPanel.addChild(this.scrapStatus);
			ControlManager.getSharedInstance().addControl(rootPanel);

			// Shows tab 0's items, matching tabButtons[0], which was created with the selected
			// bitmap.
			showTab(0);
		} catch (Exception e) {
			Util.printException(e);
		}

	}

	public final void showTab(int tabIndex) {
		// Does nothing until loadFromStream has built pageList; by then rowCounts is set as well.
		if (pageList == null) {

			return;
		}
		// Clears the previous tab's rows. All per-item arrays are then reallocated, so indices
		// always refer to the tab being shown.
		pageList.clear();
		rowPanels = new Panel[rowCounts[tabIndex]];
		itemIcons = new ScrollableImage[rowCounts[tabIndex]];
		itemFrames = new ScrollableImage[rowCounts[tabIndex]];
		itemImages = new ScrollableImage[rowCounts[tabIndex]];
		itemTypeImages = new ScrollableImage[rowCounts[tabIndex]];
		itemNameLabels = new TextArea[rowCounts[tabIndex]];
		scrapCountLabels = new TextArea[rowCounts[tabIndex]];

		// two items per row
		for (int i = 0; i < rowCounts[tabIndex] / 2
				+ (rowCounts[tabIndex] % 2); i++) {
			// For example, 5 items give 5/2 + 5%2 = 3 rows: items 0, 2 and 4 start rows 0, 1 and
			// 2, and items 1 and 3 join rows 0 and 1.
			rowPanels[i] = new Panel();
		}

		for (int i = 0; i < rowCounts[tabIndex]; i++) {
			this.itemIcons[i] = new ScrollableImage(
					this.iconBitmap);
			this.itemIcons[i].setSize(pageList.getWidth() / 2, pageList
					.getHeight() / 4);
			// The row is added to pageList as soon as its even item is built, so the following odd
			// item adds its widgets to a panel that is already listed.
			if (i % 2 == 0) {
				itemIcons[i].attachTo(rowPanels[i / 2], 20, 20);
				buildItemRow(i, tabIndex);
				rowPanels[i / 2].addChild(itemIcons[i]);
				rowPanels[i / 2].addChild(itemFrames[i]);
				rowPanels[i / 2].addChild(itemImages[i]);
				rowPanels[i / 2].addChild(itemTypeImages[i]);
				rowPanels[i / 2].addChild(itemNameLabels[i]);
				rowPanels[i / 2].addChild(scrapCountLabels[i]);
				pageList.addItem(rowPanels[i / 2]);
			} else {
				// odd items go to the right half of the preceding item's row
				itemIcons[i].attachTo(rowPanels[i - i / 2 - i % 2], 20,
						20, itemIcons[i].getWidth(), 0);
				buildItemRow(i, tabIndex);
				rowPanels[i - i / 2 - i % 2].addChild(itemIcons[i]);
				rowPanels[i - i / 2 - i % 2].addChild(itemFrames[i]);
				rowPanels[i - i / 2 - i % 2].addChild(itemImages[i]);
				rowPanels[i - i / 2 - i % 2].addChild(itemTypeImages[i]);
				rowPanels[i - i / 2 - i % 2].addChild(itemNameLabels[i]);
				rowPanels[i - i / 2 - i % 2].addChild(scrapCountLabels[i]);
			}
			// The listener keeps both the item index and the tab, so a click identifies
			// items[tabIndex][i].
			itemIcons[i].setClickListener(new ScrapItemClickListener(this,
					i, tabIndex));

		}

	}

	/**
	 * Requires itemIcons[i] to exist already, since the frame attaches to it; every widget made
	 * here then hangs off that frame.
	 */
	private void buildItemRow(int i, int tabIndex) {
		itemFrames[i] = new ScrollableImage(frameBitmap);
		itemFrames[i].setTouchable(false);
		itemFrames[i].attachTo(itemIcons[i], 6, 6, 10, 0);

		String colon = "物品个数" + itemImages.length;
		Util.reset();

		// pageIndex selects the indexed icon and rewardId the big icon; both are drawn at the same
		// offset inside the frame, the type image over the item image.
		itemImages[i] = new ScrollableImage(IconManager
				.getInstance().getIndexedIcon(
						items[tabIndex][i].pageIndex));
		itemImages[i].setTouchable(false);

		itemImages[i].attachTo(itemFrames[i], 3, 3);

		itemTypeImages[i] = new ScrollableImage(IconManager
				.getInstance().getBigIcon(
						items[tabIndex][i].rewardId));
		itemTypeImages[i].setTouchable(false);

		itemTypeImages[i].attachTo(itemFrames[i], 3, 3);

		// Wraps the item's content in a mark tag whose colour comes from BagPanel.getColorHex for
		// the item's rewardType.
		itemNameLabels[i] = new TextArea(new StringBuilder("<mark c=")
				.append(BagPanel
						.getColorHex((int) (items[tabIndex][i].rewardType)))
				.append(">").append(items[tabIndex][i].content).append(
						"</mark>").toString());
		// Mode 2 uses 21-point text and every other mode uses 14; the count label below follows
		// the same rule.
		switch (GameActivity.modeByte) {
		case 2:
			itemNameLabels[i].setFont(FontCache
					.forSize(21));
			break;
		default:
			itemNameLabels[i].setFont(FontCache
					.forSize(14));
			break;
		}

		itemNameLabels[i].setTouchable(false);
		itemNameLabels[i].attachTo(itemFrames[i], 20, 24, 10, 0);

		// The number shown is the item's stepC value from the stream.
		scrapCountLabels[i] = new TextArea(
				"需要碎片：" + items[tabIndex][i].stepC);
		switch (GameActivity.modeByte) {
		case 2:
			scrapCountLabels[i].setFont(FontCache
					.forSize(21));
			break;
		default:
			scrapCountLabels[i].setFont(FontCache
					.forSize(14));
			break;
		}
		scrapCountLabels[i].setTouchable(false);
		scrapCountLabels[i].attachTo(itemFrames[i], 36, 40, 10, 0);

	}

	/**
	 * A command byte of 1 is followed by three ints that replace the totals and the status text.
	 * Any other command reads nothing more. If loadFromStream never built scrapStatus, the
	 * resulting exception is caught and printed.
	 */
	public final void updateScraps(DataInputStream in) {
		GameActivity.getInstance().getKeyState().unlock(1030);

		try {
			int command = in.readByte();
			switch (command) {
			case 1:
				int weaponScraps = in.readInt();
				int armorScraps = in.readInt();
				int accessoryScraps = in.readInt();
				// The locals shadow the fields, so the assignments need the this prefix.
				this.weaponScraps = weaponScraps;
				this.armorScraps = armorScraps;
				this.accessoryScraps = accessoryScraps;
				this.scrapStatus.setText("武器碎片： " + weaponScraps + "``防具碎片："
						+ armorScraps + "``饰品碎片：" + accessoryScraps);
				break;
			default:
				break;
			}

			// Runs for every command value, but is skipped if reading the stream throws first.
			ControlManager.getSharedInstance().removeControl(
					previousScene);

		} catch (Exception e) {
			Util.printException(e);
		}

	}
}
