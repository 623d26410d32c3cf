/*
 * Holds one chest's id, the chosen key type and the dialog image, and drives a chain of dialogs.
 * showOpenDialog lets the player pick a method, KeyChoiceListener records it and calls
 * showKeyChoiceDialog, and OpenChestListener sends the request once it is confirmed. Each show
 * method reassigns the single dialog field, and the listeners read that field in onHide, so it
 * must still hold the dialog being hidden. onServerReply turns the server's status byte into a
 * message or, for status 7, into another dialog.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.io.DataInputStream;

/**
 * 上古神器宝盒
 */
public final class TreasureChest {
	
	ConfirmDialog dialog;
	
	/** 宝箱id */
	public long chestId = 0;
	
	/** 开启对话框使用的图片 */
	private Bitmap image = null;
	
	/** 
	 * 0 直接开启
	 * 1 翡翠钥匙
	 * 2 水晶钥匙
	 */
	byte keyType = 0;
	
	/**
	 * showKeyChoiceDialog indexes this array with keyType, so keyType must stay within 0 to 2;
	 * KeyChoiceListener only ever sets those values.
	 */
	private String[] keyNames = {"\u76f4\u63a5\u5f00\u542f", "\u7fe1\u7fe0\u94a5\u5319", "\u6c34\u6676\u94a5\u5319"};

	/**
	 * Must run before showOpenDialog, otherwise image is still null when it is passed to the
	 * dialog.
	 */
	public void loadImage() {
		image = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
	};
	
	/** 
	 * 服务器返回
	 * @param dis DataInputStream
	 */
	public final void onServerReply(final DataInputStream dis) {
		Util.reset();
		try {
			// Reads a single status byte. Codes 0 to 6 show a message through handleMessage, 7
			// opens a dialog, and any other value is ignored. A read error, such as an empty
			// stream, is only logged.
			switch(dis.readByte()) {
			case 0:
				/** 未知错误*/
				GameActivity.getInstance().handleMessage(1, "\u672a\u77e5\u9519\u8bef\uff01");
				break;
			case 1:
				/** 开启成功*/
				GameActivity.getInstance().handleMessage(1, "\u5f00\u542f\u6210\u529f\uff01");
				break;
			case 2:
				/** 开启失败*/
				GameActivity.getInstance().handleMessage(1, "\u5f00\u542f\u5931\u8d25\uff01");
				break;
			case 3:
				/** 已无宝箱*/
				GameActivity.getInstance().handleMessage(1, "\u5df2\u65e0\u5b9d\u7bb1\uff01");
				break;
			case 4:
				/** 道具不是掉落宝盒*/
				GameActivity.getInstance().handleMessage(1, "\u6b64\u9053\u5177\u4e0d\u662f\u6389\u843d\u5b9d\u76d2\uff01");
				break;
			case 5:
				/** 开启方式指定错误*/
				GameActivity.getInstance().handleMessage(1, "\u5f00\u542f\u65b9\u5f0f\u5f02\u5e38\uff01");
				break;
			case 6:
				/** 没有开启道具*/
				GameActivity.getInstance().handleMessage(1, "\u60a8\u65e0\u5f00\u542f\u9053\u5177\u53ef\u5728\u201c\u51cc\u9704\u6bbf\u201dNPC\u51cc\u9704\u5546\u4eba\u5904\u8d2d\u4e70\u83b7\u5f97");
				break;
			case 7:
				/** 缺少水晶钥匙*/
				dialog = new ConfirmDialog("\u6c34\u6676\u94a5\u5319\u5f00\u542f", "\u60a8\u6ca1\u6709\u8be5\u9053\u5177\u662f\u5426\u8fdb\u5165\u5546\u57ce\u8d2d\u4e70\uff1f", "\u786e\u5b9a" , "\u53d6\u6d88");
				ControlManager.getSharedInstance().addControl(dialog);
				dialog.setClickListener(new CrystalOpenListener(this));
				break;
			default:
				break;
			}
		} catch(final Exception e2) {
			Util.printException(e2);
		}
	}
	
	public void showOpenDialog() {
		dialog = new ConfirmDialog("\u4e0a\u53e4\u795e\u5668\u5b9d\u76d2", "\u300a\u4e0a\u53e4\u795e\u5668\u5b9d\u76d2\u300b\u901a\u8fc7\u4e0d\u540c\u65b9\u5f0f\u5f00\u542f\uff0c\u53ef\u83b7\u5f97\u7279\u6b8a\u9053\u5177\u3002\u60a8\u8fd8\u5728\u72b9\u8c6b\u4ec0\u4e48\u65b9\u5f0f\u5f00\u542f\u5417\uff1f\uff1f\uff1f", "\u76f4\u63a5\u5f00\u542f", "\u7fe1\u7fe0\u94a5\u5319", "\u6c34\u6676\u94a5\u5319", image);
		ControlManager.getSharedInstance().addControl(dialog);
		dialog.setClickListener(new KeyChoiceListener(this));
	}
	
	public void showKeyChoiceDialog() {
		// For example, keyType 1 inserts keyNames[1] into the question; the dialog has two
		// buttons, and OpenChestListener acts only on button 1.
		dialog = new ConfirmDialog("\u4e0a\u53e4\u795e\u5668\u5b9d\u76d2",
				"\u60a8\u786e\u5b9a\u7528" + keyNames[keyType] + "\u65b9\u5f0f\u6765\u5f00\u542f\u300a\u4e0a\u53e4\u795e\u5668\u5b9d\u76d2\u300b\u5417\uff1f\uff1f\uff1f", "\u786e\u5b9a", "\u53d6\u6d88");
		ControlManager.getSharedInstance().addControl(dialog);
		dialog.setClickListener(new OpenChestListener(this));
	}
}
