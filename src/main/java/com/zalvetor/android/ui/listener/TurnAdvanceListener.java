/*
 * Handles an answer in a QuizScreen, and acts only while its clock runs. When answerOrder[3] is 0
 * it sets endState 1, adds a point and adds this question's experience, money and cultivation to
 * the totals. Otherwise it sets endState 2. Either way it rebuilds the layout and checks only the
 * fourth option.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class TurnAdvanceListener implements Lifecycle {
   final QuizScreen owner;

   TurnAdvanceListener(QuizScreen owner) {
	   this.owner = owner;
   }
	
   @Override
   public void onShow() {
	
   }
	
   @Override
   public void onHide() {
	   if(this.owner.isTiming) {
		   this.owner.isTiming = false; // the answer ends the clock; tick() then runs the pause
		   if(this.owner.answerOrder[3] == 0) {
			   this.owner.endState = 1;
			   this.owner.score += 1;
			   this.owner.totalExperience += this.owner.experience;
			   this.owner.totalMoney += this.owner.money;
			   this.owner.totalCultivation += this.owner.cultivation;
			   // The old root container is unregistered before buildLayout builds the screen
			   // again.
			   ControlManager.getSharedInstance().removeControl(this.owner.rootContainer);
			   this.owner.buildLayout();
		   } else {
			   this.owner.endState = 2;
			   ControlManager.getSharedInstance().removeControl(this.owner.rootContainer);
			   this.owner.buildLayout();
		   }

		   this.owner.optionButtons[0].setChecked(false);
		   this.owner.optionButtons[1].setChecked(false);
		   this.owner.optionButtons[2].setChecked(false);
		   this.owner.optionButtons[3].setChecked(true);

		   // isTiming is false by now, so all four option buttons become untouchable and a second
		   // tap cannot score again.
		   for(int i = 0; i < 4; ++i) {
			   this.owner.optionButtons[i].setTouchable(this.owner.isTiming);
		   }

	   }
   }
}
