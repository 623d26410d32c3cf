/*
 * Builds and shows a reward activity panel from server replies. sendStatusRequest asks for the
 * status, and onActivityStatus reads the reply. When the status byte is 0 or 1, it records whether
 * the activity is open and, if it is, whether the reward was already claimed; it then builds the
 * panel and shows icon button 51. When the status is 2, it only hides that button. loadImages must
 * run before any build, since buildPanel picks its images from the loaded fields. onClaimResult
 * handles the claim reply and closes the panel on success.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui2.ControlManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RewardPanel
{
  private Bitmap placeholderImage = null;
  private Bitmap frameImage = null;
  private Bitmap inactiveImage = null;
  private Bitmap labelImage = null;
  private Bitmap claimableImage = null;
  private Bitmap claimedImage = null;
  private Bitmap rewardImage = null;
  private Bitmap activeImage = null;
  private Container panelContainer = null;
  private ButtonWidget rewardButton = null;
  private ButtonWidget claimButton = null;
  private ButtonWidget closeButton = null;
  private ScrollableImage backgroundSprite = null;
  private TextArea noticeText = null;

  /**
   * Set by buildPanel, and true only when the stage's activityState is 6; RewardButtonListener
   * reads it to decide whether the reward button just closes the panel.
   */
  boolean canCollect;
  /**
   * Changed only when the status is 1 and the claim byte is 0 or 1; any other value keeps the
   * earlier one.
   */
  boolean alreadyClaimed;
  boolean activityOpen;

  /**
   * Sends request 60085 with an empty payload, since nothing is written to dataOut. The streams
   * are closed only after a successful send, and an IOException is logged.
   */
  public static void sendStatusRequest()
  {
    GameActivity.getInstance().getKeyState();

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream dataOut = new DataOutputStream(bytes);
    try {
      GameActivity.getInstance().getConnection().sendPacket(60085, bytes.toByteArray());
      Util.reset();
      dataOut.close();
      bytes.close();
    } catch (IOException ex) {
      Util.printException(ex);
    }
  }

  /**
   * Each call creates a new container and adds it to the control manager.
   */
  private void buildPanel()
  {
    this.panelContainer = new Container((byte)0, (byte)0);
    this.panelContainer.setBorderColor(1193046);

    // The background image depends only on whether the activity is open.
    if (!this.activityOpen)
      this.backgroundSprite = new ScrollableImage(this.inactiveImage);
    else {
      this.backgroundSprite = new ScrollableImage(this.activeImage);
    }
    this.backgroundSprite.attachTo(this.panelContainer, 10, 10);

    this.rewardButton = new ButtonWidget("", this.rewardImage);
    this.rewardButton.attachTo(this.backgroundSprite, 40, 40, -this.rewardButton.getWidth(), -this.rewardButton.getHeight());
    this.rewardButton.setPadding(10, 10);

    this.claimButton = new ButtonWidget("", this.claimableImage);
    this.claimButton.attachTo(this.backgroundSprite, 33, 33, -this.claimButton.getWidth() / 5, -this.claimButton.getHeight());
    this.claimButton.setPadding(10, 10);

    this.closeButton = new ButtonWidget("", this.labelImage);
    this.closeButton.attachTo(this.backgroundSprite, 36, 36, this.closeButton.getWidth(), -this.closeButton.getHeight());
    this.closeButton.setPadding(10, 10);

    this.noticeText = new TextArea("<mark c=FFBB11>周年回馈奖励每天只能领取一次，请明天再来领取</mark>");
    this.noticeText.attachTo(this.panelContainer, 2, 2);
    this.noticeText.setVisible(false);

    // In activityState 6 the close button is hidden and untouchable, and the reward button shows
    // frameImage. canCollect then makes the reward button close the panel instead of starting
    // payment.
    if (GameActivity.getInstance().stage.activityState == 6) {
      this.closeButton.setVisible(false);
      this.closeButton.setTouchable(false);
      this.rewardButton.setImage(this.frameImage, false);
      this.canCollect = true;
    } else {
      this.canCollect = false;
    }

    // The claim button shows claimableImage only when the activity is open and not yet claimed; in
    // every other case it shows claimedImage.
    if (this.activityOpen) {
      if (!this.alreadyClaimed)
        this.claimButton.setImage(this.claimableImage, false);
      else
        this.claimButton.setImage(this.claimedImage, false);
    }
    else {
      this.claimButton.setImage(this.claimedImage, false);
    }

    this.panelContainer.addChild(this.backgroundSprite);
    this.panelContainer.addChild(this.rewardButton);
    this.panelContainer.addChild(this.claimButton);
    this.panelContainer.addChild(this.closeButton);
    ControlManager.getSharedInstance().addControl(this.panelContainer);
    
    // Listeners are attached after the container is registered; each one holds this panel so it
    // can call removePanel or read canCollect.
    this.closeButton.setClickListener(new RewardCloseListener(this));
    this.rewardButton.setClickListener(new RewardButtonListener(this));
    this.claimButton.setClickListener(new RewardPanelClaimListener(this));
  }


  public final void loadImages()
  {
    this.frameImage = UiManager.loadImage("/img/newui/xhdui_5.gnp");
    this.inactiveImage = UiManager.loadImage("/img/newui/xhdui_0.gnp");
    this.labelImage = UiManager.loadImage("/img/newui/xhdui_1.gnp");
    this.claimableImage = UiManager.loadImage("/img/newui/xhdui_2.gnp");
    this.claimedImage = UiManager.loadImage("/img/newui/xhdui_3.gnp");
    this.rewardImage = UiManager.loadImage("/img/newui/xhdui_4.gnp");
    this.activeImage = UiManager.loadImage("/img/newui/xhdui_00.gnp");
  }

  /**
   * Reads a second byte only when the status is 1. Statuses 0 and 1 build the panel, status 2 only
   * hides the icon button, and any other value does nothing.
   */
  public final void onActivityStatus(DataInputStream stream)
    throws IOException
  {
    byte state = stream.readByte();
    String msg = "当前活动状态:" + state;
    Util.reset();
    switch (state) {
    case 1:
      this.activityOpen = true;
      byte claimState = stream.readByte();
      String claimMsg = "当前领取状态" + claimState;
      Util.reset();
      // A claim byte other than 0 or 1 leaves alreadyClaimed as it was.
      switch (claimState) {
      case 1:
        this.alreadyClaimed = true;
        break;
      case 0:
        this.alreadyClaimed = false;
      }
      buildPanel();
      UiManager.getInstance().scene.iconButtons[51].setVisible(true);
      UiManager.getInstance().scene.iconButtons[51].setTouchable(true);
      break;
    case 0:
      this.activityOpen = false;
      buildPanel();
      UiManager.getInstance().scene.iconButtons[51].setVisible(true);
      UiManager.getInstance().scene.iconButtons[51].setTouchable(true);
      break;
    case 2:
      UiManager.getInstance().scene.iconButtons[51].setVisible(false);
      UiManager.getInstance().scene.iconButtons[51].setTouchable(false);
    }
  }

  /**
   * The unlock runs before the result byte is read, so it happens even if the read throws. Result
   * 1 shows success and removes the panel, 0 shows failure, 2 shows already claimed, and any other
   * value shows nothing.
   */
  public final void onClaimResult(DataInputStream stream)
    throws IOException
  {
    GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1033));
    byte result = stream.readByte();
    String resultMsg = "领取状态：" + result;
    Util.reset();
    switch (result) {
    case 1:
      GameActivity.getInstance().handleMessage(1, "领取成功!");
      removePanel();
      break;
    case 0:
      GameActivity.getInstance().handleMessage(1, "领取失败!");
      break;
    case 2:
      GameActivity.getInstance().handleMessage(1, "已领取!");
    }
  }

  /**
   * Called by the close listener, by the reward button when canCollect is set, and after a
   * successful claim.
   */
  public final void removePanel()
  {
    ControlManager.getSharedInstance().removeControl(this.panelContainer);
  }
}
