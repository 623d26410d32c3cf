/*
 * Handles a click on one item of the buy view's two-column list by moving the highlight to that
 * slot and building a fresh detail dialog for the item. The dialog, its controls and the quantity
 * and mode texts go into ShopPanel's package-private fields. The quantity listeners and
 * showTotalPrice read those fields later, so this code sets up their shared state. Controls are
 * placed by chaining attachTo to controls built earlier, so the build order matters.
 * ShopSlotClickListener builds the same dialog for the sell view.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TitleFrame;

final class ShopItemSelectListener implements Lifecycle {
    /**
     * Position in ShopPanel.shopItems and slotArray, fixed when buildMainPanel creates one
     * listener per item.
     */
    private final int itemIndex;
    final ShopPanel shop;

    ShopItemSelectListener(ShopPanel shopPanel, int index) {
        shop = shopPanel;
        itemIndex = index;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // selectedIndex is -1 when nothing has been chosen yet, so there is no earlier overlay to
        // switch off.
        if (shop.selectedIndex >= 0) {
            shop.slotArray[shop.selectedIndex].setOverlayEnabled(false);
        }
        shop.selectedIndex = itemIndex;
        shop.slotArray[shop.selectedIndex].setOverlayEnabled(true);
        // The item comes from shopItems rather than from the slot's attachment; buildMainPanel
        // sets both to the same entry.
        Object attachment = shop.shopItems[itemIndex];
        if (attachment != null) {
            // selectedItem is cleared first. An attachment that is neither an Item nor an ItemSlot
            // returns here with the highlight moved but no dialog built.
            shop.selectedItem = null;
            if (attachment instanceof Item) {
                shop.selectedItem = (Item) attachment;
            } else {
                if (!(attachment instanceof ItemSlot)) {
                    return;
                }
                shop.selectedItem = ((ItemSlot) attachment).item;
            }
            // Only one detail dialog stays registered, because an older one is removed before the
            // replacement is built.
            if (ControlManager.getSharedInstance().containsControl(shop.detailDialog)) {
                ControlManager.getSharedInstance().removeControl(shop.detailDialog);
                shop.detailDialog = null;
            }
            shop.detailDialog = new Container((byte) 2);
            shop.detailDialog.setHideOnOutsideTouch(true);
            shop.detailDialog.setPadding(0, 0);
            // The quantity restarts at 1 for each selection, which matches the showTotalPrice call
            // below.
            shop.quantityText = "1";
            shop.modeText = "";
            // modeText is the buy or sell label, reused for the title, the quantity label, the
            // total and the action button.
            switch (shop.mode) {
                case 0: shop.modeText = "购买"; break;
                case 1: shop.modeText = "出售"; break;
            }
            shop.detailTitle = new TitleFrame(shop.modeText, shop.detailDialog);
            shop.detailDialog.addChild(shop.detailTitle);
            shop.detailCloseButton = new ScrollableImage(shop.closeButtonImage);
            shop.detailCloseButton.attachTo(shop.detailTitle, 10, 10);
            shop.detailCloseButton.setPadding(30, 30);
            shop.detailCloseButton.setClickListener(new ShopDetailCloseListener(shop));
            shop.detailDialog.addChild(shop.detailCloseButton);
            shop.detailPanel = new FramePanel(shop.detailDialog.getWidth() - 20, shop.detailDialog.getHeight() - 40);
            shop.detailPanel.attachTo(shop.detailTitle, 17, 33);
            shop.detailDialog.addChild(shop.detailPanel);
            // With no quantity controls (selling a single-item stack) the image area takes 4/5 of
            // the panel height instead of 2/3. A panel height of 300 gives 240 instead of 200.
            if (shop.mode == 1 && shop.selectedItem.stackCount == 1) {
                shop.detailImageArea = new FramePanel(shop.panelBackgroundImage, shop.detailPanel.getWidth() - 20, shop.detailPanel.getHeight() * 4 / 5);
            } else {
                shop.detailImageArea = new FramePanel(shop.panelBackgroundImage, shop.detailPanel.getWidth() - 20, shop.detailPanel.getHeight() * 2 / 3);
            }
            shop.detailImageArea.attachTo(shop.detailPanel, 20, 20, 10, 10);
            shop.detailDialog.addChild(shop.detailImageArea);
            shop.detailSlotGrid = new ScrollList(shop.detailImageArea.getWidth() - 20, shop.detailImageArea.getHeight() - 20);
            shop.detailSlotGrid.setShowSelection(false);
            shop.detailSlotGrid.attachTo(shop.detailImageArea, 3, 3);
            shop.detailDialog.addChild(shop.detailSlotGrid);
            Panel slotDetail = new Panel();
            // UiManager's team object builds the item's detail rows into slotDetail using
            // shopMode, and they become the only entry of the scroll list.
            UiManager.getInstance().team.addItemDetailsWithMode(slotDetail, 0, shop.detailSlotGrid.getWidth(), shop.selectedItem, shop.shopMode);
            shop.detailSlotGrid.addItem(slotDetail);
            // Quantity controls appear when buying, or when selling a stack of more than one. The
            // minus button, field and plus button each attach to the control before them.
            if (shop.mode != 1 || shop.selectedItem.stackCount > 1) {
                shop.quantityLabel = new TextArea(shop.modeText + "数量：");
                shop.quantityLabel.attachTo(shop.detailImageArea, 20, 36, 20, 30);
                shop.detailDialog.addChild(shop.quantityLabel);
                shop.quantityMinusButton = new ScrollableImage(shop.minusButtonImage);
                shop.quantityMinusButton.setClickListener(new ShopCountIncListener(shop));
                shop.quantityMinusButton.attachTo(shop.quantityLabel, 6, 10, 20, 0);
                shop.detailDialog.addChild(shop.quantityMinusButton);
                shop.quantityField = new TextField(80, 40, shop.detailDialog);
                shop.quantityField.setText(shop.quantityText);
                shop.quantityField.setClickListener(new ShopCountEditListener(shop));
                shop.quantityField.attachTo(shop.quantityMinusButton, 6, 10, 20, 0);
                shop.detailDialog.addChild(shop.quantityField);
                shop.quantityPlusButton = new ScrollableImage(shop.plusButtonImage);
                shop.quantityPlusButton.setClickListener(new QuantityStepListener(shop));
                shop.quantityPlusButton.attachTo(shop.quantityField, 6, 10, 20, 0);
                shop.detailDialog.addChild(shop.quantityPlusButton);
            }
            // totalPriceLabel must exist before showTotalPrice runs, because that method writes
            // into it and places the coin icon in detailDialog.
            shop.totalPriceLabel = new TextArea("");
            shop.totalPriceLabel.attachTo(shop.detailPanel, 36, 36, 10, -10);
            shop.detailDialog.addChild(shop.totalPriceLabel);
            shop.showTotalPrice(shop.selectedItem, 1);
            // In sell mode the action button appears only for items with flag 2 set; buying always
            // gets one.
            if (shop.mode != 1 || shop.selectedItem.hasFlag((byte) 2)) {
                shop.actionButton = new ButtonWidget(shop.modeText, shop.buyButtonImage);
                shop.actionButton.setPressedImage(shop.buyButtonPressedImage);
                shop.actionButton.setClickListener(new BatchRequestListener(shop, attachment));
                shop.actionButton.attachTo(shop.detailPanel, 40, 40, -20, -10);
                shop.detailDialog.addChild(shop.actionButton);
            }
            // The dialog is registered with ControlManager only after every child has been added.
            ControlManager.getSharedInstance().addControl(shop.detailDialog);
        }
    }
}
