/*
 * Claims the picked sign-in reward by sending 1044 with its key when canClaim is 1, and calls
 * Util.reset either way.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.RewardInfo;
import com.zalvetor.android.ui2.Lifecycle;

final class SignInItemSelectListener implements Lifecycle {
	final RewardPanel2 owner;
	SignInItemSelectListener(RewardPanel2 owner) {
		this.owner = owner;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		// leftSelected picks the index source: true uses owner.selectedIndex and false uses the
		// rewardList selection; either way the entry comes from owner.rewards.
		if(owner.leftSelected){
			if(((RewardInfo)owner.rewards.get(owner.selectedIndex)).canClaim==1){
				PacketSender ps=GameActivity.getInstance().getKeyState();
				ps.sendCommand1044(((RewardInfo)owner.rewards.get(owner.selectedIndex)).key);
			}
			// The built message string stays local, and Util.reset runs whether or not a claim was
			// sent.
			String msg="j===="+owner.selectedIndex;Util.reset();
		} else if(!owner.leftSelected){
			if(((RewardInfo)owner.rewards.get(owner.rewardList.getSelectedIndex())).canClaim==1){
				PacketSender ps=GameActivity.getInstance().getKeyState();
				ps.sendCommand1044(((RewardInfo)owner.rewards.get(owner.rewardList.getSelectedIndex())).key);
			}
			String msg="选中===="+owner.rewardList.getSelectedIndex();Util.reset();
		}
	}
}
