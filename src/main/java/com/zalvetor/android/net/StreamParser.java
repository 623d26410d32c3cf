/*
 * Contract for an object that parses from a DataInputStream and returns a boolean.
 */
package com.zalvetor.android.net;

import java.io.DataInputStream;

public abstract interface StreamParser
{
  public abstract boolean parseStream(DataInputStream input);
}
