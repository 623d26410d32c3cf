/*
 * Runnable posted on the activity's handler that sets screen brightness from the owning loop's
 * lastProgress as read at run time, e.g. 50 gives 0.5.
 */
package com.zalvetor.android.animation;

import com.zalvetor.android.GameActivity;

final class ProgressTask implements Runnable {
   final FrameLoop owner;

   ProgressTask(FrameLoop owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      GameActivity.getInstance().getActivity().setScreenBrightness((float)this.owner.lastProgress / 100.0F);
   }
}
