/*
 * On onHide, selects the single story quest and hides the quest panel, unless the stage is
 * stalled. The quest is stored as selectedQuest and its description is sent once with command 506.
 * The highlight at this listener's index becomes the only one visible.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.QuestInfo;
import com.zalvetor.android.ui2.Lifecycle;

final class FirstItemSelectListener implements Lifecycle {
    final BattleWorld owner;
    private final int index;

    FirstItemSelectListener(BattleWorld owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else if (GameActivity.getInstance().stage.storyQuests.size() == 1) {
            owner.questPanelCover.setFocused(false);
            AutoHangPanel.cancelAutoHang();
            // Quests are refreshed before entry 0 is read, so the read sees the refreshed list.
            GameActivity.getInstance().stage.refreshQuests();
            QuestInfo quest = (QuestInfo) GameActivity.getInstance().stage.storyQuests.get(0);
            owner.selectedQuest = quest;
            GameActivity.getInstance().getKeyState().sendCommand506Once(quest.description);
            // All highlights are hidden first, then the one at index is shown, leaving exactly one
            // visible. index must be within questHighlights.
            for (int j = 0; j < owner.questHighlights.length; j++) {
                owner.questHighlights[j].setVisible(false);
            }
            owner.questHighlights[index].setVisible(true);
            owner.questPanel.setVisible(false);
            // Clears the pending quest tip, because a quest has now been chosen.
            owner.questTipPending = false;
        }
    }
}
