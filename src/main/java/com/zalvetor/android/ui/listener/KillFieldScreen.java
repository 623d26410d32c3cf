/*
 * Drives the kill-field battle screens from server packets. Each handler reads fields from a
 * DataInputStream in a fixed order, stores them in fields or ShopData holders, and then builds or
 * removes widgets. loadImages must run first, because the builders read its cached bitmaps.
 * onStatusPacket builds the entry dialog, onRosterPacket fills rosterInfo and builds the ranking
 * stage through buildUi, and onBattleInfo fills battleInfo and keeps a score overlay on the main
 * layer through updateRoster and buildRoster. The leave, regroup and buff handlers update shared
 * fields such as state, phaseCode, isReady and buffLayer, and add or remove overlays on the main
 * layer.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ShopData;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ActorWidget;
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

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;

/**
 * Listeners such as ResetListener, EnterListener, EnterBattleListener, ItemSelectListener and
 * ReplyListener are built with this instance, so its public fields form the state they share with
 * it.
 */
public final class KillFieldScreen
{
  public Container stage = null;
  public Bitmap panelBackground = null;
  public Bitmap frameImage = null;
  public Bitmap closeImage = null;
  public FramePanel countdownGroup = null;
  public TextArea countdownLabel = null;
  public Bitmap progressBar = null;
  public Bitmap highlightImage = null;
  public ScrollableImage closeButton = null;
  public FramePanel rankPanel = null;
  public FramePanel scorePanel = null;
  public TextLabel rankHeader = new TextLabel("排名");
  public TextLabel killHeader = new TextLabel("杀人数");
  /**
   * One label per headerTexts entry, built in buildUi; its length also sets the column count of
   * rankCells.
   */
  public TextLabel[] headerLabels = null;
  public String[] headerTexts = {"排名", "名称", "分数"};
  /**
   * Six VIP icons, vip_1 to vip_6, picked by a player's vip value minus one.
   */
  public Bitmap[] rankIcons = new Bitmap[6];
  public Bitmap[] dividerImages = new Bitmap[2];
  public Bitmap dividerLine = null;
  /**
   * Indexed [row][column]; buildUi limits the row count to what fits in rankList and to
   * rosterInfo.playerCount.
   */
  public TextLabel[][] rankCells = null;
  public ScrollList rankList = null;
  public ScrollableImage[] medalIcons = null;
  public ScrollableImage[] rankBadges = null;
  public Bitmap rowBackground = null;
  public Bitmap scoreBackground = null;
  public Bitmap rewardBadgeImage = null;
  public FramePanel extraPanel = null;
  public TextArea statsLabel = null;
  public Bitmap enterButtonImage = null;
  public Bitmap enterButtonPressedImage = null;
  public ScrollList eventList = null;
  public Bitmap itemIcon = null;
  public Container enterStage = null;
  public long battleId = 0L;
  public ShopData battleInfo = null;
  /**
   * Holds battleInfo.entryCount from the last score overlay build; both leave handlers set it back
   * to 0, so the next battle info packet is compared against 0.
   */
  public short state = 0;
  /**
   * Set to 5 when battle info arrives and back to 0 on a successful leave.
   */
  public int phaseCode = 0;
  public long startTimeMillis = 0L;
  public ScrollList logList = null;
  public FramePanel logPanel = null;
  /**
   * Holds entryCount + 2 slots, but buildRoster fills and updateRoster rewrites only the first
   * entryCount.
   */
  TextArea[] logLabels = null;
  public ShopData rosterInfo = null;
  /**
   * Starts true, is set false by onRegroup and is set back to true by onLeaveResult.
   */
  public boolean isReady = true;
  public FramePanel regroupPanel = null;
  public int regroupCount = 0;
  /**
   * Index into countdownFrames; onRegroup sets it to 4 before building the regroup panel.
   */
  public int regroupIndex = 0;
  public Bitmap[] countdownFrames = new Bitmap[5];
  /**
   * Set to 10 with lastUpdateTime on each roster packet, which matches the "10秒" text buildUi puts
   * in countdownLabel; cleared on leave.
   */
  public int remainingSeconds = 0;
  public long lastUpdateTime = 0L;
  /**
   * Last buff layer count received, used by onBuffLayer to decide whether a new count announces
   * the buff.
   */
  public int buffLayer = 0;
  public Container worldStage = null;
  public Actor animationFrames = null;
  public ActorWidget buffEffect = null;

  /** Must run before the status, roster, regroup and buff packets, which build from these images. */
  public final void loadImages()
  {
    this.panelBackground = UiManager.loadImage("/img/newui/xiuluoshachangbj_1.gnp");
    this.closeImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
    this.enterButtonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
    this.enterButtonPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
    for (int i = 0; i < this.rankIcons.length; i++) {
      this.rankIcons[i] = UiManager.loadImage("/img/newui/vip_" + (i + 1) + ".gnp");
    }
    for (int i = 0; i < this.dividerImages.length; i++) {
      this.dividerImages[i] = UiManager.loadImage("/img/newui/paimingwg_" + (i + 1) + ".gnp");
    }
    // The same path is loaded into dividerLine, rowBackground and scoreBackground; buildUi uses
    // them for the event divider, the even row stripes and the score boxes.
    this.dividerLine = UiManager.loadImage("/img/newui/beibaobj_2.gnp");
    this.rowBackground = UiManager.loadImage("/img/newui/beibaobj_2.gnp");
    this.scoreBackground = UiManager.loadImage("/img/newui/beibaobj_2.gnp");
    this.rewardBadgeImage = UiManager.loadImage("/img/newui/fubensl_1.gnp");
    this.itemIcon = UiManager.loadImage("/img/newui/wupinlan.gnp");
    // Frame 0 is daojishi_5 and frame 4 daojishi_1, so the regroup countdown ends on frame 4.
    for (int i = 0; i < this.countdownFrames.length; i++) {
      this.countdownFrames[i] = UiManager.loadImage("/img/newui/daojishi_" + (this.countdownFrames.length - i) + ".gnp");
    }
    // This single Actor is handed to every ActorWidget that onBuffLayer creates.
    this.animationFrames = new Actor(UiManager.loadAnimation("/anim/star_1.anim"));
  }

  // Hex text color for a quality index, or an empty string for unknown indices.
  public static String colorCode(int index)
  {
    String color = "";
    // Negative indices skip the switch and values above 6 fall to default, so colorCode(5) gives
    // "FFBB11" while colorCode(-1) and colorCode(7) both give the empty string.
    if (index >= 0)
      switch (index) {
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
        break;
      default:
        break;
      }
    return color;
  }

  /**
   * Builds the ranking stage from rosterInfo, so rosterInfo must be set and loadImages must have
   * run. A left panel holds a header row and one scrolling row per shown player; a right panel
   * holds personal stats, a divider and the reward items.
   */
  private void buildUi()
  {
    // Removes the previous stage first, so a second roster packet replaces the screen instead of
    // stacking a second one.
    if ((ControlManager.getSharedInstance().containsControl(this.stage)) && (this.stage != null)) {
      ControlManager.getSharedInstance().removeControl(this.stage);
    }

    this.stage = new Container((byte)0, (byte)0);
    ControlManager.getSharedInstance().addControl(this.stage);

    TitleFrame titleFrame = new TitleFrame("", this.stage);
    this.stage.addChild(titleFrame);
    titleFrame.setImage(this.panelBackground, false);
    ScrollableImage panelImage = new ScrollableImage(this.panelBackground);
    panelImage.attachTo(titleFrame, 3, 3, 0, 0);

    this.closeButton = new ScrollableImage(this.closeImage);

    this.closeButton.attachTo(titleFrame, 10, 10, 0, 0);

    this.closeButton.setPadding(20, 20);

    this.stage.addChild(this.closeButton);

    this.closeButton.setClickListener(new ResetListener(this));

    this.progressBar = UiManager.loadImage("/img/newui/jindubiao_2.gnp");

    // The countdown frame is four font sizes wide. Its horizontal offset is -(titleWidth/2 -
    // panelWidth/2 - barWidth)/2; for example 400, 200 and 50 give -(200 - 100 - 50)/2 = -25.
    this.countdownGroup = new FramePanel(this.progressBar, FontCache.forScreen().getSize() * 4, titleFrame.getHeight());
    this.countdownLabel = new TextArea("10秒");

    this.countdownGroup.attachTo(panelImage, 10, 6, -(titleFrame.getWidth() / 2 - panelImage.getWidth() / 2 - this.progressBar.getWidth()) / 2, 0);

    this.countdownLabel.attachTo(this.countdownGroup, 3, 3, 0, 0);

    this.stage.addChild(this.countdownGroup);
    this.stage.addChild(this.countdownLabel);

    // The left panel takes 3/5 of the width left after a 30 pixel margin and scorePanel takes the
    // other 2/5; a 530 wide stage gives 300 and 200.
    this.rankPanel = new FramePanel((this.stage.getWidth() - 30) * 3 / 5, this.stage.getHeight() - (titleFrame.getHeight() - 20) - 30);

    this.rankPanel.attachTo(this.stage, 20, 20, 10, titleFrame.getHeight() - 20 + 15);

    this.stage.addChild(this.rankPanel);

    this.headerLabels = new TextLabel[this.headerTexts.length];

    for (int i = 0; i < this.headerTexts.length; i++) {
      this.headerLabels[i] = new TextLabel(this.headerTexts[i]);

      this.headerLabels[i].setBackColor(1193046);
      this.headerLabels[i].setTextColor(-65536);

      if (i == 0) {
        // The rank and score columns split the width left after the 10 pixel inset, one icon, one
        // divider and a seven-character name column, in a 1:2 ratio. With width 400, icon 20,
        // divider 10 and font size 20 the rank column is (400-10-20-10-140)/3 = 73.
        this.headerLabels[i].setSize((this.rankPanel.getWidth() - 10 - this.rankIcons[0].getWidth() - this.dividerImages[0].getWidth() - FontCache.forScreen().getSize() * 7) / 3, this.rankHeader.getHeight());

        this.headerLabels[i].attachTo(this.rankPanel, 20, 20, 5, 10);
      }
      else if (i == 1)
      {
        this.headerLabels[i].setSize(FontCache.forScreen().getSize() * 7, this.rankHeader.getHeight());
        // The name header is shifted right by the icon and divider widths, leaving room for the
        // badge and medal images each row places after its rank cell.
        this.headerLabels[i].attachTo(this.headerLabels[(i - 1)], 6, 10, this.rankIcons[0].getWidth() + this.dividerImages[0].getWidth(), 0);
      }
      else
      {
        this.headerLabels[i].setSize((this.rankPanel.getWidth() - this.rankIcons[0].getWidth() - this.dividerImages[0].getWidth() - FontCache.forScreen().getSize() * 7) * 2 / 3, this.rankHeader.getHeight());

        this.headerLabels[i].attachTo(this.headerLabels[(i - 1)], 6, 10, 0, 0);
      }
      this.stage.addChild(this.headerLabels[i]);
    }

    this.rankList = new ScrollList(this.rankPanel.getWidth() - 10, this.rankPanel.getHeight() - 20 - this.rankHeader.getHeight() - 5);
    this.rankList.setShowSelection(false);
    this.rankList.attachTo(this.headerLabels[0], 20, 36, 0, 5);
    this.stage.addChild(this.rankList);

    // One row per header height that fits, capped by player count: a 300 high list with 30 high
    // headers fits 10 rows, and 6 players reduce that to 6. With no players the count is 0 and the
    // names array is never read.
    int rowCount = this.rankList.getHeight() / this.rankHeader.getHeight();

    if (rowCount > this.rosterInfo.playerCount) {
      rowCount = this.rosterInfo.playerCount;
    }

    int[] dimensions = new int[2];
    dimensions[0] = rowCount;
    dimensions[1] = this.headerLabels.length;
    // Array.newInstance with {rowCount, columns} creates the same array as new
    // TextLabel[rowCount][headerLabels.length].
    this.rankCells = ((TextLabel[][])Array.newInstance(TextLabel.class, dimensions));
    this.medalIcons = new ScrollableImage[rowCount];
    this.rankBadges = new ScrollableImage[rowCount];
    for (int i = 0; i < rowCount; i++) {
      Panel rowPanel = new Panel();

      // Only rows 0, 2, 4 and so on get the background stripe, which alternates the row shading.
      if (i % 2 == 0) {
        FramePanel rowBg = new FramePanel(this.rowBackground, this.rankList.getWidth(), this.rankHeader.getHeight());
        rowBg.attachTo(rowPanel, 20, 20, 0, 0);
        rowPanel.addChild(rowBg);
      }
      for (int j = 0; j < this.headerLabels.length; j++) {
        this.rankCells[i][j] = new TextLabel("");
        this.rankCells[i][j].setBackColor(1193046);

        if (j == 0) {
          // The rank column shows the row position plus one, not a value read from the packet, so
          // the roster is shown in the order it was received.
          this.rankCells[i][j].setText2(Integer.toString(i + 1));
          this.rankCells[i][j].setSize((this.rankList.getWidth() - this.rankIcons[0].getWidth() - this.dividerImages[0].getWidth() - FontCache.forScreen().getSize() * 7) / 3, this.rankHeader.getHeight());

          this.rankCells[i][j].setTextColor(-26368);
          this.rankCells[i][j].attachTo(rowPanel, 20, 20, 0, 0);
        } else if (j == 1) {
          this.rankCells[i][j].setText2(this.rosterInfo.names[i]);
          this.rankCells[i][j].setSize(FontCache.forScreen().getSize() * 7, this.rankHeader.getHeight());
          this.rankCells[i][j].attachTo(this.rankCells[i][(j - 1)], 20, 24, this.rankIcons[0].getWidth() + this.dividerImages[0].getWidth(), 0);
        } else if (j == 2) {
          this.rankCells[i][j].setText2(Util.formatNumber(this.rosterInfo.scores[i]));
          this.rankCells[i][j].setSize((this.rankList.getWidth() - this.rankIcons[0].getWidth() - this.dividerImages[0].getWidth() - FontCache.forScreen().getSize() * 7) * 2 / 3, this.rankHeader.getHeight());

          this.rankCells[i][j].setTextColor(-16711936);
          this.rankCells[i][j].attachTo(this.rankCells[i][(j - 1)], 20, 24, 0, 0);
        }
        rowPanel.addChild(this.rankCells[i][j]);
      }
      // Every row gets a divider badge after its name cell and a medal image after the badge; the
      // medal starts hidden with rankIcons[0].
      this.rankBadges[i] = new ScrollableImage(this.dividerImages[0]);
      this.rankBadges[i].attachTo(this.rankCells[i][1], 10, 6, 0, 0);
      rowPanel.addChild(this.rankBadges[i]);
      this.medalIcons[i] = new ScrollableImage(this.rankIcons[0]);
      this.medalIcons[i].setVisible(false);
      this.medalIcons[i].attachTo(this.rankBadges[i], 10, 6, 0, 0);
      rowPanel.addChild(this.medalIcons[i]);

      if (this.rosterInfo.vips[i] > 0) {
        // A vip of 3 shows rankIcons[2], the vip_3 image; 0 or less leaves the medal hidden.
        this.medalIcons[i].setBitmap(this.rankIcons[(this.rosterInfo.vips[i] - 1)]);
        this.medalIcons[i].setVisible(true);
      }

      this.rankList.addItem(rowPanel);
    }

    this.scorePanel = new FramePanel((this.stage.getWidth() - 30) * 2 / 5, this.stage.getHeight() - (titleFrame.getHeight() - 20) - 30);

    this.scorePanel.attachTo(this.rankPanel, 6, 10, 10, 0);
    this.stage.addChild(this.scorePanel);

    ScrollableImage rewardBadge = new ScrollableImage(this.rewardBadgeImage);
    rewardBadge.attachTo(this.scorePanel, 17, 17, 0, 20);
    FramePanel scoreBg = new FramePanel(this.scoreBackground, this.scorePanel.getWidth() - 20, (this.scorePanel.getHeight() - 70) * 2 / 3);

    scoreBg.attachTo(rewardBadge, 17, 17, 0, -10);

    this.stage.addChild(scoreBg);
    this.stage.addChild(rewardBadge);

    FramePanel eventBg = new FramePanel(this.scoreBackground, this.scorePanel.getWidth() - 20, (this.scorePanel.getHeight() - 60) / 3);

    eventBg.attachTo(scoreBg, 20, 36, 0, 50);
    this.stage.addChild(eventBg);

    // The event list height removes the reward badge height and three margins of 20, 10 and 10
    // from the score panel height.
    this.eventList = new ScrollList(this.scorePanel.getWidth() - 40, this.scorePanel.getHeight() - this.rewardBadgeImage.getHeight() - 20 - 10 - 10);

    this.eventList.attachTo(this.scorePanel, 20, 20, 20, rewardBadge.getHeight() + 20 + 10);

    this.stage.addChild(this.eventList);

    // Rows are laid out as stats first, then a divider, then one row per item at index i - 2;
    // three items give five rows with item indices 0 to 2.
    for (int i = 0; i < this.rosterInfo.itemCount + 2; i++) {
      Panel infoPanel = new Panel();
      if (i == 0) {
        // Each stat is wrapped in a mark tag whose c value comes from colorCode, and the stats are
        // separated by backticks.
        this.statsLabel = new TextArea("<mark c=" + colorCode(5) + ">个人排名：" + Util.formatNumber(this.rosterInfo.rank) + "</mark>" + "`" + "<mark c=" + colorCode(2) + ">杀戮分数：" + Util.formatNumber(this.rosterInfo.score) + "</mark>" + "`" + "<mark c=" + colorCode(3) + ">击杀人数：" + Util.formatNumber(this.rosterInfo.kills) + "</mark>" + "`" + "<mark c=" + colorCode(2) + ">助攻人数：" + Util.formatNumber(this.rosterInfo.assists) + "</mark>" + "`" + "<mark c=" + colorCode(5) + ">奖励战功：" + Util.formatNumber(this.rosterInfo.wins) + "</mark>" + "`", this.eventList.getWidth() - 20);

        this.statsLabel.attachTo(infoPanel, 20, 20, 10, 0);
        infoPanel.addChild(this.statsLabel);
      } else if (i == 1) {
        FramePanel dividerBg = new FramePanel(this.dividerLine, this.eventList.getWidth() - 10, this.dividerLine.getHeight());
        dividerBg.attachTo(infoPanel, 20, 20, 5, 0);
        infoPanel.addChild(dividerBg);
      } else {
        ImageItem icon = new ImageItem(this.itemIcon);
        // The item object travels on the icon, and the listener receives its index in
        // rosterInfo.items.
        icon.attachment = this.rosterInfo.items[(i - 2)];
        icon.attachTo(infoPanel, 20, 20, 10, 0);
        icon.setClickListener(new ItemSelectListener(this, i - 2));
        TextArea itemLabel = new TextArea("<mark c=" + colorCode(this.rosterInfo.items[(i - 2)].quality) + ">" + this.rosterInfo.items[(i - 2)].name + "</mark>" + "×" + this.rosterInfo.items[(i - 2)].stackCount, this.eventList.getWidth() - this.itemIcon.getWidth() - 5);

        itemLabel.attachTo(icon, 6, 10, 5, 0);
        infoPanel.addChild(icon);
        infoPanel.addChild(itemLabel);
      }

      this.eventList.addItem(infoPanel);
    }
  }

  /**
   * Refreshes the score overlay for battleInfo. If the entry count is unchanged and both overlay
   * widgets are on the main layer, only the label texts are rewritten; otherwise the old overlay
   * is dropped and buildRoster creates a new one.
   */
  private void updateRoster()
  {
    // An equal count means the existing labels array has exactly the slots that are needed.
    if (this.state == this.battleInfo.entryCount) {
      if (UiManager.getInstance().scene.mainLayer.hasChild(this.logPanel)) {
        if (UiManager.getInstance().scene.mainLayer.hasChild(this.logList)) {
          if ((this.logPanel != null) && (this.logList != null)) {
            // The last entry uses colorCode(5) and the others colorCode(1); with three entries,
            // entries 0 and 1 get code 1 and entry 2 gets code 5.
            for (int i = 0; i < this.battleInfo.entryCount; i++)
              if (i != this.battleInfo.entryCount - 1)
                this.logLabels[i].setText("<mark c=" + colorCode(1) + ">" + this.battleInfo.entryNames[i] + "：" + this.battleInfo.entryScores[i] + "分" + "</mark>");
              else
                this.logLabels[i].setText("<mark c=" + colorCode(5) + ">" + this.battleInfo.entryNames[i] + "：" + this.battleInfo.entryScores[i] + "分" + "</mark>");
          }
          return;
        }
      }
      // With the panel on the layer but the list gone, nothing is rebuilt, so no second panel is
      // added.
      if (UiManager.getInstance().scene.mainLayer.hasChild(this.logPanel)) {
        return;
      }
      this.state = this.battleInfo.entryCount;
    }
    else
    {
      // A changed count makes the old labels array the wrong size, so the panel and list are
      // removed and nulled before being rebuilt.
      this.state = this.battleInfo.entryCount;
      if (UiManager.getInstance().scene.mainLayer.hasChild(this.logPanel)) {
        UiManager.getInstance().scene.mainLayer.removeChild(this.logPanel);
        this.logList.clear();
        UiManager.getInstance().scene.mainLayer.removeChild(this.logList);
        this.logPanel = null;
        this.logList = null;
      }
    }

    buildRoster();
  }

  /**
   * Sizes the overlay from the font: the panel is ten font sizes plus 10 wide and entryCount line
   * heights plus 5 each, plus 10, tall; with size 20, line height 24 and three entries it is 210
   * by 97, and the list inside is 200 by 87.
   */
  private void buildRoster()
  {
    this.logPanel = new FramePanel(FontCache.forScreen().getSize() * 10 + 10, this.battleInfo.entryCount * ((int) FontCache.forScreen().getLineHeight() + 5) + 10);

    this.logPanel.attachTo(UiManager.getInstance().scene.mainLayer, 10, 10, 0, -10);

    this.logList = new ScrollList(FontCache.forScreen().getSize() * 10, this.battleInfo.entryCount * ((int) FontCache.forScreen().getLineHeight() + 5));

    this.logList.setShowSelection(false);
    this.logList.attachTo(this.logPanel, 3, 3, 0, 0);

    UiManager.getInstance().scene.mainLayer.addChild(this.logPanel);
    UiManager.getInstance().scene.mainLayer.addChild(this.logList);

    // The array is rebuilt here, which is why updateRoster only reuses it when the count has not
    // changed.
    this.logLabels = new TextArea[this.battleInfo.entryCount + 2];

    for (int i = 0; i < this.battleInfo.entryCount; i++) {
      Panel itemPanel = new Panel();

      if (i != this.battleInfo.entryCount - 1)
        this.logLabels[i] = new TextArea("<mark c=" + colorCode(1) + ">" + this.battleInfo.entryNames[i] + "：" + this.battleInfo.entryScores[i] + "分" + "</mark>", this.logList.getWidth());
      else {
        this.logLabels[i] = new TextArea("<mark c=" + colorCode(5) + ">" + this.battleInfo.entryNames[i] + "：" + this.battleInfo.entryScores[i] + "分" + "</mark>", this.logList.getWidth());
      }

      this.logLabels[i].attachTo(itemPanel, 20, 20, 0, 0);
      itemPanel.addChild(this.logLabels[i]);
      this.logList.addItem(itemPanel);
    }
  }

  /**
   * Status 1 carries a battle ID and builds the entry dialog; status 0 and any other value build
   * nothing.
   */
  public final void onStatusPacket(DataInputStream in)
    throws IOException
  {
    byte status = in.readByte();
    String logMessage = "状态：" + status;
    Util.reset();

    if (status == 0)
    {
      Util.reset();
    }
    else if (status == 1)
    {
      this.battleId = in.readLong();
      logMessage = "杀场ID：" + this.battleId;
      Util.reset();

      // Any earlier entry dialog is removed so only one is registered with the ControlManager.
      if ((ControlManager.getSharedInstance().containsControl(this.enterStage)) && (this.enterStage != null)) {
        ControlManager.getSharedInstance().removeControl(this.enterStage);
      }

      this.enterStage = new Container((byte)3, (byte)0);
      ControlManager.getSharedInstance().addControl(this.enterStage);

      TitleFrame titleFrame = new TitleFrame("", this.enterStage);
      this.enterStage.addChild(titleFrame);
      titleFrame.setImage(this.panelBackground, false);

      ScrollableImage closeView = new ScrollableImage(this.closeImage);
      closeView.setClickListener(new EnterListener(this));
      closeView.attachTo(titleFrame, 10, 10, 0, 0);
      closeView.setPadding(20, 20);
      this.enterStage.addChild(closeView);

      // The space under the title minus 35 pixels of margins is split 3:4 and 1:4; a 400 high
      // stage with a 60 high title has 325 pixels, giving 243 and 81.
      FramePanel leftPanel = new FramePanel(this.enterStage.getWidth() - 30, (this.enterStage.getHeight() - (titleFrame.getHeight() - 20) - 10 - 10 - 15) * 3 / 4);
      leftPanel.attachTo(this.enterStage, 20, 20, 15, titleFrame.getHeight() - 20 + 15);

      this.enterStage.addChild(leftPanel);

      FramePanel rightPanel = new FramePanel(this.enterStage.getWidth() - 30, (this.enterStage.getHeight() - (titleFrame.getHeight() - 20) - 10 - 10 - 15) / 4);
      rightPanel.attachTo(leftPanel, 20, 36, 0, 10);

      this.enterStage.addChild(rightPanel);

      ButtonWidget buttonWidget = new ButtonWidget("进入杀场", this.enterButtonImage);
      buttonWidget.setPressedImage(this.enterButtonPressedImage);
      buttonWidget.attachTo(leftPanel, 33, 33, 0, -10);
      this.enterStage.addChild(buttonWidget);
      // The button's EnterBattleListener and the corner image's EnterListener get this instance.
      buttonWidget.setClickListener(new EnterBattleListener(this));

      TextArea descLabel = new TextArea("天罡星与地煞星无尽战斗的战场，唯有杀戮是你剩下的唯一本能", leftPanel.getWidth() - 20, leftPanel.getHeight() - this.enterButtonImage.getHeight() - 10 - 20);

      descLabel.attachTo(leftPanel, 20, 20, 10, 10);
      this.enterStage.addChild(descLabel);
      TextArea hintLabel = new TextArea("定时开放的杀场，根据杀人和助攻数奖励战功和道具", rightPanel.getWidth() - 20, rightPanel.getHeight() - 20);

      hintLabel.attachTo(rightPanel, 3, 3, 0, 0);
      this.enterStage.addChild(hintLabel);
    }
  }

  public final void onEnterResult(DataInputStream in) throws IOException
  {
    // The key lock is released before the result byte is read, so it is freed whatever the result.
    GameActivity.getInstance().getKeyState().unlock(1027);

    byte Playcount = in.readByte();

    // 0 reports failure, 1 closes the entry dialog and reports success; other values do nothing
    // after the unlock.
    if (Playcount == 0)
      GameActivity.getInstance().handleMessage(1, "进入战场失败。");
    else if (Playcount == 1)
    {
      if ((ControlManager.getSharedInstance().containsControl(this.enterStage)) && (this.enterStage != null))
        ControlManager.getSharedInstance().removeControl(this.enterStage);
      GameActivity.getInstance().handleMessage(1, "成功进入战场。");
    }
  }

  public final void onBattleInfo(DataInputStream in) throws IOException
  {
    this.battleInfo = new ShopData();
    // Each entry is read as a UTF name, a camp byte, a VIP byte and an int score, and this order
    // must match the sender.
    this.battleInfo.entryCount = in.readShort();
    String logMessage = "右侧玩家的长度：" + this.battleInfo.playerCount;
    Util.reset();

    // A count of zero or less leaves the entry arrays null; updateRoster's loops then run zero
    // times.
    if (this.battleInfo.entryCount > 0) {
      this.battleInfo.entryNames = new String[this.battleInfo.entryCount];
      this.battleInfo.entryCamps = new byte[this.battleInfo.entryCount];
      this.battleInfo.entryVips = new byte[this.battleInfo.entryCount];
      this.battleInfo.entryScores = new int[this.battleInfo.entryCount];

      for (int i = 0; i < this.battleInfo.entryCount; i++) {
        this.battleInfo.entryNames[i] = in.readUTF();
        logMessage = "第" + i + "个的玩家的名字：" + this.battleInfo.entryNames[i];
        Util.reset();
        this.battleInfo.entryCamps[i] = in.readByte();
        logMessage = "第" + i + "个的玩家的阵营：" + this.battleInfo.entryCamps[i];
        Util.reset();
        this.battleInfo.entryVips[i] = in.readByte();
        logMessage = "第" + i + "个的玩家的vip：" + this.battleInfo.entryVips[i];
        Util.reset();
        this.battleInfo.entryScores[i] = in.readInt();
        logMessage = "第" + i + "个的玩家的得分：" + this.battleInfo.entryScores[i];
        Util.reset();
      }
    }
    // phaseCode and the start time are set and the battle scene prepared before updateRoster
    // builds the overlay.
    this.phaseCode = 5;
    this.startTimeMillis = System.currentTimeMillis();
    BattleWorld.prepareBattleScene();
    updateRoster();
  }

  public final void onLeavePrompt(DataInputStream in)
    throws IOException
  {
    GameActivity.getInstance().getKeyState().unlock(1027);

    byte Playcount = in.readByte();

    if (Playcount == 0)
      GameActivity.getInstance().handleMessage(1, "退出战场失败。");
    else if (Playcount == 1) {
      // Clearing state here means the next battle info packet is compared against 0 in
      // updateRoster.
      this.state = 0;
      // The award value is read only on success and is shown in the confirm dialog, which
      // ReplyListener handles.
      long awardWinCount = in.readLong();
      ConfirmDialog leavePrompt = new ConfirmDialog("温馨提示", "杀场还未结束，确定退出？`当前分数奖励" + awardWinCount + "战功。", "确定", "取消");
      ControlManager.getSharedInstance().addControl(leavePrompt);
      leavePrompt.setClickListener(new ReplyListener(this, leavePrompt));
    }
  }

  /**
   * Reads the full roster: a player count, per-player name, camp, VIP and score, then the personal
   * rank, score, kills, assists, a long war merit total and the item list, and finally builds the
   * stage.
   */
  public final void onRosterPacket(DataInputStream in)
    throws IOException
  {
    // The previous roster is dropped, so buildUi always reads the data from this packet.
    if (this.rosterInfo != null) {
      this.rosterInfo = null;
    }
    this.rosterInfo = new ShopData();
    this.rosterInfo.playerCount = in.readShort();
    String logMessage = "玩家的长度：" + this.rosterInfo.playerCount;
    Util.reset();

    if (this.rosterInfo.playerCount > 0) {
      this.rosterInfo.names = new String[this.rosterInfo.playerCount];
      this.rosterInfo.scores = new int[this.rosterInfo.playerCount];
      this.rosterInfo.vips = new byte[this.rosterInfo.playerCount];
      this.rosterInfo.camps = new byte[this.rosterInfo.playerCount];

      for (int i = 0; i < this.rosterInfo.playerCount; i++) {
        this.rosterInfo.names[i] = in.readUTF();
        logMessage = "第" + i + "个的玩家的名字：" + this.rosterInfo.names[i];
        Util.reset();
        this.rosterInfo.camps[i] = in.readByte();
        logMessage = "第" + i + "个的玩家的阵营：" + this.rosterInfo.camps[i];
        Util.reset();
        this.rosterInfo.vips[i] = in.readByte();
        logMessage = "第" + i + "个的玩家的vip：" + this.rosterInfo.vips[i];
        Util.reset();
        this.rosterInfo.scores[i] = in.readInt();
        logMessage = "第" + i + "个的玩家的得分：" + this.rosterInfo.scores[i];
        Util.reset();
      }
    }
    this.rosterInfo.rank = in.readInt();
    logMessage = "玩家的排名：" + this.rosterInfo.rank;
    Util.reset();
    this.rosterInfo.score = in.readInt();
    logMessage = "玩家的得分：" + this.rosterInfo.score;
    Util.reset();
    this.rosterInfo.kills = in.readInt();
    logMessage = "玩家的击杀数量：" + this.rosterInfo.kills;
    Util.reset();
    this.rosterInfo.assists = in.readInt();
    logMessage = "玩家的助攻数量：" + this.rosterInfo.assists;
    Util.reset();
    // This field is read as a long, unlike the int fields before it; the read width must match the
    // sender or later fields shift.
    this.rosterInfo.wins = in.readLong();
    logMessage = "玩家的战功数量：" + this.rosterInfo.assists;
    Util.reset();

    // Items are read last, after the personal totals, by ShopData.readItems.
    this.rosterInfo.readItems(in);

    this.remainingSeconds = 10;
    this.lastUpdateTime = System.currentTimeMillis();
    // buildUi runs only after rosterInfo is fully read, because it sizes rows from playerCount and
    // fills cells from names, scores, vips and items.
    buildUi();
  }

  public final void onLeaveResult(DataInputStream in)
    throws IOException
  {
    // The key lock is released before the result byte is read, matching onEnterResult and
    // onLeavePrompt.
    GameActivity.getInstance().getKeyState().unlock(1027);

    byte Playcount = in.readByte();

    if (Playcount == 0)
      GameActivity.getInstance().handleMessage(1, "离开战场失败。");
    else if (Playcount == 1)
    {
      // These resets put the battle fields back to their declared starting values, with isReady
      // true.
      this.state = 0;
      this.remainingSeconds = 0;
      this.lastUpdateTime = 0L;
      this.phaseCode = 0;
      this.startTimeMillis = 0L;
      this.isReady = true;
      BattleWorld.restoreBattleScene();

      // The overlay is removed only when both widgets are present and non-null.
      if ((UiManager.getInstance().scene.mainLayer.hasChild(this.logPanel)) && (UiManager.getInstance().scene.mainLayer.hasChild(this.logList)) &&
        (this.logPanel != null) && (this.logList != null)) {
        UiManager.getInstance().scene.mainLayer.removeChild(this.logPanel);
        UiManager.getInstance().scene.mainLayer.removeChild(this.logList);
      }

      // The buff widget is taken off the layer, and buffLayer is cleared so the first positive
      // count in the next battle shows the buff.
      if (this.buffEffect != null) {
        UiManager.getInstance().scene.mainLayer.removeChild(this.buffEffect);
      }

      this.buffLayer = 0;
      GameActivity.getInstance().handleMessage(1, "成功离开修罗杀场。");
    }
  }

  public final void onRegroup(DataInputStream in) throws IOException
  {
    // The byte is read to consume it; its value is not used.
    in.readByte();
    this.isReady = false;

    // Index 4 is the last countdown frame loaded by loadImages.
    this.regroupIndex = 4;

    // Any earlier regroup panel is removed so only one stays on the main layer.
    if (UiManager.getInstance().scene.mainLayer.hasChild(this.regroupPanel)) {
      UiManager.getInstance().scene.mainLayer.removeChild(this.regroupPanel);
    }
    this.regroupPanel = new FramePanel(this.countdownFrames[this.regroupIndex], this.countdownFrames[this.regroupIndex].getWidth(), this.countdownFrames[this.regroupIndex].getHeight());

    this.regroupPanel.center();

    UiManager.getInstance().scene.mainLayer.addChild(this.regroupPanel);
    // The panel is added hidden; this method does not show it.
    this.regroupPanel.setVisible(false);

    GameActivity.getInstance().handleMessage(1, "倒计时结束后重新分队。");
  }

  /**
   * Replaces the buff effect widget and decides whether the new layer count shows it.
   */
  public final void onBuffLayer(DataInputStream in) throws IOException
  {
    int layerCount = in.readInt();
    String logMessage = "buff_layer_num--------------->" + layerCount;
    Util.reset();
    // A new widget is created on every packet, so the old one must leave the layer first or they
    // would stack.
    if (this.buffEffect != null) {
      UiManager.getInstance().scene.mainLayer.removeChild(this.buffEffect);
    }

    this.buffEffect = new ActorWidget(this.animationFrames);

    this.buffEffect.setVisible(false);

    this.buffEffect.attachTo(UiManager.getInstance().scene.mainLayer, 24, 24, 0, UiManager.getInstance().scene.mainLayer.getHeight() / 4);

    UiManager.getInstance().scene.mainLayer.addChild(this.buffEffect);

    // A count of 0 hides the effect; any other count shows it and sends the message only when the
    // previous count is not higher.
    switch (layerCount) {
    case 0:
      this.buffEffect.setVisible(false);
      break;
    default:
      // With buffLayer 2, a count of 3 shows the effect, but a count of 1 leaves it hidden with no
      // message.
      if (this.buffLayer <= layerCount) {
        GameActivity.getInstance().handleMessage(1, "您获得了复仇的力量！");
        this.buffEffect.setVisible(true);
      }
      break;
    }

    // The count is stored after the comparison so the next packet compares against this one.
    this.buffLayer = layerCount;
  }
}
