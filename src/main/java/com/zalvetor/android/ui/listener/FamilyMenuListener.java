/*
 * Carries out the choice made in the popup menu shown for a family row of the rank list. onHide
 * finds the selected entry through the owning RowClickListener's screen: the tab index is mapped
 * to a rank type, whose row panel gives the row, which indexes rankList. The entry's label is
 * compared with the player's familyName, and the result is either a one-shot key-state command
 * carrying the entry's startTime or a message; the popup is removed afterwards.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.GameConfig;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.PopupMenu;

/**
 * Acts on the option picked in the popup menu of a rank-list family entry.
 */
final class FamilyMenuListener implements Lifecycle {

    /**
     * Back-reference to the owning listener.
     */
    final RowClickListener owner;
    private final PopupMenu item;

    FamilyMenuListener(RowClickListener owner, PopupMenu item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Option 0 sends command 473 only when the player has no family (null or empty
        // familyName); otherwise a message says whether the entry is the player's own family or
        // another one.
        if (this.item.getSelectedIndex() == 0) {
            // 加入家族。
            if (GameActivity.getInstance().stage.familyName == null || GameActivity.getInstance().stage.familyName.equals("")) {
                GameActivity.getInstance().getKeyState().sendCommand473Once(((GameConfig) this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[this.owner.owner.getRankTypeForTab(
                        this.owner.owner.tabControl.getSelectedIndex())].getSelectedIndex())).startTime);
            } else {
                if (GameActivity.getInstance().stage.familyName.equals(((GameConfig) this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[this.owner.owner.getRankTypeForTab(
                        this.owner.owner.tabControl.getSelectedIndex())].getSelectedIndex())).label)) {
                    GameActivity.getInstance().handleMessage(1, "您已经在此家族中。");
                } else {
                    GameActivity.getInstance().handleMessage(1, "您已经在其他家族中，不能再加入此家族。");
                }
            }
        } else if (this.item.getSelectedIndex() == 1) {
            // Option 1 sends command 472 with the entry's startTime unless the entry's label
            // equals the player's familyName, in which case command 474 goes out with no argument;
            // indices other than 0 and 1 send nothing.
            if (GameActivity.getInstance().stage.familyName == null
                    || !((GameConfig) this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[this.owner.owner.getRankTypeForTab(
                            this.owner.owner.tabControl.getSelectedIndex())].getSelectedIndex())).label.equals(GameActivity.getInstance().stage.familyName)) {
                // 不在此家族中。
                GameActivity.getInstance().getKeyState().sendCommand472Once(((GameConfig) this.owner.owner.rankList.get(this.owner.owner.rowScrollPanels[this.owner.owner.getRankTypeForTab(
                        this.owner.owner.tabControl.getSelectedIndex())].getSelectedIndex())).startTime);
            } else {
                GameActivity.getInstance().getKeyState().sendCommand474Once();
            }
        }
        // Reached after every branch and for indices with none, so the popup closes in each case.
        ControlManager.getSharedInstance().removeControl(this.item);
    }
}
