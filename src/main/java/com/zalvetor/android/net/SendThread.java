/*
 * Writer thread, started by its constructor, that writes and flushes queued packets in order until
 * the connection drops. A write error marks the connection down, and unless it was stopped, the
 * listener then gets type 4081 with null data.
 */
package com.zalvetor.android.net;

import com.zalvetor.android.sdk.Util;

final class SendThread
  implements Runnable
{
  final SocketConnection owner;

  SendThread(SocketConnection connection)
  {
    owner = connection;
    new Thread(this).start();
  }

  public final void run()
  {
    try {
      while (owner.connected) {
        byte[] sendData = owner.dequeueSend();
        if ((sendData != null) && (sendData != null))
          try {
            owner.output.write(sendData);
            owner.output.flush();
          } catch (Exception e) {
            e.printStackTrace();
            owner.connected = false;
          }
      }
      if (!owner.stopped)
        owner.listener.onPacket(4081, null);
    }
    catch (Exception ex)
    {
      Util.printException(ex);
    }
  }
}
