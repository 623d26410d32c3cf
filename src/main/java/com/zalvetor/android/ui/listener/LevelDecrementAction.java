package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.AnimatedItem;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Steps the level count down by one. At 1 it wraps to the maximum, frameB - frameA.
 */
final class LevelDecrementAction implements Lifecycle {

	/** 数据输入 */
	private final TextField input;

	/** 点击状态 */
	private final AnimatedItem state;

	LevelDecrementAction(SoulUpgradePanel panel, TextField field,
			AnimatedItem item) {
		this.owner = panel;
		this.input = field;
		this.state = item;
	}

	final SoulUpgradePanel owner;

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish() {
		if (owner.costMultiplier > 1) {
			owner.costMultiplier = (short) (owner.costMultiplier - 1);
			input.setText3("" + owner.costMultiplier);
			// Both cost labels are rebuilt from the new count, the same way as in the increment
			// and input handlers.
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
			// Wrap example: frameA 2 and frameB 7 set the count to 5.
			owner.costMultiplier = (short) (state.frameB - state.frameA);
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
