/*
 * Opens the vote popup over the family panel, built from voteOptions. It does so only when myRole
 * is non-zero and the selected applicants entry is non-null, and MemberMenuResultAction then
 * handles the pick.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui2.Lifecycle;

final class OpenMemberMenuAction implements Lifecycle {

    OpenMemberMenuAction(final FamilyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        if (panel.myRole != 0 && panel.applicants[panel.applicantSelector.getSelectedIndex()] != null) {
            PopupMenu popupmenu = new PopupMenu(panel.voteOptions, panel.tabImage);
            popupmenu.setItemBackground(panel.tabHoverImage);
            popupmenu.setClickListener(new MemberMenuResultAction(this, popupmenu));
            panel.familyPanel.addChild(popupmenu);
        }
    }

    final FamilyPanel panel;
}
