/*
 * Drives a modal rewards dialog: a left scroll list shows one tab per reward, and a right scroll
 * list shows the chosen reward's rule text, currency lines and item grid, with a claim button that
 * a per-reward countdown can hold disabled. readRewardList parses the reward records into rewards
 * and rebuilds the tabs only while the dialog made by buildUi is registered with ControlManager;
 * showReward then picks layoutRewards or layoutSimpleRewards for one entry. readStatus sets a
 * separate timer on a scene icon and an optional key that readRewardList uses to preselect a tab.
 * updateCountdown and updateGlobalTimer turn a stored second count plus a start time into h:m:s
 * text on each call. loadImages must run before buildUi, which reads bitmap sizes; claimItem sends
 * a claim and readClaimResult reads its result byte.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.RewardInfo;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RewardPanel2 {
   /**
    * Root modal container; null until buildUi. Whether it is registered with ControlManager is the
    * test buildUi, readRewardList, updateCountdown and both getters use to decide if the dialog is
    * open.
    */
   Container dialog;
   /**
    * These bitmaps stay null until loadImages fills them; buildUi and both layout methods read
    * their widths and heights, so loading must come first.
    */
   Bitmap bannerBitmap;
   Bitmap backButtonBitmap;
   Bitmap buttonBitmap;
   Bitmap buttonDisabledBitmap;
   Bitmap victoryBitmap;
   Bitmap itemSlotBitmap;
   Bitmap bagBackgroundBitmap;
   FramePanel infoPanel;
   ScrollableImage backButton;
   /**
    * Left list: one tab panel per reward, in the same order as rewards, so its selected index is
    * also an index into rewards.
    */
   ScrollList rewardList;
   /**
    * Right list; showReward clears it and a layout method refills its rows for the selected
    * reward.
    */
   ScrollList itemList;
   TextArea countdownLabel;
   ButtonWidget claimButton;
   ButtonWidget secondButton;
   public FramePanel leftPanel;
   public FramePanel rightPanel;
   /**
    * Both listeners are created once, with this panel, and attached again on every buildUi.
    */
   private Lifecycle backListener;
   private Lifecycle claimListener;
   /**
    * Wall-clock start of the dialog countdown; 0 means not started, and updateCountdown then takes
    * the current time as the start.
    */
   private long lastTickMillis;
   /**
    * Raw list whose elements are RewardInfo and are cast on every read; as a copy-on-write list,
    * an iteration already under way keeps its snapshot while readRewardList clears and refills it.
    */
   public CopyOnWriteArrayList rewards;
   /**
    * Chooses where claimItem and updateCountdown take the reward index from: true uses
    * selectedIndex, false uses rewardList's current selection. Starts true.
    */
   public boolean leftSelected;
   /**
    * Index into rewards of the entry readRewardList selected and showed.
    */
   int selectedIndex;
   /**
    * Parallel to rewards and tabLabels: entry i wraps the tab label for rewards entry i.
    */
   Panel[] tabGroups;
   public TextArea[] tabLabels;
   /**
    * Reallocated by each layout call with one slot per item of the shown reward; countLabels holds
    * the matching stack counts.
    */
   public ImageItem[] itemIcons;
   public TextArea[] countLabels;
   /**
    * Header label from the last layout call; showReward rewrites its text when the reward has no
    * description.
    */
   public TextArea ruleLabel;
   /**
    * Seconds for the scene icon timer, read by readStatus; 0 makes updateGlobalTimer do nothing.
    */
   long timerSeconds;
   byte status;
   /**
    * Key read by readStatus; readRewardList selects the reward with that key and clears it on a
    * match.
    */
   String selectedKey;
   /**
    * Seconds the claim button stays disabled, counted from lastTickMillis; 0 makes updateCountdown
    * do nothing.
    */
   private long countdownSeconds;
   private long timerStartMillis;

   /**
    * Only the listeners, the reward list, leftSelected and selectedIndex get working starting
    * values; widgets wait for buildUi and bitmaps for loadImages.
    */
   public RewardPanel2() {
      dialog = null;
      bannerBitmap = null;
      backButtonBitmap = null;
      buttonBitmap = null;
      buttonDisabledBitmap = null;
      victoryBitmap = null;
      itemSlotBitmap = null;
      bagBackgroundBitmap = null;
      infoPanel = null;
      backButton = null;
      rewardList = null;
      itemList = null;
      countdownLabel = null;
      claimButton = null;
      secondButton = null;
      leftPanel = null;
      rightPanel = null;
      backListener = new SignInClosePanelListener(this);
      claimListener = new SignInItemSelectListener(this);
      lastTickMillis = 0L;
      rewards = new CopyOnWriteArrayList();
      leftSelected = true;
      selectedIndex = 0;
      tabGroups = null;
   }

   /**
    * Static, so it touches no panel state: a result byte of 1 shows a success message and sends
    * the same request buildUi sends, 0 shows a failure message, and any other value shows nothing.
    */
   public static void readClaimResult(DataInputStream stream) throws IOException {
      byte success = stream.readByte();
      String logInfo = "领取奖品成功或者失败，0失败，1成功:" + success;
      Util.reset();
      if (success == 1) {
         GameActivity.getInstance().handleMessage(1, "奖励领取成功。");
         GameActivity.getInstance().getKeyState();
         PacketSender.sendCommand1042();
      } else if (success == 0) {
         GameActivity.getInstance().handleMessage(1, "抱歉，奖励领取失败。");
      }
   }

   /**
    * Fills itemList for a reward without currency lines: with items it adds a header row with the
    * rule text and reward heading, then one row holding the whole item grid; with no items it adds
    * only the rule text, without the heading. Callers clear itemList first, as showReward does.
    */
   private void layoutSimpleRewards(int index) {
      if (((RewardInfo)this.rewards.get(index)).itemCount > 0) {
         this.itemIcons = new ImageItem[((RewardInfo)this.rewards.get(index)).itemCount];
         this.countLabels = new TextArea[((RewardInfo)this.rewards.get(index)).itemCount];
         // how many item slots fit in one row, and the width left over
         int remainder = (this.itemList.getWidth() - 20) % (this.itemSlotBitmap.getWidth() + 5);
         int columns = (this.itemList.getWidth() - 20) / (this.itemSlotBitmap.getWidth() + 5);
         // Example: list width 300 and slot width 50 leave 280 usable pixels, which is 5 columns
         // of 55 with 5 over; if those 5 are narrower than the claim button bitmap the grid uses 5
         // per line, otherwise the branch below uses 6. This branch needs columns above 0, since
         // slot % columns throws ArithmeticException when the list is narrower than one slot plus
         // 25.
         if (remainder < this.buttonBitmap.getWidth()) {
            int row = 0;

            // Exactly two rows: row 0 holds the header, row 1 the full item grid.
            while (row < 2) {
               Panel rowPanel = new Panel();
               if (row == 0) {
                  this.ruleLabel = new TextArea(
                     "<mark c=FFBB11>规则：</mark>`" + ((RewardInfo)this.rewards.get(index)).description + "`<mark c=55FF00>奖励：</mark>", this.itemList.getWidth()
                  );
                  this.ruleLabel.attachTo(rowPanel, 20, 20, 0, 0);
                  rowPanel.addChild(this.ruleLabel);
               } else {
                  int slot = 0;

                  while (slot < ((RewardInfo)this.rewards.get(index)).itemCount) {
                     // Each icon carries its item as attachment and gets a listener built with
                     // this panel and the slot number; the label on it shows the item's
                     // stackCount.
                     this.itemIcons[slot] = new ImageItem(this.itemSlotBitmap);
                     this.itemIcons[slot].attachment = ((RewardInfo)this.rewards.get(index)).items[slot];
                     this.countLabels[slot] = new TextArea(Integer.toString(((RewardInfo)this.rewards.get(index)).items[slot].stackCount));
                     this.itemIcons[slot].setClickListener(new GridIndexListener(this, slot));
                     // Placement by index: slot 0 anchors to the row panel, the first slot of each
                     // later grid line anchors to the icon columns places earlier, and every other
                     // slot anchors to its left neighbour. With 5 columns, slot 6 hangs off slot 5
                     // and slot 5 off slot 0.
                     if (slot % columns == 0) {
                        if (slot == 0) {
                           this.itemIcons[slot].attachTo(rowPanel, 20, 20, 10, 0);
                        } else {
                           this.itemIcons[slot].attachTo(this.itemIcons[slot - columns], 20, 36, 0, 5);
                        }
                     } else {
                        this.itemIcons[slot].attachTo(this.itemIcons[slot - 1], 20, 24, 5, 0);
                     }

                     this.countLabels[slot].attachTo(this.itemIcons[slot], 40, 40, 0, 0);
                     // Count labels take no touches; only the icon under them has a click
                     // listener.
                     this.countLabels[slot].setTouchable(false);
                     rowPanel.addChild(this.itemIcons[slot]);
                     rowPanel.addChild(this.countLabels[slot]);
                     slot++;
                  }
               }

               this.itemList.addItem(rowPanel);
               row++;
            }
         } else {
            // Same two rows, but each grid line holds columns + 1 icons and the icons get
            // TabIndexListener instead of GridIndexListener.
            int row = 0;

            while (row < 2) {
               Panel rowPanel = new Panel();
               if (row == 0) {
                  this.ruleLabel = new TextArea(
                     "<mark c=FFBB11>规则：</mark>`" + ((RewardInfo)this.rewards.get(index)).description + "`<mark c=55FF00>奖励：</mark>", this.itemList.getWidth()
                  );
                  this.ruleLabel.attachTo(rowPanel, 20, 20, 0, 0);
                  rowPanel.addChild(this.ruleLabel);
               } else {
                  int slot = 0;

                  while (slot < ((RewardInfo)this.rewards.get(index)).itemCount) {
                     this.itemIcons[slot] = new ImageItem(this.itemSlotBitmap);
                     this.itemIcons[slot].attachment = ((RewardInfo)this.rewards.get(index)).items[slot];
                     this.countLabels[slot] = new TextArea(Integer.toString(((RewardInfo)this.rewards.get(index)).items[slot].stackCount));
                     this.itemIcons[slot].setClickListener(new TabIndexListener(this, slot));
                     // Example: columns 5 gives 6 icons per line, so slot 6 starts the second line
                     // and anchors to slot 0.
                     if (slot % (columns + 1) == 0) {
                        if (slot == 0) {
                           this.itemIcons[slot].attachTo(rowPanel, 20, 20, 10, 0);
                        } else {
                           this.itemIcons[slot].attachTo(this.itemIcons[slot - (columns + 1)], 20, 36, 0, 5);
                        }
                     } else {
                        this.itemIcons[slot].attachTo(this.itemIcons[slot - 1], 20, 24, 5, 0);
                     }

                     this.countLabels[slot].attachTo(this.itemIcons[slot], 40, 40, 0, 0);
                     this.countLabels[slot].setTouchable(false);
                     rowPanel.addChild(this.itemIcons[slot]);
                     rowPanel.addChild(this.countLabels[slot]);
                     slot++;
                  }
               }

               this.itemList.addItem(rowPanel);
               row++;
            }
         }
      } else {
         // No items: a single row with the rule text, still kept as ruleLabel so showReward can
         // rewrite it.
         Panel rulePanel = new Panel();
         this.ruleLabel = new TextArea("<mark c=FFBB11>规则：</mark>`" + ((RewardInfo)this.rewards.get(index)).description, this.itemList.getWidth());
         this.ruleLabel.attachTo(rulePanel, 20, 20, 0, 0);
         rulePanel.addChild(this.ruleLabel);
         this.itemList.addItem(rulePanel);
      }
   }

   /**
    * Builds the whole dialog anew on each call, first removing a dialog that is already
    * registered, then sends a request. Needs loadImages first, since it reads buttonBitmap's
    * height and hands the bitmaps to widgets.
    */
   public void buildUi() {
      if (ControlManager.getSharedInstance().containsControl(this.dialog) && this.dialog != null) {
         ControlManager.getSharedInstance().removeControl(this.dialog);
      }

      // The new container is registered before any child is built, so containsControl checks see
      // the dialog as open from here on.
      this.dialog = new Container((byte)0, (byte)0);
      this.dialog.setHideOnOutsideTouch(false);
      this.dialog.setModal(true);
      ControlManager.getSharedInstance().addControl(this.dialog);
      TitleFrame titlePanel = new TitleFrame("", this.dialog);
      this.dialog.addChild(titlePanel);
      titlePanel.setImage(this.bannerBitmap, false);
      this.backButton = new ScrollableImage(this.backButtonBitmap);
      this.backButton.attachTo(titlePanel, 10, 10, 0, 0);
      this.backButton.setPadding(40, 40);
      this.backButton.setClickListener(this.backListener);
      this.dialog.addChild(this.backButton);
      // Example: dialog height 480 and title height 80 give 480 - (80 - 20) - 20 = 400 for
      // infoPanel.
      this.infoPanel = new FramePanel(this.dialog.getWidth() - 20, this.dialog.getHeight() - (titlePanel.getHeight() - 20) - 20);
      this.infoPanel.attachTo(this.dialog, 3, 3, 0, titlePanel.getHeight() - 20);
      // The left panel gets a third of infoPanel's width after 30 pixels of margins and the right
      // panel the rest: width 630 gives 600 / 3 = 200 on the left and 630 - 30 - 200 = 400 on the
      // right.
      this.leftPanel = new FramePanel(this.bagBackgroundBitmap, (this.infoPanel.getWidth() - 30) / 3, this.infoPanel.getHeight() - 20);
      this.leftPanel.attachTo(this.infoPanel, 20, 20, 10, 10);
      this.dialog.addChild(this.leftPanel);
      this.rewardList = new ScrollList(this.leftPanel.getWidth() - 20, this.leftPanel.getHeight() - 20);
      this.rewardList.attachTo(this.leftPanel, 20, 20, 10, 10);
      this.rewardList.setSpacing(10);
      this.dialog.addChild(this.rewardList);
      this.rightPanel = new FramePanel(this.bagBackgroundBitmap, this.infoPanel.getWidth() - 30 - this.leftPanel.getWidth(), this.infoPanel.getHeight() - 20);
      this.rightPanel.attachTo(this.leftPanel, 20, 24, 10, 0);
      this.dialog.addChild(this.rightPanel);
      // itemList leaves the button bitmap height plus 30 pixels of rightPanel free, where the
      // claim button and countdown label are attached.
      this.itemList = new ScrollList(this.rightPanel.getWidth() - 20, this.rightPanel.getHeight() - this.buttonBitmap.getHeight() - 15 - 15);
      this.itemList.attachTo(this.rightPanel, 20, 20, 10, 15);
      this.itemList.setShowSelection(false);
      this.dialog.addChild(this.itemList);
      this.claimButton = new ButtonWidget("领取", this.buttonBitmap);
      this.claimButton.setPressedImage(this.buttonDisabledBitmap);
      // The claim button stays hidden until readRewardList or updateCountdown makes it visible;
      // showReward only changes its image and touchability.
      this.claimButton.setVisible(false);
      this.claimButton.attachTo(this.rightPanel, 40, 40, -10, -10);
      this.claimButton.setClickListener(this.claimListener);
      this.dialog.addChild(this.claimButton);
      this.countdownLabel = new TextArea("<mark c=FFBB11>倒计时：</mark>");
      this.countdownLabel.attachTo(this.rightPanel, 36, 36, 10, -10);
      this.countdownLabel.setVisible(false);
      this.dialog.addChild(this.countdownLabel);
      // getKeyState runs before each PacketSender call in this class. The request goes out after
      // the dialog is registered, so a reward list read afterwards passes readRewardList's
      // containsControl check and gets its tabs.
      GameActivity.getInstance().getKeyState();
      PacketSender.sendCommand1042();
   }

   /**
    * Sends a claim for item slot index of the current reward, by the item's name with id 0. The
    * reward comes from selectedIndex when leftSelected is true, otherwise from rewardList's
    * selection; index must lie inside that reward's items array.
    */
   public void claimItem(int index) {
      if (this.leftSelected) {
         GameActivity.getInstance().getKeyState();
         PacketSender.sendTextAndId(0L, ((RewardInfo)this.rewards.get(this.selectedIndex)).items[index].name);
         String packetLog = "j:" + this.selectedIndex;
         Util.reset();
      } else if (!this.leftSelected) {
         GameActivity.getInstance().getKeyState();
         PacketSender.sendTextAndId(0L, ((RewardInfo)this.rewards.get(this.rewardList.getSelectedIndex())).items[index].name);
         String packetLog = "m_zuo_listbox.getTouchIndex():" + this.rewardList.getSelectedIndex();
         Util.reset();
      }
   }

   /**
    * Reads a status byte; only status 1 is followed by a long of seconds and a UTF key, in that
    * order. Values other than 0 and 1 read nothing more and change nothing on screen.
    */
   public void readStatus(DataInputStream stream) throws IOException {
      this.status = stream.readByte();
      String statusLog = "status:" + this.status;
      Util.reset();
      // Status 0 hides the scene icon and its label but leaves timerSeconds as it was.
      if (this.status == 0) {
         UiManager.getInstance().scene.rewardIcon.setVisible(false);
         UiManager.getInstance().scene.rewardIcon.setTopmost(false);
         UiManager.getInstance().scene.rewardCountdownLabel.setVisible(false);
      } else if (this.status == 1) {
         this.timerSeconds = stream.readLong();
         // The key waits here until readRewardList finds the reward with the same key.
         this.selectedKey = stream.readUTF();
         String timerLog = "m_timer:" + this.timerSeconds;
         Util.reset();
         String keyLog = "key:" + this.selectedKey;
         Util.reset();
         // A zero or negative timer hides the label; the icon below is still shown.
         if (this.timerSeconds > 0L) {
            UiManager.getInstance().scene.rewardCountdownLabel.setVisible(true);
            UiManager.getInstance().scene.rewardCountdownLabel.setText2(Long.toString(this.timerSeconds));
            // timerStartMillis is the start point that updateGlobalTimer reads.
            this.timerStartMillis = System.currentTimeMillis();
         } else {
            UiManager.getInstance().scene.rewardCountdownLabel.setVisible(false);
         }

         UiManager.getInstance().scene.rewardIcon.setVisible(true);
         UiManager.getInstance().scene.rewardIcon.setOverlayEnabled(true);
         UiManager.getInstance().scene.rewardIcon.setTouchable(true);
      }
   }

   /**
    * Loads the seven bitmaps by resource path; buildUi, layoutRewards and layoutSimpleRewards read
    * their sizes, so this must run before them.
    */
   public void loadImages() {
      this.bannerBitmap = UiManager.loadImage("/img/newui/banjiang_1.gnp");
      this.backButtonBitmap = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
      this.buttonBitmap = UiManager.loadImage("/img/newui/anniu_6.gnp");
      this.buttonDisabledBitmap = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
      this.victoryBitmap = UiManager.loadImage("/img/newui/fubenshenglidmk_1.gnp");
      this.itemSlotBitmap = UiManager.loadImage("/img/newui/wupinlan.gnp");
      this.bagBackgroundBitmap = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
   }

   /**
    * Shows reward index in the right list and sets the claim button from its countdown. With a
    * description, coinCount above 0 picks layoutRewards, otherwise layoutSimpleRewards; without
    * one, coinCount decides first, then a non-empty items array, and with neither a no-rewards
    * message is shown.
    */
   public void showReward(int index) {
      if (this.itemList != null) {
         this.itemList.clear();
      }

      if (((RewardInfo)this.rewards.get(index)).description != null) {
         if (((RewardInfo)this.rewards.get(index)).coinCount > 0) {
            this.layoutRewards(index);
         } else {
            this.layoutSimpleRewards(index);
         }
      } else if (((RewardInfo)this.rewards.get(index)).coinCount > 0) {
         // Without a description the header from layoutRewards would contain the text null, since
         // Java string concatenation turns a null reference into "null"; setText replaces it with
         // only the reward heading.
         this.layoutRewards(index);
         this.ruleLabel.setText("<mark c=55FF00>奖励:</mark>");
      } else if (((RewardInfo)this.rewards.get(index)).items.length > 0) {
         this.layoutSimpleRewards(index);
         this.ruleLabel.setText("<mark c=55FF00>奖励:</mark>");
      } else {
         // Nothing to show: both lists are cleared, so the tabs vanish too, and a message row plus
         // a toast take their place.
         if (this.rewardList != null) {
            this.rewardList.clear();
         }

         if (this.itemList != null) {
            this.itemList.clear();
         }

         Panel tempPanel = new Panel();
         TextArea noRewardsLabel = new TextArea(
            "<mark c=FFBB11>亲，现在无奖品了哦，继续加油。    └(^o^)┘</mark>", this.itemList.getWidth()
         );
         noRewardsLabel.attachTo(tempPanel, 20, 20, 0, 0);
         tempPanel.addChild(noRewardsLabel);
         this.itemList.addItem(tempPanel);
         GameActivity.getInstance().handleMessage(1, "现在无奖品可领取。");
      }

      // A countdown above 0 disables the claim button until updateCountdown reaches zero; the
      // button's visibility is not changed here.
      if (((RewardInfo)this.rewards.get(index)).countdown > 0L) {
         this.countdownSeconds = ((RewardInfo)this.rewards.get(index)).countdown;
         this.lastTickMillis = System.currentTimeMillis();
         // Shows the raw second count; updateCountdown later rewrites it as h:m:s.
         this.countdownLabel.setText("<mark c=FFBB11>倒计时：</mark><mark c=FF3300>" + ((RewardInfo)this.rewards.get(index)).countdown + "</mark>");
         this.countdownLabel.setVisible(true);
         this.claimButton.setImage(this.buttonDisabledBitmap, false);
         this.claimButton.setTouchable(false);
      } else {
         this.countdownSeconds = 0L;
         this.countdownLabel.setVisible(false);
         this.claimButton.setImage(this.buttonBitmap, false);
         this.claimButton.setPressedImage(this.buttonDisabledBitmap);
         this.claimButton.setTouchable(true);
      }
   }

   /**
    * Reads an availability byte; 1 is followed by a short count and that many records read by
    * RewardInfo.readFrom. All records are read from the stream even when the dialog is closed, and
    * kept in rewards for later.
    */
   public void readRewardList(DataInputStream stream) throws IOException {
      byte listAvailable = stream.readByte();
      String availLog = "状态：" + listAvailable;
      Util.reset();
      if (listAvailable == 1) {
         // rewards is cleared before the count is checked, so a count of 0 leaves it empty and
         // leaves an open dialog as it was.
         this.rewards.clear();
         short count = stream.readShort();
         String countLog = "奖励长度：" + count;
         Util.reset();
         if (count > 0) {
            short i = 0;

            while (i < count) {
               RewardInfo reward = new RewardInfo();
               reward.readFrom(stream);
               this.rewards.add(reward);
               i = (short)(i + 1);
            }

            // Closed dialog: the data is stored but no widget is touched.
            if (!ControlManager.getSharedInstance().containsControl(this.dialog)) {
               return;
            }

            if (this.rewardList != null) {
               this.rewardList.clear();
            }

            // Tab arrays are rebuilt with one entry per reward; each label's listener gets the tab
            // number, which is also its index in rewards.
            this.tabLabels = new TextArea[count];
            this.tabGroups = new Panel[count];
            int tab = 0;

            while (tab < count) {
               this.tabGroups[tab] = new Panel();
               this.tabLabels[tab] = new TextArea(((RewardInfo)this.rewards.get(tab)).name, this.rewardList.getWidth());
               this.tabLabels[tab].attachTo(this.tabGroups[tab], 20, 20, 0, 0);
               this.tabLabels[tab].setClickListener(new ModeResetListener(this, tab));
               this.tabGroups[tab].addChild(this.tabLabels[tab]);
               this.rewardList.addItem(this.tabGroups[tab]);
               tab++;
            }

            if (this.selectedKey != null) {
               // search the reward whose key the server asked to select
               this.selectedIndex = 0;

               while (this.selectedIndex < this.rewards.size()) {
                  if (((RewardInfo)this.rewards.get(this.selectedIndex)).key.equals(this.selectedKey)) {
                     this.rewardList.scrollTo(this.selectedIndex);
                     this.rewardList.setSelectedIndex(this.selectedIndex);
                     // Clearing the key makes the next list default to the first tab unless
                     // readStatus sets a new key.
                     this.selectedKey = null;
                     break;
                  }

                  this.selectedIndex++;
               }

               // No match leaves selectedIndex equal to the size, so it falls back to the first
               // tab; the key stays set for the next list.
               if (this.selectedIndex >= this.rewards.size()) {
                  this.selectedIndex = 0;
                  this.rewardList.scrollTo(0);
                  this.rewardList.setSelectedIndex(0);
               }
            } else if (this.selectedKey == null) {
               int index = 0;
               this.rewardList.scrollTo(index);
               this.rewardList.setSelectedIndex(index);
               this.selectedIndex = index;
            }

            this.showReward(this.selectedIndex);
            // Repeats showReward's countdown setup and then formats the label. Example: countdown
            // 3725 gives hours 1, minutes 3725 % 3600 / 60 = 2 and seconds 5, shown as 1:2:5
            // without zero padding; 125 shows 2:5 and 45 shows 45.
            if (((RewardInfo)this.rewards.get(this.selectedIndex)).countdown > 0L) {
               this.countdownSeconds = ((RewardInfo)this.rewards.get(this.selectedIndex)).countdown;
               this.lastTickMillis = System.currentTimeMillis();
               long hours = ((RewardInfo)this.rewards.get(this.selectedIndex)).countdown / 3600L;
               long minutes = ((RewardInfo)this.rewards.get(this.selectedIndex)).countdown % 3600L / 60L;
               long seconds = ((RewardInfo)this.rewards.get(this.selectedIndex)).countdown % 3600L % 60L;
               this.countdownLabel.setVisible(true);
               if (hours != 0L) {
                  this.countdownLabel
                     .setText(
                        "<mark c=FFBB11>倒计时: </mark><mark c=FF3300>" + hours + "</mark>:<mark c=FF3300>" + minutes + "</mark>:<mark c=FF3300>" + seconds + "</mark>"
                     );
               } else if (hours == 0L) {
                  if (minutes != 0L) {
                     this.countdownLabel
                        .setText("<mark c=FFBB11>倒计时: </mark><mark c=FF3300>" + minutes + "</mark>:<mark c=FF3300>" + seconds + "</mark>");
                  } else {
                     this.countdownLabel.setText("<mark c=FFBB11>倒计时: </mark><mark c=FF3300>" + seconds + "</mark>");
                  }
               }

               this.claimButton.setImage(this.buttonDisabledBitmap, false);
               this.claimButton.setTouchable(false);
            } else {
               this.countdownLabel.setVisible(false);
               // Unlike showReward, this also makes the claim button visible.
               this.claimButton.setVisible(true);
               this.claimButton.setImage(this.buttonBitmap, false);
               this.claimButton.setPressedImage(this.buttonDisabledBitmap);
               this.claimButton.setTouchable(true);
            }
         }
      } else if (listAvailable == 0) {
         UiManager.getInstance().scene.rewardIcon.setVisible(false);
         UiManager.getInstance().scene.rewardIcon.setTouchable(false);
         UiManager.getInstance().scene.rewardCountdownLabel.setVisible(false);
         if (ControlManager.getSharedInstance().containsControl(this.dialog)) {
            if (this.rewardList != null) {
               this.rewardList.clear();
            }

            if (this.itemList != null) {
               this.itemList.clear();
            }

            // Zeroing countdownSeconds stops updateCountdown from rewriting the hidden label.
            this.countdownSeconds = 0L;
            this.countdownLabel.setVisible(false);
            this.claimButton.setVisible(false);
            this.claimButton.setTouchable(false);
            Panel tempPanel = new Panel();
            TextArea noRewardsLabel = new TextArea(
               "<mark c=FFBB11>亲，现在无奖品了哦，继续加油。    └(^o^)┘</mark>", this.itemList.getWidth()
            );
            noRewardsLabel.attachTo(tempPanel, 20, 20, 0, 0);
            tempPanel.addChild(noRewardsLabel);
            this.itemList.addItem(tempPanel);
            GameActivity.getInstance().handleMessage(1, "现在无奖品可以领取。");
         }
      }
   }

   /**
    * Each call works out the remaining time from countdownSeconds and lastTickMillis instead of
    * decrementing a counter, so the result does not depend on how often it is called.
    */
   public void updateCountdown() {
      if (ControlManager.getSharedInstance().containsControl(this.dialog) && this.countdownSeconds > 0L) {
         if (this.lastTickMillis == 0L) {
            this.lastTickMillis = System.currentTimeMillis();
         }

         // Example: countdownSeconds 90 after 30.5 s: integer division truncates 30500 ms to 30 s,
         // leaving 60, shown as 1:0.
         long currentTime = System.currentTimeMillis();
         // seconds left since the countdown was started
         // A tick that comes late, past the end, counts as zero and ends the countdown.
         int tempTimer = (int)Math.max(0L, this.countdownSeconds - (currentTime - this.lastTickMillis) / 1000L);
         if (tempTimer < 0) {
            this.lastTickMillis = 0L;
         } else {
            int hours = tempTimer / 3600;
            int minutes = tempTimer % 3600 / 60;
            int seconds = tempTimer % 3600 % 60;
            if (hours != 0) {
               this.countdownLabel
                  .setText(
                     "<mark c=FFBB11>倒计时: </mark><mark c=FF3300>"
                        + hours
                        + "</mark>:<mark c=FF3300>"
                        + minutes
                        + "</mark>:<mark c=FF3300>"
                        + seconds
                        + "</mark>"
                  );
            } else if (hours == 0) {
               if (minutes != 0) {
                  this.countdownLabel
                     .setText("<mark c=FFBB11>倒计时: </mark><mark c=FF3300>" + minutes + "</mark>:<mark c=FF3300>" + seconds + "</mark>");
               } else {
                  this.countdownLabel.setText("<mark c=FFBB11>倒计时: </mark><mark c=FF3300>" + seconds + "</mark>");
               }
            }

            this.countdownLabel.setVisible(true);
            // Zero ends the countdown. Zeroing countdownSeconds makes the guard at
            // the top skip every later call until showReward or readRewardList set a new value.
            if (tempTimer == 0) {
               this.lastTickMillis = 0L;
               this.countdownSeconds = 0L;
               // At zero the claim button is shown and enabled again only if the reward now
               // selected has a countdown; this class never changes RewardInfo.countdown, so the
               // check uses the value the server sent.
               if (this.leftSelected) {
                  if (((RewardInfo)this.rewards.get(this.selectedIndex)).countdown > 0L) {
                     this.countdownLabel.setVisible(false);
                     this.claimButton.setVisible(true);
                     this.claimButton.setTouchable(true);
                     this.claimButton.setImage(this.buttonBitmap, false);
                     this.claimButton.setPressedImage(this.buttonDisabledBitmap);
                  }
               } else if (!this.leftSelected
                  && ((RewardInfo)this.rewards.get(this.rewardList.getSelectedIndex())).countdown > 0L) {
                  this.countdownLabel.setVisible(false);
                  this.claimButton.setVisible(true);
                  this.claimButton.setTouchable(true);
                  this.claimButton.setImage(this.buttonBitmap, false);
                  this.claimButton.setPressedImage(this.buttonDisabledBitmap);
               }
            }
         }
      }
   }

   /**
    * Returns the claim button only while the dialog is registered and the button is visible,
    * otherwise null, so callers must check for null.
    */
   public ButtonWidget getClaimButton() {
      return this.dialog != null && ControlManager.getSharedInstance().containsControl(this.dialog)
            && this.claimButton != null
            && this.claimButton.isVisible()
         ? this.claimButton
         : null;
   }

   /**
    * Same checks as getClaimButton except visibility, so a hidden back button is still returned.
    */
   public ScrollableImage getBackButton() {
      return this.dialog != null && ControlManager.getSharedInstance().containsControl(this.dialog) && this.backButton != null
         ? this.backButton
         : null;
   }

   /**
    * Drives the scene timer label set up by readStatus. It runs only when the game state is 0 and
    * timerSeconds is above zero, and it hides the label once the remainder reaches zero.
    */
   public void updateGlobalTimer() {
      // Game state 0 is required. A zero start time, as after the timer ended, is replaced by the
      // current time on the first call.
      if (GameActivity.getInstance().getState() == 0 && this.timerSeconds > 0L) {
         if (this.timerStartMillis == 0L) {
            this.timerStartMillis = System.currentTimeMillis();
         }

         long currentTime = System.currentTimeMillis();
         // Whole elapsed seconds are subtracted: timerSeconds 7200 after 1.2 s gives 7199, shown
         // as 1:59:59.
         int tempTimer = (int)Math.max(0L, this.timerSeconds - (currentTime - this.timerStartMillis) / 1000L);
         if (tempTimer < 0) {
            this.timerStartMillis = 0L;
         } else {
            int hours = tempTimer / 3600;
            int minutes = tempTimer % 3600 / 60;
            int seconds = tempTimer % 3600 % 60;
            if (hours != 0) {
               // The scene label shows only the numbers, without the dialog countdown's prefix.
               UiManager.getInstance()
                  .scene
                  .rewardCountdownLabel
                  .setText2(
                     "<mark c=FF3300>"
                        + hours
                        + "</mark>:<mark c=FF3300>"
                        + minutes
                        + "</mark>:<mark c=FF3300>"
                        + seconds
                        + "</mark>"
                  );
            } else if (minutes != 0) {
               UiManager.getInstance()
                  .scene
                  .rewardCountdownLabel
                  .setText2("<mark c=FF3300>" + minutes + "</mark>:<mark c=FF3300>" + seconds + "</mark>");
            } else {
               UiManager.getInstance().scene.rewardCountdownLabel.setText2("<mark c=FF3300>" + seconds + "</mark>");
            }

            // The label is attached to rewardIcon again on every update that reaches this point.
            UiManager.getInstance().scene.rewardCountdownLabel.attachTo(UiManager.getInstance().scene.rewardIcon, 17, 33, 0, 0);
            // At zero both timer fields are reset, so later calls skip the whole body until
            // readStatus supplies a new timer.
            if (tempTimer == 0) {
               this.timerStartMillis = 0L;
               this.timerSeconds = 0L;
               UiManager.getInstance().scene.rewardCountdownLabel.setVisible(false);
            }
         }
      }
   }

   /**
    * Fills itemList for a reward with currency amounts: row 0 is the rule header, rows 1 to
    * coinCount show one currency each, and when itemCount is above 0 a last row holds the item
    * grid. Example: coinCount 2 with items gives rows 0 to 3 with the grid in row 3; without items
    * the loop runs coinCount + 1 rows.
    */
   private void layoutRewards(int index) {
      if (((RewardInfo)this.rewards.get(index)).itemCount > 0) {
         this.itemIcons = new ImageItem[((RewardInfo)this.rewards.get(index)).itemCount];
         this.countLabels = new TextArea[((RewardInfo)this.rewards.get(index)).itemCount];
         // how many item slots fit in one row, and the width left over
         int remainder = (this.itemList.getWidth() - 20) % (this.itemSlotBitmap.getWidth() + 5);
         int index2 = (this.itemList.getWidth() - 20) / (this.itemSlotBitmap.getWidth() + 5);
         // Same column choice as layoutSimpleRewards: a leftover narrower than the button bitmap
         // keeps index2 icons per line, which must be above 0; otherwise the branch below fits
         // index2 + 1.
         if (remainder < this.buttonBitmap.getWidth()) {
            int row = 0;

            // Two rows beyond the currency lines: the header and the grid.
            while (row < ((RewardInfo)this.rewards.get(index)).coinCount + 1 + 1) {
               Panel rowPanel = new Panel();
               if (row == 0) {
                  this.ruleLabel = new TextArea(
                     "<mark c=FFBB11>规则：</mark>`" + ((RewardInfo)this.rewards.get(index)).description + "`<mark c=55FF00>奖励：</mark>", this.itemList.getWidth()
                  );
                  this.ruleLabel.attachTo(rowPanel, 20, 20, 0, 0);
                  rowPanel.addChild(this.ruleLabel);
               } else if (row > 0 && row < ((RewardInfo)this.rewards.get(index)).coinCount + 1) {
                  TextArea label2 = new TextArea("<mark c=55FF00>奖励</mark>", this.itemList.getWidth());
                  label2.attachTo(rowPanel, 20, 20, 0, 0);
                  if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 4) {
                     label2.setText("<mark c=FFBB11>帮贡：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
                  } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 0) {
                     label2.setText("<mark c=FFBB11>金币：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
                  } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 1) {
                     label2.setText("<mark c=FFBB11>惊魂：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
                  } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 2) {
                     label2.setText("<mark c=FFBB11>元宝：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
                  } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 6) {
                     label2.setText("<mark c=FFBB11>荣誉：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
                  } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 5) {
                     label2.setText("<mark c=FFBB11>修为：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
                  } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 3) {
                     label2.setText("<mark c=FFBB11>战功：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
                  }

                  rowPanel.addChild(label2);
               } else {
                  int slot = 0;

                  while (slot < ((RewardInfo)this.rewards.get(index)).itemCount) {
                     this.itemIcons[slot] = new ImageItem(this.itemSlotBitmap);
                     this.itemIcons[slot].attachment = ((RewardInfo)this.rewards.get(index)).items[slot];
                     this.countLabels[slot] = new TextArea(Integer.toString(((RewardInfo)this.rewards.get(index)).items[slot].stackCount));
                     // Icons in this branch get MenuIndexListener; the wider grid below uses
                     // ListIndexListener.
                     this.itemIcons[slot].setClickListener(new MenuIndexListener(this, slot));
                     if (slot % index2 == 0) {
                        if (slot == 0) {
                           this.itemIcons[slot].attachTo(rowPanel, 20, 20, 10, 0);
                        } else {
                           this.itemIcons[slot].attachTo(this.itemIcons[slot - index2], 20, 36, 0, 5);
                        }
                     } else {
                        this.itemIcons[slot].attachTo(this.itemIcons[slot - 1], 20, 24, 5, 0);
                     }

                     this.countLabels[slot].attachTo(this.itemIcons[slot], 40, 40, 0, 0);
                     this.countLabels[slot].setTouchable(false);
                     rowPanel.addChild(this.itemIcons[slot]);
                     rowPanel.addChild(this.countLabels[slot]);
                     slot++;
                  }
               }

               this.itemList.addItem(rowPanel);
               row++;
            }
         } else {
            // Wider grid: index2 + 1 icons per line, otherwise the same rows as above.
            int row = 0;

            while (row < ((RewardInfo)this.rewards.get(index)).coinCount + 1 + 1) {
               Panel rowPanel = new Panel();
               if (row == 0) {
                  // This header is a local label that is also kept as ruleLabel.
                  TextArea label2 = this.ruleLabel = new TextArea(
                     "<mark c=FFBB11>规则：</mark>`" + ((RewardInfo)this.rewards.get(index)).description + "`<mark c=55FF00>奖励：</mark>", this.itemList.getWidth()
                  );
                  label2.attachTo(rowPanel, 20, 20, 0, 0);
                  rowPanel.addChild(label2);
               } else if (row > 0 && row < ((RewardInfo)this.rewards.get(index)).coinCount + 1) {
                  TextArea label3 = new TextArea("<mark c=55FF00>奖励</mark>", this.itemList.getWidth());
                  label3.attachTo(rowPanel, 20, 20, 0, 0);
                  if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 4) {
                     label3.setText("<mark c=FFBB11>帮贡：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
                  } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 0) {
                     label3.setText("<mark c=FFBB11>金币：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
                  } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 1) {
                     label3.setText("<mark c=FFBB11>惊魂：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
                  } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 2) {
                     label3.setText("<mark c=FFBB11>元宝：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
                  } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 6) {
                     label3.setText("<mark c=FFBB11>荣誉：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
                  } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 5) {
                     label3.setText("<mark c=FFBB11>修为：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
                  } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 3) {
                     label3.setText("<mark c=FFBB11>战功：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
                  }

                  rowPanel.addChild(label3);
               } else {
                  int slot = 0;

                  while (slot < ((RewardInfo)this.rewards.get(index)).itemCount) {
                     this.itemIcons[slot] = new ImageItem(this.itemSlotBitmap);
                     this.itemIcons[slot].attachment = ((RewardInfo)this.rewards.get(index)).items[slot];
                     this.countLabels[slot] = new TextArea(Integer.toString(((RewardInfo)this.rewards.get(index)).items[slot].stackCount));
                     this.itemIcons[slot].setClickListener(new ListIndexListener(this, slot));
                     // Example: index2 5 gives 6 icons per line, so slot 6 anchors to slot 0 and
                     // slot 7 to slot 6.
                     if (slot % (index2 + 1) == 0) {
                        if (slot == 0) {
                           this.itemIcons[slot].attachTo(rowPanel, 20, 20, 10, 0);
                        } else {
                           this.itemIcons[slot].attachTo(this.itemIcons[slot - (index2 + 1)], 20, 36, 0, 5);
                        }
                     } else {
                        this.itemIcons[slot].attachTo(this.itemIcons[slot - 1], 20, 24, 5, 0);
                     }

                     this.countLabels[slot].attachTo(this.itemIcons[slot], 40, 40, 0, 0);
                     this.countLabels[slot].setTouchable(false);
                     rowPanel.addChild(this.itemIcons[slot]);
                     rowPanel.addChild(this.countLabels[slot]);
                     slot++;
                  }
               }

               this.itemList.addItem(rowPanel);
               row++;
            }
         }
      } else {
         // No items: the header row plus one row per currency, with no grid.
         int row = 0;

         while (row < ((RewardInfo)this.rewards.get(index)).coinCount + 1) {
            Panel rowPanel = new Panel();
            TextArea label;
            if (row == 0) {
               label = new TextArea(
                  "<mark c=FFBB11>规则：</mark>`" + ((RewardInfo)this.rewards.get(index)).description + "`<mark c=55FF00>奖励：</mark>",
                  this.itemList.getWidth()
               );
               label.attachTo(rowPanel, 20, 20, 0, 0);
               // ruleLabel must point at the header so showReward can replace its text when the
               // description is null.
               this.ruleLabel = label;
            } else {
               label = new TextArea("<mark c=55FF00>奖励</mark>", this.itemList.getWidth());
               label.attachTo(rowPanel, 20, 20, 0, 0);
               if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 4) {
                  label.setText("<mark c=FFBB11>帮贡：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
               } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 0) {
                  label.setText("<mark c=FFBB11>金币：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
               } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 1) {
                  label.setText("<mark c=FFBB11>惊魂：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
               } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 2) {
                  label.setText("<mark c=FFBB11>元宝：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
               } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 6) {
                  label.setText("<mark c=FFBB11>荣誉：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
               } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 5) {
                  label.setText("<mark c=FFBB11>修为：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
               } else if (((RewardInfo)this.rewards.get(index)).coinTypes[row - 1] == 3) {
                  label.setText("<mark c=FFBB11>战功：</mark>" + ((RewardInfo)this.rewards.get(index)).coinAmounts[row - 1]);
               }
            }

            rowPanel.addChild(label);
            this.itemList.addItem(rowPanel);
            row++;
         }
      }
   }
}
