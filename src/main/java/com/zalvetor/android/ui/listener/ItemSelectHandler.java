/*
 * Handles clicks on an offered item: it moves the attached ItemSlot back to the bag and resends
 * the offer with code 16032; other widget types are ignored.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlListener;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.data.ItemSlot;

final class ItemSelectHandler implements ControlListener
{
	ItemSelectHandler(TradePanel tradePanel)
	{
		this.owner = tradePanel;
	}

	@Override
	public final void onControl(Widget widget)
	{
		if(widget instanceof ImageItem)
		{
			// The attachment must be an ItemSlot, or the cast throws.
			ItemSlot slot = (ItemSlot)(((ImageItem)widget).attachment);
			
			owner.returnToBag(slot);
			owner.sendOffer(16032);
		}	
	}
	
	final TradePanel	owner;
}
