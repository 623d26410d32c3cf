/*
 * Builds and shows the bounty dialog, where the player enters either a gold or a yuanbao reward
 * against a target and then confirms or cancels. Callers load the bitmaps with loadImages, build
 * the widget tree with show, then fill the target line with setTarget, since show recreates
 * targetLabel with placeholder text. Listener classes in this package read and write the
 * package-private amount, type and input fields; each input listener zeroes one amount whenever it
 * accepts the other, and the confirm listener sends the request. close unregisters the panel and
 * drops the reference.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;

public final class BountyDialog {
   private Container panel;
   private ScrollableImage closeButton;
   private TitleFrame titleLabel;
   private FramePanel frame;
   private TextArea targetLabel;
   TextArea feeLabel;
   private TextLabel rewardLabel;
   private ScrollableImage coinImage;
   private ScrollableImage yuanbaoImage;
   private ButtonWidget cancelButton;
   private ButtonWidget confirmButton;
   private Bitmap backButtonBitmap;
   private Bitmap buttonBitmap;
   private Bitmap buttonFocusBitmap;
   private Bitmap friendIconBitmap;
   private Bitmap friendIconFocusBitmap;
   private Bitmap bagBackgroundBitmap;
   private Bitmap coinBitmap;
   private Bitmap yuanbaoBitmap;
   TextField goldInput;
   long bountyId = 0;
   /**
    * Last accepted gold reward, zeroed when a yuanbao amount is accepted or after a confirmed
    * send; show never resets it, so a value survives reopening.
    */
   public long goldAmount = 0;
   public long yuanbaoAmount = 0;
   /**
    * Set to 0 when a gold amount is accepted and 1 for yuanbao; sent along with the amount on
    * confirm.
    */
   byte rewardType = 0;
   String targetName;
   TextField yuanbaoInput;

   /**
    * Must run before show, which reads these bitmaps, including buttonBitmap's height when sizing
    * the frame.
    */
   public final void loadImages() {
      this.backButtonBitmap = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
      this.buttonBitmap = UiManager.loadImage("/img/newui/anniu_1.gnp");
      this.buttonFocusBitmap = UiManager.loadImage("/img/newui/anniu_1ax.gnp");
      this.friendIconFocusBitmap = UiManager.loadImage("/img/newui/haoyoufyan_2.gnp");
      this.friendIconBitmap = UiManager.loadImage("/img/newui/haoyoufyan_1.gnp");
      this.bagBackgroundBitmap = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
      this.yuanbaoBitmap = UiManager.loadImage("/img/newui/yuanbao_1.gnp");
      this.coinBitmap = UiManager.loadImage("/img/newui/jinbi_1.gnp");
   }

   /**
    * Needs show to have run first, because targetLabel is created there; a later show replaces the
    * label and this text is lost.
    */
   public final void setTarget(long bountyId, String targetPlayer) {
      this.bountyId = bountyId;
      this.targetName = targetPlayer;
      this.targetLabel.setText("通缉目标：" + targetPlayer + "`击杀时限：48小时");
   }

   public final void show() {
      // Removes a panel still registered from an earlier show, so reopening does not stack a
      // second copy.
      if (ControlManager.getSharedInstance().containsControl(this.panel)) {
         ControlManager.getSharedInstance().removeControl(this.panel);
         this.panel = null;
      }

      this.panel = new Container((byte)3);
      this.panel.setHideOnOutsideTouch(false);
      this.titleLabel = new TitleFrame("通缉令", this.panel);
      this.panel.addChild(this.titleLabel);
      this.closeButton = new ScrollableImage(this.backButtonBitmap);
      this.closeButton.setClickListener(new CloseButtonListener(this));
      this.closeButton.attachTo(this.titleLabel, 10, 10);
      this.panel.addChild(this.closeButton);
      // Frame is the panel less 40 across and less one button height plus 50 down; e.g. a 480x320
      // panel with 40-high buttons gives 440x230.
      this.frame = new FramePanel(this.bagBackgroundBitmap, this.panel.getWidth() - 40, this.panel.getHeight() - this.buttonBitmap.getHeight() - 50);
      this.frame.attachTo(this.panel, 20, 20, 20, 20);
      this.panel.addChild(this.frame);
      this.cancelButton = new ButtonWidget("取消", this.buttonBitmap);
      this.cancelButton.setPressedImage(this.buttonFocusBitmap);
      this.cancelButton.attachTo(this.frame, 20, 36, 20, 10);
      this.cancelButton.setClickListener(new CancelButtonListener(this));
      this.panel.addChild(this.cancelButton);
      // Each widget attaches to one created before it, so this creation order matters: the inputs
      // hang off targetLabel and the fee text off rewardLabel.
      this.targetLabel = new TextArea(" ` ` ", this.frame.getWidth() - 40);
      this.targetLabel.attachTo(this.frame, 17, 17, 0, 10);
      this.panel.addChild(this.targetLabel);
      this.rewardLabel = new TextLabel("奖金数额：");
      this.rewardLabel.setBackColor(1193046);
      int inputWidth;
      int inputHeight;
      // modeByte 2 gets larger fields, offsets and font; each mode-dependent branch below repeats
      // this test.
      if (GameActivity.modeByte == 2) {
         inputWidth = 170;
         inputHeight = 40;
      } else {
         inputWidth = 120;
         inputHeight = 30;
      }

      this.goldInput = new TextField(inputWidth, inputHeight, this.panel);
      this.yuanbaoInput = new TextField(inputWidth, inputHeight, this.panel);
      this.feeLabel = new TextArea("手续费：`<mark c=FFC004>金币通缉目标被击杀</mark>`<mark c=FFC004>将消失5%金币，虚弱30分钟</mark>`<mark c=FFC004>元宝通缉目标被击杀</mark>`<mark c=FFC004>将消失20%金币，虚弱2小时</mark>");
      this.goldInput.setText("0");
      // rewardLabel's width feeds this offset, so the label has to exist before this call even
      // though it is attached afterwards.
      this.goldInput.attachTo(this.targetLabel, 20, 36, this.rewardLabel.getWidth(), 10);
      this.goldInput.setClickListener(new GoldInputListener(this));
      this.panel.addChild(this.goldInput);
      this.rewardLabel.attachTo(this.goldInput, 10, 6);
      this.panel.addChild(this.rewardLabel);
      byte iconOffset;
      if (GameActivity.modeByte == 2) {
         iconOffset = 15;
      } else {
         iconOffset = 5;
      }

      this.coinImage = new ScrollableImage(this.coinBitmap);
      this.coinImage.attachTo(this.goldInput, 6, 10, iconOffset, 0);
      this.panel.addChild(this.coinImage);
      byte yuanbaoOffset;
      if (GameActivity.modeByte == 2) {
         yuanbaoOffset = 60;
      } else {
         yuanbaoOffset = 50;
      }

      this.yuanbaoInput.setText("0");
      // Same anchor as goldInput but with a larger last offset (50 or 60 against 10), keeping the
      // two fields apart.
      this.yuanbaoInput.attachTo(this.targetLabel, 20, 36, this.rewardLabel.getWidth(), yuanbaoOffset);
      this.yuanbaoInput.setClickListener(new YuanbaoInputListener(this));
      this.panel.addChild(this.yuanbaoInput);
      this.yuanbaoImage = new ScrollableImage(this.yuanbaoBitmap);
      this.yuanbaoImage.attachTo(this.yuanbaoInput, 6, 10, iconOffset, 0);
      this.panel.addChild(this.yuanbaoImage);
      byte feeOffset;
      if (GameActivity.modeByte == 2) {
         this.feeLabel.setFont(FontCache.forSize(30));
         feeOffset = 70;
      } else {
         feeOffset = 50;
         this.feeLabel.setFont(FontCache.forSize(18));
      }

      this.feeLabel.attachTo(this.rewardLabel, 20, 36, 0, feeOffset);
      this.panel.addChild(this.feeLabel);
      this.confirmButton = new ButtonWidget("确定", this.buttonBitmap);
      this.confirmButton.setPressedImage(this.buttonFocusBitmap);
      this.confirmButton.attachTo(this.frame, 24, 40, -20, 10);
      this.confirmButton.setClickListener(new ConfirmRewardListener(this));
      this.panel.addChild(this.confirmButton);
      ControlManager.getSharedInstance().addControl(this.panel);
   }

   /**
    * Only the panel reference is dropped; goldInput and yuanbaoInput stay referenced, which
    * ConfirmRewardListener relies on when it resets them after calling this.
    */
   public final void close() {
      ControlManager.getSharedInstance().removeControl(this.panel);
      this.panel = null;
   }
}
