/*
 * Socket-backed connection that, on connect, opens the socket and starts three threads: a
 * ReceiveThread filling the receive queue, a SendThread draining the send queue, and its own run
 * loop handing each Packet to the listener. The listener first gets type 4080 with null data once
 * the socket is open. Send methods only frame and queue data and return true, so write failures
 * surface later through the threads. disconnect sets stopped before closing, so the threads skip
 * the 4081 notice.
 */
package com.zalvetor.android.net;

import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public final class SocketConnection extends NetConnection
{
  /**
   * Read by both worker threads; disconnect sets it to true and connect sets it back to false.
   */
  boolean stopped;
  private ReceiveThread receiver;
  private SendThread sender;

  public SocketConnection(String host, int port, PacketHandler listener)
  {
    this.listener = listener;
    setEndpoint(host, port);
    connected = false;
  }

  private boolean openSocket() {
    boolean result = false;
    try {
      socket = new Socket(host, port);
      socket.setReceiveBufferSize(1024000);
      socket.setSendBufferSize(102400);
      input = new DataInputStream(socket.getInputStream());
      output = new DataOutputStream(socket.getOutputStream());
      result = true;
    } catch (UnknownHostException ex) {
      disconnect();
      Util.printException(ex);
    } catch (IOException ex) {
      disconnect();
      Util.printException(ex);
    } catch (Exception ex) {
      disconnect();
      Util.printException(ex);
    }
    return result;
  }

  final boolean hasData() {
    boolean result = false;
    try {
      if (input.available() > 0)
        result = true; 
    } catch (IOException ex) {
      Util.printException(ex);
      connected = false;
    }
    return result;
  }

  /**
   * Reads exactly expected bytes, in chunks of at most 8192, blocking until they arrive; if the
   * stream ends first it throws EOFException. Example: expected 10000 reads up to 8192 and then
   * the remaining 1808, and expected 0 returns an empty array without reading.
   */
  static byte[] readFully(InputStream in, int expected) throws IOException {
    if (expected < 0)
      throw new IOException("invalid length: " + expected);
    int chunk = Math.min(expected, 8192);
    ByteArrayOutputStream bos = new ByteArrayOutputStream(chunk);
    byte[] b = new byte[chunk];
    int nread = 0;
    while (nread < expected) {
      int count = in.read(b, 0, Math.min(b.length, expected - nread));
      if (count < 0)
        throw new EOFException();
      bos.write(b, 0, count);
      nread += count;
    }
    return bos.toByteArray();
  }

  public final void connect()
  {
    // Calling connect again while connected does nothing.
    if (connected)
      return;
    super.connect();
    stopped = false;
    // On failure openSocket has already run disconnect, which leaves stopped true.
    if (openSocket())
    {
      connected = true;
      // Sent before the threads start, so the listener sees 4080 before any packet.
      listener.onPacket(4080, null);
      receiver = new ReceiveThread(this);
      sender = new SendThread(this);
      new Thread(this).start();
    }
  }

  public final void setEndpoint(String host, int port)
  {
    this.host = host;
    this.port = port;
    address = (new StringBuffer()).append(this.host).append(":").append(this.port).toString();
  }

  public final boolean sendWithType(int type, int id, byte[] data)
  {
    enqueueSend(buildPacket(type, id, data));
    return true;
  }

  public final boolean sendPacket(int id, byte[] data)
  {
    // Uses the fixed type 4, while sendHeartbeat sends type 3 with id 103.
    enqueueSend(buildPacket(4, id, data));
    return true;
  }

  public final void disconnect()
  {
    stopped = true;

    receiver = null;
    sender = null;

    super.disconnect();
  }

  public final void sendHeartbeat()
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream os = new DataOutputStream(bos);
    try {
      // The payload is the current time in milliseconds as 8 bytes.
      os.writeLong(System.currentTimeMillis());
      sendWithType(3, 103, bos.toByteArray());
      os.close();
      bos.close();
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Dispatch loop: each Packet's id goes into the static currentId before its payload is
   * delivered, and the payload reference is dropped afterwards.
   */
  public final void run()
  {
    while (!stopped)
      try {
        Packet data = dequeueReceived();
        if (data != null) {
          currentId = data.id;
          deliver(data.data);
          data.data = null;
        }
      } catch (Exception ex) {
        Util.printException(ex);
      }
  }
}
