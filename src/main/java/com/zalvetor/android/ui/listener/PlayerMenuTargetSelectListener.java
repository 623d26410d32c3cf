/*
 * Looks up the actor whose id matches the selected list row. It then picks the option menu from
 * the hit points of that actor and of the local role, and selects the actor in the parent scene.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.GameScene;
import com.zalvetor.android.animation.GameScene2;
import com.zalvetor.android.data.GameActor;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Selects a player from the list: for a player of the same camp, sets selectedPlayer and shows
 * a PopupMenu with the option list, then passes the actor to the scene.
 */
final class PlayerMenuTargetSelectListener implements Lifecycle {

    final PlayerMenuPanel owner;

    PlayerMenuTargetSelectListener(PlayerMenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        int index = owner.playerList.getSelectedIndex();
        // The row text is parsed as the player id, so each row must hold a number.
        long playerId = Util.parseLong(owner.playerList.getItem(index).getText());
        GameScene scene = ((GameScene2) GameActivity.getInstance().getScene()).parentScene;
        Object[] actors = scene.actors.toArray();
        int length = actors.length;

        GameActor target = null;
        // Linear scan in which non-GameActor entries are skipped and the first id match wins.
        // target is reset to null after each miss, so a failed scan leaves it null.
        for (int i = 0; i < length; i++) {
            Object entry = actors[i];
            if (entry instanceof GameActor) {
                target = (GameActor) entry;
                if (target.id == playerId) {
                    break;
                }
                target = null;
            }
        }

        // With no match, nothing happens, not even selectActor.
        if (target != null) {
            if (target.camp == scene.player.camp) {
                owner.selectedPlayer = target;
                // A target at or below apprenticeMaxHp, with the role at or above masterMinHp,
                // gets menuItemsExtended. A target at or above masterMinHp, with the role at or
                // below apprenticeMaxHp, gets menuItemsAlt. Every other pairing gets menuItems.
                if (owner.selectedPlayer.hp <= GameActivity.getInstance().stage.apprenticeMaxHp) {
                    if (GameActivity.getInstance().stage.hp >= GameActivity.getInstance().stage.masterMinHp) {
                        owner.optionMenu = new PopupMenu(owner.menuItemsExtended, owner.selectImage);
                    } else {
                        owner.optionMenu = new PopupMenu(owner.menuItems, owner.selectImage);
                    }
                } else if (owner.selectedPlayer.hp >= GameActivity.getInstance().stage.masterMinHp) {
                    if (GameActivity.getInstance().stage.hp <= GameActivity.getInstance().stage.apprenticeMaxHp) {
                        owner.optionMenu = new PopupMenu(owner.menuItemsAlt, owner.selectImage);
                    } else {
                        owner.optionMenu = new PopupMenu(owner.menuItems, owner.selectImage);
                    }
                } else {
                    owner.optionMenu = new PopupMenu(owner.menuItems, owner.selectImage);
                }
                owner.optionMenu.attachTo(owner.menuPanel, 3, 3, 0, -50);
                owner.optionMenu.setItemBackground(owner.selectImagePressed);
                owner.optionMenu.setClickListener(owner.optionListener);
                owner.menuPanel.addChild(owner.optionMenu);
            }
            // This runs for a match of any camp, so a player of another camp is still selected,
            // just without a menu.
            scene.selectActor(target);
        }
    }
}
