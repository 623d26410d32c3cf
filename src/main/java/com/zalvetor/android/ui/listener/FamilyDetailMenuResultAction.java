/*
 * Acts on the item picked in the popup menu opened from the family detail view. The menu is
 * removed from the parent panel's detailMenu. Then index 0 sends command 60046 once and index 1
 * sends command 1044, each with the chosen family's id, and any other index sends nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui2.Lifecycle;

final class FamilyDetailMenuResultAction implements Lifecycle {

    FamilyDetailMenuResultAction(final OpenFamilyDetailMenuAction handler, final PopupMenu menu, final FamilyInfo info) {
        parent = handler;
        this.menu = menu;
        member = info;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        parent.panel.detailMenu.removeChild(menu);
        switch (menu.getSelectedIndex()) {
        case 0:
            GameActivity.getInstance().getKeyState().sendCommand60046Once(member.id);
            break;

        case 1:
            GameActivity.getInstance().getKeyState().sendCommand1044(member.id);
            break;
        }
    }

    final OpenFamilyDetailMenuAction parent;
    private final PopupMenu menu;
    private final FamilyInfo member;
}
