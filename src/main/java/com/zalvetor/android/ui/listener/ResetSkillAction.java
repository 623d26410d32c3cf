/*
 * Responds to a tap on the skill at index according to panel.skillStates. State 0 stores the
 * selection and cost and opens the skill dialog in mode 0 with the reset icon, position, cost text
 * and hint. States 1 and 3 show a message, and state 2 or any other value does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ResetSkillAction implements Lifecycle {

    ResetSkillAction(final FamilyPanel panel, final int i) {
        this.panel = panel;
        index = i;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        if (panel.skillStates[index] == 0) {
            // These three fields are written before showSkillDialog runs; the upgrade action
            // writes the same fields but with upgradeMode true.
            panel.upgradeMode = false;
            panel.selectedSkill = index;
            panel.selectedCost = panel.resetCost[index];
            FamilyPanel.showSkillDialog(panel, 0, panel.resetIcons[index], panel.resetLefts[index], panel.resetTops[index], (new StringBuilder()).append("<mark c=D9D919>\u9700\u8981\u6D88\u8017").append(panel.resetCost[index]).append("\u70B9\u5E2E\u8D21\u70B9\u6570\u3002</mark>").toString(), panel.resetHints[index]);
        } else
        if (panel.skillStates[index] == 1)
            GameActivity.getInstance().handleMessage(1, "\u60A8\u7684\u8D21\u70B9\u4E0D\u8DB3\uFF0C\u65E0\u6CD5\u4FEE\u7684\u6B64\u6280\u80FD");
        else
        if (panel.skillStates[index] == 2);
        else
        if (panel.skillStates[index] == 3)
            GameActivity.getInstance().handleMessage(1, "\u5BB6\u65CF\u5C1A\u672A\u6FC0\u6D3B\u6B21\u6280\u80FD\uFF0C\u56E0\u6B64\u6280\u80FD\u6682\u4E0D\u80FD\u751F\u6548\u3002");
    }

    final FamilyPanel panel;
    private final int index;
}
