/*
 * Handles a tap on a grid cell. It first moves the panel's shared selection, switching off the
 * overlay of a different previous cell. If the cell carries an ItemSlot with an item, it builds a
 * detail popup from the panel's images: a scrolling description, a move button wired to
 * MoveItemListener and, on the bag tab, the BagPanel menu actions wired to ItemActionListener. If
 * the cell carries no ItemSlot, it is a locked cell, and the tap opens a ConfirmDialog whose
 * UnlockConfirmListener sends the unlock request.
 */
package com.zalvetor.android.ui.listener;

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
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SlotClickListener implements Lifecycle {
   final InventoryPanel panel;
   private final GridView grid;
   /**
    * 0 for the bag grid and 1 for the warehouse grid. It selects the popup branch, the unlock
    * price and currency, and the row of panel.slots.
    */
   private final int tabIndex;

   SlotClickListener(InventoryPanel panel, GridView grid, int tabIndex) {
      this.panel = panel;
      this.grid = grid;
      this.tabIndex = tabIndex;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      ImageItem selected = this.grid.selectedItem();
      if (this.panel.selectedCell != null && !selected.equals(this.panel.selectedCell)) {
         this.panel.selectedCell.setOverlayEnabled(false);
      }

      this.panel.selectedCell = selected;
      selected = this.grid.selectedItem();
      if (selected.attachment != null) {
         // Only the bag tab asks BagPanel for action labels. The warehouse branch below builds the
         // same popup with its action list fixed at null.
         if (this.tabIndex == 0) {
            ItemSlot slot = (ItemSlot)selected.attachment;
            // A slot that exists but holds no item opens nothing.
            if (slot.item != null) {
               InventoryPanel panel1 = this.panel;
               ItemSlot slot2 = (ItemSlot)selected.attachment;
               BagPanel bagPanel = UiManager.getInstance().team;
               // The action labels for the item. A null result gives a popup that has only the
               // move button.
               String[] actions = BagPanel.getMenuOptions(0, (ItemSlot)selected.attachment);
               if (slot2 != null && slot2.item != null) {
                  // Any open popup is replaced, so only one is tracked in popupPanel.
                  if (panel1.popupPanel != null && ControlManager.getSharedInstance().containsControl(panel1.popupPanel)) {
                     ControlManager.getSharedInstance().removeControl(panel1.popupPanel);
                     panel1.popupPanel = null;
                  }

                  // The stage slot for the item's category. The wide popup shows it as the
                  // equipped item.
                  ItemSlot slot2El = GameActivity.getInstance().stage.petSlots[slot2.item.category];
                  // The popup's side is 5/16 of the screen width plus 50. For example, width 800
                  // gives 250 + 50 = 300.
                  int squareSize = (GameActivity.screenWidth * 5 >> 4) + 50;
                  // The popup is double width only when there are actions, the item's kind is 1
                  // and the category's slot holds an item. Otherwise it is a single square.
                  if (actions != null && slot2.item.kind == 1 && slot2El.item != null) {
                     panel1.popupPanel = new Container(squareSize * 2, squareSize);
                     Util.reset();
                  } else {
                     panel1.popupPanel = new Container(squareSize, squareSize);
                  }

                  panel1.popupPanel.setHideOnOutsideTouch(false);
                  panel1.popupPanel.setBorderColor(1193046);
                  // The frame is 20 pixels larger than the popup in each direction.
                  FramePanel framePanel = new FramePanel(panel1.bagFrame, panel1.popupPanel.getWidth() + 20, panel1.popupPanel.getHeight() + 20);
                  framePanel.attachTo(panel1.popupPanel, 3, 3);
                  panel1.popupPanel.addChild(framePanel);
                  ScrollableImage closeButton = new ScrollableImage(panel1.backButtonImage);
                  closeButton.setClickListener(new PopupCloseListener(panel1));
                  closeButton.attachTo(panel1.popupPanel, 3, 24);
                  closeButton.setPadding(30, 30);
                  int height = 0;
                  // The list height leaves room for one button row (move only) or two rows (move
                  // and actions), plus margins. With popup height 300 and small button height 40,
                  // this gives 300-20-40-10 = 230 without actions and 300-30-80-10 = 180 with
                  // them.
                  if (actions == null) {
                     height = panel1.popupPanel.getHeight() - 20 - panel1.buttonSmall.getHeight();
                  } else {
                     height = panel1.popupPanel.getHeight() - 30 - panel1.buttonSmall.getHeight() * 2;
                  }

                  height -= 10;
                  ScrollList scrollList = new ScrollList(panel1.popupPanel.getWidth() - 40, height);
                  scrollList.setShowSelection(false);
                  scrollList.attachTo(panel1.popupPanel, 17, 17, 0, 10);
                  panel1.popupPanel.addChild(scrollList);
                  Panel helpCanvas = new Panel();
                  int currentWidth = 0;
                  // a wide popup shows the equipped item beside the selected one
                  if (panel1.popupPanel.getWidth() > squareSize) {
                     // A wide popup draws the equipped item first and marks it with a highlighted
                     // label.
                     UiManager.getInstance().team.addItemDetailsAt(helpCanvas, squareSize, slot2El.item);
                     TextArea ta = new TextArea("<mark c=FFBB11>已装备</mark>");
                     ta.attachTo(helpCanvas, 20, 20, 20, 0);
                     helpCanvas.addChild(ta);
                     // In a wide popup, the selected item's details start at half the popup width,
                     // to the right of the equipped item. Otherwise they start at 0.
                     currentWidth = panel1.popupPanel.getWidth() >> 1;
                  }

                  UiManager.getInstance().team.addItemDetails(helpCanvas, currentWidth, squareSize, slot2.item);
                  scrollList.addItem(helpCanvas);
                  ButtonWidget moveButton = new ButtonWidget("移动", panel1.buttonNormal);
                  moveButton.setPressedImage(panel1.buttonNormalAlt);
                  // The move button sits one small button height plus 15 above the bottom when
                  // there are actions, and 10 above otherwise. It is shifted left by half the
                  // popup side.
                  moveButton.attachTo(scrollList, 17, 40, -squareSize / 2, actions == null ? 10 : panel1.buttonSmall.getHeight() + 15);
                  moveButton.setClickListener(new MoveItemListener(panel1, slot2));
                  panel1.popupPanel.addChild(moveButton);
                  ButtonWidget[] buttons = null;
                  if (actions != null) {
                     buttons = new ButtonWidget[actions.length];
                     // The gap is the side length left after all small buttons, divided by two per
                     // button. For example, side 300 with two 80-pixel buttons gives (300-160)/4 =
                     // 35.
                     int bGap = (squareSize - panel1.buttonSmall.getWidth() * actions.length) / (actions.length * 2);
                     if (actions.length > 0) {
                        // Buttons are built from last to first because each one is attached to the
                        // button after it. The last button is anchored to the list.
                        for (int i = actions.length - 1; i >= 0; i--) {
                           buttons[i] = new ButtonWidget(actions[i], panel1.buttonSmall);
                           buttons[i].setPressedImage(panel1.buttonSmallAlt);
                           if (i == actions.length - 1) {
                              buttons[i].attachTo(scrollList, 24, 40, -bGap, 5);
                           } else {
                              buttons[i].attachTo(buttons[i + 1], 10, 6, -(bGap << 1), 0);
                           }

                           // Each listener gets its own index into the shared actions array, which
                           // onMenuAction receives whole.
                           buttons[i].setClickListener(new ItemActionListener(panel1, slot2, i, actions));
                           panel1.popupPanel.addChild(buttons[i]);
                        }
                     }
                  }

                  panel1.popupPanel.addChild(closeButton);
                  // The popup is registered only after all its children are added.
                  ControlManager.getSharedInstance().addControl(panel1.popupPanel);
               }
            }
         } else {
            // Warehouse tab: the same layout with actions2 fixed at null. The popup therefore
            // stays single width and offers only the move button.
            InventoryPanel panel2 = this.panel;
            ItemSlot slot3 = (ItemSlot)selected.attachment;
            String[] actions2 = null;
            if (slot3 != null && slot3.item != null) {
               if (panel2.popupPanel != null && ControlManager.getSharedInstance().containsControl(panel2.popupPanel)) {
                  ControlManager.getSharedInstance().removeControl(panel2.popupPanel);
                  panel2.popupPanel = null;
               }

               ItemSlot slot3El = GameActivity.getInstance().stage.petSlots[slot3.item.category];
               int squareSize = (GameActivity.screenWidth * 5 >> 4) + 50;
               if (actions2 != null && slot3.item.kind == 1 && slot3El.item != null) {
                  panel2.popupPanel = new Container(squareSize * 2, squareSize);
                  Util.reset();
               } else {
                  panel2.popupPanel = new Container(squareSize, squareSize);
               }

               panel2.popupPanel.setHideOnOutsideTouch(false);
               panel2.popupPanel.setBorderColor(1193046);
               FramePanel framePanel = new FramePanel(panel2.bagFrame, panel2.popupPanel.getWidth() + 20, panel2.popupPanel.getHeight() + 20);
               framePanel.attachTo(panel2.popupPanel, 3, 3);
               panel2.popupPanel.addChild(framePanel);
               ScrollableImage closeButton = new ScrollableImage(panel2.backButtonImage);
               closeButton.setClickListener(new PopupCloseListener(panel2));
               closeButton.attachTo(panel2.popupPanel, 3, 24);
               closeButton.setPadding(30, 30);
               int height = 0;
               if (actions2 == null) {
                  height = panel2.popupPanel.getHeight() - 20 - panel2.buttonSmall.getHeight();
               } else {
                  height = panel2.popupPanel.getHeight() - 30 - panel2.buttonSmall.getHeight() * 2;
               }

               height -= 10;
               ScrollList scrollList = new ScrollList(panel2.popupPanel.getWidth() - 40, height);
               scrollList.setShowSelection(false);
               scrollList.attachTo(panel2.popupPanel, 17, 17, 0, 10);
               panel2.popupPanel.addChild(scrollList);
               Panel helpCanvas = new Panel();
               int currentWidth = 0;
               if (panel2.popupPanel.getWidth() > squareSize) {
                  UiManager.getInstance().team.addItemDetailsAt(helpCanvas, squareSize, slot3El.item);
                  TextArea ta = new TextArea("<mark c=FFBB11>已装备</mark>");
                  ta.attachTo(helpCanvas, 20, 20, 20, 0);
                  helpCanvas.addChild(ta);
                  currentWidth = panel2.popupPanel.getWidth() >> 1;
               }

               UiManager.getInstance().team.addItemDetails(helpCanvas, currentWidth, squareSize, slot3.item);
               scrollList.addItem(helpCanvas);
               ButtonWidget moveButton = new ButtonWidget("移动", panel2.buttonNormal);
               moveButton.setPressedImage(panel2.buttonNormalAlt);
               // With no actions, the move button sits 10 above the bottom, as in the bag popup.
               moveButton.attachTo(scrollList, 17, 40, -squareSize / 2, actions2 == null ? 10 : panel2.buttonSmall.getHeight() + 15);
               moveButton.setClickListener(new MoveItemListener(panel2, slot3));
               panel2.popupPanel.addChild(moveButton);
               ButtonWidget[] buttons = null;
               if (actions2 != null) {
                  buttons = new ButtonWidget[actions2.length];
                  int bGap = (squareSize - panel2.buttonSmall.getWidth() * actions2.length) / (actions2.length * 2);
                  if (actions2.length > 0) {
                     for (int i = actions2.length - 1; i >= 0; i--) {
                        buttons[i] = new ButtonWidget(actions2[i], panel2.buttonSmall);
                        buttons[i].setPressedImage(panel2.buttonSmallAlt);
                        if (i == actions2.length - 1) {
                           buttons[i].attachTo(scrollList, 24, 40, -bGap, 5);
                        } else {
                           buttons[i].attachTo(buttons[i + 1], 10, 6, -(bGap << 1), 0);
                        }

                        buttons[i].setClickListener(new ItemActionListener(panel2, slot3, i, actions2));
                        panel2.popupPanel.addChild(buttons[i]);
                     }
                  }
               }

               panel2.popupPanel.addChild(closeButton);
               ControlManager.getSharedInstance().addControl(panel2.popupPanel);
            }
         }
      } else {
         // a locked cell: offer to unlock all cells up to the touched one
         int cellCount = this.grid.getSelectedIndex() + 1 - this.panel.slots[this.tabIndex].length;
         // cellCount is the touched index plus one, minus the usable slot count. With 20 slots,
         // touching cell 24 gives 5 cells, 20 through 24.
         PlayerRole role = GameActivity.getInstance().stage;
         // The bag tab is priced per cell in ingotCost. The warehouse tab uses goldCoinCost
         // divided by 10000, truncated, to match the ten-thousand-coin unit in the message; for
         // example, 25000 gives 2.
         long price = this.tabIndex == 0 ? role.ingotCost : role.goldCoinCost / 10000L;
         StringBuilder message = new StringBuilder();
         // The total is the per-cell price times cellCount, computed as a long. For example, 5
         // cells at 2 each shows 10.
         message.append("你确定花费").append(price * (long)cellCount).append(this.tabIndex == 0 ? "元宝" : "万金币").append("开启").append(cellCount).append("个").append(InventoryPanel.tabNames[this.tabIndex]).append("格子");
         // The dialog is kept on the panel so UnlockConfirmListener can remove it and read which
         // button was pressed.
         this.panel.confirmDialog = new ConfirmDialog("提示", message.toString());
         this.panel.confirmDialog.setClickListener(new UnlockConfirmListener(this, this.tabIndex, this.grid));
         ControlManager.getSharedInstance().addControl(this.panel.confirmDialog);
      }
   }
}
