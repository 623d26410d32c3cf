/*
 * Long-press handler for a grid, regardless of the toggled value. It moves the panel's shared
 * selectedCell to this grid's selected cell. If the previous cell was a different one, its overlay
 * is switched off first.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui2.ToggleListener;

final class SelectionListener implements ToggleListener {
   final InventoryPanel panel;

   private final GridView grid;

   SelectionListener(InventoryPanel panel, GridView grid) {
      this.panel = panel;
      this.grid = grid;
   }

   @Override
   public final void onToggle(boolean toggled) {
      ImageItem selected = this.grid.selectedItem();
      if (this.panel.selectedCell != null && !selected.equals(this.panel.selectedCell)) {
         this.panel.selectedCell.setOverlayEnabled(false);
      }

      this.panel.selectedCell = selected;
      this.panel.selectedCell = this.grid.selectedItem();
   }
}
