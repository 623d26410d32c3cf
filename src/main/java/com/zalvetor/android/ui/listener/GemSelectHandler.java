/*
 * Loads the selected equipment into the upgrade view and attaches it to the forge and protect
 * slots. The recipe is looked up by the item's starLevel. For each of the recipe's two gem kinds
 * that is needed, a have/need label is placed on its slot, marked red when short. When both gems
 * are present in sufficient stacks, the smelt animation is shown and the protect slot may open.
 * Product icons are then attached to star slots B and A.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui2.Lifecycle;

/**
  * 提升界面：选择合成材料
  */
final class GemSelectHandler implements Lifecycle {

	final ForgePanel panel;

	GemSelectHandler(ForgePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		panel.resetUpgrade();
		// forgeSelectedIndex is kept on the panel and is the index into bagEquips for every lookup
		// below.
		panel.forgeSelectedIndex = panel.forgeList.getSelectedIndex();
		// 设置提升图标
		panel.forgeSlotA.attachment = panel.bagEquips[panel.forgeSelectedIndex];
		panel.forgeProtectSlot.attachment = panel.bagEquips[panel.forgeSelectedIndex];
		panel.upgradeBusy = true;
		// Each slot stays null when its gem kind is not needed, and a null slot later keeps the
		// smelt and protect controls hidden.
		ItemSlot gemSlotOne = null;
		ItemSlot gemSlotTwo = null;
		// 如果需要第一种宝石
		if (panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].level > 0) {
			// 获取现有宝石数量
			gemSlotOne = GameActivity.getInstance().stage.findItem(panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].name);
			// A missing slot, or one with no item, falls to the else branch, which shows a red 0
			// against the required count recipe.level.
			if (gemSlotOne != null && gemSlotOne.item != null) {
				// 如果现有宝石数量不少于合成所需
				if (gemSlotOne.item.stackCount >= panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].level) {
					// 显示宝石数量
					panel.starCountLabelB.setText(String.valueOf(ForgePanel.countBagItems(gemSlotOne.item.name)) + "/" + panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].level);
					// The number shown comes from countBagItems over the whole bag. The branch,
					// however, was chosen by the stackCount of the single slot that findItem
					// returned.
					panel.starCountLabelB.attachTo(panel.forgeStarSlotB, 17, 33);
				} else {
					// 显示宝石数量
					panel.starCountLabelB.setText("<mark c=FF0000>" + ForgePanel.countBagItems(gemSlotOne.item.name) + "</mark>/" + panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].level);
					// Only the owned count is marked red; for example, owning 1 of a needed 2
					// gives <mark c=FF0000>1</mark>/2.
					panel.starCountLabelB.attachTo(panel.forgeStarSlotB, 17, 33);
				}
			} else {
				// 显示宝石数量
				panel.starCountLabelB.setText("<mark c=FF0000>0</mark>/" + panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].level);
				panel.starCountLabelB.attachTo(panel.forgeStarSlotB, 17, 33);
			}
		}
		// 如果需要第二种宝石
		if (panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].value > 0) {
			// 获取现有宝石数量
			gemSlotTwo = GameActivity.getInstance().stage.findItem(panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].description);
			// The second gem kind is named by recipe.description and needs recipe.value pieces.
			// Its label goes to slot A, the reverse of the first gem's slot B.
			if (gemSlotTwo != null && gemSlotTwo.item != null) {
				// 如果现有宝石数量不少于合成所需
				if (gemSlotTwo.item.stackCount >= panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].value) {
					// 显示宝石数量
					panel.starCountLabelA.setText(String.valueOf(ForgePanel.countBagItems(gemSlotTwo.item.name)) + "/" + panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].value);
					panel.starCountLabelA.attachTo(panel.forgeStarSlotA, 17, 33);
				} else {
					// 显示宝石数量
					panel.starCountLabelA.setText("<mark c=FF0000>" + ForgePanel.countBagItems(gemSlotTwo.item.name) + "</mark>/" + panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].value);
					panel.starCountLabelA.attachTo(panel.forgeStarSlotA, 17, 33);
				}
			} else {
				// 显示宝石数量
				panel.starCountLabelA.setText("<mark c=FF0000>0</mark>/" + panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].value);
				panel.starCountLabelA.attachTo(panel.forgeStarSlotA, 17, 33);
			}
		}
		// 根据宝石数量使合成按钮可用（只要有一个为空，或者数量不够都代表无法合成）
		if (gemSlotOne != null && gemSlotOne.item != null && gemSlotTwo != null && gemSlotTwo.item != null
				&& gemSlotOne.item.stackCount >= panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].level
				&& gemSlotTwo.item.stackCount >= panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].value) {
			// This block is reached only when both gem kinds were needed, found and sufficient. A
			// recipe whose level or value is 0 never gets here.
			panel.smeltAnimWidget.setVisible(true);
			// 设置强化按钮
			if (((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel < panel.maxEnhanceLevel
					&& ((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel > 0) {
				// The protect slot opens only when 0 < starLevel < maxEnhanceLevel; with
				// maxEnhanceLevel 10, an item at level 0 or 10 keeps it closed.
				panel.forgeStarSlotC.setBitmap(panel.itemSlotImage);
				panel.forgeStarSlotC.setTouchable(true);
				panel.iconGlowWidget.setVisible(true);
				panel.protectHintLabel.setVisible(true);
			}
		}
		// 设置第一种合成产物图标
		ItemSlot item = new ItemSlot();
		Item itemi = new Item();
		itemi.quality = panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].slotPos;
		itemi.icon = IconManager.getBigIcon(panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].slotPos);
		item.item = itemi;
		panel.forgeStarSlotB.attachment = item.item;

		item = new ItemSlot();
		itemi = new Item();
		// The second product icon is built the same way from recipe.star and attached to slot A.
		itemi.quality = panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].star;
		itemi.icon = IconManager.getBigIcon(panel.recipes[((EquipItem)panel.bagEquips[panel.forgeSelectedIndex].item).starLevel].star);
		item.item = itemi;
		panel.forgeStarSlotA.attachment = item.item;
	}

}
