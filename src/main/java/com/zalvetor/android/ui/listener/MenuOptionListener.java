/*
 * Acts on a pick from the player option menu: onHide reads the selected index, sends the request
 * for owner.selectedPlayer that matches it, then detaches optionMenu from menuPanel. Indices 0 to
 * 6 are handled; of PlayerMenuPanel's label arrays, only the two seven-entry ones have an entry at
 * 6.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Handles option menu selections: private chat, trade, view, add friend, add blacklist,
 * invite team and the apprentice options.
 */
final class MenuOptionListener implements Lifecycle {

    /**
     * The owner's selectedPlayer must be set before onHide runs, since every handled index reads
     * its id or name.
     */
    final PlayerMenuPanel owner;

    MenuOptionListener(PlayerMenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        int selected = owner.optionMenu.getSelectedIndex();
        String debug = "===========Tools==================" + selected;
        Util.reset();

        switch (selected) {
            case 0: {
                // Clears ready and remembers the target id before the private chat opens.
                owner.ready = false;
                owner.lastTargetId = owner.selectedPlayer.id;
                PlayerActionMenu army = UiManager.getInstance().army;
                PlayerActionMenu.openPrivateChat(owner.selectedPlayer.id, owner.selectedPlayer.name);
                break;
            }
            case 1: {
                UiManager.getInstance().trade.setTarget(owner.selectedPlayer.id, owner.selectedPlayer.name);
                UiManager.getInstance().trade.sendTradeRequest();
                break;
            }
            case 2: {
                GameActivity.getInstance().getKeyState().sendCommand145Once(owner.selectedPlayer.id);
                break;
            }
            case 3: {
                GameActivity.getInstance().getKeyState();
                // Cases 3 and 4 send the same request by name, differing only in the type byte, 0
                // or 1.
                PacketSender.sendAddPlayerType((byte) 0, owner.selectedPlayer.name);
                break;
            }
            case 4: {
                GameActivity.getInstance().getKeyState();
                PacketSender.sendAddPlayerType((byte) 1, owner.selectedPlayer.name);
                break;
            }
            case 5: {
                GameActivity.getInstance().getKeyState();
                PacketSender.sendRequestTeam(owner.selectedPlayer.id);
                break;
            }
            case 6: {
                GameActivity.getInstance().getKeyState().sendCommand60041Once(owner.selectedPlayer.id);
                break;
            }
            // Any other index, such as one past the last option, sends nothing.
            default:
                break;
        }
        // Runs for every index, so the option menu closes whether or not a request was sent.
        owner.menuPanel.removeChild(owner.optionMenu);
    }
}
