/*
 * Ends a quiz round when its lifecycle hides, acting only while the screen's timer runs. Whether
 * answerOrder[2] is zero decides the outcome. Zero sets endState 1, raises the score and adds the
 * round's experience, money and cultivation to the running totals. Any other value sets endState
 * 2. Both paths rebuild the layout and then call tick().
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RoundEndListener implements Lifecycle {
    RoundEndListener(QuizScreen quizScreen) {
        super();
        this.screen = quizScreen;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        int i = 0;
        // A second hide after the timer has stopped does nothing, so rewards are not added twice.
        if (this.screen.isTiming) {
            this.screen.isTiming = false; // the answer ends the clock; tick() then runs the pause
            if (this.screen.answerOrder[2] == 0) {
                this.screen.endState = 1;
                ++this.screen.score;
                this.screen.totalExperience += this.screen.experience;
                this.screen.totalMoney += this.screen.money;
                this.screen.totalCultivation += this.screen.cultivation;
                // The old root container leaves the control manager before buildLayout runs with
                // the updated endState and totals.
                ControlManager.getSharedInstance().removeControl(this.screen.rootContainer);
                this.screen.buildLayout();
            } else {
                this.screen.endState = 2;
                ControlManager.getSharedInstance().removeControl(this.screen.rootContainer);
                this.screen.buildLayout();
            }

            this.screen.tick();
            this.screen.optionButtons[0].setTouchable(true);
            this.screen.optionButtons[1].setTouchable(true);
            this.screen.optionButtons[2].setTouchable(false);
            this.screen.optionButtons[3].setTouchable(true);
            while (i < 4) {
                this.screen.optionButtons[i].setTouchable(this.screen.isTiming);
                ++i;
            }
        }
    }


    final QuizScreen screen;
}
