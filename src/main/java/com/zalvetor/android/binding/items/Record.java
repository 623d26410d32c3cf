package com.zalvetor.android.binding.items;

/**
 * Mutable holder. count starts at 0, and the three times stay 0 until set.
 */
public final class Record {
   public int count = 0;
   public long startTime;
   public long endTime;
   public long elapsed;
   public String label;
}
