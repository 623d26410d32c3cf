/*
 * Shows an equipment repair dialog and a wear warning icon. openRepairPanel reads a flag and two
 * costs from a server stream, rebuilds the dialog and fills costs, which RepairButtonListener
 * reads on a press; the two result handlers release lock 1016, report the outcome and refresh the
 * cost labels, and closePanel removes the dialog and zeros costs. refreshSlotHighlights keeps a
 * warning icon and six slot icons on BattleWorld.mainLayer in step with the stage's equipped
 * items. loadImages must run first, since both pass its bitmaps to new widgets.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.GameScene2;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 装备修理面板
 * <p>
 * 包含修理装备栏装备、修理所有装备和显示磨损警告三大功能
 */
public final class RepairPanel {
	/** 面板容器 */
	private Container panel;

	/** 标题栏 */
	private TitleFrame titleLabel;

	/** 关闭按钮 */
	private ScrollableImage backButton;

	/** 磨损警告图标（附着在主面板） */
	public ScrollableImage wearWarningIcon;

	/** 各装备栏的磨损警告图标 */
	private ScrollableImage[] slotIcons;

	/** 显示的标签内容 */
	private String[] labels = {
		"修理装备栏装备",
		"修理所有装备"
	};

	/** 按钮图片 */
	private Bitmap buttonBitmap;

	/** 按钮按下效果图 */
	private Bitmap buttonPressedBitmap;

	/** 金币图标 */
	private Bitmap coinBitmap;

	/** 返回按钮图片 */
	private Bitmap backBitmap;

	/** 修理图标 */
	private Bitmap repairBitmap;

	/** 磨损警告图标图片 */
	private Bitmap wearWarningBitmap;

	/** 各装备栏对应的图标图片 */
	private Bitmap[] slotBitmaps = new Bitmap[6];

	/** 两个选项按钮 */
	private ButtonWidget[] optionButtons = new ButtonWidget[2];

	/** 费用文本标签（显示修理金额） */
	private TextLabel[] repairButtons = new TextLabel[3];

	/** 金币图标组件（显示在修理费用旁边） */
	private ScrollableImage[] coinIcons = new ScrollableImage[3];

	/** 装备栏索引映射：子类型→图标数组下标 */
	private int[] slotIndexMap = new int[] {
		5,
		0,
		1,
		2,
		3,
		4
	};

	/**
	 * 检查并更新装备锁定状态
	 *
	 * @param equip 要检查的物品
	 */
	public static void refreshEquipState(Item equip) {
		// Only an EquipItem whose requiredLevel equals the stage level and whose maxDurability is
		// positive is changed: durability 0 locks it, any other durability unlocks it, and every
		// other item keeps its locked value.
		if (equip != null && equip instanceof EquipItem) {
			if (equip.requiredLevel == GameActivity.getInstance().stage.level) {
				EquipItem equipItem = (EquipItem)equip;
				if (equipItem.maxDurability > 0) {
					if (equipItem.durability == 0) {
						equipItem.locked = true;
					} else {
						equipItem.locked = false;
					}
				}
			}
		}
	}

	/** 存储费用数组：[装备栏费用, 全体费用, 当前持有金钱] */
	long[] costs = new long[3];

	/** 更新并显示修理费用 */
	private void refreshRepairButtons() {
		// Nothing to show once the panel has been closed.
		if (panel == null) {
			return;
		}
		// Each call replaces all three labels, indexes 0 and 1 for the two costs and 2 for money,
		// hanging each on the matching coin icon, so coinIcons must already have been built by
		// openRepairPanel.
		for (int i = 0; i < 3; i++) {
			if (repairButtons[i] != null) {
				panel.removeChild(repairButtons[i]);
				repairButtons[i] = null;
			}
			repairButtons[i] = new TextLabel(BagPanel.formatNumber(costs[i]));
			repairButtons[i].setBackColor(1193046);
			repairButtons[i].attachTo(coinIcons[i], 10, 6);
			panel.addChild(repairButtons[i]);
		}
	}

	/** 加载所有UI图像资源 */
	public final void loadImages() {
		buttonBitmap = UiManager.loadImage("/img/newui/anniu_12.gnp");
		buttonPressedBitmap = UiManager.loadImage("/img/newui/anniu_12ax.gnp");
		coinBitmap = UiManager.loadImage("/img/newui/jinbi_1.gnp");
		backBitmap = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		repairBitmap = UiManager.loadImage("/img/newui/zhuangbeixiuli_1.gnp");
		wearWarningBitmap = UiManager.loadImage("/img/newui/sunhuaidt_1.gnp");

		// File numbers start at 1, so slotBitmaps[0] comes from sunhuai_1 and slotBitmaps[5] from
		// sunhuai_6.
		for (int i = 0; i < slotBitmaps.length; i++) {
			slotBitmaps[i] =
				UiManager.loadImage("/img/newui/sunhuai_" + (i + 1) + ".gnp");
		}
	}

	/**
	 * 打开修理面板
	 *
	 * @param dataInput 包含服务器返回的修理信息的数据流：面板显示标志、装备栏修理费用、所有装备修理费用
	 */
	public final void openRepairPanel(DataInputStream dataInput) {
		try {
			// Only a first byte of 1 opens the panel; any other value reads nothing more and
			// changes nothing on screen.
			if (dataInput.readByte() == 1) {
				// When the scene's parentScene exists, its dialog is removed and the activity
				// panel is hidden if registered, before the repair dialog is added.
				if (((GameScene2)GameActivity.getInstance().getScene()).parentScene != null) {
					if (((GameScene2)GameActivity.getInstance().getScene()).parentScene.dialog != null) {
						ControlManager.getSharedInstance()
						.removeControl(((GameScene2)GameActivity.getInstance().getScene()).parentScene.dialog);
					}

					Container mainPanel = UiManager.getInstance().activity.panel;
					if (mainPanel != null
					&& ControlManager.getSharedInstance().containsControl(mainPanel)) {
						UiManager.getInstance().activity.hide();
					}
				}

				// A panel that is still registered is dropped, so each open builds a fresh one
				// rather than registering a second copy.
				if (ControlManager.getSharedInstance().containsControl(panel)) {
					ControlManager.getSharedInstance().removeControl(panel);
					panel = null;
				}

				panel = new Container((byte)3);
				panel.setHideOnOutsideTouch(false);
				titleLabel = new TitleFrame("修理装备", panel);
				titleLabel.setImage(repairBitmap, false);
				panel.addChild(titleLabel);

				FramePanel contentPanel = new FramePanel(panel.getWidth() - 40,
					panel.getWidth() - 40);
				contentPanel.attachTo(panel, 3, 3);
				panel.addChild(contentPanel);

				// Button i gets a listener with index i, matching labels[i] and costs[i]; button 0
				// is attached with a y offset of -70 and button 1 with 70.
				for (int i = 0; i < 2; i++) {
					optionButtons[i] = new ButtonWidget(labels[i], buttonBitmap);
					optionButtons[i].setClickListener(new RepairButtonListener(this, i));
					optionButtons[i].setPressedImage(buttonPressedBitmap);

					int yOffset = 0;
					if (i > 0) {
						yOffset = 70;
					} else {
						yOffset = -70;
					}

					optionButtons[i].attachTo(contentPanel, 33, 3, 0, yOffset);
					panel.addChild(optionButtons[i]);

					// Each button carries a coin icon that refreshRepairButtons uses as the anchor
					// for that button's cost label; the third icon below anchors the money label.
					coinIcons[i] = new ScrollableImage(coinBitmap);
					coinIcons[i].attachTo(optionButtons[i], 24, 40, 0, 10);
					panel.addChild(coinIcons[i]);
				}

				coinIcons[2] = new ScrollableImage(coinBitmap);
				coinIcons[2].attachTo(contentPanel, 24, 40, 0, 10);
				panel.addChild(coinIcons[2]);

				backButton = new ScrollableImage(backBitmap);
				backButton.attachTo(titleLabel, 10, 10);
				backButton.setPadding(30, 30);
				panel.addChild(backButton);
				backButton.setClickListener(new RepairClosePanelListener(this));

				ControlManager.getSharedInstance().addControl(panel);

				// Costs are read only after the panel is registered, in stream order:
				// equipped-slot cost, then all-equipment cost; costs[2] is the stage's current
				// gold.
				costs[0] = dataInput.readLong();
				costs[1] = dataInput.readLong();
				costs[2] = GameActivity.getInstance().stage.gold;

				refreshRepairButtons();
			}
		} catch (Exception e) {
			// Any failure ends here, including a read past the end of the stream or a scene that
			// is not a GameScene2.
			Util.reset();
		}
	}

	/** 关闭面板并重置相关状态 */
	public final void closePanel() {
		// With costs zeroed, a button listener that fires afterwards finds cost 0 not above money
		// 0 and reports that no repair is needed.
		ControlManager.getSharedInstance().removeControl(panel);
		panel = null;
		costs[0] = 0L;
		costs[1] = 0L;
		costs[2] = 0L;
	}

	/**
	 * 处理单装备修理结果
	 *
	 * @param dataInput 数据流：[修理状态]
	 */
	public final void onRepairResult(DataInputStream dataInput) {
		// The lock is released before the status byte is read, so even a failed read lets the next
		// repair request through.
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1016));

		try {
			switch (dataInput.readByte()) {
				case 1:
					GameActivity.getInstance().handleMessage(1, "修理装备栏装备成功");
					// Status 1 clears only the equipped-slot cost and re-reads gold from the
					// stage; costs[1] keeps its value.
					costs[0] = 0L;
					costs[2] = GameActivity.getInstance().stage.gold;
					refreshRepairButtons();
					break;

				default:
					GameActivity.getInstance().handleMessage(1, "修理装备栏装备失败");
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 更新所有装备栏的磨损警告显示 */
	public final void refreshSlotHighlights() {
		if (BattleWorld.mainLayer != null) {
			if (GameActivity.getInstance().stage.hasEquipped()) {
				// The warning icon and its six slot icons are created once, on the first call that
				// finds equipped items, and reused afterwards.
				if (wearWarningIcon == null) {
					wearWarningIcon = new ScrollableImage(wearWarningBitmap);
					wearWarningIcon.setPadding(30, 30);
					wearWarningIcon.attachTo(BattleWorld.mainLayer, 36, 36, 50, -50);
					wearWarningIcon.setClickListener(new WearWarningListener(this));
					BattleWorld.mainLayer.addChild(wearWarningIcon);

					slotIcons = new ScrollableImage[6];

					for (int i = 0; i < slotIcons.length; i++) {
						slotIcons[i] = new ScrollableImage(slotBitmaps[i]);
						slotIcons[i].setTouchable(false);
						slotIcons[i].setVisible(false);
						slotIcons[i].attachTo(wearWarningIcon, 3, 3);
						BattleWorld.mainLayer.addChild(slotIcons[i]);
					}

				}

				wearWarningIcon.setVisible(true);

				// All slot icons are hidden first, so only slots of items in the current list end
				// up visible.
				for (int i = 0; i < slotIcons.length; i++) {
					slotIcons[i].setVisible(false);
				}

				ArrayList equips = GameActivity.getInstance().stage.getEquippedItems();

				if (equips.size() > 0) {
					for (int i = 0; i < equips.size(); i++) {
						// subKind picks the icon through slotIndexMap, e.g. subKind 0 shows
						// slotIcons[5] and subKind 1 shows slotIcons[0]; subKind must lie in 0 to
						// 5, and two items of one subKind show the same icon.
						int slotIdx = slotIndexMap[((EquipItem)equips.get(i)).subKind];
						slotIcons[slotIdx].setVisible(true);
					}
				}

			}
			// 当没有可修理装备时隐藏警告图标
			else if (wearWarningIcon != null && slotIcons != null) {
				// Reached when hasEquipped is false after the icons were built; everything is
				// hidden but kept for reuse.
				wearWarningIcon.setVisible(false);

				for (int i = 0; i < slotIcons.length; i++) {
					slotIcons[i].setVisible(false);
				}
			}
		}
	}

	/**
	 * 处理全体装备修理结果
	 *
	 * @param dataInput 数据流：[修理状态]
	 */
	public final void onRepairAllResult(DataInputStream dataInput) {
		// As in onRepairResult, the lock is freed before the status byte is read.
		GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1016));

		try {
			switch (dataInput.readByte()) {
				case 1:
					GameActivity.getInstance().handleMessage(1, "修理所有道具成功");
					// Both repair costs are cleared, since equipped items were repaired too, and
					// money is read again after payment.
					costs[0] = 0L;
					costs[1] = 0L;
					costs[2] = GameActivity.getInstance().stage.gold;
					refreshRepairButtons();
					break;

				default:
					GameActivity.getInstance().handleMessage(1, "修理所有道具失败");
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
