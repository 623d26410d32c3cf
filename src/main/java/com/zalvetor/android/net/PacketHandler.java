/*
 * Callback that receives a packet type and payload from a connection.
 */
package com.zalvetor.android.net;

public interface PacketHandler {
  boolean onPacket(int type, byte[] data);
}
