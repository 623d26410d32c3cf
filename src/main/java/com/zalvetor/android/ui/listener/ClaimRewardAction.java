/*
 * Acts on a confirm dialog for a TradePanel when the dialog hides. It always removes the dialog.
 * If button 1 was pressed, it sends packet 16031 carrying the owner's targetId as an 8-byte long
 * and then releases the owner. onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ClaimRewardAction implements Lifecycle
{
	ClaimRewardAction(TradePanel tradePanel, ConfirmDialog packet)
	{
		this.owner = tradePanel;
		this.packet = packet;
	}

	@Override
	public final void onShow()
	{
		
	}

	@Override
	public final void onHide()
	{
		ControlManager.getSharedInstance().removeControl(this.packet);
		// Any other button only closes the dialog and leaves the trade panel as it is.
		if(this.packet.getPressedButton() == 1)
		{
			GameActivity.getInstance().getKeyState();
			long	vLocalPlayerID = owner.targetId;
			ByteArrayOutputStream	bytearrayoutputstream = new ByteArrayOutputStream();
			DataOutputStream		dataoutputstream = new DataOutputStream(bytearrayoutputstream);
			try{
					dataoutputstream.writeLong       (vLocalPlayerID);
					GameActivity.getInstance().getConnection().sendPacket(16031,bytearrayoutputstream.toByteArray());
					Util.reset();
			
					dataoutputstream.close();
					bytearrayoutputstream.close();
			    }catch(IOException	exception){
		     		Util.printException(exception);
			    }		
			// Runs even when sending throws, because the catch only logs the IOException.
			owner.release();
		}
	}
	
	final TradePanel	owner;
	private final ConfirmDialog	packet;
}
