package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Closes the owning grid when fired. onShow does nothing.
 */
final class RefreshListener9 implements Lifecycle {
   final CellGrid owner;

   RefreshListener9(CellGrid owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      this.owner.close();
   }
}
