/*
 * Builds the yes/no dialog for exchanging a pill at the level row the player picked in a
 * PillScreen. PillScreen installs one shared instance as the click listener of every slot button,
 * and the work is done in onHide. onHide first records the selected tab and list row into the
 * owner's fields and picks that tab's eaten-count and price arrays. If the row is not among the
 * unlocked levels, it only posts a notice. Otherwise it builds a dialog quoting the price, with
 * "yes" wired to the owner's yesListener and "no" to a close action. The owner's images must
 * already be loaded, since sizes are read from them.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;

/**
 * Keeps no state of its own apart from the back-reference; every value it reads or writes lives in
 * the owning PillScreen.
 */
final class PillConfirmListener implements Lifecycle {
   final PillScreen owner;

   PillConfirmListener(PillScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      Util.reset();
      // Unregisters the previous dialog first, so repeated calls never leave more than one copy
      // registered with the shared ControlManager.
      if(ControlManager.getSharedInstance().containsControl(this.owner.dialogWindow) && this.owner.dialogWindow != null) {
         ControlManager.getSharedInstance().removeControl(this.owner.dialogWindow);
      }

      // Mode 2 gets the larger 450x400 window; every other mode gets 350x300.
      if(GameActivity.modeByte == 2) {
         this.owner.dialogWindow = new Container(450, 400);
      } else {
         this.owner.dialogWindow = new Container(350, 300);
      }

      this.owner.dialogWindow.center();
      TitleFrame titleFrame = new TitleFrame("", this.owner.dialogWindow);
      titleFrame.setImage(this.owner.ninglianImage, false);
      // The inner box is 50 narrower than the window and loses the title overlap plus 30 in
      // height, e.g. 350x300 with a 60-high title gives 300 by 300-40-30 = 230.
      this.owner.confirmBox = new FramePanel(this.owner.dialogWindow.getWidth() - 50, this.owner.dialogWindow.getHeight() - (titleFrame.getHeight() - 20) - 30);
      this.owner.confirmBox.attachTo(this.owner.dialogWindow, 3, 3, 0, 0);
      ScrollableImage closeButton = new ScrollableImage(this.owner.closeImage);
      closeButton.attachTo(titleFrame, 10, 10, 0, 0);
      closeButton.setPadding(40, 40);
      closeButton.setClickListener(this.owner.cancelListener);
      // The tab index is the stat, and the list row is the level, because PillScreen adds exactly
      // one list item per level in order.
      this.owner.selectedStat = (byte)this.owner.tabControl.getSelectedIndex();
      this.owner.selectedLevel = (byte)this.owner.listBoxes[this.owner.tabControl.getSelectedIndex()].getSelectedIndex();
      String debugText = "m_save_listbox_item_dengji_index=" + this.owner.selectedLevel;
      Util.reset();
      // selectedStat and selectedStatIndex end up equal; applyEatResult indexes some arrays with
      // one and some with the other, so both must be set.
      this.owner.selectedStatIndex = this.owner.selectedStat;
      if(this.owner.selectedStatIndex == 0) {
         this.owner.selectedLevels = this.owner.forceLevels;
         this.owner.costTable = this.owner.forceItemIds;
      } else if(this.owner.selectedStatIndex == 1) {
         this.owner.selectedLevels = this.owner.powerLevels;
         this.owner.costTable = this.owner.powerItemIds;
      } else if(this.owner.selectedStatIndex == 2) {
         this.owner.selectedLevels = this.owner.wisdomLevels;
         this.owner.costTable = this.owner.wisdomItemIds;
      } else if(this.owner.selectedStatIndex == 3) {
         this.owner.selectedLevels = this.owner.skillLevels;
         this.owner.costTable = this.owner.skillItemIds;
      }

      // Only levels below the unlocked count have entries, e.g. 3 unlocked levels (length 3) and
      // selected row 3 gives 3 < 4, so only the notice is shown.
      if(this.owner.selectedLevels.length < this.owner.selectedLevel + 1) {
         GameActivity.getInstance().showDelayed("您当前的级别还不能吃该等级的" + this.owner.statNames[this.owner.selectedStat] + ",希望您可以继续加油哦！^=^", 1000);
      } else {
         debugText = "m_save_listbox_item_dengji_index=" + this.owner.selectedLevel;
         Util.reset();
         // The price comes from the tab's cost table at the row index, and the row index plus one
         // is shown as the level number.
         TextLabel messageLabel = new TextLabel("消耗" + this.owner.costTable[this.owner.selectedLevel] + "战功可凝练一颗" + (this.owner.selectedLevel + 1) + "级" + this.owner.statShortNames[this.owner.selectedStat] + "之内丹，是否继续？");
         messageLabel.setBackColor(1193046);
         messageLabel.setSize(this.owner.confirmBox.getWidth() - 20, this.owner.confirmBox.getHeight() - this.owner.yesImage.getHeight() - 25);
         messageLabel.attachTo(this.owner.confirmBox, 20, 20, 10, 10);
         ButtonWidget yesButton = new ButtonWidget("是", this.owner.yesImage);
         yesButton.setPressedImage(this.owner.yesHoverImage);
         // Splits the width left after two button images into thirds, e.g. box 300 and image 80
         // gives (300-160)/3 = 46 as the offset.
         yesButton.attachTo(this.owner.confirmBox, 36, 36, (this.owner.confirmBox.getWidth() - this.owner.yesImage.getWidth() * 2) / 3, -10);
         yesButton.setClickListener(this.owner.yesListener);
         ButtonWidget noButton = new ButtonWidget("否", this.owner.yesImage);
         noButton.setPressedImage(this.owner.yesHoverImage);
         // Same offset negated, placing "no" mirrored from "yes".
         noButton.attachTo(this.owner.confirmBox, 40, 40, -(this.owner.confirmBox.getWidth() - this.owner.yesImage.getWidth() * 2) / 3, -10);
         noButton.setClickListener(new PillConfirmCloseDialogAction(this));
         this.owner.dialogWindow.addChild(this.owner.confirmBox);
         this.owner.dialogWindow.addChild(titleFrame);
         this.owner.dialogWindow.addChild(closeButton);
         this.owner.dialogWindow.addChild(messageLabel);
         this.owner.dialogWindow.addChild(yesButton);
         this.owner.dialogWindow.addChild(noButton);
         // The dialog is registered only on this branch; on the notice branch the new window is
         // built but never added.
         ControlManager.getSharedInstance().addControl(this.owner.dialogWindow);
      }
   }
}
