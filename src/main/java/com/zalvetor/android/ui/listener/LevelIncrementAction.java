package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.AnimatedItem;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Steps the level count up by one. At or above frameB - frameA it wraps back to 1.
 */
final class LevelIncrementAction implements Lifecycle {

	/** 点击状态 */
	private final AnimatedItem state;

	/** 数据输入 */
	private final TextField input;

	LevelIncrementAction(SoulUpgradePanel panel, AnimatedItem item,
			TextField field) {
		this.owner = panel;
		this.state = item;
		this.input = field;
	}

	final SoulUpgradePanel owner;

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish() {
		// For example, with a maximum of 5, a count of 4 becomes 5 and a count of 5 becomes 1.
		if (owner.costMultiplier < (state.frameB - state.frameA)) {
			owner.costMultiplier = (short) (owner.costMultiplier + 1);
			input.setText3("" + owner.costMultiplier);
			// Keep this cost text in step with the decrement and input handlers.
			owner.costNames[0] = owner.costMultiplier
					* Integer.valueOf(state.tagB).intValue() + "金";
			owner.costNames[1] = owner.costMultiplier
					* Integer.valueOf(state.tagC)
							.intValue() + "精魂";
			owner.requirementLabel
					.setText3("需要：`         "
							+ owner.costNames[0]
							+ "`         或"
							+ owner.costNames[1]);
		} else {
			owner.costMultiplier = 1;
			input.setText3("" + owner.costMultiplier);
			owner.costNames[0] = owner.costMultiplier
					* Integer.valueOf(state.tagB).intValue() + "金";
			owner.costNames[1] = owner.costMultiplier
					* Integer.valueOf(state.tagC)
							.intValue() + "精魂";
			owner.requirementLabel
					.setText3("需要：`         "
							+ owner.costNames[0]
							+ "`         或"
							+ owner.costNames[1]);
		}
	}
}
