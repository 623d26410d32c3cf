/*
 * Applies the vote chosen from the member popup to the applicant selected in the parent panel.
 * Index 0 or 1 becomes the last byte of command 485, sent together with the applicant's rank and
 * memberId. Any other index sends nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui2.Lifecycle;

final class MemberMenuResultAction implements Lifecycle {

    MemberMenuResultAction(final OpenMemberMenuAction handler, final PopupMenu menu) {
        parent = handler;
        this.menu = menu;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        // The applicant is taken from the selector's current index before the menu is removed.
        FamilyMember member = parent.panel.applicants[parent.panel.applicantSelector.getSelectedIndex()];
        parent.panel.familyPanel.removeChild(menu);
        switch (menu.getSelectedIndex()) {
        case 0:
            GameActivity.getInstance().getKeyState().sendCommand485Once(member.rank, member.memberId, (byte)0);
            break;

        case 1:
            GameActivity.getInstance().getKeyState().sendCommand485Once(member.rank, member.memberId, (byte)1);
            break;
        }
    }

    final OpenMemberMenuAction parent;
    private final PopupMenu menu;
}
