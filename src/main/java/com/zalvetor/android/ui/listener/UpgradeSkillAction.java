/*
 * Responds to a tap on the skill at index. When skillUnlocked is 0, it stores the selection with
 * upgradeMode true and opens the skill dialog in mode 1 showing skillCost. Otherwise it shows one
 * of two messages: one quoting skillRequiredLevel when that exceeds clanLevel, the other quoting
 * skillCost.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class UpgradeSkillAction implements Lifecycle {

    UpgradeSkillAction(final FamilyPanel panel, final int i) {
        this.panel = panel;
        index = i;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        if (panel.skillUnlocked[index] == 0) {
            panel.upgradeMode = true;
            panel.selectedSkill = index;
            panel.selectedCost = panel.skillCost[index];
            FamilyPanel.showSkillDialog(panel, 1, panel.skillIcons[index], panel.skillLefts[index], panel.skillTops[index], (new StringBuilder()).append("<mark c=D9D919>\u9700\u8981\u6D88\u8017").append(panel.skillCost[index]).append("\u70B9\u5BB6\u65CF\u6210\u957F\u70B9\u6570\u3002</mark>").toString(), panel.skillHints[index]);
        } else
        if (panel.skillRequiredLevel[index] > panel.clanLevel)
            GameActivity.getInstance().handleMessage(1, (new StringBuilder()).append("\u60A8\u7684\u5BB6\u65CF\u76EE\u524D\u7B49\u7EA7\u4E0D\u591F\uff0c\u9700\u8981\u5BB6\u65CF\u7B49\u7EA7\u8FBE\u5230").append(panel.skillRequiredLevel[index]).append("\u7EA7\uFF01").toString());
        else
            GameActivity.getInstance().handleMessage(1, (new StringBuilder()).append("\u9700\u8981").append(panel.skillCost[index]).append("\u70B9\u5BB6\u65CF\u6210\u957F\u70B9\uFF0C\u5B8C\u6210\u56F0\u96BE\u526F\u672C\u6350\u732E\u5E2E\u8D21\u53EF\u83B7\u5F97\u6210\u957F\u70B9").toString());
    }

    final FamilyPanel panel;
    private final int index;
}
