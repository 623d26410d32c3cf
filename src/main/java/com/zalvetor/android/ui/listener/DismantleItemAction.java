/*
 * Runs when a dismantle selection is confirmed. It stores the selected list index on the owner as
 * pendingCount and checks that candidate equipment before staging it. If any of the four gem flags
 * equals 1, or setId is positive, it shows a message, resets the owner's split cost and stages
 * nothing. Otherwise it stages the equipment: the yes icon gets the equipment and the confirm
 * button shows the tip icon. The cost label shows the price of the matching server item, and the
 * no icon gets a bare Item that carries only a big icon.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.binding.items.Item;

final class DismantleItemAction implements Lifecycle {
    final SoulRefinePanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The list index also indexes candidateEquips. Every lookup below reuses it through
        // pendingCount.
        this.owner.pendingCount = this.owner.splitList.getSelectedIndex();
        // A flag of exactly 1 in any of the four gem entries sends control to the final else,
        // which asks for the gems to be removed first.
        if (((EquipItem) this.owner.candidateEquips[this.owner.pendingCount].item).hasGem[0] != 1
                && ((EquipItem) this.owner.candidateEquips[this.owner.pendingCount].item).hasGem[1] != 1
                && ((EquipItem) this.owner.candidateEquips[this.owner.pendingCount].item).hasGem[2] != 1
                && ((EquipItem) this.owner.candidateEquips[this.owner.pendingCount].item).hasGem[3] != 1) {
            // A positive setId blocks dismantling: the message asks to extract the bound soul
            // first, the cost is reset, and the method returns before anything is staged.
            if (((EquipItem) this.owner.candidateEquips[this.owner.pendingCount].item).setId > 0) {
                GameActivity.getInstance().handleMessage(
                        1,
                        "请先在天工坊中抽取出您装备上寄宿的精魂，才能继续进行分解");
                this.owner.resetSplitCost();
                return;

            }
            // A star level above zero only adds a warning that the forging level is lost. The
            // staging after it matches the else branch.
            if (((EquipItem) this.owner.candidateEquips[this.owner.pendingCount].item).starLevel > 0) {
                GameActivity.getInstance().handleMessage(
                        1,
                        "装备分解后，锻造的级别将不会被保留，请您分解前三思");
                this.owner.splitYesIcon.attachment = this.owner.candidateEquips[this.owner.pendingCount].item;
                this.owner.splitConfirmButton.setImage(
                        this.owner.tipIcon, false);
                // Compares the title of each of the first serverItemCount server entries with the
                // equipment name. Each match rewrites the cost label with that entry's extraValue
                // and anchors the label to splitActionA, shifted by a quarter of its height (e.g.
                // -20 for a height of 80). With duplicate titles the last match wins, and with no
                // match the label keeps its old text.
                for (int i = 0; i < this.owner.serverItemCount; ++i) {
                    if (this.owner.serverItems[i].title
                            .equals(this.owner.candidateEquips[this.owner.pendingCount].item.name)) {
                        this.owner.splitCostLabel
                                .setText("<mark c=FFBB11>分解需要花费"
                                        + this.owner.serverItems[i].extraValue
                                        + "金币</mark>");
                        this.owner.splitCostLabel.attachTo(
                                this.owner.splitActionA, 33, 33, 0,
                                -this.owner.splitActionA.getHeight() / 4);
                    }
                }
                // The ItemSlot only carries the new placeholder Item over to the no icon's
                // attachment.
                final ItemSlot itemSlot = new ItemSlot();
                final Item element = new Item();
                IconManager.getInstance();
                element.icon = IconManager.getBigIcon(302);
                itemSlot.item = element;
                this.owner.splitNoIcon.attachment = itemSlot.item;
            } else {
                this.owner.splitYesIcon.attachment = this.owner.candidateEquips[this.owner.pendingCount].item;
                this.owner.splitConfirmButton.setImage(
                        this.owner.tipIcon, false);
                // Same name-to-price lookup as in the star-level branch.
                for (int j = 0; j < this.owner.serverItemCount; ++j) {
                    if (this.owner.serverItems[j].title
                            .equals(this.owner.candidateEquips[this.owner.pendingCount].item.name)) {
                        this.owner.splitCostLabel
                                .setText("<mark c=FFBB11>分解需要花费"
                                        + this.owner.serverItems[j].extraValue
                                        + "金币</mark>");
                        this.owner.splitCostLabel.attachTo(
                                this.owner.splitActionA, 33, 33, 0,
                                -this.owner.splitActionA.getHeight() / 4);
                    }
                }
                final ItemSlot itemSlot2 = new ItemSlot();
                final Item element2 = new Item();
                IconManager.getInstance();
                element2.icon = IconManager.getBigIcon(302);
                itemSlot2.item = element2;
                this.owner.splitNoIcon.attachment = itemSlot2.item;
            }
        } else {
            // At least one gem flag is 1, so the dismantle is refused and the split cost is reset.
            GameActivity.getInstance().handleMessage(1, "请先摘除您装备上的灵石，才能继续进行分解");
            this.owner.resetSplitCost();
        }
    }

    DismantleItemAction(SoulRefinePanel owner) {
        super();
        this.owner = owner;
    }
}
