/*
 * Builds and shows the daily login reward window from server data. readState reads a
 * count-prefixed list of reward texts and the current login day, then calls buildLayout.
 * buildLayout makes one row per text, with a day label, an icon, the reward text and a status
 * button, and adds the container to the control manager. loadImages must run before readState,
 * because buildLayout draws the loaded bitmaps and reads their sizes. Sizes, fonts and offsets
 * change with GameActivity.modeByte; mode 2 uses larger fonts and different offsets.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.DataInputStream;
import java.io.IOException;

public final class DailyLoginRewardPanel {
   Container container;
   private Bitmap listBackground;
   private Bitmap rewardIcon;
   private Bitmap sideImage;
   private Bitmap claimButtonImage;
   private Bitmap grayButtonImage;
   private Bitmap titleImage;
   private ScrollList rewardList;
   private TitleFrame titleFrame;
   /**
    * Zero-based index of the claimable row. Rows before it show as received, and rows after it
    * show as not yet claimed.
    */
   private int loginDay = 0;
   private String[] rewardTexts = new String[]{"青天白日X99 青天白日X99 青天白日X99", "青天白日X99 青天白日X99 青天白日X99", "青天白日X99 青天白日X99 青天白日X99", "青天白日X99 青天白日X99 青天白日X99", "青天白日X99 青天白日X99 青天白日X99", "青天白日X99 青天白日X99 青天白日X99", "青天白日X99 青天白日X99 青天白日X99"};
   /**
    * Holds seven labels, and row i reads dayLabels[i], so the server's reward count must not
    * exceed seven.
    */
   private String[] dayLabels = new String[]{"<mark c=F3BA0C>连续一天</mark>", "<mark c=F3BA0C>连续二天</mark>", "<mark c=F3BA0C>连续三天</mark>", "<mark c=F3BA0C>连续四天</mark>", "<mark c=F3BA0C>连续五天</mark>", "<mark c=F3BA0C>连续六天</mark>", "<mark c=F3BA0C>连续七天</mark>"};

   private void buildLayout() {
      this.container = new Container((byte) 0, (byte) 0);
      this.container.setHideOnOutsideTouch(false);
      this.titleFrame = new TitleFrame("", this.container);
      this.container.addChild(this.titleFrame);
      // The background panel is 20 smaller than the container in both width and height.
      FramePanel bgPanel = new FramePanel(this.container.getWidth() - 20, this.container.getHeight() - 20);
      bgPanel.attachTo(this.container, 20, 20, 10, 10);
      this.container.addChild(bgPanel);
      ScrollableImage coinScroll = new ScrollableImage(this.sideImage);
      if(GameActivity.modeByte == 2) {
         coinScroll.attachTo(bgPanel, 20, 20, 10, 60);
         coinScroll.setSize(285, 435);
      } else {
         coinScroll.attachTo(bgPanel, 20, 20, 10, 50);
      }

      this.container.addChild(coinScroll);
      int listHeight;
      // In mode 2 the list height is the background panel's height minus 170. Otherwise it matches
      // the side image's height, so both columns end level.
      if(GameActivity.modeByte == 2) {
         listHeight = bgPanel.getHeight() - 170;
      } else {
         listHeight = coinScroll.getHeight();
      }

      // The list frame takes the width left beside the side image, less 40, and starts 30 to the
      // right of the image's width.
      FramePanel listFrame = new FramePanel(this.listBackground, bgPanel.getWidth() - coinScroll.getWidth() - 40, listHeight);
      listFrame.attachTo(this.container, 20, 20, coinScroll.getWidth() + 30, 60);
      this.container.addChild(listFrame);
      ScrollableImage titleImageView = new ScrollableImage(this.titleImage);
      // The shift binds looser than the minus, so this is (containerWidth - imageWidth) / 2. For
      // example, a 600-wide container and a 200-wide image give x = 200. The vertical position is
      // centred in the title frame and then moved down 10.
      titleImageView.attachTo(this.titleFrame, 20, 20, this.container.getWidth() - this.titleImage.getWidth() >> 1, (this.titleFrame.getHeight() - this.titleImage.getHeight() >> 1) + 10);
      this.container.addChild(titleImageView);
      // The scroll list is 30 narrower and 20 shorter than its frame, leaving room for its 15 and
      // 10 offsets inside it.
      this.rewardList = new ScrollList(listFrame.getWidth() - 30, listFrame.getHeight() - 20);
      this.rewardList.setSpacing(20);
      this.rewardList.attachTo(listFrame, 20, 20, 15, 10);
      // All five per-row arrays are sized from rewardTexts, which readState has just replaced with
      // the server's list.
      TextArea[] rewardLabels = new TextArea[this.rewardTexts.length];
      TextArea[] dayTexts = new TextArea[this.rewardTexts.length];
      Panel[] rows = new Panel[this.rewardTexts.length];
      ScrollableImage[] icons = new ScrollableImage[this.rewardTexts.length];
      ButtonWidget[] buttons = new ButtonWidget[this.rewardTexts.length];

      for(int i = 0; i < this.rewardTexts.length; ++i) {
         rows[i] = new Panel();
         icons[i] = new ScrollableImage(this.rewardIcon);
         dayTexts[i] = new TextArea(this.dayLabels[i]);
         dayTexts[i].setFont(FontCache.forSize(24));
         if(GameActivity.modeByte == 2) {
            // Centres the day label vertically against the icon as (iconHeight - labelHeight) >>
            // 1. For example, heights of 80 and 30 give 15.
            dayTexts[i].attachTo(rows[i], 20, 20, 10, icons[i].getHeight() - dayTexts[i].getHeight() >> 1);
         } else {
            dayTexts[i].attachTo(rows[i], 20, 20, 0, icons[i].getHeight() - dayTexts[i].getHeight() >> 1);
         }

         rows[i].addChild(dayTexts[i]);
         icons[i].attachTo(rows[i], 20, 20, dayTexts[i].getWidth() + 10, 0);
         rows[i].addChild(icons[i]);
         if(GameActivity.modeByte == 2) {
            rewardLabels[i] = new TextArea(this.rewardTexts[i], 550);
            rewardLabels[i].setFont(FontCache.forSize(24));
            // On mode 2 screens wider than 800 and narrower than 1280, the 550-wide label is
            // replaced by a 270-wide one in a smaller font.
            if(GameActivity.screenWidth > 800 && GameActivity.screenWidth < 1280) {
               rewardLabels[i] = new TextArea(this.rewardTexts[i], 270);
               rewardLabels[i].setFont(FontCache.forSize(20));
            }

            // In mode 2 the text is centred vertically on the icon. The other mode pins it to the
            // icon's top.
            rewardLabels[i].attachTo(icons[i], 20, 20, icons[i].getWidth() + 10, icons[i].getHeight() - rewardLabels[i].getHeight() >> 1);
            rows[i].addChild(rewardLabels[i]);
         } else {
            rewardLabels[i] = new TextArea(this.rewardTexts[i], 210);
            rewardLabels[i].setFont(FontCache.forSize(16));
            rewardLabels[i].attachTo(icons[i], 20, 20, icons[i].getWidth() + 10, 0);
            rows[i].addChild(rewardLabels[i]);
         }

         int buttonOffset;
         if(GameActivity.modeByte == 2) {
            buttonOffset = -5;
         } else {
            buttonOffset = 10;
         }

         // Only the current day's reward can be claimed; earlier days are already received.
         if(this.loginDay == i) {
            buttons[i] = new ButtonWidget("领取", this.claimButtonImage);
            buttons[i].setPressedImage(this.grayButtonImage);
            // The y offset centres the button in a 55-pixel band as (55 - height) >> 1. For
            // example, a 35-high image gives 10. All three states use the claim image's height, so
            // every row's button lines up.
            buttons[i].attachTo(rewardLabels[i], 20, 20, buttonOffset + rewardLabels[i].getWidth(), 55 - this.claimButtonImage.getHeight() >> 1);
            // Only this state gets a click listener; the received and not-yet-claimed buttons have
            // none.
            buttons[i].setClickListener(new DailyLoginClaimRewardAction(this));
            rows[i].addChild(buttons[i]);
         } else if(this.loginDay > i) {
            buttons[i] = new ButtonWidget("已获得", this.grayButtonImage);
            buttons[i].attachTo(rewardLabels[i], 20, 20, buttonOffset + rewardLabels[i].getWidth(), 55 - this.claimButtonImage.getHeight() >> 1);
            rows[i].addChild(buttons[i]);
         } else {
            buttons[i] = new ButtonWidget("未领取", this.grayButtonImage);
            buttons[i].attachTo(rewardLabels[i], 20, 20, buttonOffset + rewardLabels[i].getWidth(), 55 - this.claimButtonImage.getHeight() >> 1);
            rows[i].addChild(buttons[i]);
         }

         this.rewardList.addItem(rows[i]);
         this.rewardList.setShowSelection(false);
      }

      // Scrolls the claimable row into view. If loginDay is at least the row count, every row
      // shows as received and no row can be claimed.
      this.rewardList.scrollTo(this.loginDay);
      this.container.addChild(this.rewardList);
      TextArea hint = new TextArea("<mark c=F3BA0C>连续每日登陆可领取礼包</mark>");
      // Centres the hint horizontally, and vertically in the space below the list frame, which
      // ends at the frame's height plus 60.
      hint.attachTo(this.container, 20, 20, this.container.getWidth() - hint.getWidth() >> 1, listFrame.getHeight() + 60 + (this.container.getHeight() - (listFrame.getHeight() + 60) - hint.getHeight() >> 1));
      this.container.addChild(hint);
      ControlManager.getSharedInstance().addControl(this.container);
   }

   public final void loadImages() {
      this.listBackground = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
      this.rewardIcon = UiManager.loadImage("/img/icon/big_datubiao_91.gnp");
      this.claimButtonImage = UiManager.loadImage("/img/newui/anniu_2.gnp");
      this.grayButtonImage = UiManager.loadImage("/img/newui/anniu_2ax.gnp");
      this.sideImage = UiManager.loadImage("/img/newui/shangchengyuanbao3.gnp");
      this.titleImage = UiManager.loadImage("/img/newui/denglujiangli_1.gnp");
   }

   public final void readState(DataInputStream in) throws IOException {
      Util.reset();
      // The count is a signed byte, so at most 127 texts can be sent. A negative count makes the
      // array allocation throw NegativeArraySizeException.
      byte count = in.readByte();
      this.rewardTexts = new String[count];

      for(int i = 0; i < count; ++i) {
         // Each text uses DataInputStream's modified UTF-8 form, with a two-byte length prefix.
         this.rewardTexts[i] = in.readUTF();
      }

      // The login day follows the texts as a single signed byte.
      this.loginDay = in.readByte();
      String message = "每日日期：" + this.loginDay;
      Util.reset();
      // Each call builds a new container and adds it to the control manager, so readState opens
      // another window every time it runs.
      this.buildLayout();
   }
}
