/*
 * Reacts to a tab change on the task panel. For the story and acceptable quest tabs, it moves that
 * tab's list back to its first row, looks up the first quest in the matching stage list and sends
 * that quest's description through the key state. When the list is empty, it shows a hint text
 * instead. The third tab only sends command 1070.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.data.QuestInfo;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Tab-switch listener of {@link TaskPanel}. For the first two tabs it resets the
 * tab's list, requests the first quest of that list and shows a hint when the list
 * is empty; the third tab sends a request to the server.
 */
final class QuestTabListener implements Lifecycle {
    final TaskPanel taskPanel;

    QuestTabListener(TaskPanel taskPanel) {
        this.taskPanel = taskPanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        QuestInfo questDetail = null;
        if (this.taskPanel.tabPane.getSelectedIndex() == 0) {
            this.taskPanel.tabLists[0].setSelectedIndex(0);
            this.taskPanel.tabLists[0].scrollTo(0);
            // Only a non-empty story list selects index 0 and sends command 506 with the first
            // quest's description.
            if (GameActivity.getInstance().stage.storyQuests.size() != 0 && GameActivity.getInstance().stage.storyQuests != null) {
                this.taskPanel.selectedIndex = 0;
                questDetail = (QuestInfo) GameActivity.getInstance().stage.storyQuests.get(this.taskPanel.selectedIndex);
                GameActivity.getInstance().getKeyState().sendCommand506Once(questDetail.description);
            }
            if (questDetail != null) {
                this.taskPanel.selectedIndex = 0;
            }
            // An empty list replaces the tab's hint text with the no-story-quest message.
            if (GameActivity.getInstance().stage.storyQuests.size() == 0) {
                this.taskPanel.tabHintLabels[0].setText("现在已无剧情任务了,点击可接能查看未接任务，并能接取  ^-^");
            }
        } else if (this.taskPanel.tabPane.getSelectedIndex() == 1) {
            this.taskPanel.tabLists[1].setSelectedIndex(0);
            this.taskPanel.tabLists[1].scrollTo(0);
            if (GameActivity.getInstance().stage.acceptableQuests.size() != 0 && GameActivity.getInstance().stage.acceptableQuests != null) {
                this.taskPanel.selectedIndex = 0;
                questDetail = (QuestInfo) GameActivity.getInstance().stage.acceptableQuests.get(this.taskPanel.selectedIndex);
            }
            if (questDetail != null) {
                this.taskPanel.selectedIndex = 0;
                // Command 510 goes out only after questDetail was found, so an empty acceptable
                // list sends nothing.
                GameActivity.getInstance().getKeyState().sendCommand510Once(questDetail.description);
            }
            if (GameActivity.getInstance().stage.acceptableQuests.size() == 0) {
                this.taskPanel.tabHintLabels[1].setText("现在已无可接任务，您还有未完成的任务哦，先加油完成吧   ^-^。");
            }
        } else if (this.taskPanel.tabPane.getSelectedIndex() == 2) {
            GameActivity.getInstance().getKeyState();
            // The third tab leaves the lists and the selected index untouched.
            PacketSender.sendCommand1070();
        }
    }
}
