/*
 * Runs a fixed-interval frame loop inside dispose. update2 runs once; then each pass waits while
 * paused, calls onResize and draw, and pushes a changed light level to the activity. It then
 * drives the activity's per-frame work, measures the frame, yields until the interval has passed
 * and samples network traffic. running is set by setActive, cleared by update and checked once per
 * pass, so clearing it ends the loop after the current frame, and finish then runs. The timing
 * fields and fps are static and shared by all loops.
 */
package com.zalvetor.android.animation;

import android.net.TrafficStats;
import android.os.Process;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.ScreenBuffer;
import com.zalvetor.android.sdk.Util;

public abstract class FrameLoop implements Scene {
   protected static long frameStartTime = 0L;
   protected static long frameEndTime = 0L;
   public static int fps = 0;
   public static int frameDuration = 0;
   public long frameCount;
   protected long trafficBytes;
   /**
    * Last light level pushed to the activity; ProgressTask reads it when it runs.
    */
   int lastProgress;
   protected boolean running = true;
   protected boolean paused = false;
   /**
    * Target frame length in milliseconds; 100 allows at most ten frames per second.
    */
   private int interval = 100;

   public final void setInterval(int interval) {
      this.interval = interval;
   }

   @Override
   public final void setActive(boolean active) {
      this.running = active;
   }

   @Override
   public final boolean isActive() {
      return this.running;
   }

   @Override
   public final void update() {
      this.running = false;
   }

   public final int getInterval() {
      return this.interval;
   }

   @Override
   public final void dispose() {
      try {
         this.update2();
      } catch (Exception e) {
         Util.printException(e);
      }

      DrawHelper drawer = ScreenBuffer.instance.getDrawer();

      while (this.running) {
         // The deadline is taken before the pause wait, so time spent paused counts against it and
         // the frame after a long pause does not wait again.
         long delayMs = System.currentTimeMillis() + this.interval;
         if (DrawHelper.profiling) {
            DrawHelper.pixelCount = 0L;
            DrawHelper.elapsedNanos = 0L;
            DrawHelper.callCount = 0L;
         }

         while (this.paused) {
            Thread.yield();
         }

         frameStartTime = System.currentTimeMillis();

         try {
            this.onResize();
         } catch (Exception e) {
            Util.printException(e);
         }

         try {
            if (GameActivity.getInstance().paused) {
               this.draw(drawer);
            }
         } catch (Exception e) {
            Util.printException(e);
         }

         try {
            // push a changed light level to the activity on its UI thread
            if (this.lastProgress != GameActivity.lightLevel) {
               this.lastProgress = GameActivity.lightLevel;
               if (GameActivity.getInstance().getActivity() != null) {
                  GameActivity.getInstance().getActivity().handler.post(new ProgressTask(this));
               }
            }
         } catch (Exception e) {
            Util.printException(e);
         }

         GameActivity.getInstance().drawFrame();
         GameActivity.getInstance().tickKeepAlive();
         GameActivity.getInstance().updateLoadingDialog();
         frameDuration = (int)((frameEndTime = System.currentTimeMillis()) - frameStartTime);
         // Adding one avoids division by zero: 15 ms gives 1000 / 16 = 62, and 0 ms gives 1000.
         fps = 1000 / (frameDuration + 1);

         // wait out the rest of the frame interval
         while (delayMs > System.currentTimeMillis()) {
            Thread.yield();
         }

         // Samples traffic on frame 0 and every 50th frame after it, counted since
         // GameActivity.startTrafficBytes.
         if (this.frameCount % 50L == 0L) {
            this.trafficBytes = TrafficStats.getUidRxBytes(Process.myUid()) + TrafficStats.getUidTxBytes(Process.myUid());
            this.trafficBytes -= GameActivity.startTrafficBytes;
         }

         ++this.frameCount;
      }

      this.finish();
   }

   public abstract void update2();

   public abstract void finish();
}
