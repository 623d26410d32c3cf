/*
 * Builds three near-identical windows with the methods showRecommendFriends,
 * showRecommendApprentices and showRecommendTeachers, and can remove them again. sendInviteRequest
 * sends a packet with an empty body and locks key 1028. When a reply stream arrives, each show
 * method first unlocks that key. It then decodes the stream into the shared recommendItems list
 * through parseRecommendList. Finally it rebuilds its own Container with a four-column table and
 * one row per item. Each window owns a set of fields ending in 1, 2 or 3, while the list and the
 * bitmaps are shared, so loadImages has to run before any show call. removePage takes a window's
 * panel and row list out of ControlManager.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the widgets of all three windows at once. The suffix-1 fields are built by
 * showRecommendFriends, suffix 2 by showRecommendApprentices and suffix 3 by
 * showRecommendTeachers. removePage maps type 0, 2 and 1 to these sets in that order.
 */
public final class RecommendPage {
   /**
    * Root of the first window; when non-null it was built earlier and is removed from
    * ControlManager before the next rebuild replaces it.
    */
   public Container panel1 = null;
   public TitleFrame background1 = null;
   public FramePanel outerBox1 = null;
   public FramePanel tableFrame1 = null;
   public ScrollableImage closeButton1 = null;
   public ScrollList rowList1 = null;
   /**
    * Shared by all three windows; every parseRecommendList call clears and refills it with
    * GameConfig items, so it only holds the most recently decoded list.
    */
   public CopyOnWriteArrayList recommendItems = new CopyOnWriteArrayList();
   /**
    * Seven entries: indexes 0 to 3 are empty column cells and 4 to 6 are header texts placed in
    * the first three cells, so the fourth column has no header text.
    */
   public com.zalvetor.android.ui.widget.TextArea[] colHeaders1 = new com.zalvetor.android.ui.widget.TextArea[7];
   public TextArea tipLabel1 = null;
   /**
    * Row count of the last showRecommendFriends build, copied from recommendItems.size(); every
    * per-row array below has exactly this length.
    */
   public int rowCount1 = 0;
   public int boundedColumnCount1 = 0;
   /**
    * Per-row widgets of the first window, where index i is built from item i of recommendItems;
    * new arrays replace these on every rebuild, so references held elsewhere go stale.
    */
   public ButtonWidget[] removeButtons1;
   public com.zalvetor.android.ui.widget.TextArea[] actionCells1;
   public com.zalvetor.android.ui.widget.Panel[] rowBoxes1;
   public TextArea[] levelCells1;
   public com.zalvetor.android.ui.widget.TextArea[] jobLabels1;
   public com.zalvetor.android.ui.widget.TextArea[] levelLabels1;
   public com.zalvetor.android.ui.widget.TextArea[] nameLabels1;
   public com.zalvetor.android.ui.widget.TextArea[] jobCells1;
   public com.zalvetor.android.ui.widget.TextArea[] nameCells1;
   /**
    * Second window's widgets, mirroring the suffix-1 fields one for one and rebuilt only by
    * showRecommendApprentices.
    */
   public FramePanel outerBox2 = null;
   public FramePanel tableFrame2 = null;
   public TitleFrame background2 = null;
   public Container panel2 = null;
   public ScrollList rowList2 = null;
   public ScrollableImage closeButton2 = null;
   public TextArea tipLabel2 = null;
   public TextArea[] colHeaders2 = new TextArea[7];
   public int rowCount2 = 0;
   public int boundedColumnCount2 = 0;
   public ButtonWidget[] removeButtons2;
   public com.zalvetor.android.ui.widget.TextArea[] actionCells2;
   public com.zalvetor.android.ui.widget.Panel[] rowBoxes2;
   public TextArea[] levelCells2;
   public com.zalvetor.android.ui.widget.TextArea[] jobLabels2;
   public com.zalvetor.android.ui.widget.TextArea[] levelLabels2;
   public com.zalvetor.android.ui.widget.TextArea[] nameLabels2;
   public com.zalvetor.android.ui.widget.TextArea[] jobCells2;
   public com.zalvetor.android.ui.widget.TextArea[] nameCells2;
   /**
    * Third window's widgets, mirroring the suffix-1 fields one for one and rebuilt only by
    * showRecommendTeachers.
    */
   public FramePanel outerBox3 = null;
   public FramePanel tableFrame3 = null;
   public TitleFrame background3 = null;
   public Container panel3 = null;
   public ScrollList rowList3 = null;
   public ScrollableImage closeButton3 = null;
   public TextArea tipLabel3 = null;
   public TextArea[] colHeaders3 = new TextArea[7];
   public int rowCount3 = 0;
   public int boundedColumnCount3 = 0;
   public ButtonWidget[] removeButtons3;
   public com.zalvetor.android.ui.widget.TextArea[] actionCells3;
   public com.zalvetor.android.ui.widget.Panel[] rowBoxes3;
   public TextArea[] levelCells3;
   public com.zalvetor.android.ui.widget.TextArea[] jobLabels3;
   public com.zalvetor.android.ui.widget.TextArea[] levelLabels3;
   public com.zalvetor.android.ui.widget.TextArea[] nameLabels3;
   public com.zalvetor.android.ui.widget.TextArea[] jobCells3;
   public com.zalvetor.android.ui.widget.TextArea[] nameCells3;
   /**
    * Filled by loadImages and read by the show methods; until loadImages runs they are null and
    * the windows are built with null bitmaps.
    */
   public Bitmap closeIcon = null;
   public Bitmap addIcon = null;
   public Bitmap addPressedIcon = null;
   public Bitmap friendBackground = null;
   public Bitmap apprenticeBackground = null;
   public Bitmap teacherBackground = null;

   /** The social window's images (MasterPanel.loadImages): back button, 添加 button, the social title. */
   public final void loadImages() {
      this.closeIcon = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
      this.addIcon = UiManager.loadImage("/img/newui/anniu_6.gnp");
      this.addPressedIcon = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
      // One bitmap is loaded and stored in all three background fields, so the windows share a
      // single instance rather than three copies.
      this.friendBackground = this.apprenticeBackground = this.teacherBackground = UiManager.loadImage("/img/newui/shejiao_1.gnp");
   }

   // Shrinks the font so that the text fits into maxWidth, never above the screen font size.
   private static TextArea createTextLabel(String text, int maxWidth) {
      TextArea textArea = new TextArea(text);
      int fontSize;
      // Null, empty or one-character text keeps the TextArea's default font; requiring at least
      // two characters also keeps the division below away from a zero length.
      if(text != null && text.length() > 1) {
         int maxSize = FontCache.forScreen().getSize();
         // Gives each character an even share of the width. For example, maxWidth 120 with 6
         // characters gives 20, which a screen font size of 18 caps to 18. With 12 characters it
         // gives 10, and that size is kept.
         fontSize = maxWidth / text.length();
         if(fontSize >= maxSize) {
            fontSize = maxSize;
         }

         textArea.setFont(FontCache.forSize(fontSize));
      }

      return textArea;
   }

   /**
    * Sends a request whose packet id depends on the type: 0 sends 1300, 1 sends 1304 and 2 sends
    * 1302, and any other value sends nothing. All three types check and set the same key 1028.
    * While one request is pending, no type can be requested until a show method unlocks the key.
    */
   public static void sendInviteRequest(byte inviteType) {
      PacketSender keyState;
      ByteArrayOutputStream byteArrayOutputStream;
      DataOutputStream dataOutputStream;
      switch(inviteType) {
         case 0:
            keyState = GameActivity.getInstance().getKeyState();
            // Skips the whole send while an earlier request still holds the key.
            if(!keyState.isLocked(Integer.valueOf(1028))) {
               byteArrayOutputStream = new ByteArrayOutputStream();
               dataOutputStream = new DataOutputStream(byteArrayOutputStream);

               try {
                  // The lock is recorded before sending, so a repeat call during the send is
                  // rejected by the check above.
                  keyState.recordLock(Integer.valueOf(1028));
                  // Nothing is ever written to dataOutputStream, so the packet body is an empty
                  // byte array.
                  GameActivity.getInstance().getConnection().sendPacket(1300, byteArrayOutputStream.toByteArray());
                  Util.reset();
                  dataOutputStream.close();
                  byteArrayOutputStream.close();
               } catch (IOException ioException) {
                  Util.printException(ioException);
               }
            }
            break;
         case 1:
            // Same steps as type 0, differing only in the packet id.
            keyState = GameActivity.getInstance().getKeyState();
            if(!keyState.isLocked(Integer.valueOf(1028))) {
               byteArrayOutputStream = new ByteArrayOutputStream();
               dataOutputStream = new DataOutputStream(byteArrayOutputStream);

               try {
                  keyState.recordLock(Integer.valueOf(1028));
                  GameActivity.getInstance().getConnection().sendPacket(1304, byteArrayOutputStream.toByteArray());
                  Util.reset();
                  dataOutputStream.close();
                  byteArrayOutputStream.close();
               } catch (IOException ioException) {
                  Util.printException(ioException);
               }
            }
            break;
         case 2:
            // Same steps as type 0, differing only in the packet id.
            keyState = GameActivity.getInstance().getKeyState();
            if(!keyState.isLocked(Integer.valueOf(1028))) {
               byteArrayOutputStream = new ByteArrayOutputStream();
               dataOutputStream = new DataOutputStream(byteArrayOutputStream);

               try {
                  keyState.recordLock(Integer.valueOf(1028));
                  GameActivity.getInstance().getConnection().sendPacket(1302, byteArrayOutputStream.toByteArray());
                  Util.reset();
                  dataOutputStream.close();
                  byteArrayOutputStream.close();
               } catch (IOException ioException) {
                  Util.printException(ioException);
               }
            }
      }

   }

   /**
    * Reads a byte count, then for each item a long, a UTF string, an int and two bytes, in that
    * exact order, into a new GameConfig. The count is signed, so a value above 127 reads as
    * negative and no items are added. The list is cleared before reading, and any exception is
    * only printed. A truncated stream therefore leaves just the items completed before the
    * failure.
    */
   private void parseRecommendList(DataInputStream dataInputStream) {
      try {
         byte itemCount = dataInputStream.readByte();
         String message = "\u63a8\u8350\u5217\u8868\u957f\u5ea6------>" + itemCount;
         Util.reset();
         // Cleared even if the count is zero, so an empty reply empties the window on rebuild.
         this.recommendItems.clear();

         for(int i = 0; i < itemCount; ++i) {
            GameConfig gameConfig = new GameConfig();
            gameConfig.startTime = dataInputStream.readLong();
            gameConfig.label = dataInputStream.readUTF();
            gameConfig.width = dataInputStream.readInt();
            gameConfig.level = dataInputStream.readByte();
            gameConfig.kindCode = dataInputStream.readByte();
            // An item is added only after all five of its fields were read, so a half-read item
            // never enters the list.
            this.recommendItems.add(gameConfig);
         }
      } catch (Exception ex) {
         Util.printException(ex);
      }
   }

   /**
    * Removes one window's root panel and its row list from ControlManager. Type 0 selects the
    * suffix-1 fields, 2 the suffix-2 fields and 1 the suffix-3 fields, and other values do
    * nothing. The widgets stay in their fields, so a later show call still sees a non-null panel.
    */
   public final void removePage(final byte inviteType) {
      switch(inviteType) {
      case 0:
         ControlManager.getSharedInstance().removeControl(panel1);
         ControlManager.getSharedInstance().removeControl(rowList1);
         break;
      case 2:
         ControlManager.getSharedInstance().removeControl(panel2);
         ControlManager.getSharedInstance().removeControl(rowList2);
         break;
      case 1:
         ControlManager.getSharedInstance().removeControl(panel3);
         ControlManager.getSharedInstance().removeControl(rowList3);
      }

   }

   /**
    * Handles a reply by unlocking key 1028, decoding the list, and rebuilding the first window
    * from nothing. Every step runs inside one try block. An exception partway through leaves
    * whatever was already built and registered, and only prints the error.
    */
   public final void showRecommendFriends(DataInputStream dataInputStream) {
      int i = 0;
      // Unlocked before parsing, so even a malformed reply lets the next sendInviteRequest go out.
      GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1028));

      try {
         this.parseRecommendList(dataInputStream);
         // Drops the previous window first, so repeated replies replace it instead of stacking a
         // second panel.
         if(this.panel1 != null) {
            ControlManager.getSharedInstance().removeControl(this.panel1);
         }

         // Size is half the screen width by half the screen height plus 150; a 1280x720 screen
         // gives 640x510.
         this.panel1 = new Container(GameActivity.screenWidth / 2, GameActivity.screenHeight / 2 + 150);
         this.background1 = new TitleFrame((String)null, this.panel1);
         this.background1.setImage(this.friendBackground, false);
         this.closeButton1 = new ScrollableImage(this.closeIcon);
         this.closeButton1.attachTo(this.background1, 10, 10);
         this.closeButton1.setPadding(20, 20);
         // CloseFriendListener calls removePage(0), which removes exactly panel1 and rowList1.
         this.closeButton1.setClickListener(new CloseFriendListener(this));
         // Outer box is 20 narrower and 30 shorter than the panel, e.g. 620x480 for a 640x510
         // panel.
         this.outerBox1 = new FramePanel(this.panel1.getWidth() - 20, this.panel1.getHeight() - 30);
         this.outerBox1.attachTo(this.panel1, 33, 33, 0, -10);
         this.outerBox1.setUseFillColor(false);
         // Height depends on background1, so the background has to be created and sized before
         // this frame.
         this.tableFrame1 = new FramePanel(this.panel1.getWidth() - 20, this.background1.getHeight() + 10);
         this.tableFrame1.setUseFillColor(true);
         this.tableFrame1.attachTo(this.panel1, 17, 17, 0, 20);
         // Column widths are 3/8, 3/16, 3/16 and 1/4 of the frame width, fractions that add up to
         // the whole. With integer division a 620-wide frame gives 232, 116, 116 and 155, which
         // totals 619 because of rounding.
         this.colHeaders1[0] = new TextArea((String)null, this.tableFrame1.getWidth() * 3 / 8, 0);
         this.colHeaders1[1] = new TextArea((String)null, this.tableFrame1.getWidth() * 3 / 16, 0);
         this.colHeaders1[2] = new TextArea((String)null, this.tableFrame1.getWidth() * 3 / 16, 0);
         this.colHeaders1[3] = new TextArea((String)null, this.tableFrame1.getWidth() / 4, 0);
         this.colHeaders1[4] = new TextArea("<mark c=F5BA16>\u6635\u79f0</mark>");
         this.colHeaders1[5] = new TextArea("<mark c=F5BA16>\u7b49\u7ea7</mark>");
         this.colHeaders1[6] = new TextArea("<mark c=F5BA16>\u804c\u4e1a</mark>");
         // Each cell is anchored to the one before it to form the header row, and the three header
         // texts are then anchored to the first three cells.
         this.colHeaders1[0].attachTo(this.tableFrame1, 6, 6);
         this.colHeaders1[1].attachTo(this.colHeaders1[0], 6, 10);
         this.colHeaders1[2].attachTo(this.colHeaders1[1], 6, 10);
         this.colHeaders1[3].attachTo(this.colHeaders1[2], 6, 10);
         this.colHeaders1[4].attachTo(this.colHeaders1[0], 3, 3);
         this.colHeaders1[5].attachTo(this.colHeaders1[1], 3, 3);
         this.colHeaders1[6].attachTo(this.colHeaders1[2], 3, 3);
         // Height is the panel height minus 170, so a 510-high panel gives a 340-high list.
         this.rowList1 = new ScrollList(this.panel1.getWidth() - 20, this.panel1.getHeight() - 170);
         this.rowList1.attachTo(this.tableFrame1, 17, 33, 0, 5);
         this.rowList1.setSpacing(10);
         this.rowList1.setShowSelection(false);
         // Anchored to rowList1 and as wide as outerBox1, so both must exist before it is placed.
         this.tipLabel1 = new TextArea("\u7cfb\u7edf\u4e3a\u60a8\u63a8\u8350\u4ee5\u4e0a\u597d\u53cb\uff0c\u65b9\u4fbf\u60a8\u6447\u94b1\u6811\u6d47\u6c34\u7b49\u793e\u4ea4\u6d3b\u52a8\u3002", this.outerBox1.getWidth(), 80);
         this.tipLabel1.attachTo(this.rowList1, 17, 33);
         this.panel1.addChild(this.outerBox1);
         this.panel1.addChild(this.tableFrame1);
         this.panel1.addChild(this.background1);
         this.panel1.addChild(this.closeButton1);
         this.panel1.addChild(this.rowList1);

         // Adds all seven header entries, the four empty cells as well as the three texts.
         for(i = 0; i < this.colHeaders1.length; ++i) {
            this.panel1.addChild(this.colHeaders1[i]);
         }

         this.panel1.addChild(this.tipLabel1);
         // The window is registered before its rows are built, so a failure in the row loop still
         // leaves a registered window showing only the headers.
         ControlManager.getSharedInstance().addControl(this.panel1);
         if(this.rowList1 != null) {
            ControlManager.getSharedInstance().removeControl(this.rowList1);
         }

         // Taken after parsing, so the arrays match the list just decoded; an empty list allocates
         // zero-length arrays and builds no rows.
         this.rowCount1 = this.recommendItems.size();
         this.rowBoxes1 = new Panel[this.rowCount1];
         this.nameCells1 = new TextArea[this.rowCount1];
         this.levelCells1 = new TextArea[this.rowCount1];
         this.jobCells1 = new TextArea[this.rowCount1];
         this.actionCells1 = new TextArea[this.rowCount1];
         this.nameLabels1 = new TextArea[this.rowCount1];
         this.levelLabels1 = new TextArea[this.rowCount1];
         this.jobLabels1 = new TextArea[this.rowCount1];
         this.removeButtons1 = new ButtonWidget[this.rowCount1];

         for(i = 0; i < this.rowCount1; ++i) {
            GameConfig config = (GameConfig)this.recommendItems.get(i);
            // Each row is a fixed 34-pixel-high Panel as wide as outerBox1, with auto sizing off
            // so this size is kept.
            this.rowBoxes1[i] = new Panel();
            this.rowBoxes1[i].disableAutoSize();
            this.rowBoxes1[i].setSizeNoRefresh(this.outerBox1.getWidth(), 34);
            // Cells use the same fractions as the header cells, but of the row width rather than
            // the table frame width.
            this.nameCells1[i] = new TextArea((String)null, this.rowBoxes1[i].getWidth() * 3 / 8, 0);
            this.levelCells1[i] = new TextArea((String)null, this.rowBoxes1[i].getWidth() * 3 / 16, 0);
            this.jobCells1[i] = new TextArea((String)null, this.rowBoxes1[i].getWidth() * 3 / 16, 0);
            this.actionCells1[i] = new TextArea((String)null, this.rowBoxes1[i].getWidth() / 4, 0);
            // The name font is shrunk by createTextLabel to fit the name column; with a 620-wide
            // row that column is 232.
            this.nameLabels1[i] = createTextLabel(config.label, this.nameCells1[i].getWidth());
            // Shows the item's width field as text. The job label indexes PROFESSION_NAMES with
            // the item's level byte, and an index outside that array throws. The outer catch then
            // stops the loop, leaving the rows built so far.
            this.levelLabels1[i] = new TextArea(String.valueOf(config.width));
            this.jobLabels1[i] = new TextArea(PlayerRole.PROFESSION_NAMES[config.level]);
            this.nameCells1[i].attachTo(this.rowBoxes1[i], 6, 6);
            this.levelCells1[i].attachTo(this.nameCells1[i], 6, 10);
            this.jobCells1[i].attachTo(this.levelCells1[i], 6, 10);
            this.actionCells1[i].attachTo(this.jobCells1[i], 6, 10);
            this.nameLabels1[i].attachTo(this.nameCells1[i], 3, 3);
            this.levelLabels1[i].attachTo(this.levelCells1[i], 3, 3);
            this.jobLabels1[i].attachTo(this.jobCells1[i], 3, 3);
            // Every row's button uses the same two bitmaps. Its listener gets this page and that
            // row's GameConfig, so a click knows which item it belongs to.
            this.removeButtons1[i] = new ButtonWidget("添加", this.addIcon);
            this.removeButtons1[i].setTextSize(-1048768);
            this.removeButtons1[i].setPressedImage(this.addPressedIcon);
            this.removeButtons1[i].attachTo(this.actionCells1[i], 3, 3);
            this.removeButtons1[i].setClickListener(new AddPlayerListener(this, config));
            this.rowBoxes1[i].addChild(this.nameCells1[i]);
            this.rowBoxes1[i].addChild(this.levelCells1[i]);
            this.rowBoxes1[i].addChild(this.jobCells1[i]);
            this.rowBoxes1[i].addChild(this.actionCells1[i]);
            this.rowBoxes1[i].addChild(this.nameLabels1[i]);
            this.rowBoxes1[i].addChild(this.levelLabels1[i]);
            this.rowBoxes1[i].addChild(this.jobLabels1[i]);
            this.rowBoxes1[i].addChild(this.removeButtons1[i]);
            // Rows go into rowList1 in list order, matching the order the items were decoded.
            this.rowList1.addItem(this.rowBoxes1[i]);
         }
      } catch (Exception ex) {
         Util.printException(ex);
      }
   }

   /**
    * Same build as showRecommendFriends on the suffix-2 fields, with apprenticeBackground, a
    * different tip text, SetTypeTwoListener on the close button and PlayerOpListener on each row
    * button.
    */
   public final void showRecommendApprentices(DataInputStream dataInputStream) {
      // Cleared before the try block, as in the first window, so a failed build still allows a new
      // request.
      GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1028));

      try {
         this.parseRecommendList(dataInputStream);
         // Removes the earlier second window so a repeated reply does not leave two panels
         // registered.
         if(this.panel2 != null) {
            ControlManager.getSharedInstance().removeControl(this.panel2);
         }

         this.panel2 = new Container(GameActivity.screenWidth / 2, GameActivity.screenHeight / 2 + 150);
         this.background2 = new TitleFrame((String)null, this.panel2);
         this.background2.setImage(this.apprenticeBackground, false);
         this.closeButton2 = new ScrollableImage(this.closeIcon);
         this.closeButton2.attachTo(this.background2, 10, 10);
         this.closeButton2.setPadding(20, 20);
         this.closeButton2.setClickListener(new SetTypeTwoListener(this));
         this.outerBox2 = new FramePanel(this.panel2.getWidth() - 20, this.panel2.getHeight() - 30);
         this.outerBox2.attachTo(this.panel2, 33, 33, 0, -10);
         this.outerBox2.setUseFillColor(false);
         this.tableFrame2 = new FramePanel(this.panel2.getWidth() - 20, this.background2.getHeight() + 10);
         this.tableFrame2.setUseFillColor(true);
         this.tableFrame2.attachTo(this.panel2, 17, 17, 0, 20);
         this.colHeaders2[0] = new TextArea((String)null, this.tableFrame2.getWidth() * 3 / 8, 0);
         this.colHeaders2[1] = new TextArea((String)null, this.tableFrame2.getWidth() * 3 / 16, 0);
         this.colHeaders2[2] = new TextArea((String)null, this.tableFrame2.getWidth() * 3 / 16, 0);
         this.colHeaders2[3] = new TextArea((String)null, this.tableFrame2.getWidth() / 4, 0);
         this.colHeaders2[4] = new TextArea("<mark c=F5BA16>\u6635\u79f0</mark>");
         this.colHeaders2[5] = new TextArea("<mark c=F5BA16>\u7b49\u7ea7</mark>");
         this.colHeaders2[6] = new TextArea("<mark c=F5BA16>\u804c\u4e1a</mark>");
         this.colHeaders2[0].attachTo(this.tableFrame2, 6, 6);
         this.colHeaders2[1].attachTo(this.colHeaders2[0], 6, 10);
         this.colHeaders2[2].attachTo(this.colHeaders2[1], 6, 10);
         this.colHeaders2[3].attachTo(this.colHeaders2[2], 6, 10);
         this.colHeaders2[4].attachTo(this.colHeaders2[0], 3, 3);
         this.colHeaders2[5].attachTo(this.colHeaders2[1], 3, 3);
         this.colHeaders2[6].attachTo(this.colHeaders2[2], 3, 3);
         this.rowList2 = new ScrollList(this.panel2.getWidth() - 20, this.panel2.getHeight() - 170);
         this.rowList2.attachTo(this.tableFrame2, 17, 33, 0, 5);
         this.rowList2.setSpacing(10);
         this.rowList2.setShowSelection(false);
         this.tipLabel2 = new TextArea("\u7cfb\u7edf\u4e3a\u60a8\u63a8\u8350\u4ee5\u4e0a\u5f92\u5f1f\uff0c\u65b9\u4fbf\u60a8\u4f20\u9053\u6388\u4e1a\u7b49\u793e\u4ea4\u6d3b\u52a8\u3002", this.outerBox2.getWidth(), 80);
         this.tipLabel2.attachTo(this.rowList2, 17, 33);
         this.panel2.addChild(this.outerBox2);
         this.panel2.addChild(this.tableFrame2);
         this.panel2.addChild(this.background2);
         this.panel2.addChild(this.closeButton2);
         this.panel2.addChild(this.rowList2);

         for(int i = 0; i < this.colHeaders2.length; ++i) {
            this.panel2.addChild(this.colHeaders2[i]);
         }

         this.panel2.addChild(this.tipLabel2);
         ControlManager.getSharedInstance().addControl(this.panel2);
         if(this.rowList2 != null) {
            ControlManager.getSharedInstance().removeControl(this.rowList2);
         }

         // Decoded into the same shared list as the other windows, so this count reflects only the
         // reply just parsed.
         this.rowCount2 = this.recommendItems.size();
         this.rowBoxes2 = new Panel[this.rowCount2];
         this.nameCells2 = new TextArea[this.rowCount2];
         this.levelCells2 = new TextArea[this.rowCount2];
         this.jobCells2 = new TextArea[this.rowCount2];
         this.actionCells2 = new TextArea[this.rowCount2];
         this.nameLabels2 = new TextArea[this.rowCount2];
         this.levelLabels2 = new TextArea[this.rowCount2];
         this.jobLabels2 = new TextArea[this.rowCount2];
         this.removeButtons2 = new ButtonWidget[this.rowCount2];
         String message = "推荐徒弟个数：" + this.rowCount2;
         Util.reset();

         for(int i = 0; i < this.rowCount2; ++i) {
            GameConfig config = (GameConfig)this.recommendItems.get(i);
            this.rowBoxes2[i] = new Panel();
            this.rowBoxes2[i].disableAutoSize();
            this.rowBoxes2[i].setSizeNoRefresh(this.outerBox2.getWidth(), 34);
            this.nameCells2[i] = new TextArea((String)null, this.rowBoxes2[i].getWidth() * 3 / 8, 0);
            this.levelCells2[i] = new TextArea((String)null, this.rowBoxes2[i].getWidth() * 3 / 16, 0);
            this.jobCells2[i] = new TextArea((String)null, this.rowBoxes2[i].getWidth() * 3 / 16, 0);
            this.actionCells2[i] = new TextArea((String)null, this.rowBoxes2[i].getWidth() / 4, 0);
            this.nameLabels2[i] = createTextLabel(config.label, this.nameCells2[i].getWidth());
            this.levelLabels2[i] = new TextArea(String.valueOf(config.width));
            this.jobLabels2[i] = new TextArea(PlayerRole.PROFESSION_NAMES[config.level]);
            this.nameCells2[i].attachTo(this.rowBoxes2[i], 6, 6);
            this.levelCells2[i].attachTo(this.nameCells2[i], 6, 10);
            this.jobCells2[i].attachTo(this.levelCells2[i], 6, 10);
            this.actionCells2[i].attachTo(this.jobCells2[i], 6, 10);
            this.nameLabels2[i].attachTo(this.nameCells2[i], 3, 3);
            this.levelLabels2[i].attachTo(this.levelCells2[i], 3, 3);
            this.jobLabels2[i].attachTo(this.jobCells2[i], 3, 3);
            this.removeButtons2[i] = new ButtonWidget("添加", this.addIcon);
            this.removeButtons2[i].setTextSize(-1048768);
            this.removeButtons2[i].setPressedImage(this.addPressedIcon);
            this.removeButtons2[i].attachTo(this.actionCells2[i], 3, 3);
            // Listener gets this page and the row's config, like the first window, but through
            // PlayerOpListener.
            this.removeButtons2[i].setClickListener(new PlayerOpListener(this, config));
            this.rowBoxes2[i].addChild(this.nameCells2[i]);
            this.rowBoxes2[i].addChild(this.levelCells2[i]);
            this.rowBoxes2[i].addChild(this.jobCells2[i]);
            this.rowBoxes2[i].addChild(this.actionCells2[i]);
            this.rowBoxes2[i].addChild(this.nameLabels2[i]);
            this.rowBoxes2[i].addChild(this.levelLabels2[i]);
            this.rowBoxes2[i].addChild(this.jobLabels2[i]);
            this.rowBoxes2[i].addChild(this.removeButtons2[i]);
            this.rowList2.addItem(this.rowBoxes2[i]);
         }
      } catch (Exception ex) {
         Util.printException(ex);
      }
   }

   /**
    * Same build as showRecommendFriends on the suffix-3 fields, with teacherBackground, its own
    * tip text, SetTypeOneListener on the close button and RemovePlayerListener on each row button.
    */
   public final void showRecommendTeachers(DataInputStream dataInputStream) {
      GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1028));

      try {
         this.parseRecommendList(dataInputStream);
         // Removes the earlier third window; removePage clears this one with type 1.
         if(this.panel3 != null) {
            ControlManager.getSharedInstance().removeControl(this.panel3);
         }
         this.panel3 = new Container(GameActivity.screenWidth / 2, GameActivity.screenHeight / 2 + 150);
         this.background3 = new TitleFrame((String)null, this.panel3);
         this.background3.setImage(this.teacherBackground, false);
         this.closeButton3 = new ScrollableImage(this.closeIcon);
         this.closeButton3.attachTo(this.background3, 10, 10);
         this.closeButton3.setPadding(20, 20);
         this.closeButton3.setClickListener(new SetTypeOneListener(this));
         this.outerBox3 = new FramePanel(this.panel3.getWidth() - 20, this.panel3.getHeight() - 30);
         this.outerBox3.attachTo(this.panel3, 33, 33, 0, -10);
         this.outerBox3.setUseFillColor(false);
         this.tableFrame3 = new FramePanel(this.panel3.getWidth() - 20, this.background3.getHeight() + 10);
         this.tableFrame3.setUseFillColor(true);
         this.tableFrame3.attachTo(this.panel3, 17, 17, 0, 20);
         this.colHeaders3[0] = new TextArea((String)null, this.tableFrame3.getWidth() * 3 / 8, 0);
         this.colHeaders3[1] = new TextArea((String)null, this.tableFrame3.getWidth() * 3 / 16, 0);
         this.colHeaders3[2] = new TextArea((String)null, this.tableFrame3.getWidth() * 3 / 16, 0);
         this.colHeaders3[3] = new TextArea((String)null, this.tableFrame3.getWidth() / 4, 0);
         this.colHeaders3[4] = new TextArea("<mark c=F5BA16>\u6635\u79f0</mark>");
         this.colHeaders3[5] = new TextArea("<mark c=F5BA16>\u7b49\u7ea7</mark>");
         this.colHeaders3[6] = new TextArea("<mark c=F5BA16>\u804c\u4e1a</mark>");
         this.colHeaders3[0].attachTo(this.tableFrame3, 6, 6);
         this.colHeaders3[1].attachTo(this.colHeaders3[0], 6, 10);
         this.colHeaders3[2].attachTo(this.colHeaders3[1], 6, 10);
         this.colHeaders3[3].attachTo(this.colHeaders3[2], 6, 10);
         this.colHeaders3[4].attachTo(this.colHeaders3[0], 3, 3);
         this.colHeaders3[5].attachTo(this.colHeaders3[1], 3, 3);
         this.colHeaders3[6].attachTo(this.colHeaders3[2], 3, 3);
         this.rowList3 = new ScrollList(this.panel3.getWidth() - 20, this.panel3.getHeight() - 170);
         this.rowList3.attachTo(this.tableFrame3, 17, 33, 0, 5);
         this.rowList3.setSpacing(10);
         this.rowList3.setShowSelection(false);
         this.tipLabel3 = new TextArea("\u7cfb\u7edf\u4e3a\u60a8\u63a8\u8350\u4ee5\u4e0a\u5e08\u5085\uff0c\u65b9\u4fbf\u60a8\u62dc\u5e08\u5b66\u4e60\u7b49\u793e\u4ea4\u6d3b\u52a8\u3002", this.outerBox3.getWidth(), 80);
         this.tipLabel3.attachTo(this.rowList3, 17, 33);
         this.panel3.addChild(this.outerBox3);
         this.panel3.addChild(this.tableFrame3);
         this.panel3.addChild(this.background3);
         this.panel3.addChild(this.closeButton3);
         this.panel3.addChild(this.rowList3);

         for(int i = 0; i < this.colHeaders3.length; ++i) {
            this.panel3.addChild(this.colHeaders3[i]);
         }

         this.panel3.addChild(this.tipLabel3);
         // Registered before the row loop, so headers and tip appear even if a row fails to build.
         ControlManager.getSharedInstance().addControl(this.panel3);
         if(this.rowList3 != null) {
            ControlManager.getSharedInstance().removeControl(this.rowList3);
         }

         // Row arrays are sized from the list just parsed and replace the arrays from any earlier
         // third-window build.
         this.rowCount3 = this.recommendItems.size();
         this.rowBoxes3 = new Panel[this.rowCount3];
         this.nameCells3 = new TextArea[this.rowCount3];
         this.levelCells3 = new TextArea[this.rowCount3];
         this.jobCells3 = new TextArea[this.rowCount3];
         this.actionCells3 = new TextArea[this.rowCount3];
         this.nameLabels3 = new TextArea[this.rowCount3];
         this.levelLabels3 = new TextArea[this.rowCount3];
         this.jobLabels3 = new TextArea[this.rowCount3];
         this.removeButtons3 = new ButtonWidget[this.rowCount3];

         for(int i = 0; i < this.rowCount3; ++i) {
            GameConfig config = (GameConfig)this.recommendItems.get(i);
            this.rowBoxes3[i] = new Panel();
            this.rowBoxes3[i].disableAutoSize();
            this.rowBoxes3[i].setSizeNoRefresh(this.outerBox3.getWidth(), 34);
            this.nameCells3[i] = new TextArea((String)null, this.rowBoxes3[i].getWidth() * 3 / 8, 0);
            this.levelCells3[i] = new TextArea((String)null, this.rowBoxes3[i].getWidth() * 3 / 16, 0);
            this.jobCells3[i] = new TextArea((String)null, this.rowBoxes3[i].getWidth() * 3 / 16, 0);
            this.actionCells3[i] = new TextArea((String)null, this.rowBoxes3[i].getWidth() / 4, 0);
            this.nameLabels3[i] = createTextLabel(config.label, this.nameCells3[i].getWidth());
            this.levelLabels3[i] = new TextArea(String.valueOf(config.width));
            this.jobLabels3[i] = new TextArea(PlayerRole.PROFESSION_NAMES[config.level]);
            this.nameCells3[i].attachTo(this.rowBoxes3[i], 6, 6);
            this.levelCells3[i].attachTo(this.nameCells3[i], 6, 10);
            this.jobCells3[i].attachTo(this.levelCells3[i], 6, 10);
            this.actionCells3[i].attachTo(this.jobCells3[i], 6, 10);
            this.nameLabels3[i].attachTo(this.nameCells3[i], 3, 3);
            this.levelLabels3[i].attachTo(this.levelCells3[i], 3, 3);
            this.jobLabels3[i].attachTo(this.jobCells3[i], 3, 3);
            this.removeButtons3[i] = new ButtonWidget("添加", this.addIcon);
            this.removeButtons3[i].setTextSize(-1048768);
            this.removeButtons3[i].setPressedImage(this.addPressedIcon);
            this.removeButtons3[i].attachTo(this.actionCells3[i], 3, 3);
            // Each button's listener is bound to that row's config, so the rows act on their own
            // items.
            this.removeButtons3[i].setClickListener(new RemovePlayerListener(this, config));
            this.rowBoxes3[i].addChild(this.nameCells3[i]);
            this.rowBoxes3[i].addChild(this.levelCells3[i]);
            this.rowBoxes3[i].addChild(this.jobCells3[i]);
            this.rowBoxes3[i].addChild(this.actionCells3[i]);
            this.rowBoxes3[i].addChild(this.nameLabels3[i]);
            this.rowBoxes3[i].addChild(this.levelLabels3[i]);
            this.rowBoxes3[i].addChild(this.jobLabels3[i]);
            this.rowBoxes3[i].addChild(this.removeButtons3[i]);
            this.rowList3.addItem(this.rowBoxes3[i]);
         }
      } catch (Exception ex) {
         // Only prints the exception; the lock was already cleared, and widgets built before the
         // failure stay in place.
         Util.printException(ex);
      }
   }
}
