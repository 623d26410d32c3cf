/*
 * Steps the panel's shared level count up by one on each hide event, then rebuilds the cost
 * strings and label. At the maximum, which is frameB minus frameA, it wraps back to 1, mirroring
 * the decrement action.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.AnimatedItem;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui2.Lifecycle;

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
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// With frameA 2 and frameB 10, the maximum is 8. Counts 1 to 7 increment, and 8 falls
		// through to the wrap.
		if (owner.levelCount < (state.frameB - state.frameA)) {
			owner.levelCount = (short) (owner.levelCount + 1);
			input.setText("" + owner.levelCount);
			// The cost strings are count times the parsed tag; for example, count 4 with tagC "15"
			// gives "60精魂". Both strings are recomputed on every press so the label never shows a
			// stale count.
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
			// Wrapping to 1 keeps the count in the range 1 to max.
			owner.levelCount = 1;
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
