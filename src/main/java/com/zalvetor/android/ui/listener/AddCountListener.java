/*
 * Confirms a purchase of extra draws: onHide closes the add-count window, then sends packet 60054
 * whose body is purchaseCount. That value is the number the count field and arrow listeners last
 * stored, which StartDrawListener resets to 1 on opening.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class AddCountListener implements Lifecycle
{
    final GiftDrawPanel panel;
    
    AddCountListener(final GiftDrawPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onShow() {
    }
    
    @Override
    public final void onHide() {
        ControlManager.getSharedInstance().removeControl(this.panel.addCountWindow);
        // The count is read after the window is removed, so it is the last value the count
        // listeners stored, not freshly parsed text.
        final byte size = this.panel.purchaseCount;
        String countLog = "增加次数" + size;
        Util.reset();
        GameActivity.getInstance().getKeyState();
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(buf);
        try {
            // write(int) emits only the low eight bits, so the packet body is exactly one byte.
            out.write((int)size);
            GameActivity.getInstance().getConnection().sendPacket(60054, buf.toByteArray());
            Util.reset();
            out.close();
            buf.close();
        }
        catch (IOException e) {
            Util.printException(e);
        }
    }
}
