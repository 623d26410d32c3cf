/*
 * Minus handler for ContributionDialog: lowers the typed count by one and reprices it, refusing at
 * zero. It needs costLabel and costPanel whenever countLabel exists, and handleInfoReply creates
 * them together.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

//
// 缩减可兑换数据
//
final class CountDecreaseListener implements Lifecycle
{
	final ContributionDialog owner;

	CountDecreaseListener(ContributionDialog contributionDialog) {
		this.owner = contributionDialog;
	}
	
	@Override
	public final void onShow() { }
	@Override
	public final void onHide() {
		if(owner.countLabel != null) {
            int count = 0;
            try {
            	count = Integer.parseInt(owner.countLabel.getText2());
            } catch (NumberFormatException e) {
            	count = 0;
            }
            // For example, "3" becomes 2 at a cost of 2 * unitCost; "0", a negative or non-numeric
            // text shows the zero-count message instead.
            if(count > 0) {
            	count--;
                owner.countLabel.setText(Integer.toString(count));
                owner.costLabel.setText("需要<mark c=ffc001>" + count * owner.unitCost + "</mark>");
                owner.costPanel.attachTo(owner.costLabel, 6, 10, 5, 0);
            }
            else {
                String title = "当前数量为0，操作无效。";
                GameActivity.getInstance().handleMessage(1, title);
            }
        }
	}
}
