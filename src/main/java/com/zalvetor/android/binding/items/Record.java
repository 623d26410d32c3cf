package com.zalvetor.android.binding.items;

/**
 * Mutable holder of a stall listing. count starts at 0, and the prices and the item id stay 0 until set.
 */
public final class Record {
   public int count = 0;
   public long totalPrice;
   public long unitPrice;
   public long itemId;
   public String label;
}
