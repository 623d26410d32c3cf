/*
 * Builds and drives the in-game mail window: a three-tab container for reading received mail,
 * composing a mail with an optional item and money, and writing to GM, plus a per-mail detail
 * dialog and an attachment count dialog. Server replies enter through readMail,
 * onMailListReceived, onAttachmentTaken and onMailSent, which edit the mail list held on the game
 * stage and then call updateMailList to rebuild the visible rows. The mails array, mailItems,
 * mailItemCells, selectIcons and deleteIcons share one index per row. initView reads the bitmaps
 * that loadBitmaps sets, and updateMailList needs the mailListView that initView creates, so that
 * order must hold. Listener objects made in the constructor hold this screen and call back into
 * it, and batch-delete choices live in selectedMailIds keyed by mail id.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.binding.items.ItemRecord;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.RadioGroup;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.ToggleWidget;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds every widget, bitmap and listener of the mail UI as fields, so that the dialogs built here
 * and the listener classes can reach the same instances after the building method returns.
 */
public final class MailScreen {
	public ScrollableImage closeButton;
	public TextLabel titleLabel;
	public TextArea titleHint;
	public TextLabel recipientLabel;
	public TextArea recipientHint;
	public TextLabel contentLabel;
	public TextArea contentHint;
	public TextLabel attachmentLabel;
	public TextArea attachmentHint;
	public TextLabel goldLabel;
	public TextArea goldHint;
	public TextField titleInput;
	public TextField recipientInput;
	public TextField contentInput;
	public ImageItem attachmentImage;
	public TextField goldInput;
	public ButtonWidget addFriendButton;
	public ButtonWidget sendButton;
	public ButtonWidget sendGmButton;
	public TextLabel gmTitleLabel;
	public TextField gmTitleInput;
	public TextLabel gmRecipientLabel;
	public TextLabel gmNameLabel;
	public TextLabel gmContentLabel;
	public TextField gmContentInput;
	/**
	 * Two-option radio group built from the labels "全部" (all) and "未读" (unread); updateMailList
	 * treats getSelected() == 1 as the unread filter when it decides whether to show the
	 * empty-list message.
	 */
	public RadioGroup filterToggle;
	/**
	 * Reassigned for every row while updateMailList builds the list, so after a rebuild it holds
	 * only the last row's three labels.
	 */
	public TextLabel[] mailRowLabels;
	public TextArea[] filterLabels;
	public TextArea attachmentInfo;
	public TextArea attachmentName;
	/**
	 * Filter passed to updateMailList by the delete and attachment paths: 1 keeps only category-1
	 * mails, any other value shows all of them; resetSelection sets it back to 0.
	 */
	public byte listMode;
	/**
	 * Becomes true once a mail list arrives while the window is shown; initView sends its one-off
	 * request only while this is still false.
	 */
	public boolean mailLoaded = false;
	/**
	 * Records behind the visible rows, indexed like mailItems; null when the list is empty. With
	 * more than 50 mails only the last 50 slots are filled, so slots below length - 50 stay null.
	 */
	protected ItemRecord[] mails;

	/**
	 * Set to true whenever the list tab is built or rebuilt, at the same time as the select-all
	 * button's text is reset to "全选".
	 */
	Boolean selectAllEnabled;
	ButtonWidget deleteButton;
	ButtonWidget selectAllButton;
	TextField countInput;
	/**
	 * Source slot for the item to attach; showCountDialog copies its item into attachmentImage and
	 * does nothing while this is null.
	 */
	ItemSlot selectedAttachment;
	Boolean hasUnread;
	
	public TitleFrame titleBar;
	public FramePanel mailPanel;
	public ScrollList mailListView;
	/**
	 * One row panel per displayed mail; onAttachmentTaken removes the gift marker from a row
	 * through this array, so it must stay index-aligned with mails.
	 */
	public Panel[] mailItems;
	public Bitmap tabNormalBitmap;
	public Bitmap tabSelectedBitmap;
	public Bitmap backButtonBitmap;
	public Bitmap checkedBitmap;
	public Bitmap uncheckedBitmap;
	public Bitmap giftBitmap;
	public Bitmap mailIconBitmap;
	public Bitmap placeholderBitmap;
	public Bitmap defaultBitmap;
	public Bitmap itemBarBitmap;
	public Bitmap buttonBitmap;
	public Bitmap buttonPressedBitmap;
	public Bitmap friendSelectedBitmap;
	public Bitmap friendNormalBitmap;
	public Bitmap mailTabBitmap;
	public Bitmap mailTabSelectedBitmap;
	public Bitmap sendButtonBitmap;
	public Bitmap sendButtonPressedBitmap;
	public Container mailListWindow;
	public TextArea[] tabSections;
	public TextArea[] textCache;
	public TextArea[] tipTexts;
	public TabControl tabBar;
	public String[] tabNames;
	public String[] headerNames;
	public String[] filterNames;
	public TabPage[] tabContents;
	public TextLabel[] tabHeaderLabels;
	/**
	 * Mail being composed; it is reset after a successful send and by resetSelection.
	 */
	protected ItemRecord pendingMail;
	/**
	 * Maps a mail id (Long) to its record for batch delete: cacheMail adds only when the id is
	 * absent, unmarkSelected removes it, and deleteSelectedMails consumes the matching entries.
	 */
	protected Hashtable selectedMailIds;
	IconManager mailUtil;
	/**
	 * Never shown; only its height is read, and every row panel is three times that height.
	 */
	TextLabel sampleLabel;
	Container countDialog;
	public Bitmap refreshBitmap;
	public Bitmap refreshPressedBitmap;
	/**
	 * Width of one CJK glyph in the screen font, measured once in the constructor; the caption
	 * boxes on the compose and GM tabs are two or three of these wide.
	 */
	float charWidth;
	private Lifecycle gmSendListener;
	private Lifecycle closeListener;
	
	private Lifecycle detailBackListener;

	Container detailDialog;
	FramePanel detailPanel;
	TextLabel detailTitleLabel;
	TextLabel senderLabel;
	TextLabel detailContentLabel;
	TextLabel attachmentTitleLabel;
	ImageItem attachmentIcon;
	TextLabel goldTitleLabel;
	Bitmap confirmButtonBitmap;
	Bitmap confirmButtonPressedBitmap;
	ButtonWidget[] actionButtons;
	String[] actionLabels;
	TextArea titleValue;
	TextArea senderValue;
	TextArea contentValue;
	TextArea goldValue;
	String lastText;
	/**
	 * Toggle cell at the left of each row, all sharing mailItemCells' click listener.
	 */
	ToggleWidget[] mailItemCells;
	/**
	 * Filled per row with giftBitmap, and only for mails that carry an item or a positive value in
	 * timestamp; a null slot means that row has no marker.
	 */
	ScrollableImage[] deleteIcons;
	/**
	 * Filled per row with mailIconBitmap for category-1 mails only; showMailDetail removes the
	 * row's icon when the mail is opened.
	 */
	ScrollableImage[] selectIcons;

	private Lifecycle mailItemListener;

	private Lifecycle filterListener;

	private Lifecycle deleteListener;

	private Lifecycle selectAllListener;

	private Lifecycle attachmentListener;

	private Lifecycle sendListener;

	private Lifecycle addFriendListener;

	private Lifecycle actionListener1;

	private Lifecycle tabListener;

	private Lifecycle actionListener2;

	public boolean autoRefresh;

	private Lifecycle actionListener3;

	private Lifecycle countIncListener;

	private Lifecycle countDecListener;

	private Lifecycle confirmListener;

	private Lifecycle cancelListener;
	/**
	 * Counters that countMailStates adds to without zeroing them first, so repeated calls
	 * accumulate.
	 */
	int readMailCount;
	int unreadMailCount;

	/**
	 * Reads one mail record from a server packet in a fixed field order: id, category byte, title,
	 * send time in seconds, sender, content, a long stored in timestamp, an item-count byte and
	 * then at most one item. Any change to the order desynchronises every later mail in the same
	 * packet.
	 */
	public static ItemRecord readMail(DataInputStream in) throws IOException {
		ItemRecord mail = new ItemRecord();
		mail.id = in.readLong();
		mail.category = in.readByte();
		mail.nameText = in.readUTF();
		// The send time is only used to build the "MM-dd" text in extraC; it is not kept as a
		// number.
		Long timestamp = Long.valueOf(in.readLong());
		String x = "mail time:" + timestamp;
		Util.reset();
		// A zero send time is replaced by the current time in seconds, so such a mail shows
		// today's month and day.
		if (timestamp.longValue() == 0L) {
			timestamp = Long.valueOf(System.currentTimeMillis() / 1000L);
		}
		// Seconds are multiplied by 1000 because Date takes milliseconds; the pattern keeps only
		// month and day, which fills the date column.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
		mail.extraC = formatter.format(new Date(timestamp.longValue() * 1000L));
		mail.extraB = in.readUTF();
		mail.iconText = in.readUTF();
		// This second long is what the detail dialog shows under the money label, and a positive
		// value also puts the gift marker on the row.
		mail.timestamp = in.readLong();
		// Only one item record follows when the count is positive, whatever its exact value; with
		// zero or a negative count no item fields are read and item stays null.
		byte itemSize = in.readByte();
		String y = "itemSize=" + itemSize;
		Util.reset();
		if (itemSize > 0) {
			long id = in.readLong();
			String z = "itemId=" + id;
			Util.reset();
			String description = in.readUTF();
			int stackCount = in.readInt();
			short qualityId = in.readShort();
			byte tier = in.readByte();
			mail.item = new Item();
			mail.item.serverId = id;
			mail.item.description = description;
			mail.item.stackCount = stackCount;
			mail.item.quality = qualityId;
			mail.item.tier = tier;
			// The tier byte picks the small overlay icon and the quality id picks the large icon,
			// both taken from the shared IconManager instance.
			mail.item.overlayIcon = IconManager.getInstance().getIndexedIcon(
					tier);
			mail.item.icon = IconManager.getInstance().getBigIcon(qualityId);
		}
		return mail;
	}

	/**
	 * Returns the live list held on the stage, not a copy; callers remove from it directly.
	 * onMailListReceived swaps in a new list object, so a reference taken before that call keeps
	 * pointing at the old, emptied list.
	 */
	public static CopyOnWriteArrayList getMailList() {
		return GameActivity.getInstance().stage.mailList;
	}

	/**
	 * Keeps the first record stored for an id; later calls with the same id leave the map
	 * unchanged.
	 */
	private void cacheMail(ItemRecord mail) {
		Long mailId = mail.id;
		if (!selectedMailIds.containsKey(mailId)) {
			selectedMailIds.put(mailId, mail);
		}
	}

	/**
	 * Loads every image the mail UI lays out against. It must run after the constructor, which
	 * nulls refreshBitmap and confirmButtonBitmap, and before initView, whose size arithmetic
	 * reads these bitmaps.
	 */
	public final void loadBitmaps() {
		mailTabBitmap = UiManager.loadImage("/img/newui/youjian_1.gnp");
		mailTabSelectedBitmap = UiManager
				.loadImage("/img/newui/youjian_1.gnp");

		tabNormalBitmap = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
		tabSelectedBitmap = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
		
		backButtonBitmap = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		checkedBitmap = UiManager
				.loadImage("/img/newui/xuanzhonganniu_1.gnp");
		uncheckedBitmap = UiManager
				.loadImage("/img/newui/xuanzhonganniu_2.gnp");
		giftBitmap = UiManager.loadImage("/img/newui/xiaoliwu_1.gnp");
		mailIconBitmap = UiManager.loadImage("/img/newui/mail_2.gnp");

		confirmButtonBitmap = UiManager.loadImage("/img/newui/anniu_2.gnp");
		confirmButtonPressedBitmap = UiManager
				.loadImage("/img/newui/anniu_2ax.gnp");
		itemBarBitmap = UiManager.loadImage("/img/newui/wupinlan.gnp");
		buttonBitmap = UiManager.loadImage("/img/newui/anniu_5.gnp");
		buttonPressedBitmap = UiManager
				.loadImage("/img/newui/anniu_5ax.gnp");
		friendSelectedBitmap = UiManager
				.loadImage("/img/newui/haoyoufyan_2.gnp");
		friendNormalBitmap = UiManager
				.loadImage("/img/newui/haoyoufyan_1.gnp");
		sendButtonBitmap = UiManager.loadImage("/img/newui/anniu_6.gnp");
		sendButtonPressedBitmap = UiManager
				.loadImage("/img/newui/anniu_6ax.gnp");

		refreshBitmap = UiManager.loadImage("/img/newui/shuaxin_1.gnp");
		refreshPressedBitmap = UiManager
				.loadImage("/img/newui/shuaxin_2.gnp");
	}

	/**
	 * Creates the label arrays, the fixed tab, header and filter captions and one listener object
	 * per action; no widget is built here, that waits for initView.
	 */
	public MailScreen() {
		tabSections = new TextArea[10];
		textCache = new TextArea[10];
		tipTexts = new TextArea[3];

		tabBar = null;
		tabNames = new String[] { "收信", "发信", "客服" };
		headerNames = new String[] { "标题", "姓名", "日期" };
		filterNames = new String[] { "全部", "未读" };
		tabContents = new TabPage[tabNames.length];
		tabHeaderLabels = new TextLabel[headerNames.length];
		filterLabels = new TextArea[filterNames.length];

		pendingMail = new ItemRecord();
		selectedMailIds = new Hashtable();
		mailUtil = new IconManager();
		sampleLabel = new TextLabel("测试");
		countDialog = null;

		refreshBitmap = null;
		refreshPressedBitmap = null;
		// Measured only once, so a later font change is not reflected in the caption widths.
		charWidth = FontCache.forScreen().measureText("国");
		gmSendListener = new ComposeSubmitListener(this);

		closeListener = new MailResetStateListener(this);
		detailBackListener = new CancelDeleteListener(this);
		detailDialog = null;
		
		confirmButtonBitmap = null;
		confirmButtonPressedBitmap = null;
		actionLabels = new String[] { "收取附件", "回复信件", "删除邮件" };

		lastText = null;
		mailItemListener = new ToggleSelectListener(this);

		filterListener = new FolderSwitchListener(this);

		deleteListener = new BatchDeleteListener(this);

		selectAllListener = new SelectAllListener(this);

		attachmentListener = new ResetConnectionListener(this);

		sendListener = new ComposeSendFullListener(this);

		addFriendListener = new MailRefreshListener(this);

		actionListener1 = new OpenAttachmentListener(this);

		tabListener = new ClearMailListener(this);

		actionListener2 = new ReadStateListener(this);
		autoRefresh = true;

		actionListener3 = new DeleteConfirmListener(this);

		countIncListener = new DecrementCountListener(this);

		countDecListener = new IncrementCountListener(this);

		confirmListener = new QuantityEditListener(this);

		cancelListener = new MailCloseDialogListener(this);
		readMailCount = 0;
		unreadMailCount = 0;
	}

	/**
	 * Adds mails to the batch selection: filter 1 adds only category-1 mails, any other value adds
	 * the whole stage list. Unlike markSelected it does not set the records' selected flag.
	 */
	public final void cacheMailsByFilter(byte filter) {
		CopyOnWriteArrayList mails = getMailList();
		// The same category-1 test that updateMailList uses for listMode 1.
		if (filter == 1) {
			for (ItemRecord mail : (CopyOnWriteArrayList<ItemRecord>) mails) {
				if (mail.category == 1) {
					cacheMail(mail);
				}
			}
		} else {
			for (ItemRecord mail : (CopyOnWriteArrayList<ItemRecord>) mails) {
				cacheMail(mail);
			}
		}

	}

	/**
	 * Opens the detail dialog for a mail: hides that row's unread icon, replaces any open detail
	 * dialog, lays out title, sender, content, attachment and money fields, adds three action
	 * buttons, marks mails[row] as read and tells the server. The displayed texts come from
	 * mailListView's selected index, while row drives the icon, the read mark and the packet.
	 * titleBar and goldLabel from initView must already exist.
	 */
	public final void showMailDetail(int row) {
		// The unread icon exists only for category-1 rows, hence the containment check before
		// removing it.
		if (mailItems[row].containsChild(selectIcons[row])) {
			mailItems[row].removeChild(selectIcons[row]);
			Util.reset();
		}
		if (!ControlManager.getSharedInstance().containsControl(detailDialog)
				|| detailDialog == null) {
		} else {
			ControlManager.getSharedInstance().removeControl(detailDialog);
		}
		// A fresh dialog is built each time; the earlier one is removed first so only one detail
		// dialog is registered with the ControlManager.
		detailDialog = new Container((byte) 2, (byte) 0);

		detailDialog.setHideOnOutsideTouch(false);

		TitleFrame detailTitle = new TitleFrame("", detailDialog);
		detailTitle.setImage(mailTabSelectedBitmap, false);

		ScrollableImage backButton = new ScrollableImage(backButtonBitmap);
		backButton.alignTo(detailTitle, 10, 10, 0, 0);
		backButton.setClickListener(detailBackListener);
		backButton.setPadding(40, 40);

		// The panel is 20 narrower than the dialog and leaves room below the title bar, whose
		// height comes from the list window's titleBar.
		detailPanel = new FramePanel(detailDialog.getWidth() - 20,
				detailDialog.getHeight() - (titleBar.getHeight() - 20) - 40);
		detailPanel.attachTo(detailDialog, 20, 20, 10,
				titleBar.getHeight() - 20 + 20);


		detailTitleLabel = new TextLabel("标题");
		detailTitleLabel.setSize(detailTitleLabel.getWidth(), FontCache.forScreen()
				.getHeight() + 5);
		// Vertical gap between the detail rows: the panel height minus three label heights, the
		// item bar, a button, the content box (a third of height - 10) and 5, split six ways.
		// Example with panel 400, label 25, item bar 60, button 40: (400 - 75 - 60 - 40 - 130 - 5)
		// / 6 = 15.
		int m_y = (detailPanel.getHeight() - detailTitleLabel.getHeight()
				* 3 - itemBarBitmap.getHeight() - buttonBitmap
				.getHeight()
				- (detailPanel.getHeight() - 10) / 3 - 5) / 6;
		detailTitleLabel.attachTo(detailPanel, 20, 20, 15, m_y);
		detailTitleLabel.setBackColor(0x123456);
		detailTitleLabel.setTextColor(0xffffbb11);

		// With 50 or more entries the selected index is shifted by length - 50 before indexing
		// mails; with 60 entries, a selected index of 3 reads mails[13]. The same shift is
		// repeated for the sender, content, attachment and money fields below.
		if (mails != null && mails.length >= 50) {
			titleValue = new TextArea(mails[mailListView.getSelectedIndex()
					+ mails.length - 50].nameText, FontCache.forScreen()
					.getSize() * 10);
		} else {
			titleValue = new TextArea(mails[mailListView.getSelectedIndex()].nameText,
					FontCache.forScreen().getSize() * 10);
		}
		titleValue.attachTo(detailTitleLabel, 20, 24, 10, 0);


		senderLabel = new TextLabel("发件人");
		senderLabel.setSize(senderLabel.getWidth(), FontCache.forScreen()
				.getHeight() + 5);
		senderLabel.attachTo(detailTitleLabel, 20, 36, 0, m_y);
		senderLabel.setBackColor(0x123456);
		senderLabel.setTextColor(0xffffbb11);

		if (mails != null && mails.length >= 50) {
			senderValue = new TextArea(mails[mailListView.getSelectedIndex()
					+ mails.length - 50].extraB, FontCache.forScreen()
					.getSize() * 8);
		} else {
			senderValue = new TextArea(mails[mailListView.getSelectedIndex()].extraB,
					FontCache.forScreen().getSize() * 8);
		}
		senderValue.attachTo(senderLabel, 20, 24, 10, 0);


		detailContentLabel = new TextLabel("内容");
		detailContentLabel.setSize(detailContentLabel.getWidth(), FontCache
				.forScreen().getHeight() + 5);
		detailContentLabel.attachTo(senderLabel, 20, 36, 0, m_y);
		detailContentLabel.setBackColor(0x123456);
		detailContentLabel.setTextColor(0xffffbb11);

		if (mails != null && mails.length >= 50) {
			contentValue = new TextArea(mails[mailListView.getSelectedIndex()
					+ mails.length - 50].iconText, detailPanel.getWidth() - 30,
					(detailPanel.getHeight() - 10) / 3);
		} else {
			contentValue = new TextArea(mails[mailListView.getSelectedIndex()].iconText,
					detailPanel.getWidth() - 30,
					(detailPanel.getHeight() - 10) / 3);
		}
		contentValue.attachTo(detailContentLabel, 20, 36, 0, 5);


		attachmentTitleLabel = new TextLabel("附件");
		attachmentTitleLabel.setSize(attachmentTitleLabel.getWidth(), FontCache
				.forScreen().getHeight() + 5);
		attachmentTitleLabel.setBackColor(0x123456);
		attachmentTitleLabel.setTextColor(0xffffbb11);
		attachmentIcon = new ImageItem(itemBarBitmap);
		attachmentIcon.setLocked(false);
	
		if (mails != null && mails.length >= 50) {
			if (mails[mailListView.getSelectedIndex() + mails.length - 50].item != null) {
				attachmentIcon.attachment = mails[mailListView.getSelectedIndex()
						+ mails.length - 50].item;
			}
		} else {
			if (mails[mailListView.getSelectedIndex()].item != null) {
				attachmentIcon.attachment = mails[mailListView.getSelectedIndex()].item;
			}
		}

		// The vertical offset adds the item bar's extra height over the label to the usual gap
		// m_y, so the taller icon fits beside the label.
		attachmentTitleLabel.attachTo(contentValue, 20, 36, 0, (attachmentIcon.getHeight()- attachmentTitleLabel.getHeight())+ m_y);
		attachmentIcon.attachTo(attachmentTitleLabel, 36, 40, 10, 0);
		attachmentIcon.setClickListener(new AttachmentDownloadListener(this));

		TextLabel attachmentNameLabel = new TextLabel("道具");
		// Shows the item as "description × count", for example a stack of 5 gives "… × 5"; without
		// an item the text is empty but the area keeps its size.
		if (attachmentIcon.attachment != null) {
			attachmentName = new TextArea(new StringBuilder(String.valueOf(
					((Item) attachmentIcon.attachment).description))
					.append(" × ")
					.append(((Item) attachmentIcon.attachment).stackCount)
					.toString(), 200, attachmentNameLabel.getHeight() * 2);
		} else {
			attachmentName = new TextArea("", 200, attachmentNameLabel
					.getHeight() * 2);
		}
		attachmentName.attachTo(attachmentIcon, 36, 40, 5, 0);


		goldTitleLabel = new TextLabel("金钱");
		// Takes its width from goldLabel on the compose tab, another reason initView has to run
		// first.
		goldTitleLabel.setSize(goldLabel.getWidth(), 30);
		goldTitleLabel.attachTo(attachmentTitleLabel, 20, 36, 0, 10);
		goldTitleLabel.setBackColor(0x123456);
		goldTitleLabel.setTextColor(0xffffbb11);
		
		if (mails != null && mails.length >= 50) {
			// A zero value leaves the money field blank instead of showing "0".
			if (mails[mailListView.getSelectedIndex() + mails.length - 50].timestamp != 0L) {
				goldValue = new TextArea(Long
						.toString(mails[
										mailListView.getSelectedIndex() + mails.length - 50]
						        				.timestamp), 200);
			} else {
				goldValue = new TextArea("", 200);
			}
		} else {
			if (mails[mailListView.getSelectedIndex()].timestamp != 0L) {
				goldValue = new TextArea(Long
						.toString(mails[mailListView.getSelectedIndex()].timestamp),
						200);
			} else {
				goldValue = new TextArea("", 200);
			}
		}
		goldValue.attachTo(goldTitleLabel, 20, 24, 10, 0);

		detailDialog.addChild(detailTitle);
		detailDialog.addChild(backButton);
		detailDialog.addChild(detailPanel);
		detailDialog.addChild(detailTitleLabel);
		detailDialog.addChild(titleValue);
		detailDialog.addChild(senderLabel);
		detailDialog.addChild(senderValue);
		detailDialog.addChild(detailContentLabel);
		detailDialog.addChild(contentValue);
		detailDialog.addChild(attachmentTitleLabel);
		detailDialog.addChild(attachmentIcon);
		detailDialog.addChild(attachmentName);
		detailDialog.addChild(goldTitleLabel);
		detailDialog.addChild(goldValue);

		actionButtons = new ButtonWidget[actionLabels.length];

		// Builds the three action buttons (take attachment, reply, delete) wired to
		// actionListener1, actionListener2 and actionListener3. The horizontal gap is (panelWidth
		// - 3 × buttonWidth) / 4; with a 400 panel and 100 buttons that is 25. The first button is
		// anchored to the panel, each later one to the previous button.
		for (int i = 0; i < actionLabels.length; i++) {
			actionButtons[i] = new ButtonWidget(actionLabels[i], buttonBitmap);
			actionButtons[i].setPressedImage(buttonPressedBitmap);

			if (i == 0) {
				actionButtons[i].attachTo(detailPanel, 36, 36,
						(detailPanel.getWidth() - actionButtons[i].getWidth()
								* 3) / 4, -m_y);
				actionButtons[i].setClickListener(actionListener1);
			} else if (i == 1) {
				actionButtons[i].attachTo(actionButtons[i - 1], 36, 40,
						(detailPanel.getWidth() - actionButtons[i].getWidth()
								* 3) / 4, 0);
				actionButtons[i].setClickListener(actionListener2);
			} else {
				actionButtons[i].attachTo(actionButtons[i - 1], 36, 40,
						(detailPanel.getWidth() - actionButtons[i].getWidth()
								* 3) / 4, 0);
				actionButtons[i].setClickListener(actionListener3);
			}
			detailDialog.addChild(actionButtons[i]);
		}

		ControlManager.getSharedInstance().addControl(detailDialog);

		// Category 2 is counted as read and category 1 as unread by countMailStates; the mark is
		// set locally before any server reply.
		mails[row].category = 2;
		GameActivity.getInstance().getKeyState();

		// The packet body is only the 8-byte mail id, sent with type 5 and command 40079.
		long id = mails[row].id;
		ByteArrayOutputStream bi = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(bi);
		// Send errors are printed and not rethrown; both streams are closed in finally and close
		// errors are ignored.
		try {
			dataOut.writeLong(id);
			GameActivity.getInstance().getConnection().sendWithType(5, 40079,
					bi.toByteArray());
		} catch (Exception ex) {
			Util.printException(ex);
		} finally {
			try {
				dataOut.close();
			} catch (IOException ex) {
			}
			try {
				bi.close();
			} catch (IOException ex) {
			}

		}

	}

	/**
	 * Removes the first stage-list entry that equals targetMail, sends a delete packet for it and
	 * rebuilds the list. When nothing matches, the packet is still sent with an empty list.
	 */
	public final void deleteMail(ItemRecord targetMail) {
		CopyOnWriteArrayList mails = getMailList();
		CopyOnWriteArrayList toRemove = new CopyOnWriteArrayList();
		Iterator iterator = mails.iterator();

		while (iterator.hasNext()) {
			ItemRecord mail = (ItemRecord) iterator.next();

			// Removing from the list inside the loop is allowed because a CopyOnWriteArrayList
			// iterator walks a snapshot; the break stops after the first match.
			if (mail.equals(targetMail)) {
				mails.remove(mail);
				toRemove.add(mail);
				break;
			}
		}

		GameActivity.getInstance().getKeyState();
		// The list is cleared right after sending, so it is assumed not to be needed once
		// sendMailDelete returns.
		PacketSender.sendMailDelete(toRemove);
		toRemove.clear();
		updateMailList(listMode);
	}

	/**
	 * Returns the filter to "all mails" and clears the composed mail; when pendingMail is null
	 * nothing else happens.
	 */
	public final void resetSelection() {
		listMode = 0;
		if (pendingMail == null) {
			Util.reset();
		} else {
			pendingMail.reset();
		}
	}

	/**
	 * Rebuilds the visible rows from the stage list. Mode 1 keeps category-1 mails, any other
	 * value shows the whole list. An empty result clears the view and sets mails to null;
	 * otherwise every row array is reallocated to the display size and each row gets a toggle
	 * cell, optional unread and gift icons, and title, sender and date labels.
	 */
	public final void updateMailList(byte listMode) {
		CopyOnWriteArrayList allMails = getMailList();
		String x = "UpdataMail array.size=" + allMails.size();
		Util.reset();
		CopyOnWriteArrayList displayList = new CopyOnWriteArrayList();

		Iterator iterator;
		// In unread mode with 50 or more mails only the last 50 are scanned; with 70 mails that is
		// indexes 20 to 69.
		if (listMode == 1) {
			if (allMails.size() >= 50) {
				int i = allMails.size() - 50;
				for (; i < allMails.size(); i++) {
					ItemRecord mail = (ItemRecord) allMails.get(i);
					if (mail.category == 1) {
						displayList.add(mail);
					}
				}
			} else {
				iterator = allMails.iterator();

				while (iterator.hasNext()) {
					ItemRecord mail = (ItemRecord) iterator.next();
					if (mail.category == 1) {
						displayList.add(mail);
					}
				}
			}
		} else {
			// The display list is the shared stage list object itself here, not a copy.
			displayList = allMails;
		}

		String y = "recv size=" + displayList.size();
		Util.reset();
		// Mails and the view are reset to empty; the notice about no unread mail appears only
		// while the window is registered and the unread filter is chosen.
		if (displayList == null || displayList.size() <= 0) {
			mails = null;
			mailListView.clear();
			if (ControlManager.getSharedInstance().containsControl(
					mailListWindow)
					&& filterToggle.getSelected() == 1) {
				GameActivity.getInstance().handleMessage(1, "现存邮件中无未读" + "状态邮件。");
			}
		} else {
			// From here on mails, mailItems, selectIcons, deleteIcons and mailItemCells all have
			// length i, so any earlier row widgets are dropped.
			int i = displayList.size();
			String x1 = "size:" + i;
			Util.reset();
			mails = null;
			mailItems = null;
			mails = new ItemRecord[i];
			mailItems = new Panel[i];
			mailListView.clear();
			mailListView.setShowSelection(true);
			selectIcons = new ScrollableImage[i];
			deleteIcons = new ScrollableImage[i];
			mailItemCells = new ToggleWidget[i];
			String x2 = "m_present的长度：" + mails.length;
			Util.reset();
			// With more than 50 entries only indexes size - 50 up to size - 1 are filled; with 60
			// entries rows 10 to 59 are built and slots 0 to 9 stay null.
			if (i > 50) {
				String x3 = "从第" + (displayList.size() - 50) + "封开始。";
				Util.reset();

				// Rows are written at their list index, not from zero, keeping mails[l] in line
				// with the stage list position that other methods use.
				for (int l = displayList.size() - 50; l < displayList.size(); l++) {

					mails[l] = (ItemRecord) displayList.get(l);
					mailItems[l] = new Panel();
					mailItems[l].disableAutoSize();
					mailItems[l].setSize(mailListView.getWidth(),
							sampleLabel.getHeight() * 3);

					mailItemCells[l] = new ToggleWidget();
					mailItemCells[l].setChecked(false);
					mailItemCells[l].attachTo(mailItems[l], 6, 6, 0, 0);
					mailItemCells[l].setClickListener(mailItemListener);
					mailItems[l].addChild(mailItemCells[l]);

					// The unread icon is placed one gift-icon width in from the edge, so both
					// icons can sit side by side.
					if (mails[l].category == 1) {
						selectIcons[l] = new ScrollableImage(mailIconBitmap);
						selectIcons[l].attachTo(mailItems[l], 10, 10, -giftBitmap
								.getWidth(), 0);
						mailItems[l].addChild(selectIcons[l]);
					}

					// The gift marker shows whenever the mail has an item or a positive money
					// value.
					if (mails[l].item != null || mails[l].timestamp > 0L) {
						deleteIcons[l] = new ScrollableImage(giftBitmap);
						deleteIcons[l].attachTo(mailItems[l], 10, 10, 0, 0);
						mailItems[l].addChild(deleteIcons[l]);
					}

					// The three labels follow the header order: title, sender, then the "MM-dd"
					// date.
					mailRowLabels = new TextLabel[headerNames.length];

					for (int m = 0; m < mailRowLabels.length; m++) {
						if (m == 0) {
							mailRowLabels[m] = new TextLabel(mails[l].nameText);
							mailRowLabels[m].attachTo(mailItemCells[l], 6, 10, 0,
									0);
						} else if (m == 1) {
							mailRowLabels[m] = new TextLabel(mails[l].extraB);
							mailRowLabels[m].attachTo(mailRowLabels[m - 1], 20, 24, 0,
									0);
						} else {
							mailRowLabels[m] = new TextLabel(mails[l].extraC);
							mailRowLabels[m].attachTo(mailRowLabels[m - 1], 20, 24, 0,
									0);
						}

						// Each label is a third of the width left after both icons and the cell;
						// with a 600 list and three 40-wide parts that is (600 - 40 - 40 - 40) / 3
						// = 160.
						mailRowLabels[m]
						              .setSize(
								(mailListView.getWidth() - giftBitmap
										.getWidth()
										- mailIconBitmap.getWidth() - mailItemCells[l]
										                                            .getWidth()) / 3, sampleLabel.getHeight() * 3);

						mailRowLabels[m].setBackColor(0x123456);
						mailRowLabels[m].setClickListener(new PageSelectListener(
								this, l));
						mailItems[l].addChild(mailRowLabels[m]);
						// Row text uses 80 percent of the screen font size, integer-truncated; a
						// size of 20 gives 16.
						mailRowLabels[m].setFont(FontCache.forSize(FontCache
								.forScreen().getSize() * 80 / 100));
						mailRowLabels[m].wrapText();
					}

					mailListView.addItem(mailItems[l]);

				}

			} else if (i <= 50) {

				// Up to 50 entries: every row is built, starting at index zero.
				for (int l = 0; l < i; l++) {

					mails[l] = (ItemRecord) displayList.get(l);
					mailItems[l] = new Panel();
					mailItems[l].disableAutoSize();
					mailItems[l].setSize(mailListView.getWidth(),sampleLabel.getHeight()* 3);

					mailItemCells[l] = new ToggleWidget();
					mailItemCells[l].setChecked(false);
					mailItemCells[l].attachTo(mailItems[l], 6, 6, 0, 0);
					mailItemCells[l].setClickListener(mailItemListener);
					mailItems[l].addChild(mailItemCells[l]);

					if (mails[l].category == 1) {
						selectIcons[l] = new ScrollableImage(mailIconBitmap);
						
						selectIcons[l].attachTo(mailItems[l], 10, 10,-giftBitmap
								.getWidth(), 0);
						mailItems[l].addChild(selectIcons[l]);
					}

					if (mails[l].item != null || mails[l].timestamp > 0L) {
						deleteIcons[l] = new ScrollableImage(giftBitmap);
						deleteIcons[l].attachTo(mailItems[l], 10, 10, 0, 0);
						mailItems[l].addChild(deleteIcons[l]);
					}

					mailRowLabels = new TextLabel[headerNames.length];

					for (int m = 0; m < mailRowLabels.length; m++) {
						if (m == 0) {
							mailRowLabels[m] = new TextLabel(mails[l].nameText);
							mailRowLabels[m].attachTo(mailItemCells[l], 6, 10, 0,
									0);
						} else if (m == 1) {
							mailRowLabels[m] = new TextLabel(mails[l].extraB);
							mailRowLabels[m].attachTo(mailRowLabels[m - 1], 20, 24, 0,
									0);
						} else {
							mailRowLabels[m] = new TextLabel(mails[l].extraC);
							mailRowLabels[m].attachTo(mailRowLabels[m - 1], 20, 24, 0,
									0);
						}

						mailRowLabels[m]
						              .setSize(
								(mailListView.getWidth() - giftBitmap
										.getWidth()
										- mailIconBitmap.getWidth() - mailItemCells[l]
										                                            .getWidth()) / 3, sampleLabel.getHeight() * 3);

						mailRowLabels[m].setBackColor(0x123456);
						// Every label of a row gets its own listener holding the row index l, so a
						// tap on any column reports the same row.
						mailRowLabels[m].setClickListener(new PageJumpListener(
								this, l));
						mailItems[l].addChild(mailRowLabels[m]);
						mailRowLabels[m].setFont(FontCache.forSize(FontCache
								.forScreen().getSize() * 80 / 100));
						mailRowLabels[m].wrapText();
					}

					mailListView.addItem(mailItems[l]);

				}
			}
		}

		// Runs only while the window is registered, so building the list inside initView does not
		// touch selectAllButton before it exists.
		if (ControlManager.getSharedInstance().containsControl(mailListWindow)) {
			selectAllButton.setText2("全选");
			selectAllEnabled = true;
		}
	}

	/**
	 * Flags the record and adds it to the batch selection; a duplicate id keeps the entry already
	 * stored.
	 */
	public final void markSelected(ItemRecord record) {
		record.selected = true;
		cacheMail(record);
	}

	/**
	 * Handles a mail-list packet: reads the new mails, places them ahead of the existing ones in a
	 * new list and installs that list on the stage. While the window is open it rebuilds the rows,
	 * marks the mailbox as loaded and, when the packet held no mails, shows a notice.
	 */
	public final void onMailListReceived(DataInputStream stream)
			throws IOException {
		Util.reset();
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1001));

		// A negative count makes the loop read nothing.
		short size = (short) stream.readShort();
		String x = "新邮件的邮件长度" + size;
		Util.reset();
		CopyOnWriteArrayList pending = new CopyOnWriteArrayList();
		ItemRecord record = null;
		// Records are appended in packet order; readMail never returns null, so each one is kept.
		for (int i = 0; i < size; i++) {
			record = readMail(stream);
			if (record != null) {
				pending.add(record);
			}
		}

		CopyOnWriteArrayList m = (CopyOnWriteArrayList) GameActivity.getInstance().stage.mailList;

		if (m != null) {
			String x1 = "角色邮件的邮件长度(合并之前的长度):" + m.size();
			Util.reset();
			int j = 0;
			// Existing mails go after the new ones; with 3 stored and 2 received the result is n1,
			// n2, o1, o2, o3.
			for (; j < m.size(); j++) {
				pending.add(m.get(j));
			}
			GameActivity.getInstance().stage.mailList.clear();
		}else{
			Util.reset();
		}
		// The old list was cleared just above, so any holder of the old reference now sees it
		// empty.
		GameActivity.getInstance().stage.mailList = pending;
		String Y = "合并以后的邮件长度=" + pending.size();
		Util.reset();
		// When the window is not registered the method returns early, so neither the rebuild nor
		// the "no new mail" notice happens.
		if (ControlManager.getSharedInstance().containsControl(mailListWindow)) {
			updateMailList(listMode);
			if (!this.mailLoaded) {
				this.mailLoaded = true;
			}
		} else if (!ControlManager.getSharedInstance().containsControl(
				mailListWindow)) {
			return;
		}

		// Reached only with the window open; a zero count shows the "you have no new mail" notice
		// after the rebuild.
		if (size == 0) {
			GameActivity.getInstance().handleMessage(1, "亲，您没有新邮件" + "哦。");
		}
	}

	/**
	 * Builds the whole mail window from scratch: title bar, content panel, tab control and close
	 * button, then the list tab, the compose tab and the GM tab in that order, and registers the
	 * window. Calling it again removes the old window first, so widgets referenced by fields are
	 * always the latest set.
	 */
	public final void initView() {
		if (ControlManager.getSharedInstance().containsControl(mailListWindow)
				&& mailListWindow != null) {
			ControlManager.getSharedInstance().removeControl(mailListWindow);
		}
		// The new window is not registered until the end of this method, so containsControl checks
		// made while building it return false.
		mailListWindow = new Container((byte) 1, (byte) 0);
		mailListWindow.setHideOnOutsideTouch(false);

		titleBar = new TitleFrame("", mailListWindow);
		mailListWindow.addChild(titleBar);
		titleBar.setImage(mailTabBitmap, false);

		int panelWidth = mailListWindow.getWidth() - 20;
		int panelHeight = mailListWindow.getHeight()
				- (titleBar.getHeight() - 20) - tabSelectedBitmap.getHeight()
				- 20;

		mailPanel = new FramePanel(panelWidth, panelHeight);
		mailPanel.attachTo(mailListWindow, 20, 20, 10, tabSelectedBitmap
				.getHeight()
				+ (titleBar.getHeight() - 20));
		mailPanel.setUseFillColor(false);
		mailListWindow.addChild(mailPanel);

		tabBar = new TabControl(tabNormalBitmap, tabSelectedBitmap, mailPanel
				.getWidth(), mailPanel.getHeight()
				+ tabSelectedBitmap.getHeight() - 10);
		tabBar.attachTo(mailPanel, 20, 20, 5, -tabSelectedBitmap.getHeight());
		mailListWindow.addChild(tabBar);

		closeButton = new ScrollableImage(backButtonBitmap);
		closeButton.alignTo(titleBar, 10, 10, 0, 0);
		closeButton.setClickListener(closeListener);
		closeButton.setPadding(20, 20);
		mailListWindow.addChild(closeButton);

		for (int i = 0; i < tabNames.length; i++) {
			tabContents[i] = new TabPage();
			tabContents[i].setText2(tabNames[i]);
			ToggleWidget itemCell = new ToggleWidget();
			if (i == 0) {
				for (int j = 0; j < headerNames.length; j++) {
					tabHeaderLabels[j] = new TextLabel(headerNames[j]);
					tabHeaderLabels[j].setBackColor(0x123456);
					tabHeaderLabels[j].setTextColor(0xffff9900);

					// Header width matches the row label width in updateMailList, because the list
					// is tabBar width - 10 wide too, which keeps the columns aligned.
					tabHeaderLabels[j].setSize((tabBar.getWidth() - 10
							- giftBitmap.getWidth() - mailIconBitmap.getWidth() - itemCell
							.getWidth()) / 3, tabHeaderLabels[j].getHeight());

					if (j == 0) {
						tabHeaderLabels[j].attachTo(tabContents[i], 20, 20,
								itemCell.getWidth(), 10);
					} else {
						tabHeaderLabels[j].attachTo(tabHeaderLabels[j - 1], 20, 24,
								0, 0);
					}

					tabContents[i].addChild(tabHeaderLabels[j]);
				}

				// The list fills the tab below the headers, leaving room for the tab strip and the
				// bottom button row plus 25 pixels.
				int listWidth = tabBar.getWidth() - 10;
				int listHeight = tabBar.getHeight()
						- tabSelectedBitmap.getHeight()
						- tabHeaderLabels[0].getHeight()
						- confirmButtonBitmap.getHeight() - 25;
				mailListView = new ScrollList(listWidth, listHeight);

				mailListView
						.attachTo(tabContents[i], 20, 20, 0, tabHeaderLabels[0]
								.getHeight() + 10);
				mailListView.setSpacing(10);
				// Builds the rows as soon as the list exists, always in "all" mode; it runs before
				// filterToggle and selectAllButton are created, which is only possible because the
				// window is not yet registered.
				updateMailList((byte) 0);

				TextArea fullLabel = new TextArea("全部");

				// Each option is as wide as the check bitmap plus 5 plus the "全部" caption, so both
				// options fit that caption.
				filterToggle = new RadioGroup(new String[] { "全部", "未读" }, 2, checkedBitmap
						.getWidth()
						+ 5 + fullLabel.getWidth(), checkedBitmap.getHeight(),
						uncheckedBitmap, checkedBitmap);

				filterToggle.attachTo(tabContents[i], 36, 36, 5, -5);
				tabContents[i].addChild(filterToggle);
				filterToggle.setClickListener(filterListener);

				deleteButton = new ButtonWidget("删除", confirmButtonBitmap);
				deleteButton.setPressedImage(confirmButtonPressedBitmap);
				// The gap (tabWidth - filterWidth - 2 × buttonWidth) / 3 spreads the two buttons
				// evenly to the right of the filter.
				deleteButton.attachTo(filterToggle, 36, 40, (tabBar.getWidth()
						- filterToggle.getWidth() - confirmButtonBitmap
						.getWidth() * 2) / 3, 0);
				deleteButton.setClickListener(deleteListener);

				selectAllEnabled = true;

				selectAllButton = new ButtonWidget("全选", confirmButtonBitmap);
				selectAllButton.setPressedImage(confirmButtonPressedBitmap);
				selectAllButton.attachTo(deleteButton, 20, 24, (tabBar.getWidth()
						- filterToggle.getWidth() - confirmButtonBitmap
						.getWidth() * 2) / 3, 0);
				selectAllButton.setClickListener(selectAllListener);

				ButtonWidget refreshButton = new ButtonWidget("",
						refreshBitmap);
				refreshButton.setPressedImage(refreshPressedBitmap);
				refreshButton.attachTo(tabHeaderLabels[2], 36, 40, 8, 0);
				refreshButton.setPadding(20, 0);
				refreshButton.setClickListener(tabListener);
				

				tabContents[i].addChild(mailListView);
				tabContents[i].addChild(deleteButton);
				tabContents[i].addChild(selectAllButton);
				tabContents[i].addChild(refreshButton);
				tabBar.addTab(tabContents[i]);
			} else if (i == 1) {
				titleLabel = new TextLabel("");
				titleLabel.setBackColor(0x123456);

				titleLabel.setSize((int) charWidth * 2, FontCache.forScreen()
						.getHeight() + 5);

				// Row gap for the compose tab: panel height minus 10, three caption heights, 2,
				// the content box (a third of height - 10), the item bar and a button, split six
				// ways. With height 400, caption 25, item bar 60, button 40: (400 - 10 - 75 - 2 -
				// 130 - 60 - 40) / 6 = 13.
				int m_y = (mailPanel.getHeight() - 10 - titleLabel
						.getHeight()
						* 3 - 2-
						 (mailPanel.getHeight() - 10) / 3
						- itemBarBitmap.getHeight() - buttonBitmap.getHeight()) / 6;

				String d = ("m_y:" + m_y);
				Util.reset();
				// Anchored to the page at the tab bar's current selected index rather than to
				// tabContents[i].
				titleLabel.attachTo(tabContents[tabBar.getSelectedIndex()], 20,
						20, 10, m_y);
				
				titleHint = new TextArea("<mark c=ffc001>标题</mark>");
				titleHint.attachTo(titleLabel, 3, 3, 0, 0);
				
				titleInput = new TextField((FontCache.forScreen().getSize() * 10),
						FontCache.forScreen().getHeight() + 5, mailListWindow);
				titleInput.attachTo(titleLabel, 20, 24, 5, 0);

				// The 9 appears only in this hint text.
				TextArea titleLimitHint = new TextArea("<mark c=ffc001>(限"
								+ 9 + "字)</mark>");
				titleLimitHint.attachTo(titleInput, 6, 10, 5, 0);
				
				recipientLabel = new TextLabel("");
				recipientLabel.setBackColor(0x123456);

				recipientLabel.setSize((int) charWidth * 3, FontCache
						.forScreen().getHeight() + 5);
				recipientLabel.attachTo(titleLabel, 20, 36, 0, m_y);
				
				
				recipientHint = new TextArea("<mark c=ffc001>收件人</mark>");
				recipientHint.attachTo(recipientLabel, 3, 3, 0, 0);
				recipientInput = new TextField((FontCache.forScreen().getSize() * 8),
						FontCache.forScreen().getHeight() + 5, mailListWindow);
				recipientInput.attachTo(recipientLabel, 20, 24, 5, 0);

				contentLabel = new TextLabel("");
				contentLabel.setBackColor(0x123456);
				contentLabel.setSize((int) charWidth * 2, FontCache.forScreen()
						.getHeight() + 5);
				contentLabel.attachTo(recipientLabel, 20, 36, 0, m_y);
				
				contentHint = new TextArea("<mark c=ffc001>内容</mark>");
				contentHint.attachTo(contentLabel, 3, 3, 0, 0);
				contentInput = new TextField(tabBar.getWidth() - 30,
						(mailPanel.getHeight() - 10) / 3, mailListWindow);
				contentInput.attachTo(contentLabel, 20, 36, 0, 2);

				attachmentLabel = new TextLabel("");
				attachmentLabel.setBackColor(0x123456);
				attachmentLabel.setSize((int) charWidth * 2, FontCache
						.forScreen().getHeight() + 5);
				
				attachmentHint = new TextArea("<mark c=ffc001>附件</mark>");
				attachmentHint.attachTo(attachmentLabel, 3, 3, 0, 0);

				attachmentImage = new ImageItem(itemBarBitmap);

				// The offset adds the item bar's extra height over the caption to the gap,
				// matching the layout of the detail dialog.
				attachmentLabel.attachTo(contentInput, 20, 36, 0,
						(attachmentImage.getHeight() - attachmentLabel
								.getHeight())
								+ m_y);
				attachmentImage.attachTo(attachmentLabel, 36, 40, 5, 0);
				// Tap, drag and long press on the attachment slot each go to their own listener.
				attachmentImage.setClickListener(attachmentListener);
				attachmentImage.setDragListener(new ItemSelectedListener(this));
				attachmentImage.setLongClickListener(new CheckedChangeListener(this));

				attachmentInfo = new TextArea("", 200);
				attachmentInfo.attachTo(attachmentImage, 36, 40, 5, 0);

				goldLabel = new TextLabel("");
				goldLabel.setBackColor(0x123456);
				goldLabel.setSize((int) charWidth * 2, 30);
				goldLabel.attachTo(attachmentLabel, 20, 36, 0, 15);
				
				goldHint = new TextArea("<mark c=ffc001>金钱</mark>");
				goldHint.attachTo(goldLabel, 3, 3, 0, 0);
				
				goldInput = new TextField(180, goldLabel.getHeight(), mailListWindow);
				goldInput.attachTo(goldLabel, 20, 24, 5, 0);

				addFriendButton = new ButtonWidget("添好友",
						confirmButtonBitmap);
				addFriendButton.setPressedImage(confirmButtonPressedBitmap);
				addFriendButton.attachTo(recipientInput, 20, 24, 5, 0);
				addFriendButton.setClickListener(addFriendListener);

				sendButton = new ButtonWidget("发送", buttonBitmap);
				sendButton.setPressedImage(buttonPressedBitmap);
				
				// The button sits two gaps plus one item bar height below the content box, leaving
				// space for the attachment row between them.
				sendButton
				.attachTo(
						contentInput,
						24,
						40,
						-20,m_y+(m_y+itemBarBitmap.getHeight()));
				
				
				sendButton.setClickListener(sendListener);
				
				

				tabContents[i].addChild(titleLabel);
				tabContents[i].addChild(titleInput);
				tabContents[i].addChild(titleLimitHint);
				tabContents[i].addChild(recipientLabel);
				tabContents[i].addChild(recipientInput);
				tabContents[i].addChild(contentLabel);
				tabContents[i].addChild(contentInput);
				tabContents[i].addChild(attachmentLabel);
				tabContents[i].addChild(attachmentImage);
				tabContents[i].addChild(attachmentInfo);

				tabContents[i].addChild(addFriendButton);
				tabContents[i].addChild(sendButton);
				
				/* 提示 */
				tabContents[i].addChild(titleHint);
				tabContents[i].addChild(recipientHint);
				tabContents[i].addChild(contentHint);
				tabContents[i].addChild(attachmentHint);
				
				tabBar.addTab(tabContents[i]);
			} else if (i == 2) {
				gmTitleLabel = new TextLabel("");
				gmTitleLabel.setBackColor(0x123456);
				gmTitleLabel.setSize((int) charWidth * 2, FontCache.forScreen()
						.getHeight() + 5);
				// The GM tab has no attachment row, so its gap is split five ways and its content
				// box takes half of the panel height - 10.
				int j = (mailPanel.getHeight() - 10 - gmTitleLabel.getHeight()
						* 3 - buttonBitmap.getHeight()
						- (mailPanel.getHeight() - 10) / 2 - 2) / 5;
				gmTitleLabel.attachTo(tabContents[tabBar.getSelectedIndex()],
						20, 20, 10, j);
				
				TextArea GMTitleTips = new TextArea("<mark c=ffc001>标题</mark>");
				GMTitleTips.attachTo(gmTitleLabel, 3, 3, 0, 0);
				
				gmTitleInput = new TextField((FontCache.forScreen().getSize() * 10),
						FontCache.forScreen().getHeight() + 5, mailListWindow);
				gmTitleInput.attachTo(gmTitleLabel, 20, 24, 5, 0);

				TextArea limitWords = new TextArea("<mark c=ffc001>(限"
								+ 9 + "字)</mark>");
				limitWords.attachTo(gmTitleInput, 6, 10, 5, 0);
				
				gmRecipientLabel = new TextLabel("");
				gmRecipientLabel.setBackColor(0x123456);
				gmRecipientLabel.setSize((int) charWidth * 3, FontCache
						.forScreen().getHeight() + 5);
				gmRecipientLabel.attachTo(gmTitleLabel, 20, 36, 0, j);
				
				
				TextArea GMRecipientTips = new TextArea("<mark c=ffc001>收件人</mark>");
				GMRecipientTips.attachTo(gmRecipientLabel, 3, 3, 0, 0);
				
				gmNameLabel = new TextLabel("GM");
				gmNameLabel.setBackColor(0x123456);
				gmNameLabel.setTextColor(0xff00ff00);
				gmNameLabel.attachTo(gmRecipientLabel, 6, 10, 5, 0);
				gmContentLabel = new TextLabel("");
				gmContentLabel.setBackColor(0x123456);
				gmContentLabel.setSize((int) charWidth * 2, FontCache
						.forScreen().getHeight() + 5);
				gmContentLabel.attachTo(gmRecipientLabel, 20, 36, 0, j);
				
				TextArea GMcontentTips = new TextArea("<mark c=ffc001>内容</mark>");
				GMcontentTips.attachTo(gmContentLabel, 3, 3, 0, 0);
				
				// The GM content box is 10 wider than the compose one and 10 shorter than half the
				// panel.
				gmContentInput = new TextField(tabBar.getWidth() - 20,
						(mailPanel.getHeight() - 10) / 2 - 10, mailListWindow);
				gmContentInput.attachTo(gmContentLabel, 20, 36, 0, 2);

				sendGmButton = new ButtonWidget("发送", sendButtonBitmap);
				sendGmButton.setPressedImage(sendButtonPressedBitmap);
				sendGmButton.attachTo(gmContentInput, 24, 40, -20, j);
				sendGmButton.setClickListener(gmSendListener);

				tabContents[i].addChild(gmTitleLabel);
				tabContents[i].addChild(gmTitleInput);
				tabContents[i].addChild(limitWords);
				
				tabContents[i].addChild(gmRecipientLabel);
				tabContents[i].addChild(gmNameLabel);

				tabContents[i].addChild(gmContentLabel);
				tabContents[i].addChild(gmContentInput);
				tabContents[i].addChild(sendGmButton);
				
				/* 提示 */
				tabContents[i].addChild(GMTitleTips);
				tabContents[i].addChild(GMRecipientTips);
				tabContents[i].addChild(GMcontentTips);
				tabBar.addTab(tabContents[i]);
			}
		}

		// Only now does the window become visible and count as registered for the other methods.
		ControlManager.getSharedInstance().addControl(mailListWindow);
		// The request is sent only until the first list arrives while the window is open.
		if (!this.mailLoaded) {
			GameActivity.getInstance().getKeyState().sendCommand459Once();
		}
	}

	/**
	 * Clears the flag and drops the id from the batch selection; an unselected record is left as
	 * it is.
	 */
	public final void unmarkSelected(ItemRecord record) {
		record.selected = false;
		Long mailId = record.id;
		if (selectedMailIds.containsKey(mailId)) {
			selectedMailIds.remove(mailId);
		}
	}

	/**
	 * Handles the reply to taking an attachment. State 1 carries the mail id and item id: the
	 * matching mail loses its item and money in the stage list and in the displayed rows, the open
	 * detail dialog's fields are blanked, a success notice is shown and the list is rebuilt. Any
	 * other state only releases the lock.
	 */
	public final void onAttachmentTaken(DataInputStream stream)
			throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1001));
		byte takeState = stream.readByte();
		String x = ("state:" + takeState);
		Util.reset();
		// Both ids must match in the stage list, so a reply for an item no longer on that mail
		// changes nothing there.
		if (takeState == 1) {
			long mailId = stream.readLong();
			long itemId = stream.readLong();

			String y = ("id=" + itemId);
			Util.reset();
			CopyOnWriteArrayList mail = getMailList();
			Iterator j = mail.iterator();
			while (j.hasNext()) {
				ItemRecord m = (ItemRecord) j.next();
				// Stops at the first mail whose id and item id both match.
				if (m.id == mailId && m.item != null && m.item.serverId == itemId) {
					m.item = null;
					m.timestamp = 0;
					break;
				}
			}

			if(mails==null){
				
			}else{
				if (mails.length >= 0) {

					// With more than 50 rows the search starts at length - 50, the first filled
					// slot, so null slots are never read.
					if (mails.length > 50) {
						int i = mails.length - 50;
						for (; i < mails.length; i++) {// 匹配邮件id
							if (mails[i].id == mailId) {
								// These widgets belong to the detail dialog built by
								// showMailDetail, which has to have run before such a reply
								// arrives.
								attachmentIcon.attachment = null;
								attachmentName.setText("");
								goldValue.setText("");
								mails[i].item = null;
								mails[i].timestamp = 0;
								mailItems[i].removeChild(deleteIcons[i]);
								String z = ("删除第" + i + "个。");
								Util.reset();
								String q = ("选中的第"
										+ mailListView.getSelectedIndex() + "个");
								Util.reset();
								break;
							}
						}

					} else {
						for (int i = 0; i < mails.length; i++) {// 匹配邮件id
							if (mails[i].id == mailId) {
								attachmentIcon.attachment = null;
								attachmentName.setText("");
								goldValue.setText("");
								mails[i].item = null;
								mails[i].timestamp = 0;
								mailItems[i].removeChild(deleteIcons[i]);
								String z = ("删除第" + i + "个。");
								Util.reset();
								String q = ("选中的第"
										+ mailListView.getSelectedIndex() + "个");
								Util.reset();
								break;
							}
						}
					}
				}
			}
			
			Util.reset();
			GameActivity.getInstance().handleMessage(1, "恭喜您，成功获取" + "附件。");
			// The rebuild uses the current filter, so in unread mode the mail stays listed only
			// while it is still category 1.
			updateMailList(listMode);
		}
	}

	/**
	 * Handles the send reply: any non-zero state clears the compose and GM fields and the pending
	 * mail, then shows a success notice through showDelayed with 1000; a zero state only releases
	 * the lock.
	 */
	public final void onMailSent(DataInputStream stream) throws IOException {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1001));
		byte mailState = stream.readByte();
		// The lock is released before the state is checked, so it is released on failure too.
		if (mailState != 0) {
			pendingMail.reset();
			titleInput.setText("");
			contentInput.setText("");
			attachmentInfo.setText("");
			attachmentImage.attachment = null;
			goldInput.setText("");
			gmTitleInput.setText("");
			gmContentInput.setText("");

			GameActivity.getInstance().showDelayed("恭喜您，邮件已经发送" + "成功！", 1000);
		}
	}

	/**
	 * Deletes every shown mail whose id is in selectedMailIds: each match is dropped from the map
	 * and the stage list, all matches go to the server in one packet, and the list is rebuilt.
	 * Selected ids outside the candidate range stay in the map.
	 */
	public final void deleteSelectedMails() {
		CopyOnWriteArrayList selectedMails = new CopyOnWriteArrayList();
		
		// Candidates are the last 50 stage mails when there are 50 or more; with 55 mails that is
		// indexes 5 to 54.
		if (getMailList() != null && getMailList().size() >= 0) {
			if (GameActivity.getInstance().stage.mailList.size() >= 50) {
				int i = GameActivity.getInstance().stage.mailList.size() - 50;
				for (; i < GameActivity.getInstance().stage.mailList.size(); i++) {
					selectedMails.add(getMailList().get(i));
				}
			} else {
				// Below 50 the candidates are the stage list itself, so removing from
				// selectedMails also removes from the stage list.
				selectedMails = getMailList();
			}
		}
		
		if (selectedMails != null) {
			CopyOnWriteArrayList mailsToDelete = new CopyOnWriteArrayList();
			String p = ("多个删除邮件的时候的删除邮箱长度：" + selectedMailIds.size());
			Util.reset();

			// Removing during the loop works because CopyOnWriteArrayList iterators walk a
			// snapshot.
			Iterator mailIterator = selectedMails.iterator();
			while (mailIterator.hasNext()) {
				ItemRecord mail = (ItemRecord) mailIterator.next();
				Long mailId = mail.id;
				if (selectedMailIds.containsKey(mailId)) {
					selectedMailIds.remove(mailId);
					mailsToDelete.add(mail);
					selectedMails.remove(mail);
					getMailList().remove(mail);

				}
			}

			GameActivity.getInstance().getKeyState();
			// The delete packet is sent even when no selected mail matched.
			PacketSender.sendMailDelete(mailsToDelete);
			String z = ("发送删除的邮件的长度：" + mailsToDelete.size());
			Util.reset();
			mailsToDelete.clear();
			updateMailList(listMode);
		}
	}

	/**
	 * Clears the selection flag on every mail in the stage list; ids in the map with no mail left
	 * in the list stay there.
	 */
	public final void unmarkAll() {

		CopyOnWriteArrayList mails = getMailList();
		Iterator mailIterator = mails.iterator();
		while (mailIterator.hasNext()) {
			ItemRecord i = (ItemRecord) mailIterator.next();
			unmarkSelected(i);
		}
	}

	/**
	 * Puts the selected item into the attachment slot. A stack below 2 is attached as "description
	 * × 1" at once; a larger stack opens a 300 by 150 dialog with a count field prefilled with the
	 * full stack, minus and plus buttons, and confirm and back buttons.
	 */
	public final void showCountDialog() {
		if (selectedAttachment != null) {
			attachmentImage.attachment = selectedAttachment.item;
			// A count of 1, or 0 and below, skips the dialog entirely.
			if (selectedAttachment.item.stackCount < 2) {
				attachmentInfo
						.setText(new StringBuilder(String.valueOf(
								((Item) attachmentImage.attachment).description))
								.append(" × ").append(1).toString());
			} else {
				// A new dialog is built on each call and the field is overwritten, so only the
				// newest count dialog is reachable through countDialog.
				countDialog = new Container(300, 150);
				countDialog.center();

				countDialog.setHideOnOutsideTouch(false);

				TitleFrame titleFrame = new TitleFrame("选择个数", countDialog);

				ScrollableImage backButton = new ScrollableImage(
						backButtonBitmap);
				backButton.alignTo(titleFrame, 10, 10, 0, 0);

				backButton.setClickListener(closeListener);
				backButton.setPadding(40, 40);

				countInput = new TextField(150, 32, countDialog);
				// The field is centred in the space under the title: with title 40, field 32 and
				// button 40 the offset is (150 - 40 - 32 - 40 - 10) / 2 = 14.
				countInput
						.attachTo(
								titleFrame,
								17,
								33,
								0,
								(countDialog.getHeight() - titleFrame
										.getHeight() - countInput.getHeight() - buttonBitmap
										.getHeight() - 10) / 2);
				// Starts at the full stack, so confirming without edits attaches the whole stack.
				countInput.setText(Integer
						.toString(((Item) attachmentImage.attachment).stackCount));

				ScrollableImage minusButton = new ScrollableImage(
						friendSelectedBitmap);
				// The minus and plus buttons sit just left and right of the count field and use
				// countIncListener and countDecListener.
				minusButton.attachTo(countInput, 10, 6, -5, 0);
				minusButton.setClickListener(countIncListener);

				ScrollableImage plusButton = new ScrollableImage(
						friendNormalBitmap);
				plusButton.attachTo(countInput, 6, 10, 5, 0);
				plusButton.setClickListener(countDecListener);

				ButtonWidget confirmCount = new ButtonWidget("确定",
						buttonBitmap);
				confirmCount.setPressedImage(buttonPressedBitmap);
				// Both bottom buttons share the gap (dialogWidth - 2 × buttonWidth) / 3; with
				// 100-wide buttons that is 33 after integer division.
				confirmCount.attachTo(countDialog, 36, 36, (countDialog
						.getWidth() - buttonBitmap.getWidth() * 2) / 3, -10);
				confirmCount.setClickListener(confirmListener);

				ButtonWidget cancelButton = new ButtonWidget("返回", buttonBitmap);
				cancelButton.setPressedImage(buttonPressedBitmap);
				cancelButton.attachTo(countDialog, 40, 40, -(countDialog
						.getWidth() - buttonBitmap.getWidth() * 2) / 3, -10);
				cancelButton.setClickListener(cancelListener);

				countDialog.addChild(titleFrame);
				countDialog.addChild(countInput);
				countDialog.addChild(minusButton);
				countDialog.addChild(plusButton);
				countDialog.addChild(confirmCount);
				countDialog.addChild(cancelButton);

				ControlManager.getSharedInstance().addControl(countDialog);
			}
		}
	}

	/**
	 * Adds the read (category 2) and unread (category 1) mails among the displayed rows to
	 * readMailCount and unreadMailCount; other categories are not counted and a null mails array
	 * adds nothing.
	 */
	public final void countMailStates() {
		if(mails==null){
			
		}else{
			if (mails.length >= 0) {
				// at most the last 50 mails are counted
				int i = Math.max(0, mails.length - 50);
				// Starting at length - 50 matches the slots updateMailList fills, so the null
				// slots before them are skipped.
				while (i < mails.length) {
					ItemRecord mail = mails[i];
					// showMailDetail sets category 2, so opening a mail moves it from the unread
					// count to the read count on the next call.
					if (mail.category == 2) {
						readMailCount++;
					} else if (mail.category == 1) {
						unreadMailCount++;
					}
					i++;
				}
			}
		}
		
	}
}
