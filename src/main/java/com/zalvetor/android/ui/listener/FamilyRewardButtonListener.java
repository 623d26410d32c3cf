/*
 * Runs a reward-panel button's action from onHide, while onShow does nothing. The panel's
 * windowState chooses the action: the SDK flow or an empty packet 10623.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class FamilyRewardButtonListener implements Lifecycle {
	final FamilyRewardPanel familyRewardPanel;

	FamilyRewardButtonListener(FamilyRewardPanel familyRewardPanel) {
		this.familyRewardPanel = familyRewardPanel;
	}

	@Override
	public final void onShow() {

	}

	/**
	 * The window closes before acting. State 0 calls SdkHelper.pay when enabled, else resetState.
	 * State 1 sends empty request 10623, and any other state only closes.
	 */
	@Override
	public final void onHide() {
		this.familyRewardPanel.hideWindow();
		// windowState is read after hideWindow, so this relies on hideWindow leaving that field
		// unchanged.
		switch(this.familyRewardPanel.windowState){
		case 0://首充
			if(SdkHelper.enabled){
				SdkHelper.pay();
			}else{
				SdkHelper.resetState();
			}
			break;
		case 1:
			GameActivity.getInstance().getKeyState();
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			// Nothing is written to dos, so the packet body sent is a zero-length array.
			DataOutputStream dos = new DataOutputStream(bao);
			try {
				GameActivity.getInstance().getConnection().sendPacket(
        				10623, bao
                            .toByteArray());
				
		    	Util.reset();
				dos.close();
    		    bao.close();
			} catch (IOException e) {
				Util.printException(e);
			}
			break;
		default:
				break;
		}
	
	}
}
