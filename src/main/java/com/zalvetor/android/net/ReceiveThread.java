/*
 * Reader thread, started by its own constructor, that reads a 10-byte header and then the payload
 * it announces, queuing each frame as a Packet for the connection's dispatch loop. A bad header or
 * a failed read marks the connection down unless it was stopped, and the listener then gets type
 * 4081 with null data.
 */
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
      // The read blocks until a header comes; the end of the stream (the server closing) ends it.
      while (owner.connected && !owner.stopped) {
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
        }
      if (!owner.stopped)
        owner.listener.onPacket(4081, null);
    }
    catch(Exception ex) {
      Util.printException(ex);
    }
  }
}
