/*
 * Contract for a game scene that draws, takes touch input and parses network streams, with an
 * active flag, a per-frame update, disposal and a resize hook.
 */
package com.zalvetor.android.animation;

import com.zalvetor.android.graphics.DrawCallback;
import com.zalvetor.android.net.StreamParser;
import com.zalvetor.android.ui2.TouchListener;

public interface Scene extends DrawCallback, TouchListener, StreamParser {
   public void setActive(boolean active);
   public boolean isActive();
   public void update();
   public void dispose();
   public void onResize();
}
