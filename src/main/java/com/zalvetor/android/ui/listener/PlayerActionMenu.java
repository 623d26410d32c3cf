/*
 * Builds the popup of actions offered on the stage's current target and sends clicks to
 * PlayerActionListener. show picks one of four option arrays by camp and by comparing the target's
 * and local player's hp with the stage thresholds apprenticeMaxHp and masterMinHp. It then adds a
 * fresh PopupMenu to the battle main layer on every call. loadImages sets the button and pressed
 * bitmaps that show uses. openPrivateChat is a static helper that the listener calls for the first
 * option.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.GameActor;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui.widget.ScrollableImage;

/**
 * 玩家操作菜单
 *
 */
public final class PlayerActionMenu {
	/**
	 * Indexed by imageIndex, which is 1, so loadImages and show both use slot 1.
	 */
	private Bitmap[] buttonImages = new Bitmap[2];
	private ScrollableImage[] buttonIcons = new ScrollableImage[1];
	
	PopupMenu popupMenu = null;
	
	/**
	 * All four arrays share the first six entries, so listener indices 0 to 5 mean the same
	 * action; only the seventh entry differs, and strangerOptions has none.
	 */
	private String[] allOptions = new String[] { "密语", "交易", "查看", "加为好友", "添加黑名单", "邀请组队", "发布通缉令" };
	private String[] enemyOptions = new String[] { "密语", "交易", "查看", "加为好友", "添加黑名单", "邀请组队", "收徒" };
	private String[] masterOptions = new String[] { "密语", "交易", "查看", "加为好友", "添加黑名单", "邀请组队", "拜师" };
	private String[] strangerOptions = new String[] { "密语", "交易", "查看", "加为好友", "添加黑名单", "邀请组队" };

	private byte imageIndex = 1;

	private Bitmap pressedImage = null;
	
	public boolean enabled = true;

	/**
	 * 开启私聊窗口
	 * 
	 * @param otherPlayerId 对方玩家ID
	 * @param otherPlayerName 对方玩家名字
	 */
	public static void openPrivateChat(long otherPlayerId, String otherPlayerName) {
		// Chatting with oneself is refused with a message. Otherwise the player UI is refreshed
		// and tab 6 is selected, the channel button is labelled 私聊, the input is prefilled with
		// "name: ", and chatTargetId and the title are set to the other player.
		if (otherPlayerId != GameActivity.getInstance().stage.id) {
			UiManager.getInstance().player.refresh();
			UiManager.getInstance().player.tagList.selectTab(6);
			UiManager.getInstance().player.channelButton.setText2("私聊");
			UiManager.getInstance().player.inputField.setText(otherPlayerName + ": ");
			UiManager.getInstance().player.chatTargetId = otherPlayerId;
			UiManager.getInstance().player.setTitle(otherPlayerName);
		} else {
			GameActivity.getInstance().handleMessage(1, "抱歉，不能和自己聊天。");
		}
	}

	/**
	 * 加载菜单的图片资源
	 */
	public final void loadImages() {		
		this.buttonImages[this.imageIndex] = UiManager.loadImage("/img/newui/anniu_6.gnp");
		this.pressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
	}

	/**
	 * 按当前目标创建并显示操作菜单
	 */
	public final void show() {
		GameActor target = GameActivity.getInstance().stage.target;
		if(target.camp == GameActivity.getInstance().stage.camp) { //同阵营
			// If the target's hp is at most apprenticeMaxHp and the local hp is at least
			// masterMinHp, the menu offers 收徒. The reverse pair offers 拜师. Any other same-camp
			// case gets the six-entry stranger list.
			if(target.hp <= GameActivity.getInstance().stage.apprenticeMaxHp) { //目标可收为徒弟
				if(GameActivity.getInstance().stage.hp >= GameActivity.getInstance().stage.masterMinHp) {
					this.popupMenu = new PopupMenu(enemyOptions, this.buttonImages[this.imageIndex]);
				} else {
					this.popupMenu = new PopupMenu(strangerOptions, this.buttonImages[this.imageIndex]);
				}
			} else if(target.hp >= GameActivity.getInstance().stage.masterMinHp) { //目标可拜为师父
				if(GameActivity.getInstance().stage.hp <= GameActivity.getInstance().stage.apprenticeMaxHp) {
					this.popupMenu = new PopupMenu(masterOptions, this.buttonImages[this.imageIndex]);
				} else {
					this.popupMenu = new PopupMenu(strangerOptions, this.buttonImages[this.imageIndex]);
				}
			} else {
				this.popupMenu = new PopupMenu(strangerOptions, this.buttonImages[this.imageIndex]);
			}
		} else {
			// Targets of another camp get allOptions, whose seventh entry is 发布通缉令.
			this.popupMenu = new PopupMenu(allOptions, this.buttonImages[this.imageIndex]);
		}
		this.popupMenu.setItemBackground(this.pressedImage);
		BattleWorld.mainLayer.addChild(this.popupMenu);
		// The listener removes this popup from the main layer itself when a choice arrives.
		this.popupMenu.setClickListener(new PlayerActionListener(this));
	}
}
