package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.QuestInfo;
import com.zalvetor.android.ui2.Lifecycle;

final class SecondItemSelectAltListener implements Lifecycle {
    final BattleWorld owner;
    private final int index;

    SecondItemSelectAltListener(BattleWorld owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        if (GameActivity.getInstance().stage.isStalled()) {
            GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
        } else if (GameActivity.getInstance().stage.availableQuests.size() > 0) {
            AutoHangPanel.cancelAutoHang();
            GameActivity.getInstance().stage.refreshQuests();
            QuestInfo quest = (QuestInfo) GameActivity.getInstance().stage.availableQuests.get(index);
            owner.selectedQuest = quest;
            GameActivity.getInstance().getKeyState().showQuestDescription(quest.description);
            for (int j = 0; j < owner.questTabs.length; j++) {
                owner.questTabs[j].setVisible(false);
            }
            owner.questTabs[index].setVisible(true);
            owner.questPanel.setVisible(false);
            owner.autoSelect = false;
        }
    }
}
