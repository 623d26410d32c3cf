/*
 * Highlights one reward slot and reports its box's description. It resets every slot across the
 * gold, silver and copper counts, marks the chosen one, and maps the index into goldBoxes,
 * silverBoxes or copperBoxes, in that order.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

final class PageTabClick implements Lifecycle {
  private final int index;
  final DungeonScene screen;

  PageTabClick(DungeonScene DungeonScene, int index) {
    this.screen = DungeonScene;

    this.index = index;
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
    String str = "m_index:" + this.index;
    Util.reset();
    // slotFrames and slotButtons need at least goldBoxCount + silverBoxCount + copperBoxCount
    // entries, and index must be below that sum.
    for (int i = 0; i < this.screen.goldBoxCount + this.screen.silverBoxCount + this.screen.copperBoxCount; i++) {
      this.screen.slotFrames[i].setImage(this.screen.bagBackground, false);
      this.screen.slotButtons[i].setOverlayEnabled(false);
    }
    this.screen.slotFrames[this.index].setImage(this.screen.smallBackground, false);
    this.screen.slotButtons[this.index].setOverlayEnabled(true);

    if (this.index < this.screen.goldBoxCount) {
      this.screen.spareItemW = this.screen.goldBoxes[this.index];
      DungeonScene.sendMessage(this.screen.spareItemW.description);
    }
    else if ((this.index + 1 > this.screen.goldBoxCount) && (this.index < this.screen.goldBoxCount + this.screen.silverBoxCount)) {
      this.screen.spareItemX = this.screen.silverBoxes[(this.index - this.screen.goldBoxCount)];
      DungeonScene.sendMessage(this.screen.spareItemX.description);
    }
    else if ((this.index + 1 > this.screen.goldBoxCount + this.screen.silverBoxCount - 1) && (this.index < this.screen.goldBoxCount + this.screen.silverBoxCount + this.screen.copperBoxCount)) {
      // With 2 gold and 3 silver boxes, index 6 is past both earlier ranges and reads
      // copperBoxes[6 - 2 - 3], which is entry 1.
      this.screen.spareItemY = this.screen.copperBoxes[(this.index - this.screen.goldBoxCount - this.screen.silverBoxCount)];
      DungeonScene.sendMessage(this.screen.spareItemY.description);
    }
  }
}
