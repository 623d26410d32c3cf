/*
 * Works as a click callback: the control fires onHide, which calls the owner's startDraw before
 * building the request, so the animation starts whether or not sending succeeds.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The sale panel's draw button: starts the draw animation and sends request 60079.
 */
final class SaveProgressListener implements Lifecycle {

    SaveProgressListener(SalePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.owner.startDraw();
        GameActivity.getInstance().getKeyState();
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(
                byteStream);
        try {
            // The payload is empty, because nothing is written to dataStream. An IOException from
            // sendPacket is only logged, and the streams are then left unclosed.
            GameActivity.getInstance().getConnection().sendPacket(60079,
                    byteStream.toByteArray());
            Util.reset();
            dataStream.close();
            byteStream.close();
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    final SalePanel owner;
}
