/*
 * Steps the owning panel's shared level count down by one on each hide event, then rebuilds both
 * cost strings and the cost label. At 1 it wraps to the maximum level, which is frameB minus
 * frameA.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.AnimatedItem;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui2.Lifecycle;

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
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// The decrement stops at 1, so the count never reaches 0 on this path.
		if (owner.levelCount > 1) {
			owner.levelCount = (short) (owner.levelCount - 1);
			input.setText("" + owner.levelCount);
			// The gold cost is the count times tagB parsed as an int; for example, count 3 with
			// tagB "20" gives "60金". Index 1 does the same with tagC for 精魂. A non-numeric tag
			// throws NumberFormatException.
			owner.costTexts[0] = owner.levelCount
					* Integer.valueOf(state.tagB).intValue() + "金";
			owner.costTexts[1] = owner.levelCount
					* Integer.valueOf(state.tagC)
							.intValue() + "精魂";
			owner.costLabel
					.setText("需要：`         "
							+ owner.costTexts[0]
							+ "`         或"
							+ owner.costTexts[1]);
		} else {
			// Wrap-around example: with frameA 2 and frameB 10, pressing at level 1 sets the count
			// to 8.
			owner.levelCount = (short) (state.frameB - state.frameA);
			input.setText("" + owner.levelCount);
			owner.costTexts[0] = owner.levelCount
					* Integer.valueOf(state.tagB).intValue() + "金";
			owner.costTexts[1] = owner.levelCount
					* Integer.valueOf(state.tagC)
							.intValue() + "精魂";
			owner.costLabel
					.setText("需要：`         "
							+ owner.costTexts[0]
							+ "`         或"
							+ owner.costTexts[1]);
		}
	}
}
