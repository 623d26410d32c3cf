/*
 * Acts on the hint label of the TaskPanel's selected tab. When some text is selected and the
 * selected char is 'n', it closes the main window and sends that text through sendCommand3006Once.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.PacketSender;

final class OpenItemDetailListener implements Lifecycle {
	OpenItemDetailListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			// A null label, no selected text or any other char returns with nothing closed. The
			// index comes from the tab pane, so tabHintLabels needs an entry for every tab.
			if (owner.tabHintLabels[owner.tabPane.getSelectedIndex()] == null
					|| owner.tabHintLabels[owner.tabPane.getSelectedIndex()].getSelectedText() == null
					|| owner.tabHintLabels[owner.tabPane.getSelectedIndex()].getSelectedChar() != 'n') {
				return;
			} else {
				ControlManager.getSharedInstance().removeControl(owner.mainWindow);
				PacketSender packet = GameActivity.getInstance().getKeyState();
				packet.sendCommand3006Once(owner.tabHintLabels[owner.tabPane.getSelectedIndex()].getSelectedText());
				return;
			}
	}
}
