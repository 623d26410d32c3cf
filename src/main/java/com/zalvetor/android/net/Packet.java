/*
 * Holds one received payload together with its header id and the connection it came from; toString
 * shows only the id.
 */
package com.zalvetor.android.net;

final class Packet
{
    final NetConnection owner;
    public byte[] data;
    public int id;

    public Packet(NetConnection connection, int mId, byte[] mData)
    {
        owner = connection;
        id = mId;
        data = mData;
    }

    public final String toString()
    {
        return (new StringBuilder("mId : ")).append(id).toString();
    }
}
