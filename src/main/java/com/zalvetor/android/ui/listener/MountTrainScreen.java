/*
 * Builds and runs the mount breeding and upgrade screen. readTrainOpen builds a two-tab panel from
 * the bitmaps loaded by loadImages, then fills both tab lists from the bag through
 * filterCandidates. Each read or handle method takes one server reply from a DataInputStream,
 * after first unlocking the same key state, and then updates slots, texts and button images.
 * trainCandidates is the shared state: both selector lists are built from it, and selectedIndex
 * and upgradeIndex index into it when results arrive. Buttons show whether an action is ready by
 * switching between confirmImage and cancelImage.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.AttributeNames;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.ToggleWidget;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 坐骑界面
 */
public final class MountTrainScreen {
	
	// MainToggle
	public Container mainPanel = null;
	public TitleFrame titleText = null;
	public ScrollableImage backgroundPanel = null;
	public Bitmap backgroundImage = null;
	public Bitmap panelImage = null;
	public Bitmap buttonImage = null;
	public Bitmap buttonPressedImage = null;
	
	public Bitmap slotImage = null;

	/**
	 * Three arrow bitmaps, one for each of slotIcons; loadImages fills every entry from the same
	 * file.
	 */
	public Bitmap[] levelIcons = new Bitmap[3];

	public TabControl sideToggle = null;
	
	public TabPage breedPage = null;
	public TabPage upgradePage = null;
	
	/**
	 * Index 0 and 1 are sized from the main panel width, and breedSelector and upgradeSelector
	 * take their widths from entry 1.
	 */
	public FramePanel[] arrowButtons = new FramePanel[2];
	
	// Mount Breed
	public int selectedPage = 0;
	public ScrollList breedSelector = null;
	public TextArea breedHint = null;
	public TextArea breedDescription = null;
	public ScrollableImage leftSlot = null;
	public ScrollableImage rightSlot = null;
	public ScrollableImage topLeftSlot = null;
	public ScrollableImage bottomLeftSlot = null;
	public ScrollableImage topRightSlot = null;
	public ScrollableImage bottomRightSlot = null;
	public ImageItem primarySlot = null;
	public ImageItem secondarySlot = null;
	/**
	 * Arrow images placed between primarySlot, secondarySlot and the two requirement slots.
	 */
	public ScrollableImage[] slotIcons = new ScrollableImage[3];
	/**
	 * Index into trainCandidates that handleTrainResult reads to show the bred mount, so it must
	 * match the current array.
	 */
	public int selectedIndex = 0;
	public TextArea primaryNameText = null;
	public TextArea secondaryNameText = null;
	public TextArea leftCountText = null;
	public TextArea rightCountText = null;
	public ButtonWidget breedButton = null;
	/**
	 * confirmImage marks a button as ready and cancelImage as not ready; every button here starts
	 * with cancelImage.
	 */
	public Bitmap confirmImage = null;
	public Bitmap cancelImage = null;
	
	// Mount Upgrade
	public ScrollList upgradeSelector = null;
	public ImageItem upgradeSlot = null;
	public ImageItem[] upgradeSlots = new ImageItem[3];
	public TextArea upgradeDescription = null;
	public TextArea upgradeWarning = null;
	public TextArea successRateText = null;
	public ToggleWidget upgradeButton = null;
	public TextArea costText = null;
	public ButtonWidget upgradeConfirmButton = null;
	public TextArea upgradeHint = null;
	
	public ScrollList seatList;
	Container seatPanel;
	/**
	 * Mirrors upgradeButton's checked state; resetUpgradeView clears the toggle and then copies
	 * its state here.
	 */
	public boolean useStone;
	public java.util.Vector seenItems = new java.util.Vector();
	
	/**
	 * Requirement records parsed by readMountData. stackCount holds the required amount, and only
	 * entries 0 and 1 are shown.
	 */
	Item[] ownedMounts;
	/**
	 * Filtered bag slots shared by the breed and upgrade lists. It is null rather than empty when
	 * nothing matched.
	 */
	public ItemSlot [] trainCandidates;
	/**
	 * Rows for the pairing dialog's seatList. resetUpgradeView sets it to null, so it must be
	 * reassigned before showUpgradeList runs.
	 */
	public ItemSlot [] upgradeCandidates;
	
	// Mount upgrade
	public int upgradeIndex = 0;
	/**
	 * Holds a signed byte from handleSuccessRate; any value above 0 enables the upgrade confirm
	 * button.
	 */
	public int successRate = 0;
	
	HashSet selectionSet = new HashSet<>();
	
	
	/**
	 * Adds up stackCount over every bag slot whose item name matches exactly. For example, two
	 * stacks of 2 and 3 give 5. With no bag array it returns 0.
	 */
	public static int countOwned(String itemName) {
		int amount = 0;
		ItemSlot[] slots = GameActivity.getInstance().stage.getItems(0);
		if(slots != null) {
			for(ItemSlot slot : slots) {
				// instanceof is false for a null item, so empty slots add nothing.
				if(slot.item instanceof Item) {
					Item merchant = slot.item;
					if(merchant.name.equals(itemName)) {
						amount += merchant.stackCount;
					}
				}
				
			}
			return amount;
		}
		return amount;
	}

	/**
	 * Puts the screen back on the first page and refills trainCandidates with every mount in the
	 * bag.
	 */
	private void resetState() {
		selectedPage = 0;
		filterCandidates(0);
	}
	
	/**
	 * Empties the breeding side: slot attachments, the four requirement icons and all name and
	 * count texts. It also marks the breed button not ready.
	 */
	final void clearTrainView() {
		if(primarySlot != null) {
			primarySlot.attachment = null;
		}
		
		if(secondarySlot != null) {
			secondarySlot.attachment = null;
		}
		
		// These widgets are not null-checked, so this may only run after readTrainOpen has built
		// the breed page.
		topLeftSlot.setBitmap((Bitmap)null);
		bottomLeftSlot.setBitmap((Bitmap)null);
		topRightSlot.setBitmap((Bitmap)null);
		bottomRightSlot.setBitmap((Bitmap)null);
		primaryNameText.setText((String)null);
		secondaryNameText.setText((String)null);
		leftCountText.setText((String)null);
		rightCountText.setText((String)null);
		breedButton.setImage(cancelImage,false);
	}
	
	/**
	 * Returns the upgrade tab to its starting state: empty material slots, stone toggle off,
	 * success rate 0 and confirm not ready.
	 */
	final void resetUpgradeView() {
		if(upgradeSlot != null) {
			upgradeSlot.attachment = null;
		}
		
		if(upgradeSlots != null) {
			for(int i = 0;i < upgradeSlots.length ;i++) {
				upgradeSlots[i].attachment = null;
			}
		}
		upgradeButton.setChecked(false);
		// Reads the state back from the toggle instead of assigning false, so useStone always
		// agrees with the widget.
		useStone = upgradeButton.isChecked();
		costText.setText("消耗500元宝提升成功率");
		successRate = 0;
		successRateText.setText("当前成功率：" + successRate + "%");
		upgradeConfirmButton.setImage(cancelImage,false);
		// The seat-choice rows depend on this array, so clearing it means showUpgradeList needs
		// fresh data before it is used again.
		upgradeCandidates = null;
	}
	
	/**
	 * Rebuilds the breed list with one 30-pixel row per trainCandidates entry, showing the
	 * description in its tier color.
	 */
	public final void refreshBreedTargets() {
		if(breedSelector == null) return;
		breedSelector.clear();
		
		// The list is cleared before this check, so a null candidate array leaves it empty and
		// without a click listener.
		if(trainCandidates == null ) return;
		
		Panel [] containers = new Panel[trainCandidates.length];
		TextArea [] buttons = new TextArea[trainCandidates.length];
		for(int i = 0; i < trainCandidates.length; i++) {
			containers[i] = new Panel();
			containers[i].disableAutoSize();
			containers[i].setSizeNoRefresh(breedSelector.getWidth(), 30);
			
			buttons[i] = new TextArea("<mark c="+BagPanel.getColorHex(trainCandidates[i].item.tier)+">" + trainCandidates[i].item.description + "</mark>");
			buttons[i].attachTo(containers[i], 20, 20, 30, 0);
			
			// The listener belongs to the whole list and not to a row, so every row selection goes
			// through one MountSelectListener.
			breedSelector.setClickListener(new MountSelectListener(this));
			
			containers[i].addChild(buttons[i]);
			breedSelector.addItem(containers[i]);
		}
	}
	
	
	/**
	 * Fills the pairing dialog's seatList with one toggle row per upgradeCandidates entry. index
	 * is passed to every row's listener, so all rows report the same index.
	 */
	public final void showUpgradeList(int index) {
		if(seatList == null) return;
		seatList.clear();
		
		// A null upgradeCandidates throws NullPointerException here, so showPairingDialog and a
		// filled array must come first.
		Panel [] containers = new Panel[upgradeCandidates.length];
		TextArea [] buttons = new TextArea[upgradeCandidates.length];
		ToggleWidget []  toggles = new ToggleWidget[upgradeCandidates.length];
		for(int i = 0; i < upgradeCandidates.length; i++) {
			containers[i] = new Panel();
			containers[i].disableAutoSize();
			containers[i].setSizeNoRefresh(seatList.getWidth(), 30);
			
			toggles[i] = new ToggleWidget();
			toggles[i].attachTo(containers[i], 20, 20);

			// Each label is the description in its tier color, followed by the item's extraValue.
			// The cast requires every candidate to be an EquipItem.
			buttons[i] = new TextArea("<mark c="+BagPanel.getColorHex(upgradeCandidates[i].item.tier)+">" + upgradeCandidates[i].item.description + "</mark>" + "  " + ((EquipItem)upgradeCandidates[i].item).extraValue);
			buttons[i].attachTo(toggles[i], 6, 10);
			
			
			toggles[i].setClickListener(new ConfirmSeatChoiceAction(this, index));
			
			containers[i].addChild(toggles[i]);
			containers[i].addChild(buttons[i]);
			seatList.addItem(containers[i]);
			}
	}
	
	/**
	 * Must run before readTrainOpen, which builds the screen from these images (UiManager.loadViews).
	 */
	public final void loadImages() {
		// Every bitmap that readTrainOpen uses must be set here; a null buttonImage would break
		// the getHeight calls during layout.
		backgroundImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		panelImage = UiManager.loadImage("/img/newui/zuoqi_1.gnp");
		buttonImage = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
		buttonPressedImage = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
		slotImage = UiManager.loadImage("/img/newui/wupinlan.gnp");
		// All three entries load the same file, so the arrows differ only in where they are
		// placed.
		for (int i = 0; i < levelIcons.length; i++) {
			levelIcons[i] = UiManager.loadImage("/img/newui/jiantou_1.gnp");
		}
		confirmImage = UiManager.loadImage("/img/newui/anniu_5.gnp");
		cancelImage = UiManager.loadImage("/img/newui/anniu_5ax.gnp");
	}

	public final void readTrainOpen(DataInputStream datainputstream) {
		// Runs before the reply is parsed, so the key state is unlocked even when parsing fails.
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1031));
		try {
			// The screen is built only for status byte 1; any other value leaves it unbuilt.
			switch (datainputstream.readByte()) {
			case 1:
				mainPanel = new Container( (byte)0, (byte)0);
				titleText = new TitleFrame(null, mainPanel);
				titleText.setImage(panelImage,false);
				backgroundPanel = new ScrollableImage(backgroundImage);
				backgroundPanel.setClickListener(new MountTrainClosePanelAction(this));
				backgroundPanel.attachTo(titleText, 10, 10);
				backgroundPanel.setPadding(20, 20);
				
				// Widths use integer division before multiplying. For example, a main panel width
				// of 700 gives 700/7*4+20 = 420 here and 700/7*3-50 = 250 for entry 1.
				arrowButtons[0] = new FramePanel(mainPanel.getWidth()/7*4+20,mainPanel.getHeight()-50,
						(byte) 0);
				arrowButtons[0].attachTo(titleText, 20, 36, 20,buttonImage.getHeight()); 
				
				arrowButtons[1] = new FramePanel(mainPanel.getWidth()/7*3-50,mainPanel.getHeight()-50,
						(byte) 0);
				arrowButtons[1].attachTo(titleText, 24, 40, -20, buttonImage.getHeight());
				
				sideToggle = new TabControl(buttonImage, buttonPressedImage, mainPanel.getWidth()-20, mainPanel.getHeight()-20);
				sideToggle.attachTo(titleText, 17, 33, 0, buttonImage.getHeight()/2);
				sideToggle.setClickListener(new TabSwitchAction(this));
				
				// i is 0 for the breed page; the default branch builds the upgrade page, so tabs
				// are added in that order.
				for(int i = 0; i  <  2  ; i++) {
					switch(i) {
					case 0 :
					breedPage = new TabPage();
					breedPage.setText2("培育");
					
					breedDescription = new TextArea("在右边选择好您要培育的坐骑后，只需`点击下面的【培育】就可以升级坐骑了");
					breedDescription.attachTo(breedPage, 20, 20, 40, 5);
				
					primarySlot = new ImageItem(slotImage);
					// The offset centres the slot in the left area. With a 700 by 480 panel it is
					// (400+60)/2-60 = 170 across and (480-80)/2-60 = 140 down.
					primarySlot.attachTo(breedPage, 20, 20, (mainPanel.getWidth()/7*4+60)/2-60, (mainPanel.getHeight()-80)/2-60);
					primarySlot.setClickListener(new ShowSeatInfoAction(this));
					
					primaryNameText = new TextArea("");
					primaryNameText.attachTo(primarySlot, 17, 33);
					
					slotIcons[0] = new ScrollableImage(levelIcons[0]);
					slotIcons[0].attachTo(primarySlot, 6 ,10 );
				
					secondarySlot = new ImageItem(slotImage);
					secondarySlot.attachTo(slotIcons[0], 6 ,10 );
					secondarySlot.setClickListener(new SendSeatIdAction(this));

					secondaryNameText = new TextArea("");
					secondaryNameText.attachTo(secondarySlot, 17, 33);

				
					slotIcons[1] = new ScrollableImage(levelIcons[1]);
					slotIcons[1].attachTo(primarySlot, 40 ,20 );
					
					slotIcons[2] = new ScrollableImage(levelIcons[2]);
					slotIcons[2].attachTo(primarySlot, 24 ,36 );
					
					leftSlot = new ScrollableImage(slotImage);
					leftSlot.attachTo(slotIcons[1], 10 ,6 );
					
					topLeftSlot = new ScrollableImage(slotImage);
					topLeftSlot.attachTo(leftSlot, 20, 20);
							
					topRightSlot = new ScrollableImage(slotImage);
					topRightSlot.attachTo(leftSlot, 20, 20);
					
					leftCountText = new TextArea("");
					leftCountText.attachTo(leftSlot, 17, 33);
					
					rightSlot = new ScrollableImage(slotImage);
					rightSlot.attachTo(slotIcons[2], 10 ,6 );
							
					bottomLeftSlot = new ScrollableImage(slotImage);
					bottomLeftSlot.attachTo(rightSlot, 20, 20);
					
					bottomRightSlot = new ScrollableImage(slotImage);
					bottomRightSlot.attachTo(rightSlot, 20, 20);
					
					rightCountText = new TextArea("");
					rightCountText.attachTo(rightSlot, 17, 33);
					
					
					breedSelector = new ScrollList(arrowButtons[1].getWidth()-20, mainPanel.getHeight()-140);
					breedSelector.attachTo(breedPage, 24, 24, -15, 65);
					breedSelector.setSpacing(5);
					
					breedHint = new TextArea("选择您要培育的坐骑");
					breedHint.attachTo(breedSelector, 33, 17, 0, -5);

					breedButton = new ButtonWidget("培育",cancelImage);
					// The button starts not ready; readMountData switches it to confirmImage once
					// both requirements are met.
					breedButton.setImage(cancelImage, false);
					breedButton.attachTo(primarySlot, 17, 33, 0, primarySlot.getHeight());
					breedButton.setClickListener(new CraftClickListener(this));
					
					breedPage.addChild(breedDescription);
					breedPage.addChild(primarySlot);
					breedPage.addChild(slotIcons[0]);
					breedPage.addChild(slotIcons[1]);
					breedPage.addChild(slotIcons[2]);

					breedPage.addChild(secondarySlot);
					breedPage.addChild(primaryNameText);
					breedPage.addChild(secondaryNameText);
					breedPage.addChild(leftSlot);
					breedPage.addChild(rightSlot);
					
					breedPage.addChild(topLeftSlot);
					breedPage.addChild(bottomLeftSlot);
					breedPage.addChild(topRightSlot);
					breedPage.addChild(bottomRightSlot);
					breedPage.addChild(leftCountText);
					breedPage.addChild(rightCountText);

					
					breedPage.addChild(breedSelector);
					breedPage.addChild(breedHint);
					breedPage.addChild(breedButton);
					
				
					sideToggle.addTab(breedPage);
						break;
					default:
						// Upgrade 
						upgradePage = new TabPage();
						upgradePage.setText2("升阶");
						
						upgradeDescription = new TextArea("在右边选择好您要升阶的坐骑，准备好材料后`，点击下面的【升阶】按钮");
						upgradeDescription.attachTo(upgradePage, 20, 20, 40, 5);
						
						upgradeWarning = new TextArea("请注意：升级并不是一定会成功的，失败的话`作为素材参与升阶的坐骑会消失！");
						upgradeWarning.attachTo(upgradeDescription, 20, 36, 0, 10);
					
						upgradeSlot = new ImageItem(slotImage);
						// Uses the same centring offset as primarySlot, so both tabs put their
						// main slot in the same place.
						upgradeSlot.attachTo(upgradePage, 20, 20, (mainPanel.getWidth()/7*4+60)/2-60, (mainPanel.getHeight()-80)/2-60);
						upgradeSlot.setClickListener(new DetailClickListener(this));
						
						// The middle slot is created first because slots 0 and 2 are placed one
						// slot width to its left and right.
						upgradeSlots[1] = new ImageItem(slotImage);
						upgradeSlots[1].attachTo(upgradeSlot, 17, 33, 0, upgradeSlot.getHeight()/2);
						
						upgradeSlots[0] = new ImageItem(slotImage);
						upgradeSlots[0].attachTo(upgradeSlots[1], 10, 6,-upgradeSlots[1].getWidth(),0);
						
						upgradeSlots[2] = new ImageItem(slotImage);
						upgradeSlots[2].attachTo(upgradeSlots[1], 6, 10,upgradeSlots[1].getWidth(),0);
						
						successRateText = new TextArea("当前成功率：" + successRate  + "%");
						successRateText.attachTo(upgradeSlots[0], 20, 36, 0, 10);

						upgradeButton = new ToggleWidget();
						upgradeButton.setClickListener(new SelectionSendListener(this));
						upgradeButton.attachTo(successRateText, 20, 36, -10, 0);
						
						costText = new TextArea("消耗500元宝提升成功率");
						costText.attachTo(upgradeButton, 6, 10, -10, 0);
						
						upgradeConfirmButton = new ButtonWidget("升阶",confirmImage);
						// The button is built with confirmImage but shown with cancelImage until
						// handleSuccessRate reports a rate above 0.
						upgradeConfirmButton.setImage(cancelImage, false);
						upgradeConfirmButton.attachTo(upgradeSlots[2], 17, 33, 0, 10);
						upgradeConfirmButton.setClickListener(new ModeSendListener(this));
						
						upgradeSelector = new ScrollList(arrowButtons[1].getWidth()-20, mainPanel.getHeight()-140);
						upgradeSelector.attachTo(upgradePage, 24, 24, -15, 65);
						upgradeSelector.setSpacing(5);
						
						upgradeHint = new TextArea("选择您要培育的坐骑");
						upgradeHint.attachTo(upgradeSelector, 33, 17, 0, -5);
						
						upgradePage.addChild(upgradeDescription);
						upgradePage.addChild(upgradeWarning);
						upgradePage.addChild(upgradeSlot);
						upgradePage.addChild(upgradeSlots[1]);
						upgradePage.addChild(upgradeSlots[0]);
						upgradePage.addChild(upgradeSlots[2]);
						upgradePage.addChild(successRateText);
						upgradePage.addChild(upgradeButton);
						
						upgradePage.addChild(costText);
						upgradePage.addChild(upgradeConfirmButton);
						upgradePage.addChild(upgradeSelector);
						
						upgradePage.addChild(upgradeHint);
						
						sideToggle.addTab(upgradePage);
						break;
					}
					
				}
				

				mainPanel.addChild(titleText);
				mainPanel.addChild(backgroundPanel);
				
				mainPanel.addChild(arrowButtons[0]);
				mainPanel.addChild(arrowButtons[1]);
				mainPanel.addChild(sideToggle);
				

				// The panel is registered before the lists are filled, so the following calls fill
				// widgets that are already on screen.
				ControlManager.getSharedInstance().addControl(mainPanel);
				
				// The order matters: filtering sets trainCandidates, which the two refresh calls
				// read, and the final resets put every button in its not-ready state.
				resetState();
				refreshBreedTargets();
				refreshUpgradeTargets();
				clearTrainView();
				resetUpgradeView();
				break;

			}
			
			 
		}
		catch (Exception e) {
			// Any failure here, including one part way through the layout, is only logged, so the
			// screen can be left half built.
			Util.printException(e);
		}
		
	}
	
	/**
	 * Works like refreshBreedTargets but for upgradeSelector, built from the same trainCandidates
	 * array, with OpenSeatSelectAction as the list listener.
	 */
	public final void refreshUpgradeTargets() {
		if(upgradeSelector == null) return;
		upgradeSelector.clear();
		
		if(trainCandidates == null ) return;
		
		Panel [] containers = new Panel[trainCandidates.length];
		TextArea [] buttons = new TextArea[trainCandidates.length];
		for(int i = 0; i < trainCandidates.length; i++) {
			containers[i] = new Panel();
			containers[i].disableAutoSize();
			containers[i].setSizeNoRefresh(upgradeSelector.getWidth(), 30);
			
			buttons[i] = new TextArea("<mark c="+BagPanel.getColorHex(trainCandidates[i].item.tier)+">" + trainCandidates[i].item.description + "</mark>");
			buttons[i].attachTo(containers[i], 20, 20, 30, 0);
			
			upgradeSelector.setClickListener(new OpenSeatSelectAction(this));
			
			containers[i].addChild(buttons[i]);
			upgradeSelector.addItem(containers[i]);
		}
	}
	
	/**
	 * Reads the breeding requirements. Each record is a UTF name, an int required count, a short
	 * quality, a short rank and a byte tier. The first two records are then shown beside the left
	 * and right slots.
	 */
	public final void readMountData(DataInputStream datainputstream) {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1031));
		try {
			switch (datainputstream.readByte()) {
			case 1:
				byte amount = datainputstream.readByte();
				// A negative count byte throws here, and fewer than two records fails at the
				// indexing below; both exceptions are caught and logged.
				ownedMounts = new Item[amount];
				for (int i = 0; i < amount; i++) {
					Item merchant = new Item();
					merchant.name = datainputstream.readUTF();
					merchant.stackCount = datainputstream.readInt();
					merchant.quality = datainputstream.readShort();
					merchant.rank = datainputstream.readShort();
					merchant.tier = datainputstream.readByte();
					ownedMounts[i] = merchant;
				}
				// The left icons come from rank through getIndexedIcon; the right ones come from
				// quality through getBigIcon.
				topLeftSlot.setBitmap(IconManager.getInstance().getIndexedIcon( ownedMounts[0].rank));
				bottomLeftSlot.setBitmap(IconManager.getInstance().getIndexedIcon( ownedMounts[1].rank));
				
				topRightSlot.setBitmap(IconManager.getInstance().getBigIcon(ownedMounts[0].quality));
				bottomRightSlot.setBitmap(IconManager.getInstance().getBigIcon(ownedMounts[1].quality));
				
				// Shows owned over required. For example, 3 in the bag against a required 5 shows
				// 3/5.
				leftCountText.setText(""+countOwned(ownedMounts[0].name)+"/"+ownedMounts[0].stackCount);
				leftCountText.attachTo(leftSlot, 17, 33);
				rightCountText.setText(""+countOwned(ownedMounts[1].name)+"/"+ownedMounts[1].stackCount);
				rightCountText.attachTo(rightSlot, 17, 33);
				// Both requirements must be met: 5/5 and 2/3 leaves the button on cancelImage.
				if(countOwned(ownedMounts[0].name) >= ownedMounts[0].stackCount
					&&countOwned(ownedMounts[1].name) >= ownedMounts[1].stackCount){
					breedButton.setImage(confirmImage,false);
					// Has the same effect as the break, since nothing follows the switch.
					return;
				}
				break;
			}
			
		}catch (Exception e) {
			Util.printException(e);
		}
		
		
	}
	
	
	public final void showPairingDialog() {
		// Type 2 matches no filter case, so this leaves trainCandidates null while the dialog is
		// open.
		filterCandidates(2);
		seatPanel = new Container( (byte)3, (byte)0);
		// The dialog stays open on outside touches and closes only through its own close action.
		seatPanel.setHideOnOutsideTouch(false);
		TitleFrame panelFrame = new TitleFrame("选择坐骑", seatPanel);
		ScrollableImage backPanel = new ScrollableImage(backgroundImage);
		backPanel.setClickListener(new CloseSeatListAction(this));
		backPanel.attachTo(panelFrame, 10, 10);
		backPanel.setPadding(20, 20);
		
		FramePanel listPanel = new FramePanel(seatPanel.getWidth()-20,seatPanel.getHeight()-20);
		listPanel.attachTo(seatPanel, 33, 33 ,0, -10);
		
		seatList = new ScrollList(listPanel.getWidth(), listPanel.getHeight()-60);
		seatList.attachTo(listPanel, 17, 17, 0, 30);
		
		TextArea comment = new TextArea("<mark c=FF0000>注意：您需要至少放置一匹同名的坐骑才能进行升阶</mark>");
		// Mode byte 2 gets the larger 22-size font for the warning; every other mode uses 14.
		switch(GameActivity.modeByte) {
		case 2:
			comment.setFont(FontCache.forSize(22));
		break;
		default:
			comment.setFont(FontCache.forSize(14));
			break;
		}
		comment.attachTo(seatList, 17, 33);
		
		seatPanel.addChild(panelFrame);
		seatPanel.addChild(backPanel);
		seatPanel.addChild(listPanel);
		seatPanel.addChild(seatList);
		seatPanel.addChild(comment);
		
		// seatList starts empty here; showUpgradeList fills it.
		ControlManager.getSharedInstance().addControl(seatPanel);
		
	}
	
	/**
	 * Status 0 only shows a failure message. Status 1 rebuilds the breed list and opens a result
	 * panel for trainCandidates[selectedIndex]. Either way the breed view is cleared afterwards.
	 */
	public final void handleTrainResult(DataInputStream datainputstream) {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1031));
		try {
			switch (datainputstream.readByte()) {
			case 0:
				GameActivity.getInstance().handleMessage(1, "培育失败" );
				break;
			case 1:
				// Rebuilt from the existing trainCandidates; the array is not filtered again
				// first.
				refreshBreedTargets();
				Container successPanel = new Container((byte) 3, (byte) 0);
				TitleFrame panelFrame = new TitleFrame("培育成功", successPanel);
				ScrollableImage backPanel = new ScrollableImage(backgroundImage);
				backPanel.setClickListener(new MountTrainCloseWindowAction(this,successPanel));
				backPanel.attachTo(panelFrame, 10, 10);
				backPanel.setPadding(20, 20);
				
				FramePanel listPanel = new FramePanel(successPanel.getWidth() - 20,
						successPanel.getHeight() - 20);
				listPanel.attachTo(successPanel, 33, 33, 0, -10);
				
				ImageItem iconItem = new ImageItem(slotImage);
				iconItem.attachment = trainCandidates[selectedIndex].item;
				iconItem.attachTo(listPanel, 20, 20, 50,50);
				
				TextArea itemName = new TextArea(trainCandidates[selectedIndex].item.description);
				itemName.attachTo(iconItem, 6, 10, 10, 0);
				
				// The previous level is taken as extraValue minus 1. For example, extraValue 7
				// reads from 6 to 7.
				TextArea levelText = new TextArea("从<mark c=FF0000>"
						+ (((EquipItem) trainCandidates[selectedIndex].item).extraValue - 1)
						+ "</mark>升级到了<mark c=FF0000>"
						+ ((EquipItem) trainCandidates[selectedIndex].item).extraValue
						+ "</mark>级");
				levelText.attachTo(iconItem, 20, 36, 0, 40);
				
				String statusText = "";
				byte count = -1;
				try {
					// A count byte is followed by that many ints, one for each entry of
					// AttributeNames.names in order.
					count = datainputstream.readByte();
				for (int i = 0; i < count; i++) {
						int attribute = datainputstream.readInt();
						// Only attributes that went up are listed, each as a green name and +value
						// ending with the backtick separator the other texts here use.
						if (attribute != 0) {
							statusText += ("<mark c=00cc00>" + AttributeNames.names[i] + ":+"
									+ attribute + "</mark>`");
						}
					}
				} 
				catch (IOException e) {
					// A truncated attribute list is only logged, and the panel still shows the
					// entries read so far.
					Util.printException(e);
				}
				
				TextArea statusInfoArea = new TextArea("以下能力得到提升：`"+statusText);
				statusInfoArea.attachTo(levelText, 20, 36, 0, 30);
				ButtonWidget okButton = new ButtonWidget("确定", confirmImage);
				okButton.setImage(cancelImage, false);
				okButton.attachTo(successPanel, 33, 33, 0, -50);
				okButton.setClickListener(new DismissWindowAction(this,successPanel));
				
				successPanel.addChild(panelFrame);
				successPanel.addChild(backPanel);
				successPanel.addChild(listPanel);
				successPanel.addChild(iconItem);
				successPanel.addChild(itemName);
				successPanel.addChild(levelText);
				successPanel.addChild(statusInfoArea);
				successPanel.addChild(okButton);
				ControlManager.getSharedInstance().addControl(successPanel);
				break;
			}
			
			// Runs for every status byte, so the breed slots are emptied whether the attempt
			// failed, succeeded or sent an unknown code.
			clearTrainView();
			
		}
		
		catch (Exception e) {
			Util.printException(e);
		}
		
	}
	
	public final void handleUpgradeResult(DataInputStream datainputstream) {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1031));
		try {
			switch (datainputstream.readByte()) {
			case 0:
				// The description is read here, before filterCandidates(1) below replaces
				// trainCandidates, so upgradeIndex still points at the mount that was upgraded.
				ConfirmDialog confirmDialog = new ConfirmDialog("提示",
						trainCandidates[upgradeIndex].item.description + "升阶失败");
				confirmDialog.setClickListener(new MountTrainCloseDialogAction(this,confirmDialog));
				ControlManager.getSharedInstance().addControl(confirmDialog);
				break;
			case 1:
				confirmDialog = new ConfirmDialog("提示",
						trainCandidates[upgradeIndex].item.description + "升阶成功");
				confirmDialog.setClickListener(new DismissDialogAction(this,confirmDialog));
				ControlManager.getSharedInstance().addControl(confirmDialog);
				break;
			}
			// After the reply the upgrade list is refiltered to mounts at level 20 or higher,
			// rebuilt, and the upgrade view is reset.
			filterCandidates(1);
			refreshUpgradeTargets();
			resetUpgradeView();
		}
		catch (Exception e) {
			Util.printException(e);
		}
		
	}
	
	public final void handleSuccessRate(DataInputStream datainputstream) {
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1031));
		try {
			// A single signed byte, so the rate can range from -128 to 127.
			byte rate = datainputstream.readByte();
			successRate = rate;
			successRateText.setText("当前成功率：" + successRate  + "%");
			// Only a positive rate marks the confirm button ready; 0 or below shows cancelImage.
			if( successRate > 0) {
				upgradeConfirmButton.setImage(confirmImage,false);
			}
			else {
				upgradeConfirmButton.setImage(cancelImage,false);
			}
		}
		catch (Exception e) {
			Util.printException(e);
		}
		
	}
	
	/**
	 * 筛选坐骑
	 * @param type 0 背包中的坐骑，1 等级不低于20的坐骑，其他值清空候选
	 */
	public final void filterCandidates(int type) {
		// A local list used only to collect matches before they are copied into a fixed-size
		// array.
		CopyOnWriteArrayList<ItemSlot> sourceList = new CopyOnWriteArrayList<ItemSlot>();
		switch(type) {
		case 0:
		ItemSlot[] slots = GameActivity.getInstance().stage.getItems(0);
		// 坐骑
		if(slots != null) {
			for ( ItemSlot slot : slots) {
				if(slot!=null && slot.item!=null) {
					// A mount is an EquipItem with kind 1 and subKind 13; other equipment and
					// plain items are skipped.
					if((slot.item instanceof EquipItem) && (slot.item.kind == 1)&& slot.item.subKind == 13) {
						sourceList.add(slot);
					}
				}
			}
		}
		break;
	case 1:
	// 升阶
	slots = GameActivity.getInstance().stage.getItems(0);
	if(slots != null) {
		for ( ItemSlot slot : slots) {
			if(slot!=null && slot.item!=null) {
				if((slot.item instanceof EquipItem) && (slot.item.kind == 1)&& slot.item.subKind == 13) {
					// Type 1 also requires extraValue of at least 20, so a level-19 mount is left
					// out.
					if( ((EquipItem)slot.item).extraValue >= 20)
					sourceList.add(slot);
				}
			}
		}
	}
	break;
	default:
		break;
		}
		
		// Cleared first, so any type that finds nothing, including unknown types, leaves it null.
		trainCandidates = null;
		int len = sourceList.size();
		// The array keeps bag order, so list row positions match trainCandidates indexes.
		if(len > 0 ) {
			this.trainCandidates = new ItemSlot[len];
			for(int i = 0; i < len; i++) {
				trainCandidates[i] = sourceList.get(i);
			}
		}
	}
	
}
