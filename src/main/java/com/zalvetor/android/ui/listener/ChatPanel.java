/*
 * Builds and drives a chat window with seven channel tabs, each backed by a ScrollList, plus an
 * input field, a delete button and four stacked side buttons. Besides the main window it builds
 * two popups, an emote grid and a list of canned phrases, and registers each with the shared
 * ControlManager. loadImages must run before any build, because the layout code measures
 * tagTabImage2, buttonImage and the other bitmaps it loads. handleEvent routes each incoming
 * ChatMessage to the system tab, or to the "全部" tab plus one channel tab. It adds a row for action
 * 0 and drops the oldest row for action 1. Every button gets a small Lifecycle listener that holds
 * this panel and reads its package-private fields.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.ui.ChatMessage;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TitleFrame;

public final class ChatPanel {
   ScrollableImage emojiButton8;
   ScrollableImage emojiButton9;
   ScrollableImage emojiButton10;
   ScrollableImage emojiButton11;
   ScrollableImage emojiButton12;
   ScrollableImage emojiButton13;
   ScrollableImage emojiButton14;
   ScrollableImage emojiButton15;
   ScrollableImage emojiButton16;
   ScrollableImage emojiButton17;
   ScrollableImage emojiButton18;
   ButtonWidget channelButton;
   ButtonWidget bagButton;
   ButtonWidget faceButton;
   ButtonWidget sendButton;
   ButtonWidget deleteButton;
   ButtonWidget phraseButton;
   PopupMenu popupMenu;
   PopupMenu tabBar;
   /**
    * Boxed Boolean: it stays null until buildMainPanel sets it to true.
    */
   Boolean initialized;
   Bitmap avatarImage;
   Bitmap tagTabImage;
   Bitmap tagTabImage2;
   FramePanel contentPanel;
   FramePanel bagPanel;
   FramePanel popupPanel;
   TitleFrame titleBar;
   TabPage[] emoteLabels;
   ScrollableImage avatarButton;
   ScrollableImage emojiButton1;
   ScrollableImage emojiButton2;
   ScrollableImage emojiButton3;
   ScrollableImage emojiButton4;
   ScrollableImage emojiButton5;
   ScrollableImage emojiButton6;
   ScrollableImage emojiButton7;
   TabControl tagList;
   public boolean visible = true;
   public Container mainPanel = null;
   Container popupContainer = null;
   Bitmap bagBackground = null;
   Bitmap chatBackground = null;
   Bitmap emojiBackground = null;
   Bitmap buttonImage = null;
   Bitmap buttonPressedImage = null;
   Bitmap arrowButtonImage = null;
   TextField inputField = null;
   /**
    * Indexed by the selected tab index to label channelButton in refresh. Tabs 0 (全部) and 5 (系统)
    * both label the button "世界".
    */
   String[] channelNames = new String[]{"世界", "世界", "阵营", "家族", "队伍", "世界", "私聊"};
   /**
    * Each name yields one TabPage and one ScrollList at the same index. Index 0 is the combined
    * list, 5 is the system list and 6 is private chat.
    */
   private final String[] tabNames = new String[]{"全部", "世界", "阵营", "家族", "队伍", "系统", "私聊"};
   /**
    * Set at the end of buildMainPanel to 35 times the on-screen width of one "国" glyph.
    */
   float scaleFactor = 0.0F;
   /**
    * -1 until refresh builds the panel, then 1.
    */
   private int pendingState;
   long lastTime = 0;
   public long updateTime = 0;
   public String currentTitle = "";
   /** Id of the private-chat partner, set when a private chat (tab 6 私聊) is opened from a menu. */
   public long chatTargetId;
   byte[] actionCodes = new byte[]{-1, 5, 7, 6, 2, 0, 1};
   ScrollList[] tabLists = null;
   TextArea selectedItem = null;
   /**
    * One shared instance is set on every message TextArea that applyAction creates.
    */
   private Lifecycle itemListener = new ChatItemListener(this);
   /**
    * Read as maxCounts[tab - 1] in handleEvent, so entry k caps tab k + 1. For example, 300 caps
    * 世界 (tab 1) and 100 caps 私聊 (tab 6). Tabs 0 and the kind-8 system path have no cap check.
    */
   public int[] maxCounts = new int[]{300, 100, 50, 50, 50, 100};
   private Lifecycle channelListener = new ReloadAction(this);
   Container popupLayer = null;
   FramePanel popupInputPanel = null;
   /**
    * Canned phrases for showMessagePopup. messageItems is sized from this array in the
    * constructor.
    */
   String[] messageTexts = new String[]{"互加好友，摇钱浇水!", "求给力的家族收留!", "求带，求包养！", "求组队，求副本!", "找老公，求关爱!", "找老婆，求幸福!", "等我，马上到!", "先去吃饭了,一会回来!", "竞技场排队中，跪求一战!", "我下了，诸位再见!"};
   ScrollList messageList = null;
   TextArea[] messageItems;
   Bitmap shortPhraseImage;
   private Lifecycle listenerA;
   private Lifecycle sendListener;
   private Lifecycle tagListener;
   private Lifecycle avatarListener;
   String[] channelTabs;
   private Lifecycle deleteListener;
   Lifecycle emoteListener;
   private Lifecycle menuListener;
   private Lifecycle switchListener;
   private Lifecycle openPopupListener;
   ScrollList bagList;
   Lifecycle closeListener;

   public ChatPanel() {
      // Field initializers run before the constructor body, so messageTexts is already filled
      // here.
      this.messageItems = new TextArea[this.messageTexts.length];
      this.shortPhraseImage = null;
      this.listenerA = new InsertSelectedItemAction(this);
      this.sendListener = new SendMessageAction(this);
      this.tagListener = new SelectChannelAction(this);
      this.avatarListener = new ResetStateAction(this);
      this.channelTabs = new String[]{"世界", "阵营", "家族", "队伍"};
      this.deleteListener = new CreateListAction(this);
      this.emoteListener = new SelectListItemAction(this);
      this.menuListener = new TabActionHandler(this);
      this.switchListener = new SwitchTabListener(this);
      this.openPopupListener = new OpenPopupListener(this);
      this.bagList = null;
      this.closeListener = new SwapPanelListener(this);
      this.pendingState = -1;
   }

   // Markup that embeds emote image number index in chat text
   static String emoteTag(int index) {
      // For index 4 this yields "<pic i=4></pic>".
      return "<pic i=" + index + "></pic>";
   }

   /**
    * Action 0 appends a row: a Panel holding one TextArea as wide as the list and wired to
    * itemListener. Action 1 removes item 0, which is the oldest row because rows are only appended
    * at the end. Any other action changes nothing.
    */
   private void applyAction(ScrollList tabList, ChatMessage msgData, byte action) {
      switch(action) {
      case 0:
         Panel msgPanel = new Panel();
         TextArea textView = new TextArea(msgData.content, tabList.getWidth());
         textView.attachTo(msgPanel, 20, 20, 0, 0);
         textView.setClickListener(this.itemListener);
         msgPanel.addChild(textView);
         tabList.addItem(msgPanel);
         break;
      case 1:
         tabList.removeItem(0);
         break;
      default:
         break;
      }
   }

   /**
    * Lays out the main window and creates every tab list. It replaces any earlier mainPanel and
    * tab contents, so rows held by the previous lists are not carried over.
    */
   private void buildMainPanel() {
      this.initialized = true;
      this.mainPanel = new Container((byte)0, (byte)0);
      this.mainPanel.setHideOnOutsideTouch(false);
      this.titleBar = new TitleFrame("", this.mainPanel);
      this.titleBar.setImage(this.chatBackground, false);
      // The content panel takes 4/5 of (width - 30), using integer division. Its height leaves
      // room for the title (minus a 20 px overlap), the tab strip, a 20 px gap and one button
      // height for the input row. For example, width 830 gives 800 / 5 * 4 = 640.
      this.contentPanel = new FramePanel(this.bagBackground, (this.mainPanel.getWidth() - 30) / 5 * 4, this.mainPanel.getHeight() - (this.titleBar.getHeight() - 20) - this.tagTabImage2.getHeight() - 20 - this.buttonImage.getHeight());
      // The bag panel takes the remaining 1/5 and matches the content panel's height; with width
      // 830 that is 160.
      this.bagPanel = new FramePanel(this.bagBackground, (this.mainPanel.getWidth() - 30) / 5 * 1, this.contentPanel.getHeight());
      FramePanel contentPanel1 = this.contentPanel;
      Container mainPanel1 = this.mainPanel;
      // Centres both panels plus a 10 px gap. With width 830 that gives (830 - 640 - 160 - 10) / 2
      // = 10.
      int x = (this.mainPanel.getWidth() - contentPanel1.getWidth() - this.bagPanel.getWidth() - 10) / 2;
      int y = this.tagTabImage2.getHeight();
      // Offsets the content panel down by the tab strip height so the tabs fit above it.
      contentPanel1.attachTo(mainPanel1, 20, 20, x, this.titleBar.getHeight() - 20 + y);
      this.bagPanel.attachTo(contentPanel1, 20, 24, 10, 0);
      this.tagList = new TabControl(this.tagTabImage, this.tagTabImage2, contentPanel1.getWidth() - 8, contentPanel1.getHeight());
      // Raises the tab control by half a tab image so the tab headers overlap the content panel's
      // top edge.
      this.tagList.attachTo(contentPanel1, 20, 20, 12, -this.tagTabImage2.getHeight() / 2);
      this.tagList.setClickListener(this.tagListener);
      this.tabLists = new ScrollList[this.tabNames.length];
      this.emoteLabels = new TabPage[this.tabNames.length];

      for(int i = 0; i < this.tabNames.length; ++i) {
         this.emoteLabels[i] = new TabPage();
         this.emoteLabels[i].setText2(this.tabNames[i]);
         // Every list has the same size: 30 px narrower than the content panel and shorter by the
         // tab height plus 18.
         this.tabLists[i] = new ScrollList(this.contentPanel.getWidth() - 30, this.contentPanel.getHeight() - 18 - this.tagTabImage2.getHeight());
         this.tabLists[i].attachTo(this.emoteLabels[i], 20, 20, 0, 9);
         this.tabLists[i].setShowSelection(false);
         this.tabLists[i].setSpacing(8);
         this.emoteLabels[i].addChild(this.tabLists[i]);
         this.tagList.addTab(this.emoteLabels[i]);
      }

      this.avatarButton = new ScrollableImage(this.avatarImage);
      this.avatarButton.alignTo(this.titleBar, 10, 10, 0, 0);
      this.avatarButton.setPadding(40, 40);
      this.avatarButton.setClickListener(this.avatarListener);
      this.channelButton = new ButtonWidget(this.channelNames[0], this.arrowButtonImage);
      this.channelButton.setPressedImage(this.buttonPressedImage);
      this.channelButton.attachTo(this.contentPanel, 20, 36, 0, 10);
      this.channelButton.setClickListener(this.deleteListener);
      // The input field spans both panels and the gap, minus two button widths and 20 px, leaving
      // room for the channel and delete buttons.
      this.inputField = new TextField(this.contentPanel.getWidth() + this.bagPanel.getWidth() + 10 - this.buttonImage.getWidth() * 2 - 20, this.buttonImage.getHeight() - 20, this.mainPanel);
      this.inputField.enableAppend();
      this.inputField.attachTo(this.channelButton, 6, 10, 10, 0);
      this.deleteButton = new ButtonWidget("← 回删", this.buttonImage);
      this.deleteButton.setPressedImage(this.buttonPressedImage);
      this.deleteButton.attachTo(this.inputField, 6, 10, 10, 0);
      this.deleteButton.setClickListener(new DeleteCharListener(this));
      this.bagButton = new ButtonWidget("背包", this.buttonImage);
      this.bagButton.setPressedImage(this.buttonPressedImage);
      // (bag height - 4 button heights) / 5 gives five equal gaps around the four stacked buttons.
      // For example, height 500 with 80 px buttons gives (500 - 320) / 5 = 36.
      this.bagButton.attachTo(this.bagPanel, 20, 20, (this.bagPanel.getWidth() - this.bagButton.getWidth()) / 2, (this.bagPanel.getHeight() - this.bagButton.getHeight() * 4) / 5);
      this.bagButton.setClickListener(this.switchListener);
      this.faceButton = new ButtonWidget("表情", this.buttonImage);
      this.faceButton.setPressedImage(this.buttonPressedImage);
      // Each following button hangs below the previous one with the same gap, giving the order 背包,
      // 表情, 短语, 发送.
      this.faceButton.attachTo(this.bagButton, 20, 36, 0, (this.bagPanel.getHeight() - this.bagButton.getHeight() * 4) / 5);
      this.faceButton.setClickListener(this.openPopupListener);
      this.phraseButton = new ButtonWidget("短语", this.buttonImage);
      this.phraseButton.setPressedImage(this.buttonPressedImage);
      this.phraseButton.alignTo(this.faceButton, 20, 36, 0, (this.bagPanel.getHeight() - this.bagButton.getHeight() * 4) / 5);
      this.phraseButton.setClickListener(this.channelListener);
      this.sendButton = new ButtonWidget("发送", this.buttonImage);
      this.sendButton.setPressedImage(this.buttonPressedImage);
      this.sendButton.alignTo(this.phraseButton, 20, 36, 0, (this.bagPanel.getHeight() - this.bagButton.getHeight() * 4) / 5);
      this.sendButton.setClickListener(this.sendListener);
      this.mainPanel.addChild(this.titleBar);
      this.mainPanel.addChild(this.contentPanel);
      this.mainPanel.addChild(this.bagPanel);
      this.mainPanel.addChild(this.tagList);
      this.mainPanel.addChild(this.avatarButton);
      this.mainPanel.addChild(this.inputField);
      this.mainPanel.addChild(this.deleteButton);
      this.mainPanel.addChild(this.channelButton);
      this.mainPanel.addChild(this.bagButton);
      this.mainPanel.addChild(this.faceButton);
      this.mainPanel.addChild(this.sendButton);
      this.mainPanel.addChild(this.phraseButton);
      FontCache font = FontCache.forScreen();
      this.scaleFactor = font.measureText("国") * 35.0F;
   }

   /**
    * Tears down any earlier emote popup and builds a fresh one on each call. The popup holds six
    * rows of three image buttons in a scroll list and a close button.
    */
   static void showEmojiPopup(ChatPanel panel) {
      if(ControlManager.getSharedInstance().containsControl(panel.popupContainer) && panel.popupContainer != null) {
         ControlManager.getSharedInstance().removeControl(panel.popupContainer);
      }

      panel.popupContainer = new Container((byte)2, (byte)0);
      panel.popupContainer.setHideOnOutsideTouch(false);
      TitleFrame titleFrame = new TitleFrame("", panel.popupContainer);
      titleFrame.setImage(panel.emojiBackground, false);
      panel.popupPanel = new FramePanel(panel.popupContainer.getWidth() - 30, panel.popupContainer.getHeight() - (titleFrame.getHeight() - 20) - 30);
      panel.popupPanel.attachTo(panel.popupContainer, 20, 20, 15, titleFrame.getHeight() + 15 - 20);
      // Takes cornerBitmaps 0 to 17 in order, three per row. The table's row and column match the
      // button grid below.
      Bitmap[][] emojiImages = new Bitmap[][]{{ControlManager.getSharedInstance().cornerBitmaps[0], ControlManager.getSharedInstance().cornerBitmaps[1], ControlManager.getSharedInstance().cornerBitmaps[2]}, {ControlManager.getSharedInstance().cornerBitmaps[3], ControlManager.getSharedInstance().cornerBitmaps[4], ControlManager.getSharedInstance().cornerBitmaps[5]}, {ControlManager.getSharedInstance().cornerBitmaps[6], ControlManager.getSharedInstance().cornerBitmaps[7], ControlManager.getSharedInstance().cornerBitmaps[8]}, {ControlManager.getSharedInstance().cornerBitmaps[9], ControlManager.getSharedInstance().cornerBitmaps[10], ControlManager.getSharedInstance().cornerBitmaps[11]}, {ControlManager.getSharedInstance().cornerBitmaps[12], ControlManager.getSharedInstance().cornerBitmaps[13], ControlManager.getSharedInstance().cornerBitmaps[14]}, {ControlManager.getSharedInstance().cornerBitmaps[15], ControlManager.getSharedInstance().cornerBitmaps[16], ControlManager.getSharedInstance().cornerBitmaps[17]}};
      ScrollableImage[][] emojiButtons = new ScrollableImage[][]{{panel.emojiButton1, panel.emojiButton2, panel.emojiButton3}, {panel.emojiButton4, panel.emojiButton5, panel.emojiButton6}, {panel.emojiButton7, panel.emojiButton8, panel.emojiButton9}, {panel.emojiButton10, panel.emojiButton11, panel.emojiButton12}, {panel.emojiButton13, panel.emojiButton14, panel.emojiButton15}, {panel.emojiButton16, panel.emojiButton17, panel.emojiButton18}};
      panel.bagList = new ScrollList(panel.popupPanel.getWidth() - 30, panel.popupPanel.getHeight() - 40);
      panel.bagList.setSpacing(15);
      panel.bagList.setShowSelection(false);
      panel.bagList.attachTo(panel.popupPanel, 20, 20, 10, 20);

      // Six rows of three emote buttons
      for(int rowIndex = 0; rowIndex < 6; ++rowIndex) {
         Panel itemPanel = new Panel();

         for(int colIndex = 0; colIndex < 3; ++colIndex) {
            emojiButtons[rowIndex][colIndex] = new ScrollableImage(emojiImages[rowIndex][colIndex]);
            if(colIndex == 0) {
               // The gap is (popup width - 3 button widths) / 4. The first button is placed gap -
               // 10 from the left, and each later button is chained to its left neighbour by one
               // gap. For example, width 600 with 150 px buttons gives a gap of 37 and a first
               // offset of 27.
               emojiButtons[rowIndex][colIndex].attachTo(itemPanel, 20, 20, (panel.popupPanel.getWidth() - emojiButtons[rowIndex][colIndex].getWidth() * 3) / 4 - 10, 0);
            } else {
               emojiButtons[rowIndex][colIndex].attachTo(emojiButtons[rowIndex][colIndex - 1], 20, 24, (panel.popupPanel.getWidth() - emojiButtons[rowIndex][colIndex].getWidth() * 3) / 4, 0);
            }

            // Row-major index from 0 to 17. For example, row 2, column 1 gives 7.
            int emoteIndex = rowIndex * 3 + colIndex;
            emojiButtons[rowIndex][colIndex].setClickListener(new PhraseAppendAction(panel, emoteIndex));
            itemPanel.addChild(emojiButtons[rowIndex][colIndex]);
         }

         panel.bagList.addItem(itemPanel);
      }

      // Replaces the avatarButton field with the popup's own close button. Its listener
      // (SwapPanelListener) removes the popup and registers mainPanel again.
      panel.avatarButton = new ScrollableImage(panel.avatarImage);
      panel.avatarButton.alignTo(titleFrame, 10, 10, 0, 0);
      panel.avatarButton.setPadding(40, 40);
      panel.avatarButton.setClickListener(panel.closeListener);
      panel.popupContainer.addChild(panel.popupPanel);
      panel.popupContainer.addChild(titleFrame);
      panel.popupContainer.addChild(panel.bagList);
      panel.popupContainer.addChild(panel.avatarButton);
      ControlManager.getSharedInstance().addControl(panel.popupContainer);
   }

   public final String setTitle(String v) {
      this.currentTitle = v;
      return this.currentTitle;
   }

   /**
    * Rebuilds the phrase popup on each call, removing an earlier one first. The new container is
    * registered before its children are added.
    */
   public final void showMessagePopup() {
      if(ControlManager.getSharedInstance().containsControl(this.popupLayer) && this.popupLayer != null) {
         ControlManager.getSharedInstance().removeControl(this.popupLayer);
      }

      this.popupLayer = new Container((byte)2, (byte)0);
      ControlManager.getSharedInstance().addControl(this.popupLayer);
      this.popupLayer.setHideOnOutsideTouch(false);
      TitleFrame titleFrame = new TitleFrame("", this.popupLayer);
      this.popupLayer.addChild(titleFrame);
      titleFrame.setImage(this.shortPhraseImage, false);
      ScrollableImage closeButton = new ScrollableImage(this.avatarImage);
      closeButton.attachTo(titleFrame, 10, 10, 0, 0);
      closeButton.setPadding(40, 40);
      closeButton.setClickListener(new ChatClosePanelListener(this));
      this.popupLayer.addChild(closeButton);
      this.popupInputPanel = new FramePanel(this.popupLayer.getWidth(), this.popupLayer.getHeight() - (titleFrame.getHeight() - 20));
      this.popupInputPanel.attachTo(titleFrame, 17, 33, 0, 5);
      this.popupLayer.addChild(this.popupInputPanel);
      this.messageList = new ScrollList(this.popupInputPanel.getWidth() - 30, this.popupInputPanel.getHeight() - 50);
      this.messageList.attachTo(this.popupInputPanel, 3, 3, 0, 0);
      this.messageList.setSpacing(8);
      this.popupLayer.addChild(this.messageList);

      // One row per canned phrase; every TextArea shares listenerA.
      for(int i = 0; i < this.messageTexts.length; ++i) {
         Panel itemPanel = new Panel();
         this.messageItems[i] = new TextArea(this.messageTexts[i], this.messageList.getWidth());
         this.messageItems[i].attachTo(itemPanel, 20, 20, 0, 0);
         this.messageItems[i].setClickListener(this.listenerA);
         itemPanel.addChild(this.messageItems[i]);
         this.messageList.addItem(itemPanel);
      }

   }

   /**
    * Null messages are ignored. The first message builds the window so that tabLists exists.
    */
   public final void handleEvent(ChatMessage e, byte action) {
      if(e != null) {
         if(this.mainPanel == null) {
            this.buildMainPanel();
         }

         // Kind 8 goes only to the system tab (index 5), never to 全部.
         if(e.kind == 8) {
            this.applyAction(this.tabLists[5], e, action);
            return;
         }

         // Every other kind is applied to 全部 first, with no cap check. So for action 1 that tab
         // always loses its oldest row.
         this.applyAction(this.tabLists[0], e, action);
         int itemList = 5;
         // Kind to tab mapping: 0 stays on 5 (系统), 1 to 6 (私聊), 2 to 4 (队伍), 5 to 1 (世界), 6 to 3
         // (家族), 7 to 2 (阵营). Any other kind gives -1, so it only reaches 全部.
         switch(e.kind) {
         case 0:
            break;
         case 1:
            // The static messageFlag is cleared only while the chat window is registered and
            // showing the 私聊 tab; otherwise it is set to true.
            if(ControlManager.getSharedInstance().containsControl(this.mainPanel) && this.tagList.getSelectedIndex() == 6) {
               PlayerRole role = GameActivity.getInstance().stage;
               PlayerRole.messageFlag = false;
               itemList = 6;
            } else {
               PlayerRole role = GameActivity.getInstance().stage;
               PlayerRole.messageFlag = true;
               itemList = 6;
            }
            break;
         case 2:
            itemList = 4;
            break;
         case 5:
            itemList = 1;
            break;
         case 6:
            itemList = 3;
            break;
         case 7:
            itemList = 2;
            break;
         default:
            itemList = -1;
         }

         // The oldest entry of a channel is only dropped once the channel is at its limit
         if(itemList > 0 && itemList < this.tabLists.length && action == 1) {
            // Example: a kind 5 message with action 1 while 世界 holds 99 rows gives 99 <
            // maxCounts[0] = 300, so the method returns and the channel keeps all its rows.
            if(this.tabLists[itemList].getCount() < this.maxCounts[itemList - 1]) {
               return;
            }

            this.applyAction(this.tabLists[itemList], e, action);
         } else if(itemList >= 0) {
            this.applyAction(this.tabLists[itemList], e, action);
         }
      }
   }

   /**
    * Builds a new PopupMenu on each call and adds it to mainPanel. menuListener handles the chosen
    * item, so mainPanel must already exist.
    */
   public final void showContextMenu() {
      String[] items = new String[]{"私聊", "查看", "发送邮件", "组队", "加为好友", "加黑名单", "发布通缉令"};
      this.popupMenu = new PopupMenu(items, this.buttonImage);
      this.popupMenu.setItemBackground(this.buttonPressedImage);
      this.popupMenu.setClickListener(this.menuListener);
      this.mainPanel.addChild(this.popupMenu);
   }

   /**
    * Loads every bitmap that buildMainPanel and both popups use, then clears the stage's stored
    * messages.
    */
   public final void loadImages() {
      this.avatarImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
      this.chatBackground = UiManager.loadImage("/img/newui/liaotian_1.gnp");
      this.emojiBackground = UiManager.loadImage("/img/newui/tianjiabiaoqing_1.gnp");
      this.tagTabImage = UiManager.loadImage("/img/newui/biaoqianye_1.gnp");
      this.tagTabImage2 = UiManager.loadImage("/img/newui/biaoqianye_2.gnp");
      this.buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
      this.buttonPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
      this.bagBackground = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
      this.shortPhraseImage = UiManager.loadImage("/img/newui/duanyu_1.gnp");
      this.arrowButtonImage = UiManager.loadImage("/img/newui/jiantouanniu_6.gnp");
      GameActivity.getInstance().stage.clearMessages();
   }

   /**
    * If the window is built but not registered, it resets the channel label to the selected tab,
    * empties the input and registers the window again. Otherwise, whether the window is not yet
    * built or already registered, it rebuilds it and sets pendingState to 1.
    */
   public final void refresh() {
      if(this.mainPanel != null && !ControlManager.getSharedInstance().containsControl(this.mainPanel)) {
         this.channelButton.setText2(this.channelNames[this.tagList.getSelectedIndex()]);
         this.inputField.setText("");
         ControlManager.getSharedInstance().addControl(this.mainPanel);
      } else {
         this.buildMainPanel();
         this.pendingState = 1;
      }

      // Scrolls every tab to its last row so the newest messages are visible.
      if(this.tabLists != null) {
         for(int i = 0; i < this.tabLists.length; ++i) {
            this.tabLists[i].scrollToEnd();
         }

      }
   }
}
