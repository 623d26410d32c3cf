/*
 * Decrements a SkillPanel count field by one and refreshes the cost label to the new count times
 * exchangeRate; at zero it shows a refusal message and changes nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class CostUpdateListener implements Lifecycle {
	final SkillPanel owner;
	CostUpdateListener(SkillPanel owner) {
		this.owner = owner;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		if(owner.countInput!=null){
			// For example, a text of 3 with exchangeRate 10 becomes 2, and the label shows 20.
			int val = Integer.parseInt(owner.countInput.getText2());
			if(val>0){
				val -=1;
				owner.countInput.setText(Integer.toString(val));
				owner.needLabel.setText("需要<mark c=ffc001>"+val*owner.exchangeRate+"</mark>");
				owner.needIcon.attachTo(owner.needLabel, 6, 10, 5, 0);
			}else{
				(GameActivity.getInstance()).handleMessage(1, "当前数量为0，操作无效。");
			}
		}
	}
}
