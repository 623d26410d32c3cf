/*
 * Confirm handler for ContributionDialog: reads the count field, prices it at unitCost, and either
 * shows a refusal message or writes the count into request 60026. Checks run in this order: cost
 * against stage.gold, then remaining quota, then a positive count.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ContributionPurchaseListener implements Lifecycle
{
	final ContributionDialog owner;

	ContributionPurchaseListener(ContributionDialog contributionDialog) {
		this.owner = contributionDialog;
	}
	
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		int cost = 0;
		// Stored before the checks, so handlePurchaseReply can quote it in its success message.
		// Empty or non-numeric text counts as zero, which the checks below refuse.
		try {
			owner.purchaseCount = Integer.parseInt(owner.countLabel.getText2());
		} catch (NumberFormatException e) {
			owner.purchaseCount = 0;
		}
		// For example, a count of 5 at unitCost 20 costs 100; with 80 gold it is refused with a
		// message quoting 100 and 5 before the quota is looked at. A zero or negative count costs
		// at most zero and passes this check.
		cost = owner.purchaseCount * owner.unitCost;
		
		if(cost > GameActivity.getInstance().stage.gold) {
            String title = "抱歉，您的金币不足" + cost + "，无法购买" + owner.purchaseCount + "帮贡。";
            GameActivity.getInstance().handleMessage(1, title);
		}
		else {
            
            // A negative maxCount matches neither branch, so the click does nothing.
            if(owner.maxCount == 0) {
            	String title = "抱歉，您今日的次数已经用尽。";
            	GameActivity.getInstance().handleMessage(1, title);
            }
            else if(owner.maxCount > 0) {
            	if(owner.purchaseCount > 0) {
                	GameActivity.getInstance().getKeyState();
        			ByteArrayOutputStream bos = new ByteArrayOutputStream();
        	        DataOutputStream outputStream = new DataOutputStream(bos);
        	        try {
        	        	int contributionCount = owner.purchaseCount;
        	            // The body is the count as one 4-byte big-endian int.
        	            outputStream.writeInt(contributionCount);
        	            GameActivity.getInstance().getConnection().sendPacket(60026, bos.toByteArray());
                        Util.reset();
        	            
        	            outputStream.close();
        	            bos.close();
        	        } catch (IOException e) {
        	            // A send error is only logged; the player sees no message.
        	            Util.printException(e);
        	        }
            	}
            	else {
                    String title = "抱歉,输入数量错误。";
                    GameActivity.getInstance().handleMessage(1, title);
            	}
            }
		}
	}
}
