/*
 * Routes taps on the destiny panel. A grid tap on a filled cell compares the selected item with
 * the touched item, but only if the cell differs from the selection and the bag holds more than
 * one item; it then opens a confirm dialog. Tier decides first and width breaks a tie, choosing
 * which of four confirm listeners is attached, though all four send the same selected and touched
 * indices. A tap on a filled image slot opens an unequip dialog instead.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.CharacterView;
import com.zalvetor.android.ui2.ControlListener;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Widget;

final class ItemClickHandler implements ControlListener {
    ItemClickHandler(DestinyPanel panel) {
        this.screen = panel;
    }

    @Override
    public final void onControl(Widget widget) {
        if ((widget instanceof GridView)) {
            GridView grid = (GridView) widget;
            // Empty cells are ignored, so touching one does nothing.
            if (grid.touchedItem().attachment != null) {
                // Source is the previously selected cell and target the touched one, both read by
                // index from the inventory grid's items.
                CharacterView source = (CharacterView) ((ImageItem) this.screen.inventoryGrid.items.get(this.screen.inventoryGrid.getSelectedIndex())).attachment;
                CharacterView target = (CharacterView) ((ImageItem) this.screen.inventoryGrid.items.get(grid.getTouchedIndex())).attachment;
                // Merging needs two bag items and two distinct cells, so touching the selected
                // cell again does nothing.
                if (GameActivity.getInstance().stage.destinyBag.length > 1 && this.screen.inventoryGrid.getSelectedIndex() != grid.getTouchedIndex()) {
                    // The higher tier (or, at equal tier, the larger one) absorbs the other
                    if (source.tier > target.tier) {
                        // Here the source's text and colour come first in the message, followed by
                        // the target's.
                        ConfirmDialog dialog = new ConfirmDialog("\u63d0\u793a", "\u201c<mark c=" + CharacterView.getColorHex(source.tier) + ">" + source.text + "</mark>\u201d\u5c06\u541e\u566c\u201c<mark c=" + CharacterView.getColorHex(target.tier) + ">" + target.text + "</mark>\u201d\uff0c\u662f\u5426\u7ee7\u7eed\uff1f");
                        dialog.setClickListener(new SwapLeftConfirmListener(this, dialog, grid));
                        ControlManager.getSharedInstance().addControl(dialog);
                    } else if (source.tier == target.tier) {
                        // A width tie goes to the source: tiers 2 and 2 with widths 5 and 5 pick
                        // SwapEqualLeftConfirmListener.
                        if (source.width >= target.width) {
                            ConfirmDialog dialog = new ConfirmDialog("\u63d0\u793a", "\u201c<mark c=" + CharacterView.getColorHex(source.tier) + ">" + source.text + "</mark>\u201d\u5c06\u541e\u566c\u201c<mark c=" + CharacterView.getColorHex(target.tier) + ">" + target.text + "</mark>\u201d\uff0c\u662f\u5426\u7ee7\u7eed\uff1f");
                            dialog.setClickListener(new SwapEqualLeftConfirmListener(this, dialog, grid));
                            ControlManager.getSharedInstance().addControl(dialog);
                        } else if (source.width < target.width) {
                            // The order reverses here, and the target's text and colour come
                            // first.
                            ConfirmDialog dialog = new ConfirmDialog("\u63d0\u793a", "\u201c<mark c=" + CharacterView.getColorHex(target.tier) + ">" + target.text + "</mark>\u201d\u5c06\u541e\u566c\u201c<mark c=" + CharacterView.getColorHex(source.tier) + ">" + source.text + "</mark>\u201d\uff0c\u662f\u5426\u7ee7\u7eed\uff1f");
                            dialog.setClickListener(new SwapEqualRightConfirmListener(this, dialog, grid));
                            ControlManager.getSharedInstance().addControl(dialog);
                        }
                    } else if (source.tier < target.tier) {
                        // Example: a source of tier 1 against a target of tier 3 lands here, with
                        // the target named first.
                        ConfirmDialog dialog = new ConfirmDialog("\u63d0\u793a", "\u201c<mark c=" + CharacterView.getColorHex(target.tier) + ">" + target.text + "</mark>\u201d\u5c06\u541e\u566c\u201c<mark c=" + CharacterView.getColorHex(source.tier) + ">" + source.text + "</mark>\u201d\uff0c\u662f\u5426\u7ee7\u7eed\uff1f");
                        dialog.setClickListener(new SwapRightConfirmListener(this, dialog, grid));
                        ControlManager.getSharedInstance().addControl(dialog);
                    }
                }
            }
        } else if ((widget instanceof ImageItem)) {
            // The dialog's listener keeps this slot so it can read the attached item's value.
            ImageItem slot = (ImageItem) widget;
            if (slot.attachment != null) {
                ConfirmDialog dialog = new ConfirmDialog("\u63d0\u793a", "\u662f\u5426\u5378\u8f7d\uff1f");
                dialog.setClickListener(new UnequipConfirmListener(this, dialog, slot));
                ControlManager.getSharedInstance().addControl(dialog);
            }
        }
    }

    final DestinyPanel screen;
}
