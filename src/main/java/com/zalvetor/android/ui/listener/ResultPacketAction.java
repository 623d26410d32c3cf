/*
 * Answers a request shown in a confirm dialog. It removes the dialog, then sends packet 16028
 * carrying the owner's targetId and a result byte. The byte is 1 when button 1 was pressed, which
 * also opens the trade view, and 0 otherwise.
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

final class ResultPacketAction implements Lifecycle
{
	ResultPacketAction(TradePanel tradePanel, ConfirmDialog packet)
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
		// Stays 0 for any button other than 1.
		byte		bresult = 0;
		
		ControlManager.getSharedInstance().removeControl(packet);
		if(packet.getPressedButton() == 1)
		{
			bresult = 1;
			// The trade view opens before the reply is sent.
			owner.openTradeView();
		}
		GameActivity.getInstance().getKeyState();
		// The reply is sent whichever button was pressed.
		long	vLocalPlayerID = owner.targetId;
		ByteArrayOutputStream	bytearrayoutputstream = new ByteArrayOutputStream();
		DataOutputStream				dataoutputstream = new DataOutputStream(bytearrayoutputstream);
		try{
				dataoutputstream.writeLong       (vLocalPlayerID);
				// The payload is 9 bytes: the 8-byte id followed by the 1-byte result.
				dataoutputstream.writeByte       (bresult);
				GameActivity.getInstance().getConnection().sendPacket(16028,bytearrayoutputstream.toByteArray());
				Util.reset();
		
		        dataoutputstream.close();
		        bytearrayoutputstream.close();
		    }catch(IOException	exception){
		     		Util.printException(exception);
		    }
	}
	
	final TradePanel		owner;
	private final ConfirmDialog		packet;
}
