/*
 * Selects one story quest when the HUD quest item hides. Auto-hang is cancelled, the quests are
 * refreshed, and the chosen quest is stored on the BattleWorld and sent with command 506. Only its
 * highlight is left visible.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.QuestInfo;
import com.zalvetor.android.ui2.Lifecycle;

final class HudItemSelectListener implements Lifecycle {
    final BattleWorld owner;
    /**
     * The index is fixed for this listener and must be valid in both stage.storyQuests and
     * owner.questHighlights.
     */
    private final int index;

    HudItemSelectListener(BattleWorld owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else if (GameActivity.getInstance().stage.storyQuests.size() > 0) {
            AutoHangPanel.cancelAutoHang();
            // The refresh runs before get(index), so the quest is read from the refreshed list,
            // while the size check above was made before it.
            GameActivity.getInstance().stage.refreshQuests();
            QuestInfo quest = (QuestInfo) GameActivity.getInstance().stage.storyQuests.get(index);
            owner.selectedQuest = quest;
            GameActivity.getInstance().getKeyState().sendCommand506Once(quest.description);
            // All tabs are hidden first so that only the tab at index stays visible.
            for (int j = 0; j < owner.questHighlights.length; j++) {
                owner.questHighlights[j].setVisible(false);
            }
            // Turning on only this entry after the loop leaves exactly one highlight visible.
            owner.questHighlights[index].setVisible(true);
            owner.questPanel.setVisible(false);
            // The quest panel is hidden and questTipPending is cleared as the last steps of a
            // selection.
            owner.questTipPending = false;
        }
    }
}
