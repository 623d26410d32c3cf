package com.zalvetor.android.net;

import com.zalvetor.android.sdk.Util;

final class ReceiveThread
  implements Runnable
{
  final SocketConnection owner;

  ReceiveThread(SocketConnection connection)
  {
    owner = connection;
    new Thread(this).start();
  }

  public final void run()
  {
    try {
      while (owner.connected)
        if (owner.hasData()) {
          try {
            if (owner.parseHeader(SocketConnection.readFully(owner.input, 10))) {
              byte[] data = SocketConnection.readFully(owner.input, NetConnection.receivedLength);
              owner.enqueueReceived(new Packet(owner, NetConnection.receivedId, data));
            } else {
              throw new Exception();
            }
          } catch (Exception ex) {
            Util.printException(ex);
            if (!owner.stopped)
              owner.connected = false;
          }
        } else
          try {
            Thread.sleep(10L);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
      if (!owner.stopped)
        owner.listener.onPacket(4081, null);
    }
    catch(Exception ex) {
      Util.printException(ex);
    }
  }
}
