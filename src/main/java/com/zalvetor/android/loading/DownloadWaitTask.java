/*
 * Background loop that hands the scene's zip downloads to the UI thread one at a time, polling
 * every 100 ms until zipIndex reaches the key count.
 */
package com.zalvetor.android.loading;

import com.zalvetor.android.GameActivity;

final class DownloadWaitTask
  implements Runnable
{
  final LoadingScene owner;

  DownloadWaitTask(LoadingScene paramActive)
  {
    this.owner = paramActive;
  }

  @Override
  public final void run()
  {
    try {
      int i = this.owner.zipKeys.size();
      while (this.owner.zipIndex < i)
        if (!this.owner.bussy) {
          // Setting bussy before posting keeps a second download from being posted;
          // advanceZipIndex clears it.
          this.owner.bussy = true;
          GameActivity.getInstance().getActivity().handler.post(new UpdateDownloadTask(this));
        }
        else {
          Thread.sleep(100L);
        }
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
  }
}
