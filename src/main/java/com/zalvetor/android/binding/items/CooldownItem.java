package com.zalvetor.android.binding.items;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.sdk.Util;

/**
 * Kind 2 item with a skill id and a cooldown in seconds, as read by readFrom.
 */
public final class CooldownItem extends Item {
    public int skillId;
    public long cooldownSec;

    @Override
    public final boolean onEvent(PlayerRole role) {
        return true;
    }

    /**
     * Only the first entry in bag 0 whose item name matches is used. A positive stackCount sends
     * packet 16013 with the entry's itemId cut to a byte and its count. Every path returns true.
     */
    @Override
    public final boolean isDone() {
        Util.reset();
        ItemSlot[] entries = GameActivity.getInstance().stage.getItems(0);
        if (entries != null && entries.length > 0) {
            int i = 0;
            int length = entries.length;

            while(true) {
                if (i < length) {
                    ItemSlot entry = entries[i];
                    Item entryItem = entry.item;
                    if (entryItem == null || !entryItem.name.equals(this.name)) {
                        ++i;
                        continue;
                    }

                    if (entryItem.stackCount > 0) {
                        GameActivity.getInstance().getKeyState().sendSlotAction(16013, (byte)entry.bagType, entry.cellIndex);
                        return true;
                    }

                    Util.reset();
                }

                return true;
            }
        } else {
            return true;
        }
    }
}
