/*
 * Shows the four-tab pill exchange screen and keeps it in step with the server's replies.
 * loadImages must run first, because readLevels sizes and lays out the controls from those
 * bitmaps. readLevels parses each stat's level records and sums the stat totals. It then builds
 * the window, with the totals on the left and, on the right, one tab per stat listing a row of
 * slot buttons for each level. A slot click goes to PillConfirmListener, which fills the selected
 * stat, level and cost fields. applyEatResult reads the server's answer for that selection,
 * repaints the row, updates the total and starts an overlay animation that tickAnimation advances
 * on each call until it removes itself.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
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

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public final class PillScreen {
   Container mainWindow = null;
   TitleFrame titleBar;
   ScrollableImage closeButton;
   FramePanel contentBox;
   FramePanel leftPanel;
   public TabControl tabControl = null;
   private Lifecycle closeListener;
   FramePanel rightPanel;
   FramePanel leftIcon;
   TextLabel winLabel;
   FramePanel rightIcon;
   TextLabel descriptionLabel;
   TextLabel attributeLabel;
   /**
    * Number of per-stat records readLevels reads from the stream.
    */
   public byte statCount = 4;
   Bitmap tabLeftImage = null;
   Bitmap tabRightImage = null;
   Bitmap slotImage = null;
   Bitmap closeImage = null;
   Bitmap panelImage = null;
   /**
    * Filled-slot image for each stat, indexed by tab; slot 0's width also sets the column step in
    * the level rows.
    */
   Bitmap[] slotFrames = new Bitmap[4];
   Bitmap slotGlow = null;
   Bitmap iconImage = null;
   TextLabel[] statLabels = new TextLabel[4];
   TextArea[] statValueLabels = new TextArea[4];
   TextArea[] levelLabels = new TextArea[4];
   /**
    * Scratch grid rebuilt for each level during readLevels; the buttons themselves stay reachable
    * through levelSlots.
    */
   ScrollableImage[][] slotButtons;
   ScrollList[] listBoxes = null;
   /**
    * Indexed [tab][level]; each panel holds the level label as child 0 followed by its slot
    * buttons.
    */
   Panel[][] levelSlots;
   Panel slotGroup;
   private byte[] forceSlotCounts;
   private byte[] forceGains;
   private byte[] powerSlotCounts;
   private byte[] powerGains;
   private byte[] wisdomSlotCounts;
   private byte[] wisdomGains;
   private byte[] skillSlotCounts;
   private byte[] skillGains;
   TextLabel levelLabel;
   long powerTotal;
   long wisdomTotal;
   long skillTotal;
   long agilityTotal;
   /**
    * Totals in tab order; after readLevels only this array is updated by applyEatResult, not the
    * four separate total fields.
    */
   long[] totals;
   String[] statNames;
   String[] statPrefixes;
   String[] statShortNames;
   TabPage[] listItems;
   /**
    * One entry per unlocked level holding how many slots are filled; the length is the unlocked
    * count from the stream, and applyEatResult increments entries in place.
    */
   byte[] forceLevels;
   byte[] powerLevels;
   byte[] wisdomLevels;
   byte[] skillLevels;
   /**
    * One int per unlocked level, shown by the confirmation dialog as the price for that level.
    */
   int[] forceItemIds;
   int[] powerItemIds;
   int[] wisdomItemIds;
   int[] skillItemIds;
   /**
    * Aliases of the stat being built in the readLevels tab loop; they own no data.
    */
   byte[] currentLevels;
   byte[] currentSlotCounts;
   byte[] currentGains;
   /**
    * Row index set by PillConfirmListener and read back by applyEatResult; the level shown to the
    * player is this plus one.
    */
   byte selectedLevel;
   int eatenCount;
   byte selectedStat;
   byte levelCount;
   int levelIndex;
   int slotIndex;
   Bitmap ringImage;
   FramePanel confirmBox;
   Container dialogWindow;
   Bitmap yesImage;
   Bitmap yesHoverImage;
   byte[] reservedData;
   private Lifecycle slotListener;
   /**
    * True while no exchange animation is running; tickAnimation only draws when it is false.
    */
   boolean idle;
   /**
    * Overlay image animated on top of the slot that was just filled; at most one exists, and
    * applyEatResult removes the previous one before adding another.
    */
   ScrollableImage activeSlot;
   int statIndex;
   int filledCount;
   int selectedStatIndex;
   /**
    * Price array of the selected stat, chosen by PillConfirmListener.
    */
   int[] costTable;
   byte[] selectedLevels;
   Bitmap ninglianImage;
   private final int maxTicks;
   private int tickCounter;
   Lifecycle yesListener;
   Lifecycle cancelListener;
   Bitmap[] pillImages;
   /**
    * One more than the number of pill frames; the extra frame is where tickAnimation ends the
    * animation.
    */
   private final int frameCount;

   public PillScreen() {
      leftIcon = null;
      winLabel = null;
      rightIcon = null;
      descriptionLabel = null;
      attributeLabel = null;
      statCount = 4;
      tabLeftImage = null;
      tabRightImage = null;
      slotImage = null;
      closeImage = null;
      panelImage = null;
      slotFrames = new Bitmap[4];
      slotGlow = null;
      iconImage = null;
      statLabels = new TextLabel[4];
      statValueLabels = new TextArea[4];
      levelLabels = new TextArea[4];
      listBoxes = null;
      powerTotal = 0L;
      wisdomTotal = 0L;
      skillTotal = 0L;
      agilityTotal = 0L;
      statNames = new String[]{"力丹", "智丹", "技丹", "敏丹"};
      statPrefixes = new String[]{"力量: ", "智力: ", "技巧: ", "敏捷: "};
      statShortNames = new String[]{"力", "智", "技", "敏"};
      listItems = new TabPage[this.statNames.length];
      currentLevels = null;
      currentSlotCounts = null;
      currentGains = null;
      selectedStat = 0;
      ringImage = null;
      dialogWindow = null;
      yesImage = null;
      yesHoverImage = null;
      reservedData = null;
      idle = true;
      activeSlot = null;
      selectedStatIndex = 0;
      costTable = null;
      selectedLevels = null;
      ninglianImage = null;
      // Each listener is created once and shared by all controls it is attached to, so they all
      // act on this same instance.
      slotListener = new PillConfirmListener(this);
      yesListener = new SendPurchaseAction(this);
      cancelListener = new CloseMenuAction(this);
      closeListener = new OpenShopAction(this);
      pillImages = new Bitmap[9];
      // With nine pill images this is 10.
      frameCount = this.pillImages.length + 1;
      maxTicks = 2;
      tickCounter = 0;
   }

   /**
    * Fills every bitmap that readLevels and the dialogs later measure or draw; the nine pill
    * images become the animation frames in index order.
    */
   public final void loadImages() {
      tabLeftImage = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
      tabRightImage = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
      closeImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
      slotFrames[0] = UiManager.loadImage("/img/newui/lidan_1.gnp");
      slotFrames[1] = UiManager.loadImage("/img/newui/zhidan_1.gnp");
      slotFrames[2] = UiManager.loadImage("/img/newui/jidan_1.gnp");
      slotFrames[3] = UiManager.loadImage("/img/newui/mindan_1.gnp");
      slotGlow = UiManager.loadImage("/img/newui/neidanndtb_1.gnp");
      iconImage = UiManager.loadImage("/img/newui/jinengtf_1.gnp");
      yesImage = UiManager.loadImage("/img/newui/anniu_5.gnp");
      yesHoverImage = UiManager.loadImage("/img/newui/anniu_5ax.gnp");
      panelImage = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
      ringImage = UiManager.loadImage("/img/newui/neidan_1.gnp");
      slotImage = UiManager.loadImage("/img/newui/neidanndtb_2.gnp");
      ninglianImage = UiManager.loadImage("/img/newui/ninglian_1.gnp");
      this.pillImages[0] = UiManager.loadImage("/img/newui/neidanfg_1.gnp");
      this.pillImages[1] = UiManager.loadImage("/img/newui/neidanfg_2.gnp");
      this.pillImages[2] = UiManager.loadImage("/img/newui/neidanfg_3.gnp");
      this.pillImages[3] = UiManager.loadImage("/img/newui/neidanfg_4.gnp");
      this.pillImages[4] = UiManager.loadImage("/img/newui/neidanfg_5.gnp");
      this.pillImages[5] = UiManager.loadImage("/img/newui/neidanfg_6.gnp");
      this.pillImages[6] = UiManager.loadImage("/img/newui/neidanfg_7.gnp");
      this.pillImages[7] = UiManager.loadImage("/img/newui/neidanfg_8.gnp");
      this.pillImages[8] = UiManager.loadImage("/img/newui/neidanfg_9.gnp");
   }

   public final void readLevels(DataInputStream stream) throws IOException {
      GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1008));
      // levelCount is the row count for every stat, so all four tabs get the same number of level
      // rows.
      this.levelCount = stream.readByte();

      // Per stat: type, number of unlocked levels, then per level cost/eaten count (if unlocked), slot count and gain
      for(int i = 0; i < this.statCount; ++i) {
        // Example with levelCount 3 and unlockedCount 2: levels 0 and 1 each read an int, then the
        // eaten byte, slot count and gain, while level 2 reads only slot count and gain. The level
        // and price arrays get length 2, and the slot and gain arrays get length 3.
        byte type = stream.readByte();
        byte unlockedCount = stream.readByte();
        if(type == 0) {
           this.forceLevels = new byte[unlockedCount];
           this.forceSlotCounts = new byte[this.levelCount];
           this.forceGains = new byte[this.levelCount];
           this.forceItemIds = new int[unlockedCount];

           for(int level = 0; level < this.levelCount; ++level) {
              if(level < unlockedCount) {
                 this.forceItemIds[level] = stream.readInt();
                 this.forceLevels[level] = stream.readByte();
              }

              this.forceSlotCounts[level] = stream.readByte();
              this.forceGains[level] = stream.readByte();
           }
        } else if(type == 1) {
           this.powerLevels = new byte[unlockedCount];
           this.powerSlotCounts = new byte[this.levelCount];
           this.powerGains = new byte[this.levelCount];
           this.powerItemIds = new int[unlockedCount];

           for(int level = 0; level < this.levelCount; ++level) {
              if(level < unlockedCount) {
                 this.powerItemIds[level] = stream.readInt();
                 this.powerLevels[level] = stream.readByte();
              }

              this.powerSlotCounts[level] = stream.readByte();
              this.powerGains[level] = stream.readByte();
           }
        } else if(type == 2) {
           this.wisdomLevels = new byte[unlockedCount];
           this.wisdomSlotCounts = new byte[this.levelCount];
           this.wisdomGains = new byte[this.levelCount];
           this.wisdomItemIds = new int[unlockedCount];

           for(int level = 0; level < this.levelCount; ++level) {
              if(level < unlockedCount) {
                 this.wisdomItemIds[level] = stream.readInt();
                 this.wisdomLevels[level] = stream.readByte();
              }

              this.wisdomSlotCounts[level] = stream.readByte();
              this.wisdomGains[level] = stream.readByte();
           }
        } else if(type == 3) {
           this.skillLevels = new byte[unlockedCount];
           this.skillSlotCounts = new byte[this.levelCount];
           this.skillGains = new byte[this.levelCount];
           this.skillItemIds = new int[unlockedCount];

           for(int level = 0; level < this.levelCount; ++level) {
              if(level < unlockedCount) {
                 this.skillItemIds[level] = stream.readInt();
                 this.skillLevels[level] = stream.readByte();
              }

              this.skillSlotCounts[level] = stream.readByte();
              this.skillGains[level] = stream.readByte();
           }
        }
     }

      // Drops the window from an earlier call, so reading new data replaces the screen instead of
      // stacking a second one.
      if(ControlManager.getSharedInstance().containsControl(this.mainWindow) && this.mainWindow != null) {
         ControlManager.getSharedInstance().removeControl(this.mainWindow);
      }

      // The totals accumulate in the loops below, so they must start at zero on every rebuild.
      this.powerTotal = this.wisdomTotal = this.skillTotal = this.agilityTotal = 0L;
      this.mainWindow = new Container((byte)0, (byte)0);
      this.mainWindow.setHideOnOutsideTouch(false);
      this.titleBar = new TitleFrame("", this.mainWindow);
      this.mainWindow.addChild(this.titleBar);
      this.titleBar.setImage(this.ringImage, false);
      // The tab strip and title overlap take height from the content box; the tab strip sits above
      // it, as the tab control's negative offset below shows.
      this.contentBox = new FramePanel(this.mainWindow.getWidth() - 40, this.mainWindow.getHeight() - (this.titleBar.getHeight() - 20) - this.tabRightImage.getHeight()- 20);
      this.contentBox.attachTo(this.mainWindow, 20, 20, (this.mainWindow.getWidth() - this.contentBox.getWidth()) / 2, this.titleBar.getHeight() - 20 + this.tabRightImage.getHeight());
      this.mainWindow.addChild(this.contentBox);
      // The usable width minus 60 is split 2:5, e.g. content width 700 gives 640*2/7 = 182 on the
      // left and 640*5/7 = 457 on the right.
      this.leftPanel = new FramePanel(this.panelImage, (this.contentBox.getWidth() - 60) * 2 / 7, this.contentBox.getHeight() - 20);
      this.leftPanel.setUseFillColor(false);
      this.rightPanel = new FramePanel(this.panelImage, (this.contentBox.getWidth() - 60) * 5 / 7, this.contentBox.getHeight() - 20);
      this.rightPanel.setUseFillColor(false);
      this.leftPanel.attachTo(this.contentBox, 20, 20, (this.contentBox.getWidth() - (this.leftPanel.getWidth() + 20 + this.rightPanel.getWidth())) / 2, (this.contentBox.getHeight() - this.leftPanel.getHeight()) / 2);
      this.mainWindow.addChild(this.leftPanel);
      this.rightPanel.attachTo(this.leftPanel, 20, 24, 20, 0);
      this.mainWindow.addChild(this.rightPanel);
      this.leftIcon = new FramePanel(this.iconImage, this.leftPanel.getWidth() - 10, 30);
      this.leftIcon.attachTo(this.leftPanel, 36, 36, 5, -10);
      this.mainWindow.addChild(this.leftIcon);
      this.winLabel = new TextLabel("  战功: " + GameActivity.getInstance().stage.battleWins);
      this.winLabel.setBackColor(1193046);
      this.winLabel.setSize(this.leftIcon.getWidth(), this.winLabel.getHeight());
      this.winLabel.attachTo(this.leftIcon, 3, 3, 0, 0);
      this.mainWindow.addChild(this.winLabel);
      this.rightIcon = new FramePanel(this.iconImage, this.rightPanel.getWidth() - 10, 30);
      this.rightIcon.attachTo(this.rightPanel, 40, 40, -5, -10);
      this.mainWindow.addChild(this.rightIcon);
      this.descriptionLabel = new TextLabel("点击空位兑换内丹，战功可通过对战活动获得");
      this.descriptionLabel.attachTo(this.rightIcon, 3, 3, 0, 0);
      this.descriptionLabel.setBackColor(1193046);
      this.descriptionLabel.setTextColor(-16383);
      this.mainWindow.addChild(this.descriptionLabel);
      this.attributeLabel = new TextLabel("战斗属性");
      this.attributeLabel.setFont(FontCache.forSize(FontCache.forScreen().getSize() * 150 / 100));
      this.attributeLabel.wrapText();
      this.attributeLabel.refreshText();
      this.attributeLabel.attachTo(this.leftPanel, 20, 20, (this.leftPanel.getWidth() - this.attributeLabel.getWidth()) / 2, 40);
      this.attributeLabel.setBackColor(1193046);
      this.mainWindow.addChild(this.attributeLabel);

      // Each total is the sum, over unlocked levels, of filled count times per-level gain, e.g.
      // counts {3,1} with gains {2,5} give 3*2+1*5 = 11. Locked levels add nothing. The product is
      // formed as an int and then widened.
      for(int i = 0; this.forceLevels != null && i < this.forceLevels.length; ++i) {
         this.powerTotal += (long)(this.forceLevels[i] * this.forceGains[i]);
      }

      for(int i = 0; this.powerLevels != null && i < this.powerLevels.length; ++i) {
         this.wisdomTotal += (long)(this.powerLevels[i] * this.powerGains[i]);
      }

      for(int i = 0; this.wisdomLevels != null && i < this.wisdomLevels.length; ++i) {
         this.skillTotal += (long)(this.wisdomLevels[i] * this.wisdomGains[i]);
      }

      for(int i = 0; this.skillLevels != null && i < this.skillLevels.length; ++i) {
         this.agilityTotal += (long)(this.skillLevels[i] * this.skillGains[i]);
      }

      this.totals = new long[]{this.powerTotal, this.wisdomTotal, this.skillTotal, this.agilityTotal};
      TextLabel sampleLabel = new TextLabel("测试");

      for(int i = 0; i < this.totals.length; ++i) {
         this.statLabels[i] = new TextLabel("");
         this.statLabels[i].setSize(this.leftPanel.getWidth() - 40, this.statLabels[i].getHeight());
         // Leaves room for the heading, four rows of the sample label's height and the icon strip,
         // then shares the rest among five gaps, one above each row and one below.
         int spacing = (this.leftPanel.getHeight() - this.attributeLabel.getHeight() - sampleLabel.getHeight() * 4 - this.leftIcon.getHeight() - 10 - 40) / 5;
         String debugText = "m_y：" + spacing;
         Util.reset();
         if(i == 0) {
            this.statLabels[i].attachTo(this.leftPanel, 20, 20, (this.leftPanel.getWidth() - this.statLabels[i].getWidth()) / 2, spacing + this.attributeLabel.getHeight() + 40);
         } else {
            // Rows after the first hang below the previous row at the computed gap, so moving the
            // first row moves them all.
            this.statLabels[i].attachTo(this.statLabels[i - 1], 20, 36, 0, spacing);
         }

         if(i == 0) {
            this.statLabels[i].setBackColor(-2924448);
         } else if(i == 1) {
            this.statLabels[i].setBackColor(-2246314);
         } else if(i == 2) {
            this.statLabels[i].setBackColor(-10459693);
         } else if(i == 3) {
            this.statLabels[i].setBackColor(-10431533);
         }

         this.mainWindow.addChild(this.statLabels[i]);
         this.statValueLabels[i] = new TextArea("   " + this.statPrefixes[i] + Util.formatNumber(this.totals[i]), this.attributeLabel.getWidth() + 40);
         this.statValueLabels[i].attachTo(this.statLabels[i], 3, 3, 0, 0);
         this.mainWindow.addChild(this.statValueLabels[i]);
      }

      // The tab control spans both panels plus the gap between them, and is as tall as the left
      // panel plus one tab image.
      this.tabControl = new TabControl(this.tabLeftImage, this.tabRightImage, this.leftPanel.getWidth() - 18 + 20 + this.rightPanel.getWidth(), this.leftPanel.getHeight() + this.tabRightImage.getHeight());
      this.tabControl.attachTo(this.contentBox, 20, 20, (this.contentBox.getWidth() - (this.leftPanel.getWidth() + 20 + this.rightPanel.getWidth())) / 2 + 15, -this.tabRightImage.getHeight());
      this.tabControl.selectTab(0);
      this.tabControl.setClickListener(new SelectTabAction(this));
      this.mainWindow.addChild(this.tabControl);
      this.listBoxes = new ScrollList[this.statNames.length];
      // A [tab][level] grid, equivalent to new Panel[4][levelCount].
      int[] dimensions = new int[]{this.statNames.length, this.levelCount};
      this.levelSlots = (Panel[][])Array.newInstance(Panel.class, dimensions);

      // The loop variable is a field, so statIndex keeps its last value after the build.
      for(this.statIndex = 0; this.statIndex < this.statNames.length; ++this.statIndex) {
         if(this.statIndex == 0) {
            this.currentLevels = this.forceLevels;
            this.currentSlotCounts = this.forceSlotCounts;
            this.currentGains = this.forceGains;
         } else if(this.statIndex == 1) {
            this.currentLevels = this.powerLevels;
            this.currentSlotCounts = this.powerSlotCounts;
            this.currentGains = this.powerGains;
         } else if(this.statIndex == 2) {
            this.currentLevels = this.wisdomLevels;
            this.currentSlotCounts = this.wisdomSlotCounts;
            this.currentGains = this.wisdomGains;
         } else {
            this.currentLevels = this.skillLevels;
            this.currentSlotCounts = this.skillSlotCounts;
            this.currentGains = this.skillGains;
         }

         this.listItems[this.statIndex] = new TabPage();
         this.listItems[this.statIndex].setText2(this.statNames[this.statIndex]);
         this.listBoxes[this.statIndex] = new ScrollList(this.rightPanel.getWidth() - 30, this.rightPanel.getHeight() - 30 - this.rightIcon.getHeight() - 5);
         this.listBoxes[this.statIndex].attachTo(this.listItems[this.statIndex], 24, 24, -(this.rightPanel.getWidth() - this.listBoxes[this.statIndex].getWidth()) / 2, (this.contentBox.getHeight() - this.leftPanel.getHeight()) / 2 + 10);
         this.listBoxes[this.statIndex].setSpacing(10);
         this.listBoxes[this.statIndex].setShowSelection(false);
         // A stat whose record never arrived keeps null arrays and gets an empty tab.
         if(this.currentSlotCounts != null) {
            // Gives every level label the width of a wide sample, so the slot columns line up
            // across rows.
            TextLabel widestLabel = new TextLabel("99级(100级)");
            for(this.levelIndex = 0; this.levelIndex < this.currentSlotCounts.length; ++this.levelIndex) {
               this.levelSlots[this.statIndex][this.levelIndex] = new Panel();
               this.levelLabel = new TextLabel(this.levelIndex + 1 + "级(" + this.currentGains[this.levelIndex] + this.statShortNames[this.statIndex] + ")");
               this.levelLabel.setSize(widestLabel.getWidth(), FontCache.forScreen().getHeight() + 5);
               this.levelLabel.attachTo(this.levelSlots[this.statIndex][this.levelIndex], 20, 20, 0, (40 - FontCache.forScreen().getHeight()) / 2);
               this.levelLabel.setBackColor(1193046);
               this.levelSlots[this.statIndex][this.levelIndex].addChild(this.levelLabel);
               // Slots per row, and the width left over after them
               int columns = (this.listBoxes[this.statIndex].getWidth() - this.levelLabel.getWidth() - 5) / (this.slotFrames[0].getWidth() + 15);
               int remainder = (this.listBoxes[this.statIndex].getWidth() - this.levelLabel.getWidth() - 5) % (this.slotFrames[0].getWidth() + 15);
               // Only row levelIndex of this grid is used; earlier rows stay empty.
               this.slotButtons = new ScrollableImage[this.levelIndex + 1][this.currentSlotCounts[this.levelIndex]];

               for(this.slotIndex = 0; this.slotIndex < this.currentSlotCounts[this.levelIndex]; ++this.slotIndex) {
                  this.slotButtons[this.levelIndex][this.slotIndex] = new ScrollableImage(this.slotImage);
                  // The first slot sits after the label, and each later one after the previous
                  // slot. When the leftover width is narrower than the glow image, a new line
                  // starts every columns slots, otherwise every columns+1 slots, under the slot
                  // that many positions back. Example: list width 500, label 120 and frame 50 give
                  // 375/65 = 5 columns with remainder 50; with a glow image 60 wide, slot 5 goes
                  // under slot 0.
                  if(this.slotIndex == 0) {
                     this.slotButtons[this.levelIndex][this.slotIndex].attachTo(this.levelLabel, 6, 10, 5, 0);
                  } else {
                     this.slotButtons[this.levelIndex][this.slotIndex].attachTo(this.slotButtons[this.levelIndex][this.slotIndex - 1], 6, 10, 15, 0);
                     if(remainder < this.slotGlow.getWidth()) {
                        if(this.slotIndex % columns == 0) {
                           this.slotButtons[this.levelIndex][this.slotIndex].attachTo(this.slotButtons[this.levelIndex][this.slotIndex - columns], 17, 33, 0, 15);
                        } else {
                           this.slotButtons[this.levelIndex][this.slotIndex].attachTo(this.slotButtons[this.levelIndex][this.slotIndex - 1], 6, 10, 15, 0);
                        }
                     } else if(this.slotIndex % (columns + 1) == 0) {
                        this.slotButtons[this.levelIndex][this.slotIndex].attachTo(this.slotButtons[this.levelIndex][this.slotIndex - (columns + 1)], 17, 33, 0, 15);
                     } else {
                        this.slotButtons[this.levelIndex][this.slotIndex].attachTo(this.slotButtons[this.levelIndex][this.slotIndex - 1], 6, 10, 15, 0);
                     }
                  }

                  this.slotButtons[this.levelIndex][this.slotIndex].setClickListener(this.slotListener);
                  this.levelSlots[this.statIndex][this.levelIndex].addChild(this.slotButtons[this.levelIndex][this.slotIndex]);
               }

               // Unlocked levels show every slot as the glow image, then paint the first
               // filled-count slots with the stat's frame, e.g. 5 slots with 2 filled give 2
               // frames and 3 glows. Locked levels keep the plain slot image.
               if(this.levelIndex < this.currentLevels.length) {
                  for(int slot = 0; slot < this.currentSlotCounts[this.levelIndex]; ++slot) {
                     this.slotButtons[this.levelIndex][slot].setBitmap(this.slotGlow);
                  }

                  if(this.currentLevels[this.levelIndex] > 0) {
                     for(this.filledCount = 0; this.filledCount < this.currentLevels[this.levelIndex]; ++this.filledCount) {
                        this.slotButtons[this.levelIndex][this.filledCount].setBitmap(this.slotFrames[this.statIndex]);
                     }
                  }
               }

               // Exactly one list item per level, so a list index is a level index;
               // PillConfirmListener and applyEatResult both rely on this.
               this.listBoxes[this.statIndex].addItem(this.levelSlots[this.statIndex][this.levelIndex]);
            }
         }

         this.listItems[this.statIndex].addChild(this.listBoxes[this.statIndex]);
         this.listItems[this.statIndex].addChild(this.levelLabels[this.statIndex]);
         this.tabControl.addTab(this.listItems[this.statIndex]);
      }

      this.closeButton = new ScrollableImage(this.closeImage);
      this.closeButton.setClickListener(this.closeListener);
      this.closeButton.setPadding(40, 40);
      this.closeButton.attachTo(this.titleBar, 10, 10, 0, 0);
      this.mainWindow.addChild(this.closeButton);
      // Registering the window is the last step, after every child is built.
      ControlManager.getSharedInstance().addControl(this.mainWindow);
   }

   /**
    * Advances the exchange animation by one step; it is meant to be called repeatedly.
    */
   public final void tickAnimation() {
     if(ControlManager.getSharedInstance().containsControl(this.mainWindow) && this.mainWindow != null && !this.idle) {
         // Each animation frame is shown for two ticks; the frame past the last one ends the animation
         int frame = this.tickCounter % (this.frameCount * 2) / 2;
         if(frame >= 0 && frame < this.pillImages.length) {
            this.activeSlot.setBitmap(this.pillImages[frame]);
         } else if(frame == this.pillImages.length) {
            this.slotGroup.removeChild(this.activeSlot);
            this.idle = true;
            this.tickCounter = 0;
         }

         String debugText = "way:" + frame;
         Util.reset();
     }

      // The counter also advances while idle; wrapping at one million keeps it far from int
      // overflow.
      ++this.tickCounter;
      if(this.tickCounter > 1000000) {
         this.tickCounter = 0;
      }

   }

   /**
    * Reads one result byte for the selection recorded by PillConfirmListener; codes 0 to 4 each
    * post a message, and any other code changes nothing.
    */
   public final void applyEatResult(DataInputStream stream) throws IOException {
      GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1008));
      byte resultCode = stream.readByte();
      int displayLevel = this.selectedLevel + 1;
      switch(resultCode) {
      case 0:
         GameActivity.getInstance().showDelayed("您成功吃了1个" + displayLevel + "级的" + this.statNames[this.tabControl.getSelectedIndex()], 1000);
         byte level = this.selectedLevel;
         byte[] gains;
         byte[] levels;
         if(this.selectedStatIndex == 0) {
            levels = this.forceLevels;
            gains = this.forceGains;
         } else if(this.selectedStatIndex == 1) {
            levels = this.powerLevels;
            gains = this.powerGains;
         } else if(this.selectedStatIndex == 2) {
            levels = this.wisdomLevels;
            gains = this.wisdomGains;
         } else {
            levels = this.skillLevels;
            gains = this.skillGains;
         }

         // Increments the stored filled count in place and keeps the new value, e.g. 2 becomes 3.
         this.eatenCount = ++levels[level];
         // List item index equals level index, so this is the row of the level just filled.
         this.slotGroup = this.listBoxes[this.selectedStat].getItem(level);

         // Children 1..count are the slots, since child 0 is the label, so the first count slots
         // show the stat's frame.
         for(byte i = 0; i < this.eatenCount; ++i) {
            ((ScrollableImage)this.slotGroup.getChild(i + 1)).setBitmap(this.slotFrames[this.tabControl.getSelectedIndex()]);
         }

         if(this.activeSlot != null && this.slotGroup.containsChild(this.activeSlot)) {
            this.slotGroup.removeChild(this.activeSlot);
         }

         // The overlay sits on child eatenCount, the slot filled last, e.g. child 3 when the count
         // went from 2 to 3.
         this.activeSlot = new ScrollableImage(this.pillImages[0]);
         this.activeSlot.attachTo((ScrollableImage)this.slotGroup.getChild(this.eatenCount), 3, 3, 0, 0);
         this.slotGroup.addChild(this.activeSlot);
         // Starting at tick 0 makes tickAnimation run through every frame from the first.
         this.idle = false;
         this.tickCounter = 0;
         // Adds one level's gain to the running total rather than re-summing every level.
         this.totals[this.selectedStatIndex] += (long)gains[level];
         this.statValueLabels[this.selectedStat].setText("   " + this.statPrefixes[this.selectedStatIndex] + Util.formatNumber(this.totals[this.selectedStatIndex]));
         this.winLabel.setText2("战功：" + GameActivity.getInstance().stage.battleWins);
         break;
      case 1:
         GameActivity.getInstance().showDelayed("您服用" + displayLevel + "级的" + this.statNames[this.tabControl.getSelectedIndex()] + "失败。", 1000);
         break;
      case 2:
         GameActivity.getInstance().showDelayed("您服用的" + displayLevel + "级的" + this.statNames[this.tabControl.getSelectedIndex()] + "已满。", 1000);
         break;
      case 3:
         GameActivity.getInstance().showDelayed("战功不足，参与个人竞技、家族竞技、阵营战场可获得战功", 1000);
         break;
      case 4:
         GameActivity.getInstance().showDelayed("您的等级不够服用" + displayLevel + "级的" + this.statNames[this.tabControl.getSelectedIndex()] + "。", 1000);
      }

   }

   public final TabControl getTabControl() {
      // Returns null until readLevels has registered the window.
      return ControlManager.getSharedInstance().containsControl(this.mainWindow) && this.tabControl != null?this.tabControl:null;
   }

   /**
    * These getters return null unless the window is registered and the matching tab is selected.
    * Each reads the first slot of the first level panel of the tab equal to its index.
    */
   public final ScrollableImage getPowerFirstSlot() {
      return ControlManager.getSharedInstance().containsControl(this.mainWindow) && this.tabControl.getSelectedIndex() == 0?this.firstSlot(0):null;
   }

   public final ScrollableImage getWisdomFirstSlot() {
      return ControlManager.getSharedInstance().containsControl(this.mainWindow) && this.tabControl.getSelectedIndex() == 1?this.firstSlot(1):null;
   }

   public final ScrollableImage getSkillFirstSlot() {
      return ControlManager.getSharedInstance().containsControl(this.mainWindow) && this.tabControl.getSelectedIndex() == 2?this.firstSlot(2):null;
   }

   public final ScrollableImage getAgilityFirstSlot() {
      return ControlManager.getSharedInstance().containsControl(this.mainWindow) && this.tabControl.getSelectedIndex() == 3?this.firstSlot(3):null;
   }

   // Child 0 of a level panel is its level label, so the first slot is child 1.
   private ScrollableImage firstSlot(int tab) {
      // Also returns null before readLevels has built the grid, or when the tab has no level rows.
      return this.levelSlots != null && this.levelSlots[tab].length > 0 && this.levelSlots[tab][0] != null?(ScrollableImage)this.levelSlots[tab][0].getChild(1):null;
   }
}
