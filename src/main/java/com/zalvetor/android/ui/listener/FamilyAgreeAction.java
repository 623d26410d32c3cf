/*
 * Closes a confirmation dialog and turns the pressed button into a leader decision for the stored
 * member. Button 1 sends flag 0 and button 2 sends flag 1, each with the member's leaderId and id.
 * Any other value sends nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class FamilyAgreeAction implements Lifecycle
{

    FamilyAgreeAction(FamilyPanel familypanel, ConfirmDialog confirmdialog, FamilyInfo familyinfo)
    {
        panel = familypanel;
        dialog = confirmdialog;
        member = familyinfo;
    }

    @Override
    public void onShow()
    {
    }

    @Override
    public void onHide()
    {
        ControlManager.getSharedInstance().removeControl(dialog);
        if(dialog.getPressedButton() == 1)
        {
            GameActivity.getInstance().getKeyState().sendLeaderHandle((byte)0, member.leaderId, member.id);
        } else
        if(dialog.getPressedButton() == 2)
        {
            GameActivity.getInstance().getKeyState().sendLeaderHandle((byte)1, member.leaderId, member.id);
        }
    }

    final FamilyPanel panel;
    private final ConfirmDialog dialog;
    /**
     * Supplies leaderId and id for the request and is read only when onHide fires.
     */
    private final FamilyInfo member;
}
