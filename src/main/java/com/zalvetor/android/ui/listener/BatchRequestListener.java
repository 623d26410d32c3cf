/*
 * Finishes a shop purchase once the quantity dialog is dismissed: onHide closes ShopPanel's detail
 * dialog, refreshes the owned-count label, settles on a quantity and then builds a big-endian
 * packet with DataOutputStream for the command picked by ShopPanel.mode. The quantity comes from
 * quantityField, except in mode 1 for slots whose item flags equal 1, where it is fixed at 1. Mode
 * 1 also reads the bag type and cell index from the ItemSlot passed in as data, and uses
 * PacketSender's lock 1017 to hold back repeated requests.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Confirms the batch purchase: mode 0 sends command 13001,
 * mode 1 sends command 13002 with the item detail. Asks the user for a valid quantity.
 */
final class BatchRequestListener implements Lifecycle {

    final ShopPanel owner;
    /**
     * Cast to ItemSlot only on the mode 1 paths; mode 0 never reads it, so there it may hold any
     * object.
     */
    private final Object data;

    BatchRequestListener(ShopPanel owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The dialog is removed before the quantity is checked, so it closes even when the input
        // is rejected below.
        ControlManager.getSharedInstance().removeControl(owner.detailDialog);
        owner.refreshOwnedLabel();

        int quantity;
        // The && short-circuits, so data is cast only when the mode is 1.
        if (owner.mode == 1 && ((ItemSlot) this.data).item.flags == 1) {
            quantity = 1;
        } else if (!ShopPanel.isNumeric(owner.quantityField.getText2())) {
            // Non-numeric text shows a message and returns before any packet is built.
            GameActivity.getInstance().handleMessage(1, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6570\u91cf~");
            return;
        } else {
            quantity = Integer.valueOf(owner.quantityField.getText2());
        }

        switch (owner.mode) {
            case 0: {
                GameActivity.getInstance().getKeyState();
                byte itemCount = owner.shopMode;
                String name = owner.selectedItem.name;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                try {
                    // Layout: one byte shopMode, the name as a 2-byte length plus modified UTF-8,
                    // then a 4-byte quantity; a 3-byte name with quantity 5 gives 1 + 2 + 3 + 4 =
                    // 10 bytes, ending 00 00 00 05.
                    dos.writeByte(itemCount);
                    dos.writeUTF(name);
                    dos.writeInt(quantity);
                    GameActivity.getInstance().getConnection().sendPacket(13001, baos.toByteArray());
                    dos.close();
                    baos.close();
                } catch (IOException e) {
                    Util.printException(e);
                }
                break;
            }
            case 1: {
                PacketSender keyState = GameActivity.getInstance().getKeyState();
                // The byte cast keeps only the low 8 bits of bagType, so 300 would be sent as 44;
                // the packet is always 9 bytes: this byte, then count and quantity as 4-byte ints.
                byte itemId = (byte) ((ItemSlot) this.data).bagType;
                int count = ((ItemSlot) this.data).cellIndex;
                // While lock 1017 is held, the request is dropped without a message. The lock is
                // recorded only after writes that threw no IOException, so a failed write can be
                // retried.
                if (!keyState.isLocked(Integer.valueOf(1017))) {
                    ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                    DataOutputStream dos2 = new DataOutputStream(baos2);
                    try {
                        dos2.writeByte(itemId);
                        dos2.writeInt(count);
                        dos2.writeInt(quantity);
                        keyState.recordLock(Integer.valueOf(1017));
                        GameActivity.getInstance().getConnection().sendPacket(13002, baos2.toByteArray());
                        dos2.close();
                        baos2.close();
                    } catch (IOException e2) {
                        Util.printException(e2);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
