/*
 * Keeps the pet roster, decoded from server replies, in static fields and shows it as a slot grid
 * next to a detail area for the pet whose unlocked flag is set. loadImages fills the bitmaps that
 * buildUi and buildGrid hand to their widgets, so it comes before the first refresh. refresh
 * builds every widget once. Later calls only reattach rootPanel and rebuild both grids, and reset
 * clears the built flag so that the next refresh builds from scratch. loadPets, applyPetUpdate and
 * handleBagResponse read replies that replace the roster, move the unlocked flag or resize the
 * bag, and refreshDetailPanel redraws the detail area. Clicks go to small listener classes that
 * hold this screen as owner and read its static fields.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.binding.items.CharacterAttributes;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.loading.ResHead;
import com.zalvetor.android.loading.ResourceManager;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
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
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.DataInputStream;
import java.io.IOException;

public final class PetScreen {

    /**
     * Root of the whole screen. It is static so that listener classes and dialogs can add children
     * to it, and it is registered with ControlManager while the screen is up.
     */
    public static Container rootPanel = null;
    public static ButtonWidget recycleButton = null;
    public static ButtonWidget backpackButton = null;
    public static ButtonWidget shopButton = null;

    private static GridView secondGrid = null;
    /**
     * Indexed by the byte fields below. loadImages fills slots 0, 6, 7 and 9, and the other slots
     * stay null.
     */
    private static Bitmap[] uiImages = new Bitmap[11];
    public static ScrollList attributePanel = null;
    public static TextArea shopHintLabel = null;
    public static TextArea nameLabel = null;
    public static TextArea expLabel = null;
    public static ScrollList skillPanel = null;
    public static ScrollableImage returnButton = null;
    public static TextArea levelLabel = null;
    /**
     * Grid cell last clicked, written by SelectPetListener. RecallPetListener falls back to it
     * when no pet is flagged.
     */
    public static int selectedIndex = 0;
    public static ActorWidget petImage = null;
    public static Actor petSprite = null;
    public static String petName = null;
    public static String hintText = null;
    public static int petLevel = 0;
    public static int petExp = 0;
    public static int petExpMax = 0;
    public static String selectedDesc = null;
    /**
     * Copies of the stage's bagColumns and bagRows, taken by buildGrid. Cells from gridColumns
     * upward get the bag frame, and SelectPetListener offers to open a cell for clicks past
     * gridColumns - 1.
     */
    public static int gridColumns = 0;
    public static int gridRows = 0;
    /**
     * Values for attribute ids 0, 2, 3, 4 and 5 of the selected pet, copied by SelectPetListener
     * from its growthTable. The bonus fields below come from bonusTable in the same way.
     */
    public static int attrValue0 = 0;
    public static int attrValue2 = 0;
    public static int attrValue3 = 0;
    public static int attrValue4 = 0;
    public static int attrValue5 = 0;
    public static int bonusAttrValue0 = 0;
    public static int bonusAttrValue2 = 0;
    public static int bonusAttrValue3 = 0;
    public static int bonusAttrValue4 = 0;
    public static int bonusAttrValue5 = 0;
    /**
     * Roster shared with the listeners. It stays null until loadPets or applyPetUpdate state 1
     * creates it, and the long in each entry's experience is the key that replies match on.
     */
    public static CharacterAttributes[] pets = (CharacterAttributes[])null;
    private static byte gridImageIndex = 7;
    
    private TitleFrame contentLayer = null;
    private Bitmap petBitmap = null;
    private FramePanel backgroundPanel = null;
    private FramePanel leftPanel = null;
    private FramePanel rightPanel = null;
    private Bitmap spareBitmap = null;
    private ScrollableImage[] slotButtons = new ScrollableImage[20];
    private Bitmap wupinlanBitmap = null;
    public GridView petGrid = null;
    private TextArea nextLevelLabel = null;
    private TextLabel selectHint = null;
    public ScrollableImage backButton = null;
    /**
     * One icon per grid cell. The length of 20 caps how many pets buildGrid draws.
     */
    private Bitmap[] slotBitmaps = new Bitmap[20];
    private Bitmap buttonBorderBitmap = null;
    ConfirmDialog rechargeDialog = null;
    private TextArea equippedLabel = null;
    private PlayerRole cache = null;
    private byte IMAGE_SLOT_0 = (byte) 0;
    private byte IMAGE_SLOT_1 = (byte) 1;
    private byte IMAGE_SLOT_2 = (byte) 2;
    private byte IMAGE_SLOT_3 = (byte) 3;
    private byte IMAGE_SLOT_4 = (byte) 4;
    private byte IMAGE_SLOT_5 = (byte) 5;
    private byte IMAGE_BUTTON = (byte) 6;
    private byte IMAGE_SLOT_8 = (byte) 8;
    private byte IMAGE_BAG_FRAME = (byte) 9;
    private byte IMAGE_SLOT_10 = (byte) 10;
    private byte ALT_IMAGE_SLOT_0 = (byte) 0;
    private byte ALT_IMAGE_SLOT_1 = (byte) 1;
    /**
     * Chooses between full construction and the reattach path in buildUi. It is set at the end of
     * the first build and cleared by reset, and applyPetUpdate checks it before redrawing.
     */
    private boolean initialized = false;
    private Lifecycle closeListener = new PetScreenCloseListener(this);
    private Lifecycle recallListener = new RecallPetListener(this);
    public ImageItem hostView = null;

   

    /**
     * Decodes the full roster and replaces pets. Each pet is read in this order: a flag byte
     * (nonzero sets unlocked), UTF description, rank byte, level2 int, maxLevel int, experience
     * long, UTF title2, race short and UTF animation name. Then come a growth table and a bonus
     * table, each a count byte followed by that many pairs of an id byte and a value int. The
     * reads must stay in this order to match the stream.
     */
    public static void loadPets(DataInputStream dis) throws IOException {
    	   GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1011));
        // The count is a signed byte, so there can be at most 127 pets. A negative count is
        // rejected before any array is made, and zero gives an empty roster.
        byte length = dis.readByte();
        if (length < 0) {
            throw new IOException("invalid pet count: " + length);
        }
        pets = new CharacterAttributes[length];
        for (int i = 0; i < length; i++) {
            CharacterAttributes attribute = new CharacterAttributes();
            attribute.unlocked = dis.readByte() != 0;
            String s1 = "是否出战--------》"+attribute.unlocked;
		    Util.reset();
            attribute.description = dis.readUTF();
            attribute.rank = dis.readByte();
            attribute.level2 = dis.readInt();
            attribute.maxLevel = dis.readInt();
            attribute.experience = dis.readLong();
            attribute.title2 = dis.readUTF();
            attribute.race = dis.readShort();
            // The animation name becomes a resource path; for example, walk gives /anim/walk.anim.
            attribute.icon = new StringBuffer("/anim/").append(dis
                    .readUTF()).append(".anim").toString();
            //动画
            String s2 = "动画路径"+attribute.icon;
		    Util.reset();
            attribute.resHeads = new ResHead[1];
            attribute.resHeads[0] = new ResHead(2, attribute.icon, 1);
            attribute.sprites = new Sprite[1];
            // Each pet holds exactly one ResHead and one Sprite, loaded here through bufferA.
            // Index 0 is what refreshDetailPanel and SelectPetListener animate.
            attribute.sprites[0] = (Sprite)ResourceManager.getInstance().load(GameActivity.getInstance().bufferA, attribute.resHeads[0]);
            // Table counts are signed bytes as well. A negative one aborts the decode, and pets is
            // then left as the array from above with entries only for the pets read so far.
            byte robs = dis.readByte();
            if (robs < 0) {
                throw new IOException("invalid growth count: " + robs);
            }
            // Column 0 holds the attribute id and column 1 its value. The id is widened from a
            // signed byte, so it can be negative, and the display loops skip such ids.
            attribute.growthTable = new int[robs][2];
            for (int j = 0; j < robs; j++) {
                attribute.growthTable[j][0] = dis.readByte();
                attribute.growthTable[j][1] = dis.readInt();
            }
            robs = dis.readByte();
            if (robs < 0) {
                throw new IOException("invalid bonus count: " + robs);
            }
            attribute.bonusTable = new int[robs][2];
            for (int j = 0; j < robs; j++) {
                attribute.bonusTable[j][0] = dis.readByte();
                attribute.bonusTable[j][1] = dis.readInt();
            }
            pets[i] = attribute;
        }
        UiManager.getInstance().collection.refresh();
        
    }
   
    /**
     * Rebuilds petGrid and secondGrid from the stage's bag size. The old grids are detached and
     * their fields nulled first. The new grids are attached relative to rightPanel, filled with
     * pet icons and added back to rootPanel. Because petGrid becomes a new object, callers
     * reattach its listeners, and rightPanel has to exist already.
     */
    private void buildGrid() {
        rootPanel.removeChild(petGrid);
        rootPanel.removeChild(secondGrid);
        gridColumns = 0;
        gridRows = 0;
        petGrid = null;
        secondGrid = null;
        gridColumns = GameActivity.getInstance().stage.bagColumns;
        gridRows = GameActivity.getInstance().stage.bagRows;
        petGrid = new GridView(uiImages[gridImageIndex], gridRows, 4);
        petGrid.lockAll();
        petGrid.setSpacing(3, 2);
        if (GameActivity.modeByte == 2) {
            petGrid.attachTo(rightPanel, 20, 20, 30, 50);
        } else {
            petGrid.attachTo(rightPanel, 20, 20, 10, 20);
        }
        secondGrid = new GridView(uiImages[gridImageIndex], gridRows, 4);
        secondGrid.lockAll();
        secondGrid.setSpacing(3, 2);
        secondGrid.attachTo(petGrid, 20, 20, 0, 0);
        // Cells gridColumns through gridRows - 1 get the bag frame bitmap; the same range call is
        // used below with i, i for single cells. With 8 columns and 20 rows that is cells 8 to 19,
        // and when both numbers are equal no cell is framed.
        if (gridColumns != gridRows) {
            petGrid.setBitmapRange(uiImages[IMAGE_BAG_FRAME], gridColumns, gridRows - 1);
        }
        if (pets != null) {
            // Pet i goes in cell i, so grid order equals roster order, which findPetItem and
            // SelectPetListener rely on. Only the first 20 pets get an icon. Icons are set after
            // the frame range, so they replace the frame in any cell both touch.
            int count = Math.min(pets.length, slotBitmaps.length);
            for (int i = 0; i < count; i++) {
                slotBitmaps[i] = IconManager.getInstance().getBigIcon(pets[i].race);
                petGrid.setBitmapRange(slotBitmaps[i], i, i);
            }
        }
        rootPanel.addChild(petGrid);
        rootPanel.addChild(secondGrid);
    }

    /**
     * Rebuilds the detail area. Every detail widget is detached and nulled first, so a rebuild
     * never stacks copies. The roster is then scanned in order, and the first pet with unlocked
     * set gets its sprite, labels, growth list and skillPanel before the method returns. An
     * unflagged pet ahead of it adds the shop hint, which is removed again when a flagged pet
     * follows. If no pet is flagged, the hint and a placeholder portrait remain. pets must be
     * non-null, and equippedLabel comes from buildUi.
     */
    private void refreshDetailPanel() {
        rootPanel.removeChild(shopHintLabel);
        rootPanel.removeChild(attributePanel);
        rootPanel.removeChild(skillPanel);
        rootPanel.removeChild(recycleButton);
        rootPanel.removeChild(expLabel);
        rootPanel.removeChild(levelLabel);
        rootPanel.removeChild(nextLevelLabel);
        rootPanel.removeChild(nameLabel);
        rootPanel.removeChild(returnButton);
        rootPanel.removeChild(petImage);
        shopHintLabel = null;
        petSprite = null;
        petImage = null;
        levelLabel = null;
        expLabel = null;
        nextLevelLabel = null;
        nameLabel = null;
        attributePanel = null;
        skillPanel = null;
        returnButton = null;
        // h becomes 1 after the first unflagged pet, so the hint is built at most once per call.
        int h=0;
        if (pets.length != 0) {
        	for (int i = 0; i < pets.length; i++) {
        		if (pets[i].unlocked==true) {
        			if (petSprite != null) {
                        petSprite = null;
                    }
        			// The widgets are chained. The level label hangs off the pet image; the
        			// experience and next-level labels hang off the level label; attributePanel
        			// hangs off nameLabel and skillPanel off nextLevelLabel. Each widget therefore
        			// has to exist before the one attached to it.
        			petSprite = new Actor(pets[i].sprites[0]);
        			petImage = new ActorWidget(petSprite);
                    petImage.setFrame(2);
                    petImage.attachTo(contentLayer, 20, 36, 50, 30);
                    levelLabel = new TextArea("等级 :" + pets[i].rank);
                    levelLabel.attachTo(petImage, 20, 36, -20, 10);
                    expLabel = new TextArea("经验值:" + pets[i].level2 + "/" + pets[i].maxLevel + " ");
                    expLabel.attachTo(levelLabel, 20, 24, 20, 0);
                    nextLevelLabel = new TextArea("下一等级：");
                    nextLevelLabel.attachTo(levelLabel, 20, 36, 0, 10);
					// The equipped marker is visible only while a flagged pet is shown, and both
					// hint branches hide it.
					equippedLabel.setVisible(true);
					equippedLabel.setTouchable(false);
                    nameLabel = new TextArea("名字：" + pets[i].description);
                    if (GameActivity.modeByte == 2) {
                        nameLabel.attachTo(rootPanel, 20, 20, 160, 40);
                    } else {
                        nameLabel.attachTo(rootPanel, 20, 20, 160, 30);
                    }
                    // The scene portrait shows the displayed pet's big icon. With no flagged pet
                    // it shows scene icon 21 instead, and with an empty roster it is left as it
                    // was.
                    Bitmap petIcon = IconManager.getInstance().getBigIcon(pets[i].race);
					UiManager.getInstance().scene.portrait.setBitmap(petIcon);
                    attributePanel = new ScrollList(180, 110);
                    attributePanel.attachTo(nameLabel, 20, 36, 0, 10);
                    attributePanel.clear();
                    for (int j = 0; j < pets[i].growthTable.length; j++) {
                      int attrId=  pets[i].growthTable[j][0];
                        // Ids outside attributeNames are skipped, so a bad id drops one row
                        // instead of throwing.
                        if (attrId < 0 || attrId >= CharacterAttributes.attributeNames.length) {
                            continue;
                        }
                        Panel panelr = new Panel();
                        TextArea textArea = new TextArea(CharacterAttributes.attributeNames[attrId] + ":" + pets[i].growthTable[j][1]);
                        // Attribute id 0 is shown as a percentage: a value of 15 reads as
                        // name:15%. The bonus rows below follow the same rule.
                        if(attrId==0){
                        	 textArea.setText(CharacterAttributes.attributeNames[attrId] + ":" + pets[i].growthTable[j][1]+"%");
                        }
                        panelr.addChild(textArea);
                        textArea.attachTo(panelr, 20, 20, 0, 0);
                        attributePanel.addItem(panelr);
                    }
                    skillPanel = new ScrollList(180, 90);
                    skillPanel.clear();
                    skillPanel.attachTo(nextLevelLabel,  20, 36, 0, 10);
                    for (int j = 0; j < pets[i].bonusTable.length; j++) {
                    	 int attrId=  pets[i].bonusTable[j][0];
                        if (attrId < 0 || attrId >= CharacterAttributes.attributeNames.length) {
                            continue;
                        }
                        Panel panelr = new Panel();
                        TextArea textArea2 = new TextArea(CharacterAttributes.attributeNames[attrId] + ":" + pets[i].bonusTable[j][1]);
                        if(attrId==0){
                       	 textArea2.setText(CharacterAttributes.attributeNames[attrId] + ":" + pets[i].bonusTable[j][1]+"%");
                       }
                        panelr.addChild(textArea2);
                        textArea2.attachTo(panelr, 20, 20, 0, 0);
                        skillPanel.addItem(panelr);
                    }
                    // The widgets are added to rootPanel only now, after all of them exist.
                    // recycleButton was detached at the top of the method.
                    rootPanel.addChild(recycleButton);
                    rootPanel.addChild(shopButton);
                    rootPanel.addChild(attributePanel);
                    rootPanel.addChild(skillPanel);
                    rootPanel.addChild(nameLabel);
                    rootPanel.addChild(expLabel);
                    rootPanel.addChild(levelLabel);
                    rootPanel.addChild(nextLevelLabel);
                    rootPanel.addChild(returnButton);
                    // Removes any hint that an earlier unflagged pet added during this same call.
                    rootPanel.removeChild(shopHintLabel);
                    rootPanel.addChild(petImage);
                    return;
				} 
        		if (pets[i].unlocked==false) {
        			if (h==0) {
        				 shopHintLabel = new TextArea("商城中可以购买宠物，宠物可以陪伴您整个冒险旅程，并为您提供各种属性", 200, 150);
                         shopHintLabel.attachTo(contentLayer, 20, 20, 80, 130); 
						equippedLabel.setVisible(false);
						equippedLabel.setTouchable(false);
                         rootPanel.addChild(shopHintLabel);
                         UiManager.getInstance().scene.portrait.setBitmap(UiManager.getInstance().scene.iconImages[21]);
                         rootPanel.removeChild(attributePanel);
                         rootPanel.removeChild(skillPanel);
                         rootPanel.removeChild(recycleButton);
                         rootPanel.removeChild(expLabel);
                         rootPanel.removeChild(levelLabel);
                         rootPanel.removeChild(nextLevelLabel);
                         rootPanel.removeChild(nameLabel);
                         rootPanel.removeChild(returnButton);
					}
        			h=1;
				}
			}
        }
        else{
        	 // With an empty roster a shorter hint is shown and the portrait is not touched.
        	 shopHintLabel = new TextArea("商城中可以购买宠物，宠物可以陪伴你，给你属性加成", 200, 150);
             shopHintLabel.attachTo(contentLayer, 20, 20, 80, 130); 
			equippedLabel.setVisible(false);
			equippedLabel.setTouchable(false);
             rootPanel.addChild(shopHintLabel);
             rootPanel.removeChild(attributePanel);
             rootPanel.removeChild(skillPanel);
             rootPanel.removeChild(recycleButton);
             rootPanel.removeChild(expLabel);
             rootPanel.removeChild(levelLabel);
             rootPanel.removeChild(nextLevelLabel);
             rootPanel.removeChild(nameLabel);
             rootPanel.removeChild(returnButton);
        }
    }

    /**
     * The first call builds every widget and registers rootPanel with ControlManager. Later calls,
     * until reset clears initialized, only reregister rootPanel and rebuild the grids. On the
     * first pass the panels and buttons come before refreshDetailPanel, which attaches to
     * contentLayer and uses equippedLabel. buildGrid comes before selectHint and the grid
     * listeners, which need the new petGrid.
     */
    private void buildUi() {
        if (!initialized) {
            UiManager.getInstance().team.close();
            cache = new PlayerRole();
            if (GameActivity.modeByte == 2) {
                // In mode 2 rootPanel is built from byte arguments and the panels are sized from
                // rootPanel and the screen; the other modes use a fixed 740 by 430 layout.
                rootPanel = new Container((byte) 0, (byte) 0);
            } else {
                rootPanel = new Container(740, 430);
            }
            rootPanel.setHideOnOutsideTouch(false);
            contentLayer = new TitleFrame("", rootPanel);
            contentLayer.setImage(petBitmap, false);
            backButton = new ScrollableImage(uiImages[IMAGE_SLOT_0]);
            backButton.setPadding(30, 30);
            backButton.setClickListener(closeListener);
            backButton.attachTo(contentLayer, 10, 10);
            backgroundPanel = new FramePanel(740, 420);
            if (GameActivity.modeByte == 2) {
                backgroundPanel.setSize(rootPanel.getWidth() - 10, rootPanel.getHeight() - 10);
            }
            backgroundPanel.setVisible(false);
            backgroundPanel.attachTo(rootPanel, 3, 3, 0, 0);
            rootPanel.addChild(backgroundPanel);
            leftPanel = new FramePanel(340, 400);
            if (GameActivity.modeByte == 2) {
                // At 800 by 480 the left panel is 800*34/80 = 340 by 480*40/48 = 400, and the
                // right panel is 800*36/80 = 360 by 400. These are the same as the fixed sizes
                // used in the other modes.
                leftPanel.setSize(GameActivity.screenWidth * 34 / 80, GameActivity.screenHeight * 40 / 48);
            }
            leftPanel.setUseFillColor(false);
            leftPanel.attachTo(rootPanel, 20, 20, 10, 10);
            rootPanel.addChild(leftPanel);
            rightPanel = new FramePanel(360, 400);
            if (GameActivity.modeByte == 2) {
                rightPanel.setSize(GameActivity.screenWidth * 36 / 80, GameActivity.screenHeight * 40 / 48);
            }
            rightPanel.setUseFillColor(false);
            if (GameActivity.modeByte == 2) {
                rightPanel.attachTo(leftPanel, 20, 24, 50, 0);
            } else {
                rightPanel.attachTo(rootPanel, 20, 20, 360, 10);
            }
            rootPanel.addChild(rightPanel);
            
            // Created hidden; refreshDetailPanel shows it only while a flagged pet is displayed.
            equippedLabel = new TextArea("<mark c=FFFF00>已装备</mark>");
            equippedLabel.attachTo(leftPanel, 20, 36, 20, 0);
            equippedLabel.setVisible(false);
            equippedLabel.setTouchable(false);
            rootPanel.addChild(equippedLabel);
            recycleButton = new ButtonWidget("收回", uiImages[IMAGE_BUTTON]);
            recycleButton.setPressedImage(buttonBorderBitmap);
            recycleButton.setClickListener(recallListener);
            if (GameActivity.modeByte == 2) {
                recycleButton.attachTo(leftPanel, 36, 36, 30, -10);
            } else {
                recycleButton.attachTo(leftPanel, 36, 36, 50, -10);
            }
            backpackButton = new ButtonWidget("背包", uiImages[IMAGE_BUTTON]);
            backpackButton.setPressedImage(buttonBorderBitmap);
            if (GameActivity.modeByte == 2) {
                backpackButton.attachTo(leftPanel, 36, 36, 170, -10);
            } else {
                backpackButton.attachTo(leftPanel, 36, 36, 150, -10);
            }
            shopButton = new ButtonWidget("商城", uiImages[IMAGE_BUTTON]);
            shopButton.setPressedImage(buttonBorderBitmap);
            if (GameActivity.modeByte == 2) {
                // Placed relative to backpackButton, so backpackButton has to be attached first.
                shopButton.attachTo(backpackButton, 24, 24, 170, 0);
            } else {
                shopButton.attachTo(backpackButton, 24, 24, 100, 0);
            }
            rootPanel.addChild(backpackButton);
            rootPanel.addChild(shopButton);
            refreshDetailPanel();
            buildGrid();
            selectHint = new TextLabel("选择宠物可以派遣出战");
            selectHint.hideBackground();
            selectHint.setTextColor(-256);
            // Attached to petGrid, so this has to come after buildGrid.
            selectHint.attachTo(petGrid, 36, 36, 50, 50);
            rootPanel.addChild(contentLayer);
            rootPanel.addChild(secondGrid);
            rootPanel.addChild(petGrid);
            rootPanel.addChild(selectHint);
            rootPanel.addChild(backButton);
            // hide and reset remove this registration again, and findPetItem checks for it to tell
            // whether the screen is up.
            ControlManager.getSharedInstance().addControl(rootPanel);
            backpackButton.setClickListener(new DismissPetListener(this));
            shopButton.setClickListener(new PetShopOpenListener(this));
            petGrid.setClickListener(new SelectPetListener(this));
            petGrid.setDragListener(new SlotSwapListener(this));
            initialized = true;
        } else if (rootPanel != null) {
            ControlManager.getSharedInstance().addControl(rootPanel);
            buildGrid();
            // buildGrid replaced petGrid, so new listeners are attached to the new instance.
            petGrid.setClickListener(new SelectPetListener(this));
            petGrid.setDragListener(new SlotSwapListener(this));
        }
    }

    /**
     * Maps a pet's title2 to its grid item. It returns null when rootPanel is not registered with
     * ControlManager, when the roster is null or when no title2 matches. Otherwise the first
     * matching pet gives the item at the same index, which relies on buildGrid placing pet i in
     * cell i.
     */
    public final ImageItem findPetItem(String petId) {
        if (!ControlManager.getSharedInstance().containsControl(rootPanel)) {
            return null;
        }
        if (pets == null) {
            return null;
        }
        for (int i = 0; i < pets.length; i++) {
            if (pets[i].title2.equals(petId)) {
                return (ImageItem) petGrid.items.get(i);
            }
        }
        return null;
    }

    /**
     * Loads the bitmaps that buildUi and buildGrid pass to their widgets. The grid cell image goes
     * to slot gridImageIndex and the bag frame to IMAGE_BAG_FRAME.
     */
    public final void loadImages() {
        uiImages[IMAGE_SLOT_0] = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        petBitmap = UiManager.loadImage("/img/newui/chongwu_1.gnp");
        uiImages[IMAGE_BUTTON] = UiManager.loadImage("/img/newui/anniu_2.gnp");
        buttonBorderBitmap = UiManager.loadImage("/img/newui/anniu_2ax.gnp");
        uiImages[gridImageIndex] = UiManager.loadImage("/img/newui/wupinlan.gnp");
        uiImages[IMAGE_BAG_FRAME] = UiManager.loadImage("/img/newui/beibaost_1.gnp");
        wupinlanBitmap = UiManager.loadImage("/img/newui/wupinlan.gnp");
    }

    /**
     * Forces a full rebuild on the next refresh and detaches the screen. It then sets UiManager's
     * score to the stage's combatPower.
     */
    public final void reset() {
        initialized = false;
        ControlManager.getSharedInstance().removeControl(rootPanel);
        UiManager.getInstance().score.setValue(GameActivity.getInstance().stage.combatPower);
    }

    /**
     * Detaches the screen; the widgets are kept for the next refresh.
     */
    public final void hide() {
        ControlManager.getSharedInstance().removeControl(rootPanel);
    }

    /**
     * Builds the screen on first use, otherwise reattaches it and rebuilds the grids.
     */
    public final void refresh() {
        buildUi();
    }
    //接收宠物丛
    public final void applyPetUpdate(DataInputStream dis) throws IOException {
    	   // Applies a reply that moves the unlocked flag, then redraws the detail area. After the
    	   // same key-state unlock the other reply handlers do, it reads a state byte, a pet key
    	   // long matched against each pet's experience, and a race short that is used only when
    	   // state 1 creates the roster.
    	   GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1011));
        byte state = dis.readByte();
        long n = dis.readLong();
        short num = dis.readShort();
        switch(state){
		// State 0 clears the flag on each pet with this key and leaves the others alone. pets must
		// be non-null here.
		case 0:{
			int length = pets.length;
			for (int i = 0; i < length; i++) {
				if (n==pets[i].experience) {
					pets[i].unlocked=false;
				}
		         }
		  }
		 break;
		 // State 1 makes the keyed pet the only flagged one and shows its icon as the portrait.
		 // For example, key 42 over pets keyed 7 and 42 clears the first and sets the second. A
		 // key that matches no pet clears every flag.
		 case 1:{
			 // With no roster yet, a single pet holding the key, the race and an empty growthTable
			 // is created so that the loop below can flag it.
			 if (pets == null) {
	                pets = new CharacterAttributes[1];
	                CharacterAttributes charPet = new CharacterAttributes();
	                pets[0] = charPet;
	                pets[0].growthTable = new int[0][0];
	                pets[0].race = num;
	                pets[0].experience=n;
	            }

			 int length = pets.length;
			for (int i = 0; i < length; i++) {
				if (n==pets[i].experience) {
					pets[i].unlocked=true;
					Bitmap petIcon = IconManager.getInstance().getBigIcon(pets[i].race);
					UiManager.getInstance().scene.portrait.setBitmap(petIcon);
				}
				else {
					pets[i].unlocked=false;  
				}
			  }
			 // a newly deployed pet only refreshes the panel while the screen is built
			 if (!initialized) {
				 return;
			 }
		 }
		 break;
		 default:
			 return;
		}
        refreshDetailPanel();
    }
    //接收背包丛
    public final void handleBagResponse(DataInputStream dis) throws IOException {
    	  // Bag reply. Code 1 stores the new bag size, hides and refreshes the collection and
    	  // shows a message. Code 2 reports the shortage and adds a recharge dialog to rootPanel.
    	  // Code 3 only stores the size. Other codes change nothing.
    	  GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1011));
        byte responseCode = dis.readByte();
       
        String s = "开启宠物背包格数 state ："+responseCode;
	    Util.reset();
        switch (responseCode) {
            case (byte) 1:
                // Columns are read before rows, and buildGrid copies them the next time it runs.
                GameActivity.getInstance().stage.bagColumns = dis.readByte();
                GameActivity.getInstance().stage.bagRows = dis.readByte();
                UiManager.getInstance().collection.hide();
                UiManager.getInstance().collection.refresh();
                GameActivity.getInstance().handleMessage(1, "开启背包成功");
                break;
            case (byte) 2:
                GameActivity.getInstance().showDelayed("元宝不足！", 0);
               rechargeDialog = new ConfirmDialog("友情提示", "您的元宝不足，是否去立即去充值");
               rechargeDialog.setClickListener(new FeatureLockedListener(this));
               rootPanel.addChild(rechargeDialog);
               break;
            case (byte) 3:
                GameActivity.getInstance().stage.bagColumns = dis.readByte();
                GameActivity.getInstance().stage.bagRows = dis.readByte();
                break;
        }
    }
}
