/*
 * Validates the typed level when the input field's hide event fires. It writes the accepted value,
 * or 1 on any rejection, back into the owner's level count and the field. It then rebuilds both
 * cost strings and the cost label the same way the increment and decrement actions do. Rejected
 * input also raises a message through GameActivity.handleMessage with code 1.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.AnimatedItem;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui2.Lifecycle;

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
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Integer.valueOf runs only when ShopPanel.isNumeric accepts the text. Otherwise the outer
		// else resets to 1 with a message.
		if (ShopPanel.isNumeric(input.getText2())) {
			int value = Integer.valueOf(input.getText2());

			// Every rejection branch resets the count to 1 rather than keeping the previous value,
			// and rewrites the field so the shown text matches the stored count.
			if (value < 0) {
				GameActivity.getInstance().handleMessage(1,
						"请输入正确的数字！");
				owner.levelCount = 1;
				input.setText(""
						+ owner.levelCount);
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
			} else if (value == 0) {
				// Zero gets its own message but the same reset to 1 as a negative value.
				GameActivity.getInstance().handleMessage(1,
						"修炼层级不得为0！");
				owner.levelCount = 1;
				input.setText(""
						+ owner.levelCount);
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
				// The upper bound is frameB minus frameA. With frameA 2 and frameB 10, typing 9 is
				// rejected and resets to 1, while 8 is accepted.
				if (value > (state.frameB - state.frameA)) {
					GameActivity.getInstance().handleMessage(1,
							"您修炼的层级不得大于最高层级！");
					owner.levelCount = 1;
					input.setText(""
							+ owner.levelCount);
					owner.costTexts[0] = owner.levelCount
							* Integer.valueOf(state.tagB).intValue() + "金";
					owner.costTexts[1] = owner.levelCount
							* Integer.valueOf(state.tagC)
									.intValue()
							+ "精魂";
					owner.costLabel
							.setText("需要：`         "
									+ owner.costTexts[0]
									+ "`         或"
									+ owner.costTexts[1]);
				} else {
					// Reached only for 1 to max, so the short cast keeps the value whenever the
					// maximum fits in a short. Rewriting the field normalises the text, for
					// example "007" becomes "7".
					owner.levelCount = (short) value;
					input.setText(""
							+ owner.levelCount);
					owner.costTexts[0] = owner.levelCount
							* Integer.valueOf(state.tagB).intValue() + "金";
					owner.costTexts[1] = owner.levelCount
							* Integer.valueOf(state.tagC)
									.intValue()
							+ "精魂";
					owner.costLabel
							.setText("需要：`         "
									+ owner.costTexts[0]
									+ "`         或"
									+ owner.costTexts[1]);
				}
			}
		} else {
			// Non-numeric text, such as an empty field, lands here with the same message as a
			// negative number.
			GameActivity.getInstance().handleMessage(1, "请输入正确的数字！");
			owner.levelCount = 1;
			input.setText("" + owner.levelCount);
			owner.costTexts[0] = owner.levelCount
					* Integer.valueOf(state.tagB).intValue() + "金";
			owner.costTexts[1] = owner.levelCount
					* Integer.valueOf(state.tagC).intValue() + "精魂";
			owner.costLabel
					.setText("需要：`         "
							+ owner.costTexts[0]
							+ "`         或"
							+ owner.costTexts[1]);
		}
	}
}
