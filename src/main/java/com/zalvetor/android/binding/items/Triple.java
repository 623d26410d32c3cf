/*
 * Mutable holder of three int fields, hp, mp and sp, each starting at 0.
 */
package com.zalvetor.android.binding.items;

public final class Triple {
   public int hp;
   public int mp;
   public int sp;
}
