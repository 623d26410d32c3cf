/*
 * Scores a timed answer when the step button fires its onHide callback: a first answer order entry
 * of 0 counts as correct and adds this step's rewards to the totals, anything else only records
 * the end state. In both cases the root container is removed, the layout rebuilt through
 * QuizScreen.buildLayout, and the four option buttons reset with option 0 checked and touches
 * turned off until the clock runs again.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Step-advance button click handler for QuizScreen.
 * Scores the current answer, rebuilds the layout and resets the option buttons.
 */
final class NextStepListener implements Lifecycle {

    final QuizScreen screen;

    NextStepListener(QuizScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Does nothing once timing has stopped, so a repeated callback cannot score the same
        // answer twice.
        if (screen.isTiming) {
            screen.isTiming = false; // the answer ends the clock; tick() then runs the pause
            if (screen.answerOrder[0] == 0) {
                screen.endState = 1;
                // Score and the three totals grow only on a correct answer; endState 1 marks
                // success, 2 marks a wrong answer.
                screen.score++;
                screen.totalExperience += screen.experience;
                screen.totalMoney += screen.money;
                screen.totalCultivation += screen.cultivation;
                // The old root is removed before buildLayout so the rebuilt container is not
                // registered alongside it.
                ControlManager.getSharedInstance().removeControl(screen.rootContainer);
                screen.buildLayout();
            } else {
                screen.endState = 2;
                ControlManager.getSharedInstance().removeControl(screen.rootContainer);
                screen.buildLayout();
            }
            screen.optionButtons[0].setChecked(true);
            screen.optionButtons[1].setChecked(false);
            screen.optionButtons[2].setChecked(false);
            screen.optionButtons[3].setChecked(false);
            // isTiming is already false here, so all four buttons become untouchable.
            for (int i = 0; i < 4; i++) {
                screen.optionButtons[i].setTouchable(screen.isTiming);
            }
        }
    }
}
