/*
 * Handles the forge's enhance button. With an equip placed in enhanceSlot, it reads the selected
 * bag equip, refuses if the equip is already at its limit, and otherwise opens a ConfirmDialog
 * that quotes the cost from owner.lastResultValue. Which confirm listener the dialog gets depends
 * on whether the equip has any enhancement yet. With no equip placed, it only shows a prompt.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class EnhanceButtonHandler implements Lifecycle {
    final ForgePanel owner;

    EnhanceButtonHandler(ForgePanel forgepanel) {
        this.owner = forgepanel;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (this.owner.enhanceSlot.attachment != null) {
            // A null bagEquips makes the tap do nothing, not even a message.
            if (this.owner.bagEquips != null) {
                ItemSlot slot = this.owner.bagEquips[this.owner.selectedEquipIndex];
                String info = "cell.name=" + slot.item.description + ";cell type=" + slot.bagType
                        + ";cell index=" + slot.cellIndex;
                Util.reset();
                // slot.item must be an EquipItem; any other item makes this cast throw.
                EquipItem equip = (EquipItem) slot.item;
                // setId is compared against reqLevel as the limit. For example, setId 5 with
                // reqLevel 5 shows the limit message and opens no dialog.
                if (equip.setId >= equip.reqLevel) {
                    GameActivity.getInstance().handleMessage(1, "\u5F53\u524D\u5DF2\u5F3A\u5316\u5230\u6700\u5927\u7B49\u7EA7");
                } else if (equip.setId > 0) {
                    // The item name is wrapped in a mark tag coloured by
                    // BagPanel.getColorHex(tier), and the cost appears in a separate mark tag
                    // coloured FF0000.
                    ConfirmDialog dialog = new ConfirmDialog("\u63d0\u793a",
                            "\u5c06\u88c5\u5907\u201c<mark c="
                                    + BagPanel.getColorHex(slot.item.tier)
                                    + ">" + slot.item.description
                                    + "</mark>\u201d\u81ea"
                                    + EquipItem.getLevelName(equip.setId) + "\u5f3a\u5316\u81f3"
                                    + EquipItem.getLevelName((short) (equip.setId + 1))
                                    + "\u5c06\u6d88\u8017<mark c=FF0000>"
                                    + this.owner.lastResultValue + "</mark>\u70b9\u7cbe\u9b42\uff0c\u662f\u5426\u7ee7\u7eed\uff1f");
                    dialog.setClickListener(new EnhanceConfirmListener(
                            this, dialog, slot));
                    ControlManager.getSharedInstance().addControl(dialog);
                } else {
                    // setId 0 or below gets a dialog naming only the target level setId + 1, and
                    // the answer goes to EnhanceAltConfirmListener.
                    ConfirmDialog dialog = new ConfirmDialog("\u63d0\u793a", "\u5c06\u88c5\u5907\u201c<mark c="
                                    + BagPanel.getColorHex(slot.item.tier)
                                    + ">" + slot.item.description
                                    + "</mark>\u201d\u5f3a\u5316\u81f3"
                                    + EquipItem.getLevelName((short) (equip.setId + 1))
                                    + "\u5c06\u6d88\u8017<mark c=FF0000>"
                                    + this.owner.lastResultValue + "</mark>\u70b9\u7cbe\u9b42\uff0c\u662f\u5426\u7ee7\u7eed\uff1f");
                    dialog.setClickListener(new EnhanceAltConfirmListener(
                            this, dialog, slot));
                    ControlManager.getSharedInstance().addControl(dialog);
                }
            }
        } else {
            GameActivity.getInstance().handleMessage(1, "\u8bf7\u5148\u9009\u62e9\u4e00\u4ef6\u88c5\u5907");
        }
    }
}
