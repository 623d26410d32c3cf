/*
 * Closes the owning panel's dialog: onHide removes dialogPanel from the shared control manager,
 * and onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SkillRefreshListener
  implements Lifecycle
{
  final SkillPanel owner;

  SkillRefreshListener(SkillPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onShow()
  {
  }

  @Override
  public final void onHide()
  {
    ControlManager.getSharedInstance().removeControl(this.owner.dialogPanel);
  }
}
