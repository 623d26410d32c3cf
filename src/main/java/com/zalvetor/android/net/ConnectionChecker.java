/*
 * Opens the game connection on whatever thread runs it and records the outcome in a volatile
 * status that other threads poll, while getElapsedTime gives the milliseconds since construction.
 */
package com.zalvetor.android.net;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;

public final class ConnectionChecker
  implements Runnable
{
  // 3 = pending, 1 = connected, 2 = failed
  private volatile int status = 3;
  private long startTime;

  public ConnectionChecker() {
    startTime = System.currentTimeMillis();
  }

  public final int getStatus() {
    return status;
  }

  public final long getElapsedTime() {
    return System.currentTimeMillis() - startTime;
  }

  public final void run() {
    try {
      GameActivity.getInstance().startConnection();
      if (GameActivity.getInstance().getConnection().isConnected())
        status = 1;
      else
        status = 2;
    }
    catch (Exception ex)
    {
      Util.printException(ex);
      // Any exception while connecting counts as a failure.
      status = 2;
    }
  }
}
