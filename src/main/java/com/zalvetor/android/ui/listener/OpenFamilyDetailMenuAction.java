/*
 * Opens a two-item popup menu for the family selected in familySelector and adds it to the panel's
 * detailMenu. The menu's result handler receives this action, the menu and the chosen FamilyInfo.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui2.Lifecycle;

final class OpenFamilyDetailMenuAction implements Lifecycle {

    OpenFamilyDetailMenuAction(final FamilyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        // An empty slot at the selected index opens no menu.
        if (panel.listFamilies[panel.familySelector.getSelectedIndex()] != null) {
            FamilyInfo familyinfo = panel.listFamilies[panel.familySelector.getSelectedIndex()];
            String as[] = new String[2];
            as[0] = "\u5BB6\u65CF\u8BE6\u60C5";
            as[1] = "\u7533\u8BF7\u52A0\u5165";
            // The two labels correspond to the result handler's cases 0 and 1.
            PopupMenu popupmenu = new PopupMenu(as, panel.tabImage);
            popupmenu.setItemBackground(panel.tabHoverImage);
            popupmenu.setClickListener(new FamilyDetailMenuResultAction(this, popupmenu, familyinfo));
            panel.detailMenu.addChild(popupmenu);
        }
    }

    final FamilyPanel panel;
}
