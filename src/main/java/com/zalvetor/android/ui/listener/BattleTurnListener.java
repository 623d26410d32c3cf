/*
 * Click handler for a QuizScreen answer option. It acts only while the clock runs: it scores the
 * answer, rebuilds the layout, advances with tick(), and then resets the option buttons.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class BattleTurnListener implements Lifecycle {

    final QuizScreen owner;

    BattleTurnListener(QuizScreen screen){
        this.owner = screen;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (owner.isTiming) {
            owner.isTiming = false; // the answer ends the clock; tick() then runs the pause
            // A zero in answerOrder[1] sets endState 1, adds one to score and adds the question's
            // experience, money and cultivation to the totals. Any other value sets endState 2
            // with no rewards.
            if (owner.answerOrder[1] == 0) {
                owner.endState = 1;
                owner.score = owner.score + 1;
                owner.totalExperience += owner.experience;
                owner.totalMoney += owner.money;
                owner.totalCultivation += owner.cultivation;
                // The old root container is unregistered before buildLayout runs, in both
                // branches.
                ControlManager.getSharedInstance().removeControl(owner.rootContainer);
                owner.buildLayout();
            } else {
                owner.endState = 2;
                ControlManager.getSharedInstance().removeControl(owner.rootContainer);
                owner.buildLayout();
            }
            owner.tick();
            // Option 1 is left checked whatever was chosen. All four options are then made
            // touchable only if tick() has set isTiming back to true.
            owner.optionButtons[0].setChecked(false);
            owner.optionButtons[1].setChecked(true);
            owner.optionButtons[2].setChecked(false);
            owner.optionButtons[3].setChecked(false);
            for (int i = 0; i < 4; i++) {
                owner.optionButtons[i].setTouchable(owner.isTiming);
            }
        }
    }
}
