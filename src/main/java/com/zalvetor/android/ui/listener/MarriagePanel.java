/*
 * Drives the client side of marriage. Each stream handler reads one server reply and then posts a
 * message, opens a dialog, or updates the player's marriage fields. Proposing runs through
 * openMarriageDialog, which builds nameDialog around nameInput; SubmitNameListener then sends the
 * name, or CancelWeddingListener removes the dialog. showMarriageWindow adds a tab that
 * refreshMarriageWindow fills from the current PlayerRole, and updateCooldown keeps a countdown
 * label next to divorceButton. loadImages must run before the dialog or tab is built, because both
 * use its bitmaps.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui2.ControlManager;

import java.io.DataInputStream;

/**
 * 婚姻面板 - 处理玩家的婚姻系统：求婚、结婚、查看婚姻信息、离婚等。
 */
public final class MarriagePanel
{
  public Container nameDialog;
  public TextField nameInput;
  /**
   * Reads one result byte: 1 posts success, and any other value posts that the proposal was sent.
   * A read error is printed and nothing is shown.
   */
  public static void onMarriageResult(DataInputStream stream) {
    try {
      byte result = stream.readByte();
      if (result == 1) {
        GameActivity.getInstance().handleMessage(
        		1, "操作成功");
      }
      else {
        GameActivity.getInstance().handleMessage(
        		1, "求婚申请已发出");
      }
    }
    catch (Exception e) {
      Util.printException(e);
    }
  }

  /**
   * Consumes a type byte before the UTF message; only the message is posted, whatever the type.
   */
  public static void onMarriageMessage(DataInputStream stream) {
    try {
      byte msgType = stream.readByte();
      String msg = stream.readUTF();
      GameActivity.getInstance().handleMessage(
      		1, msg);
    }
    catch (Exception e) {
      Util.printException(e);
    }
  }

  /**
   * These six bitmaps are filled by loadImages, one normal and one pressed image per button style.
   */
  private Bitmap friendButtonImage;
  private Bitmap friendButtonPressedImage;
  private Bitmap proposeImage;
  private Bitmap proposeImagePressed;
  private Bitmap coupleImage;
  private Bitmap coupleImagePressed;
  /**
   * The last name SubmitNameListener sent as a proposal target.
   */
  String nameInputValue;
  /**
   * Set by showMarriageWindow; refreshMarriageWindow, updateCooldown and onDivorceResult read it.
   */
  private PlayerRole playerInfo;
  private ScrollableImage avatarLeft;
  private ScrollableImage avatarRight;
  private TextArea levelLabel;
  private ButtonWidget divorceButton;
  private TextLabel cooldownLabel;
  private TextArea rulesLabel;
  /**
   * Whole seconds since marriageCooldownStart as of the last label rebuild; 0 means none yet in
   * this window or cooldown.
   */
  private long lastCooldownSecond = 0L;

  /**
   * Read from the open-dialog reply and shown in the dialog's cost label.
   */
  private long proposeCost;

  /**
   * Stays null when the menu had no tab control, which turns refreshMarriageWindow and
   * updateCooldown into no-ops.
   */
  public TabPage marriageWindow;
  /**
   * The two displayed names; showMarriageWindow orders them by playerInfo.flag.
   */
  private String spouseName;
  private String otherName;
  private TextArea[] nameLabels = new TextArea[2];

  private String rulesText =
    "<mark c=FFBB11>婚姻规则：</mark>" +
    "`达到40级后可以和最爱的另一半，去凌霄殿月下老人处举行婚礼。" +
    "相亲相爱的夫妻能够获得很多福利：充值配偶获赠元宝、组队获取金币增多、可以传送到对方身边。" +
    "组队杀敌人或怪物，婚姻任务和特定道具可以提升恩爱值。" +
    "愿你早日摆脱孤单，找到生命中的最爱，有情人终成眷属。";

  public final void loadImages() {
    this.friendButtonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
    this.friendButtonPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
    this.proposeImage = UiManager.loadImage("/img/newui/qianliyinyuan_1.gnp");
    this.proposeImagePressed = UiManager.loadImage("/img/newui/qianliyinyuan_2.gnp");
    this.coupleImage = UiManager.loadImage("/img/newui/fuqi_1.gnp");
    this.coupleImagePressed = UiManager.loadImage("/img/newui/fuqi_2.gnp");
  }

  /**
   * Status 1 is followed by the proposal cost as a long. Any other status posts that the window
   * cannot open and reads nothing more. A new dialog is built only when none is on screen, but
   * state and proposeCost are updated either way.
   */
  public final void openMarriageDialog(DataInputStream stream)
  {
    try {
      int status = stream.readByte();
      if (status == 1) {
        this.proposeCost = stream.readLong();
        this.state = 1;
        if ((this.nameDialog == null) || (!ControlManager.getSharedInstance().containsControl(this.nameDialog))) {
          this.nameDialog = new Container(450, 350);
          // The dialog stays open on outside touches.
          this.nameDialog.setHideOnOutsideTouch(false);
  
          TextArea promptLabel = new TextArea("请输入求婚对象的名字  ");
          promptLabel.setFont(FontCache.forSize(30));
          promptLabel.attachTo(this.nameDialog, 17, 17, 0, 50);
  
          this.nameDialog.addChild(promptLabel);
  
          this.nameInput = new TextField(200, 40, this.nameDialog);
          // Shifted left by half of (friend button width + 10), for example -55 for a 100-pixel
          // image. The friend button is attached 10 pixels to the field's right.
          this.nameInput.attachTo(promptLabel, 17, 33, -(this.friendButtonImage.getWidth() + 10) / 2, 20);
          this.nameDialog.addChild(this.nameInput);
          ButtonWidget friendButton = new ButtonWidget("好友", this.friendButtonImage);
          friendButton.setPressedImage(this.friendButtonPressedImage);
          friendButton.attachTo(this.nameInput, 6, 10, 10, 0);
          friendButton.setClickListener(new OpenFriendsListener(this));
          this.nameDialog.addChild(friendButton);
          TextArea costLabel = new TextArea("求婚需要花费" + this.proposeCost + "元宝");
          costLabel.setFont(FontCache.forSize(30));
          costLabel.attachTo(promptLabel, 17, 33, 0, 100);
          this.nameDialog.addChild(costLabel);
          ButtonWidget confirmButton = new ButtonWidget("确定", this.friendButtonImage);
          confirmButton.setPressedImage(this.friendButtonPressedImage);
          confirmButton.attachTo(this.nameDialog, 36, 36, 5, -5);
          confirmButton.setClickListener(new SubmitNameListener(this));
          ButtonWidget cancelButton = new ButtonWidget("取消", this.friendButtonImage);
          cancelButton.setPressedImage(this.friendButtonPressedImage);
          cancelButton.attachTo(this.nameDialog, 40, 40, -5, -5);
          cancelButton.setClickListener(new CancelWeddingListener(this));
          this.nameDialog.addChild(confirmButton);
          this.nameDialog.addChild(cancelButton);
          // Adding the container to ControlManager is what puts it on screen. containsControl
          // above and removeControl in the button listeners test and undo this.
          ControlManager.getSharedInstance().addControl(this.nameDialog);
        }

      }
      else
      {
        GameActivity.getInstance().handleMessage(
        		1, "不能打开婚姻界面");
      }
    }
    catch (Exception e) {
      Util.printException(e);
    }
  }

  /**
   * Set to 1 when an open-dialog reply succeeds and back to 0 by resetState.
   */
  public byte state = 0;

  public final void resetState()
  {
    this.state = 0;
    this.lastCooldownSecond = 0L;
  }

  /**
   * Does nothing without a player, a running cooldown, or a window. The label is rebuilt only when
   * the elapsed whole seconds exceed lastCooldownSecond, so calls within the same second change
   * nothing. For example, cooldown 600, start 1000 and now 1130 give elapsed 130 and remaining
   * 470.
   */
  public final void updateCooldown() {
    if ((this.playerInfo == null) || (this.playerInfo.marriageCooldown <= 0L) || (this.marriageWindow == null)) return;
    long currentSecond = System.currentTimeMillis() / 1000L - this.playerInfo.marriageCooldownStart;
    if (currentSecond - this.lastCooldownSecond > 0L) {
      Util.reset();
      this.lastCooldownSecond = currentSecond;
      long remaining = this.playerInfo.marriageCooldown - this.lastCooldownSecond;
      if (this.cooldownLabel != null) {
        // The old label is removed first, so this method keeps at most one cooldown label in the
        // window.
        this.marriageWindow.removeChild(this.cooldownLabel);
        this.cooldownLabel = null;
      }

      if (remaining > 0L) {
        this.cooldownLabel = new TextLabel("冷却：" + BagPanel.formatDuration(remaining, (byte)2));
        this.cooldownLabel.attachTo(this.divorceButton, 6, 10, 20, 0);
        this.cooldownLabel.setBackColor(1193046);
        this.marriageWindow.addChild(this.cooldownLabel);
      } else {
        // Zeroing the cooldown makes later calls return at once, and the press duration set by
        // refreshMarriageWindow goes back to 0.
        this.playerInfo.marriageCooldown = 0L;
        this.lastCooldownSecond = 0L;

        this.divorceButton.setPressDuration(0L);
      }
    }
  }

  /**
   * Reads the suitor's id and name and shows an agree/refuse dialog; the dialog and the id go to
   * SendDialogChoiceWithIdAction.
   */
  public final void onProposal(DataInputStream stream) {
    try {
      long suitorId = stream.readLong();
      String suitorName = stream.readUTF();
      ConfirmDialog dialog = new ConfirmDialog("提示", suitorName + "深爱着你，愿意与您结尾终身的伴侣，生死相随！" + "您是否同意？！", "同意", "拒绝");
      dialog.setClickListener(new SendDialogChoiceWithIdAction(this, dialog, suitorId));
      ControlManager.getSharedInstance().addControl(dialog);
    }
    catch (Exception e) {
      Util.printException(e);
    }
  }

  public final void showMarriageWindow() {
    this.playerInfo = GameActivity.getInstance().stage;
    this.lastCooldownSecond = 0L;
    // Cleared first, so that without the social window's tab control both refreshMarriageWindow
    // and updateCooldown do nothing.
    this.marriageWindow = null;

    if (UiManager.getInstance().menu.tabControl != null) {
      // A flag of 1 shows spouseName first and memberName second; any other flag swaps them.
      if (this.playerInfo.flag == 1) {
        this.spouseName = this.playerInfo.spouseName;
        this.otherName = this.playerInfo.memberName;
      } else {
        this.otherName = this.playerInfo.spouseName;
        this.spouseName = this.playerInfo.memberName;
      }
      this.marriageWindow = new TabPage();
      this.marriageWindow.setText2("婚姻");
      UiManager.getInstance().menu.tabControl.addTab(this.marriageWindow);
      refreshMarriageWindow();
    }
  }

  /**
   * Clears the page and rebuilds every widget from playerInfo, so repeated calls replace rather
   * than add widgets.
   */
  public final void refreshMarriageWindow() {
    if (this.marriageWindow == null) return;
    this.marriageWindow.clearChildren();

    this.avatarLeft = new ScrollableImage(this.coupleImage);
    // Because >> binds looser than -, this is (width - 10) / 4; an 810-wide page gives 200.
    this.avatarLeft.attachTo(this.marriageWindow, 17, 20, this.marriageWindow.getWidth() - 10 >> 2, 10);
    this.marriageWindow.addChild(this.avatarLeft);
    this.avatarRight = new ScrollableImage(this.coupleImagePressed);
    this.avatarRight.attachTo(this.marriageWindow, 36, 36, 10, -20);
    this.marriageWindow.addChild(this.avatarRight);

    // Name labels appear only for a non-empty spouseName, placed 15 pixels to either side of
    // avatarLeft.
    if ((this.playerInfo.spouseName != null) && (!this.playerInfo.spouseName.equals(""))) {
      this.nameLabels[0] = new TextArea(this.spouseName);
      this.nameLabels[0].setFont(FontCache.forSize(25));
      this.nameLabels[0].attachTo(this.avatarLeft, 40, 33, -15, -35);
      this.marriageWindow.addChild(this.nameLabels[0]);
      this.nameLabels[1] = new TextArea(this.otherName);
      this.nameLabels[1].setFont(FontCache.forSize(25));
      this.nameLabels[1].attachTo(this.avatarLeft, 36, 33, 15, -35);
      this.marriageWindow.addChild(this.nameLabels[1]);
    }

    if (this.levelLabel != null) {
      this.marriageWindow.removeChild(this.levelLabel);
      this.levelLabel = null;
    }
    String levelText = "婚姻等级：" + this.playerInfo.marriageLevel +
    		"`恩爱值：" + this.playerInfo.marriageExp + "/" + this.playerInfo.marriageMaxExp +
    		"`充值元宝赠送：" + this.playerInfo.marriageRechargeBonus + "%" +
    		"`掉落金币：" + this.playerInfo.marriageDropRate + "%";
    this.levelLabel = new TextArea(levelText);
    this.levelLabel.attachTo(this.avatarRight, 36, 40, -20, 0);
    this.marriageWindow.addChild(this.levelLabel);

    this.divorceButton = new ButtonWidget("", this.proposeImage);
    this.divorceButton.setPressedImage(this.proposeImagePressed);
    this.divorceButton.attachTo(this.marriageWindow, 36, 33, 15, -20);
    // A click sends the empty 1034 packet through SpeedUpCooldownListener.
    this.divorceButton.setClickListener(new SpeedUpCooldownListener(this));

    // A disallowed speed-up or a running cooldown sets the press duration to the largest int
    // value; updateCooldown resets it to 0 when the cooldown ends.
    if (!this.playerInfo.marriageSpeedUpAllowed) {
      this.divorceButton.setPressDuration(2147483647L);
    }

    if (this.playerInfo.marriageCooldown > 0L) {
      this.divorceButton.setPressDuration(2147483647L);
    }

    this.marriageWindow.addChild(this.divorceButton);
    // The text wraps at half the inner width minus 20, which is 380 on an 810-wide page. Its
    // height must be known before attaching, because the vertical offset halves the height left
    // after the button, the text and 20 pixels.
    this.rulesLabel = new TextArea(this.rulesText, (this.marriageWindow.getWidth() - 10) / 2 - 20);
    this.rulesLabel.attachTo(this.marriageWindow, 17, 17, (this.marriageWindow.getWidth() - 10) / 4, 
      (this.marriageWindow.getHeight() - this.divorceButton.getHeight() - this.rulesLabel.getHeight() - 20) / 2);
    this.marriageWindow.addChild(this.rulesLabel);
  }

  /**
   * Type 0 carries a message to post. Type 1 carries an item description and a short, then asks
   * for confirmation through SendDialogChoiceAction. Other types read nothing further.
   */
  public final void onDivorceRequest(DataInputStream stream) {
    try {
      byte responseType = stream.readByte();
      if (responseType == 0) {
        String msg = stream.readUTF();
        GameActivity.getInstance().handleMessage(
        		1, msg);
      }
      else if (responseType == 1)
      {
        String msg = stream.readUTF();
        short nothing = stream.readShort();
        ConfirmDialog dialog = new ConfirmDialog("提示", "一日夫妻百日恩，确定解除夫妻关系？！`离婚需要花费" + msg + "道具");
        dialog.setClickListener(new SendDialogChoiceAction(this, dialog));
        ControlManager.getSharedInstance().addControl(dialog);
      }
    }
    catch (Exception e) {
      Util.printException(e);
    }
  }

  /**
   * Result 1 clears the local spouse id and name before posting the server's message. Result 0
   * posts a failure, and any other value does nothing.
   */
  public final void onDivorceResult(DataInputStream stream) {
    try {
      byte result = stream.readByte();
      if (result == 0) {
        GameActivity.getInstance().handleMessage(
        		1, "离婚失败");
      }
      else if (result == 1) {
        this.playerInfo.spouseId = 0L;
        this.playerInfo.spouseName = "";
        String msg = stream.readUTF();
        GameActivity.getInstance().handleMessage(
        		1, msg);
      }
    }
    catch (Exception e) {
      Util.printException(e);
    }
  }
}
