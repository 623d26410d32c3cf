package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ContributionCountListener implements Lifecycle
{
	final ContributionDialog owner;

	ContributionCountListener(ContributionDialog contributionDialog) {
		this.owner = contributionDialog;
	}
	
	@Override
	public final void onShow() { }
	/**
	 * Runs after the count field is edited. If the dialog is shown, it redraws the cost from the
	 * typed count and the hint from maxCount. The count is used as typed, and empty or non-numeric
	 * text counts as zero.
	 */
	@Override
	public final void onHide() {
		
        //如果有控件，则修改控件
        if(ControlManager.getSharedInstance().containsControl(owner.root)) {
            //修改消息
            if(owner.costLabel != null) {
            	// costLabel is checked but countLabel is read. handleInfoReply creates both in the
            	// same pass.
            	int count = 0;
            	try {
            		count = Integer.parseInt(owner.countLabel.getText2());
            	} catch (NumberFormatException e) {
            		count = 0;
            	}
            	int cost = 0;
            	cost = count * owner.unitCost;
                owner.costLabel.setText("需要<mark c=ffc001>" + cost + "</mark>");
                owner.costPanel.attachTo(owner.costLabel, 6, 10, 5, 0);
            }
            
            if(owner.hintLabel != null) {
                if(GameActivity.getInstance().stage.vipLevel == 0) {
                	owner.hintLabel.setText("<mark c=ffc001>非VIP玩家，今日还可兑换</mark><mark c=55FF00>" +owner.maxCount + "</mark><mark c=ffc001>帮贡</mark>");
                }
                else if(GameActivity.getInstance().stage.vipLevel > 0) {
                	owner.hintLabel.setText("<mark c=ffc001>VIP" + GameActivity.getInstance().stage.vipLevel + "玩家，今日还可兑换</mark><mark c=55FF00>" +owner.maxCount + "</mark><mark c=ffc001>帮贡</mark>");
                }
            }
        }
	}
}
