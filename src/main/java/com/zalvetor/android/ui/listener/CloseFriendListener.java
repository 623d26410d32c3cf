/*
 * Close-button handler for the window built by showRecommendFriends: when hidden, it asks its
 * RecommendPage to remove page 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class CloseFriendListener implements Lifecycle {
   final RecommendPage owner;

   CloseFriendListener(RecommendPage owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      this.owner.removePage((byte)0);
   }
}
