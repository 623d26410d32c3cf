/*
 * Runs the client side of a layered dungeon. It parses server replies into layer, reward, buff and
 * clear-result fields, then rebuilds the matching panels from the bitmaps that loadImages fills,
 * so loadImages must run before any builder. Requests go out through the game connection under
 * lock 1026, and every read handler here releases that lock before it parses anything. After
 * readBuffList builds the buff wheel, update steps a highlight around the buff icons each frame
 * and slows down once readSpinResult has supplied a result. It then blinks the ring of lights and
 * closes the wheel after a three-second countdown. The handlers share fields, so replies must
 * arrive in the order that fills them, such as readOpenResult before readResetResult and
 * readNextLayerInfo before readEnterNextResult.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.InventoryData;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DungeonScreen {
   // Sine of 0..90 degrees, scaled by 64
   private static final short[] sinTable = new short[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 25, 26, 27, 28, 29, 30, 31, 32, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 41, 42, 43, 44, 45, 46, 46, 47, 48, 49, 49, 50, 51, 51, 52, 53, 53, 54, 54, 55, 55, 56, 57, 57, 58, 58, 58, 59, 59, 60, 60, 60, 61, 61, 61, 62, 62, 62, 62, 63, 63, 63, 63, 63, 63, 63, 63, 63, 63, 64};
   public ScrollList itemScroll;
   public FramePanel[] itemCells;
   public TextArea[] itemLabels;
   public Container mainPanel = null;
   public ScrollableImage mapImage = null;
   public TextLabel hintLabel = null;
   public ButtonWidget restartButton = null;
   public ButtonWidget challengeButton = null;
   public Bitmap mapBitmap = null;
   public Bitmap layerPassedBitmap = null;
   public Bitmap layerLockedBitmap = null;
   public Bitmap layerCurrentBitmap = null;
   public Bitmap buttonBitmap = null;
   public Bitmap buttonPressedBitmap = null;
   public Bitmap backBitmap = null;
   public TitleFrame mainTitle = null;
   public Bitmap mainTitleBitmap = null;
   public ScrollableImage mainBackButton = null;
   public TextLabel substituteLabel = new TextLabel("代替");
   public TextArea layerInfoText = null;
   public ScrollableImage[] layerIcons = null;
   public FramePanel infoPanel = null;
   public Bitmap packBgBitmap = null;
   public Bitmap smallBgBitmap = null;
   /**
    * Sizes the parallel arrays layerNames, layerDescs, layerIndexes and layerIcons; readOpenResult
    * sets it from one signed byte.
    */
   public byte layerCount = 0;
   /**
    * Layers below this index get the passed icon, this index gets the current icon, and higher
    * ones get the locked icon.
    */
   public byte currentLayer = 0;
   /**
    * Parallel arrays indexed by layer position, filled in wire order by readOpenResult; nextStage
    * from readNextLayerInfo also indexes layerNames.
    */
   String[] layerNames = null;
   String[] layerDescs = null;
   byte[] layerIndexes = null;
   private Lifecycle restartListener = new RestartListener(this);
   private Lifecycle challengeListener = new ChallengeListener(this);
   /**
    * Remembered by requestLayerDetail so that readLayerRewards can title the detail panel when the
    * reply arrives.
    */
   int selectedLayer = 0;
   /**
    * Cleared before each add, so it holds at most the latest reward set and the builders always
    * read index 0.
    */
   public CopyOnWriteArrayList<InventoryData> layerRewards = new CopyOnWriteArrayList<>();
   public Container detailPanel = null;
   public Panel itemRow = null;
   public Bitmap detailTitleBitmap = null;
   public Bitmap slotBitmap = null;
   public ImageItem[] itemIcons = null;
   public byte buffCount = 0;
   /**
    * Parallel to buffs; update skips true entries while stepping the highlight, and the countdown
    * end resets every entry to false.
    */
   public boolean[] buffRemoved = null;
   public int removeCost = 0;
   /**
    * Filled by readBuffList in wire order; list position is the wheel slot, while itemFlag is the
    * value matched against resultIndex.
    */
   CopyOnWriteArrayList<InventoryData> buffs = new CopyOnWriteArrayList<>();
   /**
    * Server value compared with each buff's itemFlag, not a list position; update and
    * readSpinResult translate it into targetIndex or resultName.
    */
   public byte resultIndex = 0;
   /**
    * readSpinResult sets this false, which allows update to leave phase 1 after two rounds; the
    * stop in update sets it back to true.
    */
   public boolean resultHandled = true;
   public String resultName = null;
   public Container wheelPanel = null;
   public ScrollableImage wheelImage = null;
   public ImageItem[] buffIcons = null;
   public Bitmap wheelBitmap = null;
   public ButtonWidget spinButton = null;
   public ScrollableImage wheelBackButton = null;
   /**
    * Twenty lights, so the ring places one every 18 degrees and the blink pattern repeats every 40
    * frames.
    */
   public ScrollableImage[] lights = new ScrollableImage[20];
   public Bitmap lightOddBitmap = null;
   public Bitmap lightEvenBitmap = null;
   public Bitmap lightOffBitmap = null;
   /**
    * When false, readSpinResult reports the result at once instead of letting the wheel animate,
    * and sets it back to true for the next spin.
    */
   public boolean animateSpin = true;
   public FramePanel wheelTipPanel = null;
   public Bitmap tipFrameBitmap = null;
   /**
    * While false, update steps the wheel highlight each frame; reaching the target sets it back to
    * true.
    */
   public boolean spinIdle = true;
   /**
    * Indexed by buff slot, as are resultWidgets; update shows only one highlight at a time,
    * tracked by highlightIndex.
    */
   public ScrollableImage[] highlightImages = null;
   public Bitmap buffMarkBitmap = null;
   public Widget[] resultWidgets = null;
   public Bitmap crossBitmap = null;
   private Lifecycle spinListener = new SpinStartListener(this);
   public Container buffPanel = null;
   public FramePanel buffFrame = null;
   public TitleFrame buffTitle = null;
   public ImageItem buffIcon = null;
   public ScrollableImage buffBackButton = null;
   public TextArea buffConfirmText = null;
   public TextArea buffDescText = null;
   public ButtonWidget buffConfirmButton = null;
   public TextArea buffNameText = null;
   public int selectedBuff = 0;
   public Bitmap tipTitleBitmap = null;
   public Bitmap smallButtonBitmap = null;
   public Bitmap smallButtonPressedBitmap = null;
   public int removedCount = 0;
   /**
    * Shared by the spin block, which wraps it above 1000000, and the light block, which wraps it
    * above 39 and picks the blink pattern from it.
    */
   int frameCounter = 0;
   public int interval = 30;
   public boolean lightsIdle = true;
   /**
    * Whole passes around the wheel, computed as stepCount / buffCount; two passes are required
    * before slowing toward the target.
    */
   public int spinRound = 0;
   /**
    * 1 means the highlight advances one slot per frame; 3 means it lingers four frames per slot
    * until it reaches targetIndex.
    */
   public int spinPhase = 1;
   public int targetIndex = 0;
   public boolean spinEnabled = true;
   public int spinCount = 0;
   /**
    * Cursor of the spin animation; lastIndex detects a frame where it did not move, and
    * slowdownCount counts those frames up to 3.
    */
   private int currentIndex = 0;
   int stepCount = 0;
   /** Set by WheelCloseListener when the wheel is closed (mismatches.md DungeonScreen: autoMode). */
   public boolean autoMode;
   /** False until the wheel was closed once: the first close sends sendRoundStart, later ones 1095. */
   public boolean spinDone;
   private int slowdownCount = 0;
   private int lastIndex = 0;
   private int highlightIndex = 0;
   /**
    * Seconds left before update closes the wheel; countdownStart is the wall-clock start in
    * milliseconds, where 0 means not yet started.
    */
   public int countdown = 0;
   public long countdownStart = 0L;
   public Container clearPanel = null;
   public FramePanel clearInfoFrame = null;
   public FramePanel clearRewardFrame = null;
   public ScrollList clearInfoList = null;
   public ScrollList clearRewardList = null;
   public ImageItem[] clearRewardIcons = null;
   public TextArea[] clearRewardTexts = null;
   public ScrollableImage clearBackButton = null;
   public Bitmap clearTitleBitmap = null;
   public Bitmap startBitmap = null;
   public Bitmap startPressedBitmap = null;
   public ScrollableImage victoryImage = null;
   public Bitmap victoryBitmap = null;
   public TextLabel rewardLabel = null;
   /**
    * Indexed by the coin type values from readCoins; seven names cover types 0 to 6.
    */
   public String[] currencyNames = new String[]{"金币", "惊魂", "元宝", "战功", "帮贡", "修为", "荣誉"};
   /**
    * Seconds taken to clear the dungeon; buildClearPanel splits this value into hours, minutes and
    * seconds.
    */
   long clearTime = 0L;
   byte clearRank = 0;
   byte clearGrade = 0;
   long clearTimestamp = 0L;
   long[] clearRecords = null;
   CopyOnWriteArrayList<InventoryData> clearResults = new CopyOnWriteArrayList<>();
   /**
    * Stage and zero-based floor from readNextLayerInfo, reused by readEnterNextResult in its
    * messages; the floor is shown plus one.
    */
   byte nextStage = 0;
   byte nextFloor = 0;
   public byte enterResult = 0;

   /**
    * Sends str with id 0 through PacketSender.sendTextAndId; the value returned by getKeyState is
    * not used.
    */
   public static void showTip(String str) {
      GameActivity.getInstance().getKeyState();
      PacketSender.sendTextAndId(0L, str);
   }

   // Angle is in 1/64 degree; result is scaled by 64
   public static final int sin(int angle) {
      int i;
      // 23040 is 360 degrees in 1/64-degree units. Java's % keeps the sign of the dividend, so
      // negative angles are shifted up by one turn: -7680 (-120°) becomes 15360 (240°).
      int i1 = angle % 23040;
      if (i1 < 0) {
         i1 += 23040;
      }
      // 5760, 11520 and 17280 are 90, 180 and 270 degrees. Each branch folds its quadrant onto
      // 0..90 degrees; for 15360, roundIndex gives 240, so the third branch reads index 60 and
      // negates it.
      if (i1 <= 5760) {
         i = sinTable[roundIndex(i1)];
      } else if (i1 <= 11520) {
         i = sinTable[180 - roundIndex(i1)];
      } else if (i1 <= 17280) {
         i = -sinTable[roundIndex(i1) - 180];
      } else {
         i = -sinTable[360 - roundIndex(i1)];
      }
      return i;
   }

   /**
    * Uses cos(a) = sin(90° − a), with 90° written as 5760 units, so results are rounded to whole
    * degrees exactly as in sin.
    */
   public static final int cos(int angle) {
      return sin(5760 - angle);
   }

   /**
    * Builds the layer map from the fields filled by readOpenResult: one icon per layer on the map,
    * an info box for currentLayer, and the restart and challenge buttons.
    */
   private void buildMainPanel() {
      // Removing the previous panel first keeps repeated opens from stacking copies in the
      // ControlManager.
      if (ControlManager.getSharedInstance().containsControl(this.mainPanel) && this.mainPanel != null) {
         ControlManager.getSharedInstance().removeControl(this.mainPanel);
      }
      this.mainPanel = new Container((byte)0, (byte)0);
      this.mainPanel.setHideOnOutsideTouch(false);
      ControlManager.getSharedInstance().addControl(this.mainPanel);
      this.mainTitle = new TitleFrame("", this.mainPanel);
      this.mainPanel.addChild(this.mainTitle);
      this.mainTitle.setImage(this.mainTitleBitmap, false);
      this.mainBackButton = new ScrollableImage(this.backBitmap);
      this.mainBackButton.setPadding(20, 20);
      this.mainBackButton.attachTo(this.mainTitle, 10, 10, 0, 0);
      this.mainPanel.addChild(this.mainBackButton);
      this.mainBackButton.setClickListener(new CloseMainAction(this));
      this.mapImage = new ScrollableImage(this.mapBitmap);
      // Splits the width left over after the map, two buttons and a 20-pixel gap into three equal
      // margins. The same expression positions infoPanel and restartButton, so these three stay
      // aligned.
      this.mapImage.attachTo(this.mainPanel, 20, 20, (this.mainPanel.getWidth() - this.mapBitmap.getWidth() - this.buttonBitmap.getWidth() * 2 - 20) / 3, this.mainTitle.getHeight() - 20);
      this.mainPanel.addChild(this.mapImage);
      this.layerIcons = new ScrollableImage[this.layerCount];
      int x = this.layerPassedBitmap.getWidth() / 2;
      int y = this.layerPassedBitmap.getHeight() / 2;
      String msgX = "m_x:" + x;
      Util.reset();
      String msgY = "m_y:" + y;
      Util.reset();

      // The icon choice compares i with currentLayer, so after an open, every layer before the
      // reported one shows as passed.
      for(int i = 0; i < this.layerIcons.length; ++i) {
         if (i < this.currentLayer) {
            this.layerIcons[i] = new ScrollableImage(this.layerPassedBitmap);
         } else if (i == this.currentLayer) {
            this.layerIcons[i] = new ScrollableImage(this.layerCurrentBitmap);
         } else {
            this.layerIcons[i] = new ScrollableImage(this.layerLockedBitmap);
         }

         // Layer icon positions on the map at base scale
         int[][] positions = new int[][]{{116, 325}, {242, 347}, {369, 307}, {448, 212}, {314, 202}, {188, 197}, {70, 128}, {196, 92}, {346, 75}, {464, 98}};
         // In modeByte 2 the base positions are scaled by 15/10, otherwise by 10/10; for example
         // {116, 325} becomes {174, 487} with integer division.
         int scale;
         if (GameActivity.modeByte == 2) {
            scale = 15;
         } else {
            scale = 10;
         }

         this.layerIcons[i].attachTo(this.mapImage, 3, 20, positions[i][0] * scale / 10, positions[i][1] * scale / 10);
         this.mainPanel.addChild(this.layerIcons[i]);
         // Each listener captures its own layer index i, which requestLayerDetail later receives.
         this.layerIcons[i].setClickListener(new LayerClickListener(this, i));
      }

      this.hintLabel = new TextLabel("点击每层查看奖励");
      this.hintLabel.setSize(this.mainPanel.getWidth() - 30, this.hintLabel.getHeight());
      this.hintLabel.attachTo(this.mapImage, 20, 36, 0, 0);
      this.hintLabel.setTextColor(-26368);
      this.hintLabel.setBackColor(1193046);
      this.mainPanel.addChild(this.hintLabel);
      this.infoPanel = new FramePanel(this.buttonBitmap.getWidth() * 2 + 20, this.mapImage.getHeight() - this.buttonBitmap.getHeight() - 20);
      this.infoPanel.attachTo(this.mapImage, 20, 24, (this.mainPanel.getWidth() - this.mapBitmap.getWidth() - this.buttonBitmap.getWidth() * 2 - 20) / 3, 10);
      this.infoPanel.setUseFillColor(true);
      this.mainPanel.addChild(this.infoPanel);
      // The layer name is wrapped in a colored mark tag and separated from the description by a
      // backtick; currentLayer must be below layerCount to index the arrays.
      this.layerInfoText = new TextArea("<mark c=FFBB11>" + this.layerNames[this.currentLayer] + "</mark>`" + this.layerDescs[this.currentLayer], this.infoPanel.getWidth() - 20, this.infoPanel.getHeight() - 30);
      this.layerInfoText.attachTo(this.infoPanel, 3, 3, 0, 0);
      this.mainPanel.addChild(this.layerInfoText);
      this.restartButton = new ButtonWidget("重新开始", this.buttonBitmap);
      this.restartButton.setPressedImage(this.buttonPressedBitmap);
      this.restartButton.attachTo(this.mapImage, 36, 40, (this.mainPanel.getWidth() - this.mapBitmap.getWidth() - this.buttonBitmap.getWidth() * 2 - 20) / 3, 0);
      this.restartButton.setClickListener(this.restartListener);
      this.mainPanel.addChild(this.restartButton);
      this.challengeButton = new ButtonWidget("开始挑战", this.buttonBitmap);
      this.challengeButton.setPressedImage(this.buttonPressedBitmap);
      this.challengeButton.attachTo(this.restartButton, 6, 10, 20, 0);
      this.challengeButton.setClickListener(this.challengeListener);
      this.mainPanel.addChild(this.challengeButton);
   }

   /**
    * Builds the buff wheel after readBuffList: a back button, a tip bar, the wheel with a start
    * button at its centre, one icon per buff on an inner circle and the ring of lights.
    */
   private void buildWheelPanel() {
      if (ControlManager.getSharedInstance().containsControl(this.wheelPanel) && this.wheelPanel != null) {
         ControlManager.getSharedInstance().removeControl(this.wheelPanel);
      }

      this.wheelPanel = new Container(GameActivity.screenWidth, GameActivity.screenHeight);
      this.wheelPanel.setHideOnOutsideTouch(false);
      ControlManager.getSharedInstance().addControl(this.wheelPanel);
      this.wheelBackButton = new ScrollableImage(this.backBitmap);
      this.wheelBackButton.attachTo(this.wheelPanel, 24, 24, 0, 0);
      this.wheelBackButton.setTouchable(true);
      this.wheelBackButton.setVisible(true);
      this.wheelBackButton.setPadding(20, 20);
      this.wheelPanel.addChild(this.wheelBackButton);
      this.wheelBackButton.setClickListener(new WheelCloseListener(this));
      this.wheelImage = new ScrollableImage(this.wheelBitmap);
      this.wheelImage.attachTo(this.wheelPanel, 3, 3, 0, 0);
      this.wheelPanel.addChild(this.wheelImage);
      this.wheelTipPanel = new FramePanel(this.tipFrameBitmap, FontCache.forScreen().getSize() * 28, (int) FontCache.forScreen().getLineHeight() + 10);
      this.wheelTipPanel.attachTo(this.wheelPanel, 33, 33, 0, 0);
      this.wheelPanel.addChild(this.wheelTipPanel);
      TextLabel tipLabel = new TextLabel("进入六道随机获得一个属性效果，点击图标可以去除该选项。");
      tipLabel.setBackColor(1193046);
      tipLabel.setTextColor(-26368);
      tipLabel.attachTo(this.wheelTipPanel, 3, 3, 0, 0);
      this.wheelPanel.addChild(tipLabel);
      this.spinButton = new ButtonWidget("", this.startBitmap);
      this.spinButton.setPressedImage(this.startPressedBitmap);
      this.spinButton.attachTo(this.wheelImage, 3, 3, 0, 0);
      this.spinButton.setClickListener(this.spinListener);
      this.wheelPanel.addChild(this.spinButton);
      // Sized by buffCount so that icon slots line up with buffs, buffRemoved and the indexes used
      // by update.
      this.buffIcons = new ImageItem[this.buffCount];

      // Buff icons are placed on a circle around the wheel centre
      for(int i = 0; i < this.buffCount; ++i) {
         this.buffIcons[i] = new ImageItem(this.slotBitmap);
         this.buffIcons[i].attachment = this.buffs.get(i).tempItem;
         int cx = this.wheelImage.getX() + this.wheelImage.getWidth() / 2;
         int cy = this.wheelImage.getY() + this.wheelImage.getHeight() / 2;
         // The angle is (360 / buffCount) × (i − 2) degrees, shifted left by 6 into 1/64 units.
         // With six buffs, icon 2 sits at 0°, so x = cx + 3 and y is one full radius below the
         // centre. Integer division means seven buffs get 51-degree steps. The radius of 140 is
         // scaled by the wheel bitmap's size against 466 by 447, and the final >> 6 removes the
         // ×64 scale of sin.
         int x = cx + 3 - (sin(360 / this.buffCount * i - 360 / this.buffCount * 2 << 6) * 140 * this.wheelBitmap.getWidth() / 466 >> 6);
         int y = cy + (cos(360 / this.buffCount * i - 360 / this.buffCount * 2 << 6) * 140 * this.wheelBitmap.getHeight() / 447 >> 6);
         // Offsets both axes by half the slot height so the icon is centred on the computed point.
         this.buffIcons[i].setPosition(x - this.slotBitmap.getHeight() / 2, y - this.slotBitmap.getHeight() / 2);
         this.wheelPanel.addChild(this.buffIcons[i]);
         this.buffIcons[i].setTouchable(true);
         String msg = "第" + i + "个下标：(" + x + "," + y + ")";
         Util.reset();
         // Tapping an icon passes its slot index on, which the buff panel and the removal reply
         // use as selectedBuff.
         this.buffIcons[i].setClickListener(new TileClickListener(this, i));
      }

      // Lights are placed on a larger circle around the wheel centre
      for(int i = 0; i < this.lights.length; ++i) {
         this.lights[i] = new ScrollableImage(this.lightOffBitmap);
         int cx = this.wheelImage.getX() + this.wheelImage.getWidth() / 2;
         int cy = this.wheelImage.getY() + this.wheelImage.getHeight() / 2;
         // Same circle math as for the icons, with twenty lights 18 degrees apart and a radius of
         // 205 scaled by the off-light bitmap's size against 30.
         int x = cx + 3 - (sin(360 / this.lights.length * i - 360 / this.lights.length * 2 << 6) * 205 * this.lightOffBitmap.getWidth() / 30 >> 6);
         int y = cy + (cos(360 / this.lights.length * i - 360 / this.lights.length * 2 << 6) * 205 * this.lightOffBitmap.getHeight() / 30 >> 6);
         this.lights[i].setPosition(x - this.lightEvenBitmap.getHeight() / 2, y - this.lightEvenBitmap.getHeight() / 2);
         this.wheelPanel.addChild(this.lights[i]);
      }

   }

   /**
    * Builds the clear screen from clearResults index 0 and clearTime, so it must follow
    * readClearResult. The top frame lists time and currency gains beside a victory image, and the
    * bottom frame lists item rewards.
    */
   private void buildClearPanel() {
      if (ControlManager.getSharedInstance().containsControl(this.clearPanel) && this.clearPanel != null) {
         ControlManager.getSharedInstance().removeControl(this.clearPanel);
      }

      this.clearPanel = new Container((byte)3);
      this.clearPanel.setHideOnOutsideTouch(false);
      ControlManager.getSharedInstance().addControl(this.clearPanel);
      TitleFrame titleFrame = new TitleFrame("", this.clearPanel);
      this.clearPanel.addChild(titleFrame);
      titleFrame.setImage(this.clearTitleBitmap, false);
      this.clearBackButton = new ScrollableImage(this.backBitmap);
      this.clearBackButton.attachTo(titleFrame, 10, 10, 0, 0);
      this.clearBackButton.setPadding(20, 20);
      this.clearPanel.addChild(this.clearBackButton);
      this.clearBackButton.setClickListener(new ClearCloseListener(this));
      // The area below the title, minus margins, is split in two: the info frame takes half and
      // the reward frame takes the remainder, so odd heights go to the reward frame.
      this.clearInfoFrame = new FramePanel(this.clearPanel.getWidth() - 10, (this.clearPanel.getHeight() - (titleFrame.getHeight() - 20) - 15) / 2);
      this.clearInfoFrame.attachTo(this.clearPanel, 20, 20, 5, titleFrame.getHeight() - 20 + 5);
      this.clearPanel.addChild(this.clearInfoFrame);
      this.clearRewardFrame = new FramePanel(this.clearPanel.getWidth() - 10, this.clearPanel.getHeight() - (titleFrame.getHeight() - 20) - 15 - this.clearInfoFrame.getHeight());
      this.clearRewardFrame.attachTo(this.clearInfoFrame, 17, 33, 0, 5);
      this.clearPanel.addChild(this.clearRewardFrame);
      this.clearInfoList = new ScrollList(this.clearInfoFrame.getWidth() - 60 - this.victoryBitmap.getWidth(), this.clearInfoFrame.getHeight() - 60);
      this.clearInfoList.attachTo(this.clearInfoFrame, 20, 20, 30, 30);
      this.clearInfoList.setShowSelection(false);
      this.clearInfoList.setSpacing(8);
      this.clearPanel.addChild(this.clearInfoList);

      // First row is the completion time, the rest are currency gains
      for(int i = 0; i < this.clearResults.get(0).coinCount + 1; ++i) {
         Panel row = new Panel();
         TextArea line = new TextArea("", this.clearInfoList.getWidth());
         if (i == 0) {
            // Splits clearTime in seconds; for example 3725 shows as 1 hour, 2 minutes and 5
            // seconds.
            line.setText("完成时间：`<mark c=" + colorHex(2) + ">" + this.clearTime / 3600L + "</mark>小时<mark c=" + colorHex(2) + ">" + this.clearTime % 3600L / 60L + "</mark>分<mark c=" + colorHex(2) + ">" + this.clearTime % 3600L % 60L + "</mark>秒");
         } else {
            // Row i shows coin i − 1, and its type selects one of the seven currencyNames.
            line.setText("<mark c=" + colorHex(2) + ">" + this.currencyNames[this.clearResults.get(0).coinTypes[i - 1]] + "：</mark><mark c=FFBB11>" + this.clearResults.get(0).coinAmounts[i - 1] + "</mark>");
         }

         line.attachTo(row, 20, 20, 0, 0);
         row.addChild(line);
         this.clearInfoList.addItem(row);
      }

      this.victoryImage = new ScrollableImage(this.victoryBitmap);
      this.victoryImage.attachTo(this.clearInfoList, 6, 10, 0, 0);
      this.clearPanel.addChild(this.victoryImage);
      this.rewardLabel = new TextLabel("获得奖励");
      this.rewardLabel.setBackColor(1193046);
      this.rewardLabel.setTextColor(-26368);
      this.rewardLabel.attachTo(this.clearRewardFrame, 20, 20, 30, 10);
      this.clearPanel.addChild(this.rewardLabel);
      // Height left in the reward frame after its top margin, the label and two gaps.
      this.clearRewardList = new ScrollList(this.clearRewardFrame.getWidth() - 60, this.clearRewardFrame.getHeight() - 20 - this.rewardLabel.getHeight() - 5 - 10);
      this.clearRewardList.attachTo(this.rewardLabel, 20, 36, 5, 0);
      this.clearRewardList.setShowSelection(false);
      this.clearRewardList.setSpacing(8);
      this.clearPanel.addChild(this.clearRewardList);
      this.clearRewardIcons = new ImageItem[this.clearResults.get(0).itemCount];
      this.clearRewardTexts = new TextArea[this.clearResults.get(0).itemCount];

      for(int i = 0; i < this.clearResults.get(0).itemCount; ++i) {
         Panel row = new Panel();
         this.clearRewardIcons[i] = new ImageItem(this.slotBitmap);
         this.clearRewardIcons[i].attachment = this.clearResults.get(0).items[i];
         this.clearRewardIcons[i].attachTo(row, 20, 20, 0, 0);
         this.clearRewardIcons[i].setClickListener(new ItemSlotListener(this, i));
         // The tier picks the name color through colorHex, and stackCount follows the × sign.
         this.clearRewardTexts[i] = new TextArea("<mark c=" + colorHex(this.clearResults.get(0).items[i].tier) + ">" + this.clearResults.get(0).items[i].description + "</mark>×" + this.clearResults.get(0).items[i].stackCount, this.clearRewardList.getWidth() - this.clearRewardIcons[i].getWidth() - 5);
         this.clearRewardTexts[i].attachTo(this.clearRewardIcons[i], 6, 10, 5, 0);
         row.addChild(this.clearRewardIcons[i]);
         row.addChild(this.clearRewardTexts[i]);
         this.clearRewardList.addItem(row);
      }
   }

   /**
    * Opens the reward panel for one layer, titled with that layer's name, and then fills it from
    * layerRewards index 0, which readLayerRewards has just replaced.
    */
   private void buildDetailPanel(int layerIndex) {
      if (ControlManager.getSharedInstance().containsControl(this.detailPanel) && this.detailPanel != null) {
         ControlManager.getSharedInstance().removeControl(this.detailPanel);
      }

      this.detailPanel = new Container((byte)3, (byte)0);
      this.detailPanel.setHideOnOutsideTouch(false);
      ControlManager.getSharedInstance().addControl(this.detailPanel);
      TitleFrame titleFrame = new TitleFrame("", this.detailPanel);
      this.detailPanel.addChild(titleFrame);
      titleFrame.setImage(this.detailTitleBitmap, false);
      ScrollableImage closeBtn = new ScrollableImage(this.backBitmap);
      closeBtn.alignTo(titleFrame, 10, 10, 0, 0);
      this.detailPanel.addChild(closeBtn);
      closeBtn.setPadding(40, 40);
      closeBtn.setClickListener(new DetailCloseListener(this));
      FramePanel contentPanel = new FramePanel(this.detailPanel.getWidth() - 20, this.detailPanel.getHeight() - (titleFrame.getHeight() - 20) - 20);
      contentPanel.attachTo(this.detailPanel, 20, 20, 10, titleFrame.getHeight() - 20 + 10);
      this.detailPanel.addChild(contentPanel);
      FramePanel namePanel = new FramePanel(this.packBgBitmap, contentPanel.getWidth() - 10, 50);
      namePanel.attachTo(contentPanel, 20, 20, 5, 5);
      this.detailPanel.addChild(namePanel);
      TextArea nameLabel = new TextArea(this.layerNames[layerIndex]);
      nameLabel.attachTo(namePanel, 3, 3, 0, 0);
      this.detailPanel.addChild(nameLabel);
      this.detailItemsScroll(contentPanel, namePanel);
   }

   /**
    * Lays out the reward items in a scroll list two per row, sized so that about three rows fit in
    * the visible height.
    */
   private void detailItemsScroll(FramePanel contentPanel, FramePanel namePanel) {
      this.itemScroll = new ScrollList(namePanel.getWidth(), contentPanel.getHeight() - namePanel.getHeight() - 10);
      this.itemScroll.attachTo(namePanel, 20, 36, 0, 0);
      this.itemScroll.setSpacing(10);
      this.itemScroll.setShowSelection(false);
      this.detailPanel.addChild(this.itemScroll);
      this.itemCells = new FramePanel[this.layerRewards.get(0).itemCount];
      this.itemIcons = new ImageItem[this.layerRewards.get(0).itemCount];
      this.itemLabels = new TextArea[this.layerRewards.get(0).itemCount];

      // Two items per row
      for(int i = 0; i < this.layerRewards.get(0).itemCount; ++i) {
         // Each cell is half the list width less a 10-pixel gap, and a third of its height less
         // 20.
         this.itemCells[i] = new FramePanel(this.packBgBitmap, (this.itemScroll.getWidth() - 10) / 2, (this.itemScroll.getHeight() - 20) / 3);
         this.itemIcons[i] = new ImageItem(this.slotBitmap);
         this.itemIcons[i].attachment = this.layerRewards.get(0).items[i];
         this.itemIcons[i].setClickListener(new ItemDetailClickListener(this, i));
         this.itemLabels[i] = new TextArea("<mark c=" + colorHex(this.layerRewards.get(0).items[i].tier) + ">" + this.layerRewards.get(0).items[i].description + "</mark>", this.itemCells[i].getWidth() - this.itemIcons[i].getWidth() - 5);
         // Even indexes start a new row and odd indexes sit 10 pixels right of the previous cell,
         // closing the row. An even last item closes its row alone, so three items give rows {0,
         // 1} and {2}.
         if (i % 2 == 0) {
            this.itemRow = new Panel();
            this.itemCells[i].attachTo(this.itemRow, 20, 20, 0, 0);
            this.itemIcons[i].attachTo(this.itemCells[i], 6, 6, 0, 0);
            this.itemLabels[i].attachTo(this.itemIcons[i], 6, 10, 5, 0);
            this.itemRow.addChild(this.itemCells[i]);
            this.itemRow.addChild(this.itemIcons[i]);
            this.itemRow.addChild(this.itemLabels[i]);
            if (i == this.layerRewards.get(0).itemCount - 1) {
               this.itemScroll.addItem(this.itemRow);
            }
         } else {
            this.itemCells[i].attachTo(this.itemCells[i - 1], 20, 24, 10, 0);
            this.itemIcons[i].attachTo(this.itemCells[i], 6, 6, 0, 0);
            this.itemLabels[i].attachTo(this.itemIcons[i], 6, 10, 5, 0);
            this.itemRow.addChild(this.itemCells[i]);
            this.itemRow.addChild(this.itemIcons[i]);
            this.itemRow.addChild(this.itemLabels[i]);
            this.itemScroll.addItem(this.itemRow);
         }
      }

   }

   /**
    * Adds half a degree (32), clears the low six bits, then divides by 64, giving the nearest
    * whole degree; 5791 rounds to 90.
    */
   private static int roundIndex(int angle) {
      return (angle + 32 & -64) >> 6;
   }

   /**
    * Maps an item tier from 0 to 6 to the RGB hex used inside mark c= tags; any other value leaves
    * the string empty.
    */
   private static String colorHex(int quality) {
      String color = "";
      switch (quality) {
         case 0:
            color = "999999";
            break;
         case 1:
            color = "ffffff";
            break;
         case 2:
            color = "00BBFF";
            break;
         case 3:
            color = "55FF00";
            break;
         case 4:
            color = "9900FF";
            break;
         case 5:
            color = "FFBB11";
            break;
         case 6:
            color = "FF3300";
      }

      return color;
   }

   /**
    * Reply to a leave request: status 0 or 1 shows a failure or success message, and other values
    * show nothing.
    */
   public static void readLeaveResult(DataInputStream stream) throws IOException {
      GameActivity.getInstance().getKeyState().unlock(1026);
      byte status = stream.readByte();
      if (status == 0) {
         GameActivity.getInstance().handleMessage(1, "离开副本失败。");
      } else if (status == 1) {
         GameActivity.getInstance().handleMessage(1, "成功离开副本。");
      }

   }

   /**
    * Called once per frame. It advances the wheel highlight while a spin runs, blinks the lights
    * after a stop, and runs the three-second countdown that closes the wheel and reports the buff.
    */
   public final void update() {
      // Step the wheel highlight, skipping removed buffs, until it stops on the target
      if (this.buffCount > 0 && ControlManager.getSharedInstance().containsControl(this.wheelPanel) && this.wheelPanel != null && !this.spinIdle) {
         boolean found = false;

         // Repeats within one frame until a slot that is not removed is highlighted or confirmed,
         // so removed buffs are skipped without spending frames on them.
         do {
            if (!this.buffRemoved[this.currentIndex]) {
               this.highlightImages[this.highlightIndex].setVisible(false);
               this.highlightImages[this.currentIndex].setVisible(true);
               found = true;
               this.highlightIndex = this.currentIndex;
               this.lastIndex = this.currentIndex;
            }

            int index = this.currentIndex;
            int step;
            // In phase 3, step stays 0 until slowdownCount reaches 3, so each slot is shown for
            // four frames before moving on.
            if (this.spinPhase == 1) {
               step = 1;
            } else if (this.slowdownCount == 3) {
               step = 1;
            } else {
               step = 0;
            }

            this.currentIndex = index + step;
            if (this.currentIndex > this.buffCount - 1) {
               this.currentIndex = 0;
            }

            // The cursor did not move, so this frame counts toward the slowdown; the slot still
            // being usable ends the loop.
            if (this.lastIndex == this.currentIndex) {
               int slowdown = this.slowdownCount;
               if (this.slowdownCount < 3) {
                  step = 1;
               } else {
                  step = 0;
               }

               this.slowdownCount = slowdown + step;
               if (!this.buffRemoved[this.currentIndex]) {
                  found = true;
               }
            } else {
               // A real move resets the slowdown and counts a step; with six buffs, twelve steps
               // make spinRound 2.
               this.lastIndex = this.currentIndex;
               this.slowdownCount = 0;
               ++this.stepCount;
               this.spinRound = this.stepCount / this.buffCount;
            }
         } while(!found);

         // Stopping resets the cursor and counters and switches to light blinking. It shows the
         // result marker on the target slot and starts the countdown, which is timed from this
         // moment.
         if (this.spinPhase == 3 && this.currentIndex == this.targetIndex) {
            this.highlightImages[this.highlightIndex].setVisible(false);
            this.currentIndex = 0;
            this.lastIndex = 0;
            this.highlightIndex = 0;
            this.slowdownCount = 0;
            this.spinRound = 0;
            this.stepCount = 0;
            this.spinIdle = true;
            this.resultHandled = true;
            this.lightsIdle = false;
            this.spinPhase = 1;
            this.countdown = 3;
            this.countdownStart = System.currentTimeMillis();
            this.resultWidgets[this.targetIndex].setVisible(true);
            this.resultName = this.buffs.get(this.targetIndex).tempItem.description;
         }

         // Once two rounds are done and readSpinResult has delivered a result, the buff whose
         // itemFlag equals resultIndex becomes the target; if several match, the last one wins.
         if (this.spinRound >= 2 && !this.resultHandled && this.spinPhase == 1) {
            this.spinPhase = 3;

            for(int i = 0; i < this.buffIcons.length; ++i) {
               if (this.buffs.get(i).itemFlag == this.resultIndex) {
                  this.resultName = this.buffs.get(i).tempItem.description;
                  this.targetIndex = i;
               }
            }
         }

         // Shares the counter with the light block; the wrap only bounds it during long spins.
         ++this.frameCounter;
         if (this.frameCounter > 1000000) {
            this.frameCounter = 0;
         }
      }

      // Blink the lights around the wheel
      if (!this.lightsIdle) {
         // With 20 lights, counter values 0 and 1 light the even positions and 2 and 3 light the
         // odd ones, so the pattern alternates every two frames.
         if (this.frameCounter % (this.lights.length * 2) / 2 % 2 == 0) {
            for(int i = 0; i < this.lights.length; ++i) {
               if (i % 2 == 0) {
                  this.lights[i].setBitmap(this.lightEvenBitmap);
               } else if (i % 2 != 0) {
                  this.lights[i].setBitmap(this.lightOffBitmap);
               }
            }
         } else {
            for(int i = 0; i < this.lights.length; ++i) {
               if (i % 2 != 0) {
                  this.lights[i].setBitmap(this.lightOddBitmap);
               } else if (i % 2 == 0) {
                  this.lights[i].setBitmap(this.lightOffBitmap);
               }
            }
         }

         // Wrapping at 39 keeps the counter inside one 40-frame blink cycle.
         ++this.frameCounter;
         if (this.frameCounter > this.lights.length * 2 - 1) {
            this.frameCounter = 0;
         }
      }

      // A start time of 0 is filled in here, which makes the countdown work even when only
      // countdown was set.
      if (this.countdown > 0) {
         if (this.countdownStart == 0L) {
            this.countdownStart = System.currentTimeMillis();
         }

         long now = System.currentTimeMillis();
         // Whole seconds elapsed are subtracted; for example, after 3100 ms, 3 − 3 = 0 triggers
         // the close.
         int remaining = (int)((long)this.countdown - (now - this.countdownStart) / 1000L);
         if (remaining < 0) {
            this.countdown = 0;
         } else if (remaining == 0) {
            // Closing removes the wheel, clears the removal marks, reports resultName, resets the
            // spin and light state, and sends command 1095 to the server.
            if (ControlManager.getSharedInstance().containsControl(this.wheelPanel)) {
               ControlManager.getSharedInstance().removeControl(this.wheelPanel);
            }

            for(int i = 0; i < this.buffCount; ++i) {
               this.buffRemoved[i] = false;
            }

            GameActivity.getInstance().handleMessage(1, "测试吉凶，本层获得了" + this.resultName + "效果。");
            this.countdown = 0;
            this.countdownStart = 0L;
            this.lightsIdle = true;
            this.spinPhase = 1;
            this.frameCounter = 0;
            this.spinEnabled = true;
            this.spinCount = 0;
            GameActivity.getInstance().getKeyState();
            PacketSender.sendCommand1095();
         }
      }

   }

   /**
    * Asks for one layer's rewards with packet 1077, whose body is the layer as a single byte; the
    * reply goes to readLayerRewards.
    */
   public final void requestLayerDetail(int layer) {
      PacketSender sender = GameActivity.getInstance().getKeyState();
      byte layerByte = (byte)layer;
      // Lock 1026 blocks a second request until a reply handler unlocks it. It is recorded only
      // once the packet is written, just before it is sent.
      if (!sender.isLocked(1026)) {
         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(byteStream);

         try {
            out.writeByte(layerByte);
            sender.recordLock(1026);
            GameActivity.getInstance().getConnection().sendPacket(1077, byteStream.toByteArray());
            Util.reset();
            out.close();
            byteStream.close();
         } catch (IOException e) {
            Util.printException(e);
         }
      }

      // Set whether or not a packet went out, because readLayerRewards reads it when a reply
      // arrives.
      this.selectedLayer = layer;
   }

   /**
    * Reply to the open request. On status 1 it reads the layer count, then for each layer an index
    * byte, a name and a description as UTF strings, then the current layer byte. It then builds
    * the map panel, so the read order must match the server's.
    */
   public final void readOpenResult(DataInputStream stream) throws IOException {
      GameActivity.getInstance().getKeyState().unlock(1026);
      byte status = stream.readByte();
      String msg = "开启副本的状态(0失败，1成功)：" + status;
      Util.reset();
      if (status == 0) {
         GameActivity.getInstance().handleMessage(1, "抱歉，亲，您的等级还不够哦，加油。");
      } else if (status == 1) {
         this.layerCount = stream.readByte();
         msg = "总层数：" + this.layerCount;
         Util.reset();
         this.layerNames = new String[this.layerCount];
         this.layerIndexes = new byte[this.layerCount];
         this.layerDescs = new String[this.layerCount];

         for(int i = 0; i < this.layerCount; ++i) {
            this.layerIndexes[i] = stream.readByte();
            String line = "索引值：" + this.layerIndexes[i];
            Util.reset();
            this.layerNames[i] = stream.readUTF();
            line = "第" + i + "个的名字：" + this.layerNames[i];
            Util.reset();
            this.layerDescs[i] = stream.readUTF();
            line = "第" + i + "个的描述：" + this.layerDescs[i];
            Util.reset();
         }

         this.currentLayer = stream.readByte();
         msg = "所在层数：" + this.currentLayer;
         Util.reset();
         this.buildMainPanel();
      }

   }

   /**
    * Fills every bitmap field that the builders dereference; it must run before any panel is
    * built.
    */
   public final void loadImages() {
      this.mainTitleBitmap = UiManager.loadImage("/img/newui/liudaolunhui_1.gnp");
      this.backBitmap = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
      this.layerPassedBitmap = UiManager.loadImage("/img/newui/mojiedy_2.gnp");
      this.layerCurrentBitmap = UiManager.loadImage("/img/newui/mojiedy_3.gnp");
      this.layerLockedBitmap = UiManager.loadImage("/img/newui/mojiedy_1.gnp");
      this.buttonBitmap = UiManager.loadImage("/img/newui/anniu_5.gnp");
      this.buttonPressedBitmap = UiManager.loadImage("/img/newui/anniu_5ax.gnp");
      this.slotBitmap = UiManager.loadImage("/img/newui/wupinlan.gnp");
      this.mapBitmap = UiManager.loadImage("/img/newui/mojiedt_1.gnp");
      this.wheelBitmap = UiManager.loadImage("/img/newui/zhuanlun_3.gnp");
      this.clearTitleBitmap = UiManager.loadImage("/img/newui/fubentongguan_1.gnp");
      this.startBitmap = UiManager.loadImage("/img/newui/kaishi_2.gnp");
      this.startPressedBitmap = UiManager.loadImage("/img/newui/kaishi_1.gnp");
      this.detailTitleBitmap = UiManager.loadImage("/img/newui/fubendiaoluo_1.gnp");
      this.victoryBitmap = UiManager.loadImage("/img/newui/fubensl_1.gnp");
      this.packBgBitmap = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
      this.smallBgBitmap = UiManager.loadImage("/img/newui/xiaobeijing_1.gnp");
      this.tipTitleBitmap = UiManager.loadImage("/img/newui/tishi_1.gnp");
      this.smallButtonBitmap = UiManager.loadImage("/img/newui/anniu_6.gnp");
      this.smallButtonPressedBitmap = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
      this.tipFrameBitmap = UiManager.loadImage("/img/newui/liaotianwaixian_1.gnp");
      this.lightEvenBitmap = UiManager.loadImage("/img/newui/guangdian_1.gnp");
      this.lightOddBitmap = UiManager.loadImage("/img/newui/guangdian_2.gnp");
      this.lightOffBitmap = UiManager.loadImage("/img/newui/guangdian_3.gnp");
      this.buffMarkBitmap = UiManager.loadImage("/img/newui/yaobuff_1.gnp");
      this.crossBitmap = UiManager.loadImage("/img/newui/cha_2.gnp");
   }

   /**
    * Reply with one layer's rewards. After InventoryData.readItems, it reads a count byte, then
    * for each item its name, description, a short icon id kept in quality, and a tier byte. It
    * then opens the detail panel for selectedLayer.
    */
   public final void readLayerRewards(DataInputStream stream) throws IOException {
      GameActivity.getInstance().getKeyState().unlock(1026);
      // Clearing first keeps index 0, which the detail builders read, pointing at this reply.
      this.layerRewards.clear();
      InventoryData invData = new InventoryData();
      invData.readItems(stream);
      invData.itemCount = stream.readByte();
      String msg = "道具的长度：" + invData.itemCount;
      Util.reset();
      // A count of zero or less leaves items unset; the detail builder then loops zero times.
      if (invData.itemCount > 0) {
         invData.items = new Item[invData.itemCount];

         for(int i = 0; i < invData.itemCount; ++i) {
            Item item = new Item();
            item.name = stream.readUTF();
            msg = "道具" + i + "的key:" + item.name;
            Util.reset();
            item.description = stream.readUTF();
            msg = "道具" + i + "的name:" + item.description;
            Util.reset();
            item.quality = stream.readShort();
            msg = "道具" + i + "的iconid:" + item.quality;
            Util.reset();
            IconManager.getInstance();
            item.icon = IconManager.getBigIcon(item.quality);
            item.tier = stream.readByte();
            msg = "道具" + i + "的品质:" + item.tier;
            Util.reset();
            invData.items[i] = item;
         }
      }

      this.layerRewards.add(invData);
      this.buildDetailPanel(this.selectedLayer);
   }

   /**
    * Reply with the wheel's buffs. For each buff it reads an itemFlag byte, name, description,
    * short icon id, type byte and description text; a trailing int gives the cost to remove one.
    * It then replaces the pet shop panel with a new wheel.
    */
   public final void readBuffList(DataInputStream stream) throws IOException {
      GameActivity.getInstance().getKeyState().unlock(1026);
      this.buffCount = stream.readByte();
      String msg = "buff的总个数：" + this.buffCount;
      Util.reset();
      // Recreated at the new count so that it stays parallel to buffs and buffIcons.
      this.buffRemoved = new boolean[this.buffCount];
      this.buffs.clear();

      for(int i = 0; i < this.buffCount; ++i) {
         this.buffRemoved[i] = false;
         InventoryData buff = new InventoryData();
         buff.itemFlag = stream.readByte();
         msg = "第" + i + "个buff的索引值：" + buff.itemFlag;
         Util.reset();
         buff.tempItem.name = stream.readUTF();
         msg = "第" + i + "个buff的key：" + buff.tempItem.name;
         Util.reset();
         buff.tempItem.description = stream.readUTF();
         msg = "第" + i + "个buff的name：" + buff.tempItem.description;
         Util.reset();
         buff.tempItem.quality = stream.readShort();
         msg = "第" + i + "个buff的iconid：" + buff.tempItem.quality;
         Util.reset();
         Item buffItem = buff.tempItem;
         IconManager.getInstance();
         buffItem.icon = IconManager.getBigIcon(buff.tempItem.quality);
         buff.extraFlag = stream.readByte();
         msg = "第" + i + "个buff的type：" + buff.extraFlag;
         Util.reset();
         buff.extraName = stream.readUTF();
         msg = "第" + i + "个buff的desc：" + buff.extraName;
         Util.reset();
         this.buffs.add(buff);
      }

      // Read after the whole list; showBuffPanel quotes this cost in its confirmation text.
      this.removeCost = stream.readInt();
      ControlManager.getSharedInstance().removeControl(UiManager.getInstance().petShop.rootPanel);
      this.buildWheelPanel();
   }

   /**
    * Shows one buff's icon, name and description with a paid removal prompt; index is the wheel
    * slot and is passed to the confirm listener.
    */
   public final void showBuffPanel(int index) {
      if (ControlManager.getSharedInstance().containsControl(this.buffPanel) && this.buffPanel != null) {
         ControlManager.getSharedInstance().removeControl(this.buffPanel);
      }

      this.buffPanel = new Container((byte)3);
      this.buffPanel.setHideOnOutsideTouch(false);
      ControlManager.getSharedInstance().addControl(this.buffPanel);
      this.buffTitle = new TitleFrame("", this.buffPanel);
      this.buffPanel.addChild(this.buffTitle);
      this.buffTitle.setImage(this.tipTitleBitmap, false);
      this.buffBackButton = new ScrollableImage(this.backBitmap);
      this.buffBackButton.attachTo(this.buffTitle, 10, 10, 0, 0);
      this.buffBackButton.setPadding(20, 20);
      this.buffPanel.addChild(this.buffBackButton);
      this.buffBackButton.setClickListener(new BuffCloseListener(this));
      this.buffFrame = new FramePanel(this.buffPanel.getWidth() - 20, this.buffPanel.getHeight() - (this.buffTitle.getHeight() - 20) - 20);
      this.buffFrame.attachTo(this.buffPanel, 20, 20, 10, this.buffTitle.getHeight() - 20 + 10);
      this.buffFrame.setUseFillColor(false);
      this.buffPanel.addChild(this.buffFrame);
      this.buffIcon = new ImageItem(this.slotBitmap);
      this.buffIcon.attachment = this.buffs.get(index).tempItem;
      this.buffIcon.attachTo(this.buffFrame, 20, 20, 10, 10);
      this.buffPanel.addChild(this.buffIcon);
      this.buffNameText = new TextArea(this.buffs.get(index).tempItem.description);
      this.buffNameText.attachTo(this.buffIcon, 6, 10, 5, 0);
      this.buffPanel.addChild(this.buffNameText);
      this.buffDescText = new TextArea(this.buffs.get(index).extraName, this.buffFrame.getWidth() - 20);
      this.buffDescText.attachTo(this.buffIcon, 20, 36, 0, 15);
      this.buffPanel.addChild(this.buffDescText);
      this.buffConfirmText = new TextArea("您确定要去除这个选项？需要花费" + this.removeCost + "元宝。", this.buffFrame.getWidth() - 30);
      this.buffConfirmText.attachTo(this.buffDescText, 20, 36, 0, 10);
      this.buffPanel.addChild(this.buffConfirmText);
      // Below five removals the confirm button is active; otherwise it shows the pressed bitmap
      // and does not accept touches, although a listener is still attached.
      if (this.removedCount < 5) {
         this.buffConfirmButton = new ButtonWidget("确定", this.buttonBitmap);
         this.buffConfirmButton.setPressedImage(this.buttonPressedBitmap);
         this.buffConfirmButton.setTouchable(true);
      } else {
         this.buffConfirmButton = new ButtonWidget("确定", this.buttonPressedBitmap);
         this.buffConfirmButton.setTouchable(false);
      }

      this.buffConfirmButton.setClickListener(new BuffConfirmListener(this, index));
      this.buffConfirmButton.attachTo(this.buffFrame, 36, 36, 0, -10);
      this.buffPanel.addChild(this.buffConfirmButton);
   }

   /**
    * Reply to a removal request. Status 1 marks selectedBuff as removed, closes the buff panel and
    * draws a cross over that icon, so selectedBuff must still name the buff that was requested.
    */
   public final void readRemoveBuffResult(DataInputStream stream) throws IOException {
      GameActivity.getInstance().getKeyState().unlock(1026);
      byte status = stream.readByte();
      String msg = "锁定buff的返回状态：" + status;
      Util.reset();
      if (status == 0) {
         GameActivity.getInstance().handleMessage(1, "锁定失败。");
      } else if (status == 1) {
         // From here on, update skips this slot while spinning, until the countdown end clears the
         // mark.
         this.buffRemoved[this.selectedBuff] = true;
         msg = "锁定第" + this.selectedBuff + "个。";
         Util.reset();
         GameActivity.getInstance().handleMessage(1, "已经从选项中删除" + this.buffs.get(this.selectedBuff).tempItem.description + "效果。");
         ControlManager.getSharedInstance().removeControl(this.buffPanel);
         ScrollableImage cross = new ScrollableImage(this.crossBitmap);
         cross.attachTo(this.buffIcons[this.selectedBuff], 3, 3, 0, 0);
         this.wheelPanel.addChild(cross);
      }

   }

   /**
    * Reply with the spin result. It stores the server index and clears resultHandled, which lets
    * update begin slowing down after two rounds.
    */
   public final void readSpinResult(DataInputStream stream) throws IOException {
      GameActivity.getInstance().getKeyState().unlock(1026);
      this.resultIndex = stream.readByte();
      this.resultHandled = false;
      String msg = "转盘的结果索引值：" + this.resultIndex;
      Util.reset();
      // Without animation the result is reported at once
      if (!this.animateSpin) {
         // Only this one spin is skipped; later spins animate again.
         this.animateSpin = true;
         this.resultHandled = true;

         // Matches on itemFlag rather than list position to find the name to report.
         for(int i = 0; i < this.buffIcons.length; ++i) {
            if (this.buffs.get(i).itemFlag == this.resultIndex) {
               this.resultName = this.buffs.get(i).tempItem.description;
            }
         }

         GameActivity.getInstance().handleMessage(1, "测试吉凶，本层获得" + this.resultName + "效果。");
         GameActivity.getInstance().getKeyState();
         PacketSender.sendCommand1095();
      }

   }

   /**
    * Reply to entering the dungeon; on success it closes the map and detail panels if they are
    * shown.
    */
   public final void readEnterResult(DataInputStream stream) throws IOException {
      GameActivity.getInstance().getKeyState().unlock(1026);
      byte status = stream.readByte();
      String msg = "进入副本的回复指令的状态值:" + status;
      Util.reset();
      if (status == 0) {
         GameActivity.getInstance().handleMessage(1, "进入塔式副本失败。");
      } else if (status == 1) {
         GameActivity.getInstance().handleMessage(1, "成功进入副本。");
         if (ControlManager.getSharedInstance().containsControl(this.mainPanel)) {
            ControlManager.getSharedInstance().removeControl(this.mainPanel);
         }

         if (ControlManager.getSharedInstance().containsControl(this.detailPanel)) {
            ControlManager.getSharedInstance().removeControl(this.detailPanel);
         }
      }

   }

   /**
    * Reply with the clear results: an 8-byte time, then items and coins through InventoryData in
    * that order. Index 0 of clearResults then holds this reply for buildClearPanel.
    */
   public final void readClearResult(DataInputStream stream) throws IOException {
      GameActivity.getInstance().getKeyState().unlock(1026);
      this.clearTime = stream.readLong();
      String msg = "完成的时间：" + this.clearTime;
      Util.reset();
      this.clearResults.clear();
      InventoryData invData = new InventoryData();
      invData.readItems(stream);
      invData.readCoins(stream);
      this.clearResults.add(invData);
      this.buildClearPanel();
   }

   /**
    * Reply about the next layer. Status 0 shows a cancel-only dialog; status 1 reads the stage and
    * floor and asks for confirmation before a further request.
    */
   public final void readNextLayerInfo(DataInputStream stream) throws IOException {
      GameActivity.getInstance().getKeyState().unlock(1026);
      byte status = stream.readByte();
      String msg = "下一层的信息的回复状态：" + status;
      Util.reset();
      if (status == 0) {
         ConfirmDialog lastDialog = new ConfirmDialog("温馨提示", "抱歉，亲，这已经是最后一层了。", (String)null, "取消");
         ControlManager.getSharedInstance().addControl(lastDialog);
         lastDialog.setClickListener(new NextLayerCancelListener(this, lastDialog));
      } else if (status == 1) {
         // nextStage indexes layerNames from readOpenResult; nextFloor is zero-based and is shown
         // plus one.
         this.nextStage = stream.readByte();
         msg = "大层的信息：" + this.nextStage;
         Util.reset();
         this.nextFloor = stream.readByte();
         msg = "小节的信息：" + this.nextFloor;
         Util.reset();
         ConfirmDialog nextDialog = new ConfirmDialog("温馨提示", "继续挑战" + this.layerNames[this.nextStage] + "第" + (this.nextFloor + 1) + "层？", "确定", "取消");
         ControlManager.getSharedInstance().addControl(nextDialog);
         nextDialog.setClickListener(new NextLayerConfirmListener(this, nextDialog));
         // The pet shop root panel is closed while the confirmation dialog is shown.
         ControlManager.getSharedInstance().removeControl(UiManager.getInstance().petShop.rootPanel);
      }

   }

   /**
    * Reply to a reset. On success the map shows layer 0 as current and every other layer as
    * locked, which requires the map built by readOpenResult.
    */
   public final void readResetResult(DataInputStream stream) throws IOException {
      GameActivity.getInstance().getKeyState().unlock(1026);
      byte status = stream.readByte();
      if (status == 0) {
         GameActivity.getInstance().handleMessage(1, "重置副本失败。");
      } else if (status == 1) {
         GameActivity.getInstance().handleMessage(1, "成功重置副本。");
         this.layerInfoText.setText("<mark c=FFBB11>" + this.layerNames[0] + "</mark>`" + this.layerDescs[0]);

         for(int i = 0; i < this.layerCount; ++i) {
            if (i == 0) {
               this.layerIcons[i].setBitmap(this.layerCurrentBitmap);
            } else {
               this.layerIcons[i].setBitmap(this.layerLockedBitmap);
            }
         }

      }
   }

   /**
    * Reply to entering the next layer. Its messages reuse nextStage and nextFloor, so it depends
    * on readNextLayerInfo having run first.
    */
   public final void readEnterNextResult(DataInputStream stream) throws IOException {
      GameActivity.getInstance().getKeyState().unlock(1026);
      this.enterResult = stream.readByte();
      String msg = "进入下一层的副本的回复状态：" + this.enterResult;
      Util.reset();
      if (this.enterResult == 0) {
         GameActivity.getInstance().handleMessage(1, "亲，抱歉，进入" + this.layerNames[this.nextStage] + "第" + (this.nextFloor + 1) + "层副本，失败。");
      } else if (this.enterResult == 1) {
         GameActivity.getInstance().handleMessage(1, "恭喜亲，成功进入" + this.layerNames[this.nextStage] + "第" + (this.nextFloor + 1) + "层副本。");
      }

   }
}
