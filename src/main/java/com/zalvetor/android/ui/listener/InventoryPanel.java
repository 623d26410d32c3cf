/*
 * Builds and refreshes a two-tab inventory window, tab 0 for the bag and tab 1 for the warehouse.
 * openPanel reads a status byte, copies the stage's slot arrays into slots, then builds one grid
 * per tab, filling it with fillGrid and wiring the click, drag, long-press and arrange listeners
 * of this package. Those listeners share this object's fields: the images, selectedCell,
 * popupPanel and confirmDialog. loadImages must run before openPanel, because the layout reads the
 * bitmap sizes. onTabChanged refills a single tab while the panel is on screen.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui2.ControlManager;

import java.io.DataInputStream;

public final class InventoryPanel {
   private Bitmap gridBackground;
   /**
    * Row 0 holds the bag slots and row 1 the warehouse slots. Both are the stage's own array
    * references, replaced on each refreshSlots call.
    */
   ItemSlot[][] slots;
   Bitmap bagFrame;
   Bitmap backButtonImage;
   private Bitmap bagIcon;
   private Bitmap warehouseIcon;
   private Bitmap bagBackground;
   Bitmap buttonNormalAlt;
   Bitmap buttonSmallAlt;
   Bitmap buttonSmall;
   Bitmap buttonNormal;
   private Container bagPanel;
   private ScrollableImage closeButton;
   /**
    * The last cell selected in either grid. SlotClickListener and SelectionListener use it to
    * switch off the previous cell's overlay.
    */
   ImageItem selectedCell;
   private TitleFrame[] tabLabels;
   private FramePanel[] tabAreas;
   private GridView[] grids;
   ButtonWidget[] tabButtons;
   /**
    * The item detail popup. Openers remove an existing one before building a new one, so at most
    * one is tracked. ItemActionListener and MoveItemListener set it back to null after removing
    * it.
    */
   Container popupPanel;
   ConfirmDialog confirmDialog;

   /**
    * The bag type for each tab index. It is sent in arrange and unlock requests and indexes
    * PlayerRole.columnCounts. onTabChanged maps the types back to indexes.
    */
   static final byte[] tabTypes = new byte[]{0, 2};
   static final String[] tabNames = new String[]{"背包", "仓库"};

   public InventoryPanel() {
      this.slots = new ItemSlot[2][];
      this.tabLabels = new TitleFrame[2];
      this.tabAreas = new FramePanel[2];
      this.grids = new GridView[2];
      this.tabButtons = new ButtonWidget[2];
   }

   /**
    * Cells 0 to length-1 get the slot background and their ItemSlot as attachment. The remaining
    * cells, up to the tab's PlayerRole.columnCounts value minus one, get the locked background.
    * For example, 20 slots and a count of 30 gives 20 usable cells and 10 locked ones. A null
    * array or a missing stage leaves the grid untouched.
    */
   private void fillGrid(int index, ItemSlot[] items) {
      if (items != null && GameActivity.getInstance().stage != null) {
         this.grids[index].setBitmapRange(gridBackground, 0, items.length - 1);
         this.grids[index].setBitmapRange(bagBackground, items.length, PlayerRole.columnCounts[tabTypes[index]] - 1);

         for (int i = 0; i < items.length; i++) {
            ((ImageItem) this.grids[index].items.get(i)).attachment = items[i];
         }
      }
   }

   /**
    * Reads both rows again from the current stage. Without a stage, the previous arrays stay.
    */
   private void refreshSlots() {
      if (GameActivity.getInstance().stage != null) {
         this.slots[0] = GameActivity.getInstance().stage.bagSlots;
         this.slots[1] = GameActivity.getInstance().stage.repairSlots;
      }
   }

   public final void loadImages() {
      this.backButtonImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
      this.bagBackground = UiManager.loadImage("/img/newui/beibaost_1.gnp");
      this.gridBackground = UiManager.loadImage("/img/newui/wupinlan.gnp");
      this.buttonNormal = UiManager.loadImage("/img/newui/anniu_1.gnp");
      this.buttonNormalAlt = UiManager.loadImage("/img/newui/anniu_1ax.gnp");
      this.bagFrame = UiManager.loadImage("/img/newui/beibaobj_2.gnp");
      this.bagIcon = UiManager.loadImage("/img/newui/beibao_1.gnp");
      this.warehouseIcon = UiManager.loadImage("/img/newui/cangku_1.gnp");
      this.buttonSmall = UiManager.loadImage("/img/newui/anniu_2.gnp");
      this.buttonSmallAlt = UiManager.loadImage("/img/newui/anniu_2ax.gnp");
   }

   /**
    * Runs only while bagPanel is still in the ControlManager. Type 0 maps to index 0 and type 2 to
    * index 1; any other type leaves index at -1 and nothing is refreshed.
    */
   public final void onTabChanged(byte type) {
      if (this.bagPanel != null && ControlManager.getSharedInstance().containsControl(this.bagPanel)) {
         int index = -1;
         switch (type) {
            case 0:
               index = 0;
               break;
            case 2:
               index = 1;
         }

         if (index >= 0) {
            this.refreshSlots();
            this.fillGrid(index, this.slots[index]);
         }
      }
   }

   /**
    * Any exception, including a failed read of the status byte, is printed. The controls are left
    * in whatever state they had reached.
    */
   public final void openPanel(DataInputStream stream) {
      try {
         // status byte 1 means the panel may be opened
         if (stream.readByte() == 1) {
            // Keeps only the first control, the HUD main layer, so the warehouse opens alone over it.
            ControlManager.getSharedInstance().retainFirstControl();
            // The slots must be current before the grids below are filled.
            this.refreshSlots();
            // A panel from an earlier open is removed first, so reopening does not stack two
            // windows.
            if (this.bagPanel != null && ControlManager.getSharedInstance().containsControl(this.bagPanel)) {
               ControlManager.getSharedInstance().removeControl(this.bagPanel);
               this.bagPanel = null;
            }

            this.bagPanel = new Container((byte) 0);
            this.tabLabels[0] = new TitleFrame("背包", this.bagPanel);
            // Each tab label is half the panel width plus 8 wide, so the two labels overlap
            // slightly.
            this.tabLabels[0].setSize(this.bagPanel.getWidth() / 2 + 8, this.tabLabels[0].getHeight());
            this.tabLabels[0].attachTo(this.bagPanel, 40, 24, 8, 20);
            this.tabLabels[0].setImage(this.bagIcon, false);
            this.bagPanel.addChild(this.tabLabels[0]);
            this.tabLabels[1] = new TitleFrame("仓库", this.bagPanel);
            this.tabLabels[1].setSize(this.bagPanel.getWidth() / 2 + 8, this.tabLabels[1].getHeight());
            this.tabLabels[1].setImage(this.warehouseIcon, false);
            this.tabLabels[1].attachTo(this.bagPanel, 36, 20, -8, 20);
            this.bagPanel.addChild(this.tabLabels[1]);
            this.closeButton = new ScrollableImage(this.backButtonImage);
            this.closeButton.attachTo(this.tabLabels[0], 10, 10);
            this.closeButton.setPadding(30, 30);
            this.closeButton.setClickListener(new PanelCloseListener(this));
            this.bagPanel.addChild(this.closeButton);

            for (int i = 0; i < 2; i++) {
               // Each tab area is half of the panel width left after an 80-pixel margin. Its
               // height is the panel height minus 55 and one button height, which leaves room for
               // the arrange button.
               this.tabAreas[i] = new FramePanel((this.bagPanel.getWidth() - 80) / 2, this.bagPanel.getHeight() - 55 - this.buttonNormal.getHeight());
               this.tabAreas[i].attachTo(this.bagPanel, i == 0 ? 6 : 10, 3, i == 0 ? 20 : -20, -this.buttonNormal.getHeight() / 4);
               this.bagPanel.addChild(this.tabAreas[i]);
            }

            // The horizontal gap is what remains of the area width after five cell backgrounds and
            // 30 pixels, split five ways. For example, width 400 and cell 60 give (400-300-30)/5 =
            // 14.
            int rows = (this.tabAreas[0].getWidth() - this.gridBackground.getWidth() * 5 - 30) / 5;
            // The vertical gap for four rows also uses the cell width, so the cells are laid out
            // as squares.
            int dispHorizontal = (this.tabAreas[0].getHeight() - this.gridBackground.getWidth() * 4 - 40) / 4;

            for (int tab = 0; tab < 2; tab++) {
               this.grids[tab] = new GridView(this.gridBackground, PlayerRole.columnCounts[tabTypes[tab]], 4);
               this.grids[tab].setSpacing(rows, dispHorizontal);
               this.grids[tab].attachTo(this.tabAreas[tab], 3, 3);
               // This must follow the grid's creation, because fillGrid writes into grids[tab].
               this.fillGrid(tab, this.slots[tab]);
               this.grids[tab].setClickListener(new SlotClickListener(this, this.grids[tab], tab));
               this.grids[tab].setDragListener(new DragDropListener(this, this.grids[tab]));
               this.grids[tab].setLongClickListener(new SelectionListener(this, this.grids[tab]));
               this.bagPanel.addChild(this.grids[tab]);
               // The arrange button's label is a prefix followed by the tab name.
               this.tabButtons[tab] = new ButtonWidget("整理" + tabNames[tab], this.buttonNormal);
               this.tabButtons[tab].setPressedImage(this.buttonNormalAlt);
               this.tabButtons[tab].setClickListener(new TabClickListener(this, tab));
               this.tabButtons[tab].attachTo(this.tabAreas[tab], tab == 0 ? 24 : 20, tab == 0 ? 40 : 36);
               this.bagPanel.addChild(this.tabButtons[tab]);
            }

            // The panel is added only once it is fully built. onTabChanged checks for it here.
            ControlManager.getSharedInstance().addControl(this.bagPanel);
         } else {
            GameActivity.getInstance().handleMessage(1, "仓库开启失败");
         }
      } catch (Exception e) {
         Util.printException(e);
      }
   }

   /**
    * Only the control is removed; bagPanel still refers to it. containsControl then fails, which
    * stops onTabChanged, and the next openPanel builds a fresh panel.
    */
   public final void closePanel() {
      ControlManager.getSharedInstance().removeControl(this.bagPanel);
   }
}
