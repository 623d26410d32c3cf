/*
 * Routes menu panel commands to game windows and keeps the guide-arrow entries read from a stream.
 * openPanel matches a command string against fixed names and calls the matching window opener. For
 * some panels it first checks the player's level or family, and posts message type 1 through
 * handleMessage when the check fails. readEntries clears and refills entries from a
 * DataInputStream, resets selected to 0, and may set activeGuide from the first entry. getCurrent
 * then returns the entry at selected, or null when selected is out of range.
 */
package com.zalvetor.android.ui2;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.MoneyTree;
import com.zalvetor.android.ui.widget.Widget;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主菜单导航控制器
 */
public final class MenuController {
	/**
	 * Holds the GuideArrow objects built by readEntries; as a copy-on-write list, an iteration
	 * sees a snapshot even if the list is refilled meanwhile.
	 */
	public CopyOnWriteArrayList entries = new CopyOnWriteArrayList();
	/**
	 * Index into entries read by getCurrent; readEntries sets it back to 0 on every call.
	 */
	public int selected = 0; // 当前选择
	/**
	 * Widget returned by the first entry's findTarget when that entry's index is 0 or less;
	 * readEntries clears its draggable state before refilling.
	 */
	public Widget activeGuide = null;// 当前显示

	/**
	 * A null or empty panel returns at once, and a name matching no branch has no effect. Level
	 * gates are: tree 5, forge and its two tabs 10, temple and instance 15, drug 25. Below the
	 * gate the player gets message type 1 and no window opens.
	 */
	public static void openPanel(String panel, String args) {
		// 根据命令打开功能面板
		String str = "打开界面 : " + panel;
		str = str + (" : " + args);
		Util.reset();
		if ((panel == null) || (panel.equals("")))
			return;

		PlayerRole player = GameActivity.getInstance().stage;

		// 主功能入口
		if (panel.equals("tree")) {
			if (GameActivity.getInstance().stage.level < 5)
				GameActivity.getInstance().handleMessage(1, "还未达到开启等级");
			else {
				// Sets the tree owner to the current player's own id, then opens window
				// MoneyTree.ID.
				GameActivity.getInstance().getKeyState().setTreeOwner(
						GameActivity.getInstance().stage.id);
				GameActivity.getInstance().getKeyState().openWindow(0,
						MoneyTree.ID);
			}
		} else if (panel.equals("temple")) {
			if (player.level < 15)
				GameActivity.getInstance().handleMessage(1, "还未达到开启等级");
			else {
				UiManager.getInstance().event.setMode((byte) 0);
			}
		} else if (panel.equals("drug")) {
			if (player.level < 25)
				GameActivity.getInstance().handleMessage(1, "还未达到开启等级");
			else {
				GameActivity.getInstance().getKeyState().openDrug();
			}
		} else if (panel.equals("pet")) {
			GameActivity.getInstance().getKeyState().openPet();
		} else if (panel.equals("family")) {
			UiManager.getInstance().chest.open((byte) 0);
		} else if (panel.equals("social")) {
			GameActivity.getInstance().getKeyState().sendSocialListRequest((byte) 0, 0);
		} else if (panel.equals("forge")) {
			if (player.level < 10)
				GameActivity.getInstance().handleMessage(1, "还未达到开启等级");
			else {
				// Opens the same panel as the two forge tab commands below, but leaves the tab
				// unchanged.
				UiManager.getInstance().pet.openPanel((byte) 0);
			}
		} else if (panel.equals("instance")) {
			if (GameActivity.getInstance().stage.level < 15)
				GameActivity.getInstance().handleMessage(1, "\u8fd8\u672a\u8fbe\u5230\u5f00\u542f\u7b49\u7ea7");
			else {
				GameActivity.getInstance().getKeyState().openInstance();
			}
		}
		// 扩展
		else if (panel.equals("main_kejie")) {
			UiManager.getInstance().user.openView((byte) 0);
		}
		// 「锻造」
		// 镶嵌
		else if (panel.equals("forge_xiangqian")) {
			if (player.level < 10)
				GameActivity.getInstance().handleMessage(1, "还未达到开启等级");
			else {
				// Opens the panel first, then switches it to the inlay tab; forge_qianghua does
				// the same with the enhance tab.
				UiManager.getInstance().pet.openPanel((byte) 0);
				UiManager.getInstance().pet.switchToInlayTab();
			}
		}
		// 强化
		else if (panel.equals("forge_qianghua")) {
			if (player.level < 10)
				GameActivity.getInstance().handleMessage(1, "还未达到开启等级");
			else {
				UiManager.getInstance().pet.openPanel((byte) 0);
				UiManager.getInstance().pet.switchToEnhanceTab();
			}
		}
		// 「家族」
		// 祈福
		else if (panel.equals("family_qifu")) {
			// A null or empty familyName blocks the blessing panel and shows a message instead.
			if ((player.familyName == null) || (player.familyName.equals("")))
				GameActivity.getInstance().handleMessage(1, "您没有家族,无法参与祈福!");
			else {
				UiManager.getInstance().chest.open((byte) 1);
			}
		}
		// 「排行榜」
		// 按等级排行榜
		else if (panel.equals("ranking_dengji")) {
			// Each ranking_ command passes its own layout index, from 0 through 9, to buildLayout.
			UiManager.getInstance().ranking.buildLayout(0);
		}
		// 按家族排行榜
		else if (panel.equals("ranking_jiazu")) {
			UiManager.getInstance().ranking.buildLayout(1);
		}
		// 按财富排行榜
		else if (panel.equals("ranking_caifu")) {
			UiManager.getInstance().ranking.buildLayout(2);
		}
		// 按击杀排行榜
		else if (panel.equals("ranking_jisha")) {
			UiManager.getInstance().ranking.buildLayout(3);
		}
		// 按贡献排行榜
		else if (panel.equals("ranking_gongxian")) {
			UiManager.getInstance().ranking.buildLayout(4);
		}
		// 按战功排行榜
		else if (panel.equals("ranking_zhangong")) {
			UiManager.getInstance().ranking.buildLayout(5);
		}
		// 按社交排行榜
		else if (panel.equals("ranking_shejiao")) {
			UiManager.getInstance().ranking.buildLayout(6);
		}
		// 个人竞技
		else if (panel.equals("ranking_gerenjingji")) {
			UiManager.getInstance().ranking.buildLayout(7);
		}
		// 家族竞技排行榜
		else if (panel.equals("ranking_jiazujingji")) {
			UiManager.getInstance().ranking.buildLayout(8);
		}
		// 按婚姻排行榜
		else if (panel.equals("ranking_hunyin")) {
			UiManager.getInstance().ranking.buildLayout(9);
		}
	}

	public final GuideArrow getCurrent() {
		// Returns null for an empty list or a selected value outside 0..size-1; for example, size
		// 3 with selected 3 gives null.
		return (this.entries.size() > 0) && (this.selected >= 0)
				&& (this.selected < this.entries.size()) ? (GuideArrow) this.entries
				.get(this.selected) : null;
	}

	public final void readEntries(DataInputStream in) throws IOException {
		Util.reset();
		byte len = 0;
		this.entries.clear();
		if (this.activeGuide != null) {
			this.activeGuide.clearDraggable();
		}
		this.selected = 0;

		// The count is one signed byte, so at most 127 entries are read; a zero or negative count
		// leaves entries empty.
		len = in.readByte();
		for (byte i = 0; i < len; i = (byte) (i + 1)) {
			GuideArrow info = new GuideArrow();

			// Fields arrive in a fixed order: guide name, element name, arrow side, text, index
			// byte, then step id.
			info.guideName = in.readUTF();
			String str = "界面 : " + info.guideName;
			Util.reset();

			info.elementName = in.readUTF();
			str = "元素 : " + info.elementName;
			Util.reset();

			info.arrowSide = in.readByte();
			str = "方向 : " + info.arrowSide;
			Util.reset();

			info.text = in.readUTF();
			str = "信息 : " + info.text;
			Util.reset();

			// Integer division truncates the byte toward zero to a multiple of 10: 37 gives 30,
			// and -7 gives 0.
			info.index = (in.readByte() / 10 * 10);
			str = "下次等待时间 : " + info.index;
			Util.reset();

			// Only the first entry can set activeGuide, and only when its rounded index is 0 or
			// less.
			if ((i == 0) && (info.index <= 0)) {
				this.activeGuide = info.findTarget();
			}
			info.stepId = in.readByte();
			info.arrowAnim = null;
			str = "指引动画框 : " + info.stepId;
			Util.reset();

			this.entries.add(info);
		}

		Util.reset();
	}
}
