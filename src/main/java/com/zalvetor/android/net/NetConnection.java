/*
 * Base for a framed, queue-based network connection: outgoing packets get a 10-byte header and
 * wait in sendQueue, and incoming ones become Packet objects on receiveQueue that deliver hands to
 * the PacketHandler. Producers call enqueueSend or enqueueReceived, which wake threads blocked in
 * the matching dequeue method on a private lock object. The last parsed header's id and payload
 * length live in static fields shared by all instances, so the payload must be read right after
 * parseHeader. create always returns a SocketConnection.
 */
package com.zalvetor.android.net;

import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

public abstract class NetConnection
  implements Runnable
{
  protected String address = null;
  protected String host = null;
  protected int port;
  protected PacketHandler listener = null;
  protected Socket socket = null;

  protected DataInputStream input;

  protected DataOutputStream output;

  protected boolean connected;

  /**
   * Reset to zero whenever a header parses.
   */
  protected int idleCount;

  protected Vector sendQueue = new Vector(5, 5);

  protected Vector receiveQueue = new Vector(5, 5);

  /**
   * Empty arrays used only as monitors for waiting and notifying; the Vectors synchronize their
   * own calls.
   */
  private byte[] sendLock = new byte[0];

  private byte[] receiveLock = new byte[0];
  public static int noneId = -1;

  public static int receivedId = 0;

  public static int currentId = 0;

  public static byte protocolVersion = 1;

  public static int sequenceNo = 0;

  public static int errorCode = -1;

  public static int receivedLength = 0;

  protected NetConnection()
  {
  }

  public static NetConnection create(String host, int port, PacketHandler listener)
  {
    return new SocketConnection(host, port, listener);
  }

  // 10-byte header (version, type, id, length) followed by the payload
  public static byte[] buildPacket(int type, int id, byte[] data)
  {
    // Example: a 4-byte payload gives a 14-byte packet, with the header in bytes 0 to 9 and the
    // payload from byte 10; data must not be null.
    byte[] packet = new byte[data.length + 10];
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream os = new DataOutputStream(bos);
    try
    {
      os.writeByte(protocolVersion);
      os.writeByte(type);
      os.writeInt(id);
      os.writeInt(data.length);
      byte[] header = bos.toByteArray();
      // The header is exactly 10 bytes: two single bytes plus two big-endian 4-byte ints as
      // DataOutputStream writes them.
      System.arraycopy(header, 0, packet, 0, 10);
      System.arraycopy(data, 0, packet, 10, data.length);
      os.close();
      bos.close();
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
    return packet;
  }

  public void setEndpoint(String host, int port)
  {
  }

  public void connect()
  {
  }

  public abstract boolean sendWithType(int type, int id, byte[] data);

  public abstract boolean sendPacket(int id, byte[] data);

  public void disconnect()
  {
    try
    {
      if (input != null)
      {
        input.close();
        input = null;
      }
      if (output != null)
      {
        output.close();
        output = null;
      }
      if (socket != null)
      {
        socket.close();
        socket = null;
      }
      if (receiveQueue != null)
        receiveQueue.removeAllElements();
      if (sendQueue != null)
        sendQueue.removeAllElements();
    }
    catch (Exception ex)
    {
      Util.printException(ex);
    }
    // Set even if closing failed, so isConnected reports false after any disconnect.
    connected = false;
  }

  public void sendHeartbeat()
  {
  }

  // Reads the 10-byte header; only type 1 is accepted
  public final boolean parseHeader(byte[] data)
  {
    try
    {
      ByteArrayInputStream bis = new ByteArrayInputStream(data);
      DataInputStream dis = new DataInputStream(bis);
      // The first byte, the protocol version, is read and ignored.
      dis.readByte();
      byte rev = dis.readByte();
      // Stored before the type check, so a rejected header still overwrites these statics.
      receivedId = dis.readInt();
      receivedLength = dis.readInt();
      if (rev != 1)
      {
        throw new Exception();
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }
    idleCount = 0;
    return true;
  }

  public final void deliver(byte[] data)
  {
    if (listener != null)
      listener.onPacket(0, data);
  }

  protected final void enqueueSend(byte[] data)
  {
    sendQueue.addElement(data);
    // The element is added before notifying, so a woken waiter finds the queue non-empty.
    synchronized (sendLock) {
      sendLock.notifyAll();
    }
  }

  protected final byte[] dequeueSend() throws InterruptedException
  {
    byte[] data = null;
    synchronized (sendLock)
    {
      // The loop guards against spurious wakeups and blocks until an element exists.
      while (sendQueue.isEmpty())
        sendLock.wait();
    }
    if (!sendQueue.isEmpty())
    {
      data = (byte[])sendQueue.elementAt(0);
      sendQueue.removeElementAt(0);
    }
    else
    {
      Util.reset();
    }
    return data;
  }

  protected final void enqueueReceived(Packet data)
  {
    receiveQueue.addElement(data);
    synchronized (receiveLock) {
      receiveLock.notifyAll();
    }
  }

  protected final Packet dequeueReceived() throws InterruptedException
  {
    Packet data = null;
    synchronized (receiveLock)
    {
      while (receiveQueue.isEmpty())
        receiveLock.wait();
    }
    if (!receiveQueue.isEmpty())
    {
      data = (Packet)receiveQueue.elementAt(0);
      receiveQueue.removeElementAt(0);
    }
    else
    {
      Util.reset();
    }
    return data;
  }

  public final boolean isConnected()
  {
    return connected;
  }
}
