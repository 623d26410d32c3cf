package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.AnimatedItem;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Applies a typed level count. Every branch rewrites the field and both cost labels, so the
 * display always matches costMultiplier.
 */
final class LevelInputHandler implements Lifecycle {

	/** 数据输入 */
	private final TextField input;

	/** 点击状态 */
	private final AnimatedItem state;

	LevelInputHandler(SoulUpgradePanel panel, TextField field,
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
		// Non-numeric text, negatives, zero and values above frameB - frameA each show a message
		// and reset the count to 1.
		if (ShopPanel.isNumeric(input.getText2())) {
			// Integer.valueOf throws NumberFormatException for text that is not a valid int.
			int value = Integer.valueOf(input.getText2());

			if (value < 0) {
				GameActivity.getInstance().handleMessage(1,
						"请输入正确的数字！");
				owner.costMultiplier = 1;
				input.setText3(""
						+ owner.costMultiplier);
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
			} else if (value == 0) {
				GameActivity.getInstance().handleMessage(1,
						"修炼层级不得为0！");
				owner.costMultiplier = 1;
				input.setText3(""
						+ owner.costMultiplier);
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
				// The upper limit frameB - frameA is the same bound the increment and decrement
				// buttons use.
				if (value > (state.frameB - state.frameA)) {
					GameActivity.getInstance().handleMessage(1,
							"您修炼的层级不得大于最高层级！");
					owner.costMultiplier = 1;
					input.setText3(""
							+ owner.costMultiplier);
					owner.costNames[0] = owner.costMultiplier
							* Integer.valueOf(state.tagB).intValue() + "金";
					owner.costNames[1] = owner.costMultiplier
							* Integer.valueOf(state.tagC)
									.intValue()
							+ "精魂";
					owner.requirementLabel
							.setText3("需要：`         "
									+ owner.costNames[0]
									+ "`         或"
									+ owner.costNames[1]);
				} else {
					// value is between 1 and frameB - frameA here before the short cast.
					owner.costMultiplier = (short) value;
					input.setText3(""
							+ owner.costMultiplier);
					// Cost is the count times the parsed tag. For example, count 3 and tagB "200"
					// give "600金". tagB and tagC must parse as integers.
					owner.costNames[0] = owner.costMultiplier
							* Integer.valueOf(state.tagB).intValue() + "金";
					owner.costNames[1] = owner.costMultiplier
							* Integer.valueOf(state.tagC)
									.intValue()
							+ "精魂";
					owner.requirementLabel
							.setText3("需要：`         "
									+ owner.costNames[0]
									+ "`         或"
									+ owner.costNames[1]);
				}
			}
		} else {
			GameActivity.getInstance().handleMessage(1, "请输入正确的数字！");
			owner.costMultiplier = 1;
			input.setText3("" + owner.costMultiplier);
			owner.costNames[0] = owner.costMultiplier
					* Integer.valueOf(state.tagB).intValue() + "金";
			owner.costNames[1] = owner.costMultiplier
					* Integer.valueOf(state.tagC).intValue() + "精魂";
			owner.requirementLabel
					.setText3("需要：`         "
							+ owner.costNames[0]
							+ "`         或"
							+ owner.costNames[1]);
		}
	}
}
