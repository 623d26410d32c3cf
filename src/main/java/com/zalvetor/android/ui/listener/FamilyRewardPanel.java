/*
 * Drives the reward window: it loads the window's bitmaps and animations, builds the widget tree
 * on first show, asks the server for the reward list and displays server results. loadImages must
 * run before showWindow or readState, because the widgets are built from those bitmaps. Server
 * replies arrive through readState (window state and a floating button on the scene), readRewards
 * (the item list placed into eight slots) and showResult (the claim outcome). refresh drops the
 * state and rewards when the stage id differs from the one saved in readState.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.Sprite;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FamilyRewardPanel {
	/**
	 * -1 means no state yet. 0 and 1 choose the animation here and the button action in
	 * FamilyRewardButtonListener.
	 */
	byte windowState = -1;
	/**
	 * Checked in readState: at zero or above, the window opens as soon as the state arrives.
	 * refresh sets it back to -1.
	 */
	public byte pendingState = -1;
	/**
	 * Reward list from the server; null means not loaded, which makes showWindow send a request.
	 */
	public InventoryItem[] rewards;

	private Bitmap rewardTitleImg, calcImg, rechargeImg, chargeShopImg, backImg,
			bagBgImg, itemBgImg, buttonImg, buttonAxImg, firstChargeBtnImg, bagBg2Img,
			battleBgImg;

	private Container rootPanel;
	private TitleFrame contentPanel;
	private ScrollableImage calcHint;
	private ButtonWidget backButton, drawButton;
	private ScrollableImage backButtonCtl;

	public ScrollableImage floatButton;
	private ScrollableImage firstChargeButton;

	private FramePanel chargeButton;
	private FramePanel[] bagPanels = new FramePanel[2];
	ImageItem[] itemSlots = new ImageItem[8];
	private ActorWidget[] slotEffects = new ActorWidget[8];

	private Sprite mineAnim, rechargeAnim, claimAnim;
	private ActorWidget rewardEffect;
	private Actor rechargeAnimView, claimAnimView;

	/**
	 * Stage id captured in readState and compared in refresh to tell whether the stage has changed
	 * since then.
	 */
	private long savedStamp;
	
	/**
	 * Clears all eight slots, then places rewards in order until either the slots or the rewards
	 * run out. With 10 rewards only the first 8 show, and with 3 rewards slots 3 to 7 stay empty.
	 * rewards must be non-null, and showWindow must already have built the slots.
	 */
	private void refreshSlots() {
		if(this.itemSlots != null){
			for(int i = 0 ; i < this.itemSlots.length ; i++){
				this.itemSlots[i].attachment = null;
			}
		}
		for(int i = 0,j=0; i < this.itemSlots.length && j < this.rewards.length; i++,j++){
			this.itemSlots[i].attachment = this.rewards[j];
		}
	}

	public final void loadImages() {

		this.rewardTitleImg = UiManager.loadImage("/img/newui/shouchongjiangli_1.gnp");
		this.calcImg = UiManager.loadImage("/img/newui/suanle_1.gnp");
		this.rechargeImg = UiManager.loadImage("/img/newui/shouchong_1.gnp");
		this.chargeShopImg = UiManager.loadImage("/img/newui/shangchengyuanbao3.gnp");
		this.backImg = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		this.bagBgImg = UiManager.loadImage("/img/newui/beibaobj_1.gnp");
		this.itemBgImg = UiManager.loadImage("/img/newui/wupinlan.gnp");
		this.buttonImg = UiManager.loadImage("/img/newui/anniu_4.gnp");
		this.buttonAxImg = UiManager.loadImage("/img/newui/anniu_4ax.gnp");
		this.firstChargeBtnImg = UiManager.loadImage("/img/newui/shouchongbt_1.gnp");
		
		this.bagBg2Img = UiManager.loadImage("/img/newui/beibaobj_2.gnp");
		this.battleBgImg = UiManager.loadImage("/img/newui/xiuluoshachangbj_1.gnp");

		this.mineAnim = UiManager.loadAnimation("/anim/kuangshan_1.anim");
		this.rechargeAnim = UiManager.loadAnimation("/anim/chongzhi_1.anim");
		this.claimAnim = UiManager.loadAnimation("/anim/lingqu_1.anim");

	}
	
	/**
	 * Builds the widget tree only on the first call, when rootPanel is null; later calls reuse it.
	 * windowState 0 puts the recharge animation on the effect above the draw button, 1 puts the
	 * claim animation there, and any other value keeps the current one.
	 */
	public final void showWindow(byte windowState) {

		if (this.rootPanel == null) {
			this.rootPanel = new Container((byte)0);
			this.rootPanel.setHideOnOutsideTouch(false);
			
			this.contentPanel = new TitleFrame("", this.rootPanel);
			this.rootPanel.addChild(this.contentPanel);

			this.contentPanel.setImage(this.rewardTitleImg, false);
			
			this.firstChargeButton = new ScrollableImage(this.rechargeImg);
			this.firstChargeButton.attachTo(this.contentPanel, 24, 40, -40, -10);

			this.backButtonCtl = new ScrollableImage(this.backImg);
			this.backButtonCtl.attachTo(this.contentPanel, 10, 10);
			this.backButtonCtl.setPadding(30, 30);
			this.backButtonCtl.setClickListener(new FamilyRewardCloseListener(this));
			this.backButtonCtl.setTopmost(true);
			this.rootPanel.addChild(this.backButtonCtl);

			this.chargeButton = new FramePanel(
					this.chargeShopImg,
					(this.rootPanel.getWidth() >> 2),
					(this.rootPanel.getHeight() - 80));
			this.chargeButton.attachTo(this.rootPanel, 36, 36, 20, -30);
			this.rootPanel.addChild(this.chargeButton);

			// The bag panel takes the width left after the charge button and an 80 margin, and is
			// tall enough for two item rows plus 60.
			this.bagPanels[0] = new FramePanel(this.bagBgImg,
					this.rootPanel.getWidth() - this.chargeButton.getWidth() - 80,
					this.itemBgImg.getHeight()*2 + 60);
			this.bagPanels[0].attachTo(this.chargeButton, 36, 40, 20 , - this.buttonImg.getHeight());
			this.rootPanel.addChild(this.bagPanels[0]);

			this.rootPanel.addChild(this.firstChargeButton);

			// Spreads four slots per row with five equal gaps; a 500-wide panel and 100-wide slot
			// images give (500 - 400) / 5 = 20.
			int padding = (this.bagPanels[0].getWidth() - this.itemBgImg.getWidth()*4)/5;

			// One Actor is shared by all eight slot effects, so they show the same animation
			// instance.
			Actor yellowAnimView = new Actor(this.mineAnim);

			for (int i = 0; i < this.itemSlots.length; i++) {
				ImageItem iconSlot = new ImageItem(this.itemBgImg);
				iconSlot.setTopmost(true);
				this.itemSlots[i] = iconSlot;

				iconSlot.setClickListener(new FamilyRewardSlotClickListener(this, i));
				// two rows of four slots; the others follow the previous slot
				if(i == 0){
					iconSlot.attachTo(this.bagPanels[0], 36, 36, padding , - this.itemBgImg.getHeight() - 40 );
				}else if(i == 4){
					iconSlot.attachTo(this.bagPanels[0], 36, 36, padding , - 20 );
				}else{
					iconSlot.attachTo(this.itemSlots[i-1], 6, 10, padding , 0);
				}
				iconSlot.setTopmost(true);
				
				this.slotEffects[i] = new ActorWidget(yellowAnimView);
				this.slotEffects[i].setSize(0, 0);
				this.slotEffects[i].attachTo(iconSlot, 3, 3);
				
				this.rootPanel.addChild(this.slotEffects[i]);
				this.rootPanel.addChild(iconSlot);				
			}

			this.drawButton = new ButtonWidget("", this.buttonImg);
			this.drawButton.setTopmost(true);
			this.drawButton.setVisible(false);
			this.drawButton.attachTo(this.bagPanels[0], 24, 33, -20 , 10);
			this.drawButton.setClickListener(new FamilyRewardButtonListener(this));
			this.rootPanel.addChild(this.drawButton);
			
			this.rechargeAnimView = new Actor(this.rechargeAnim);
			this.claimAnimView = new Actor(this.claimAnim);			
			
			this.rewardEffect = new ActorWidget();
			this.rewardEffect.setSize(0, 0);
			this.rewardEffect.attachTo(this.drawButton, 3, 3);
			this.rootPanel.addChild(this.rewardEffect);
			
			this.backButton = new ButtonWidget("", this.buttonImg);
			this.backButton.setTopmost(true);

			this.backButton.setVisible(false);
			this.backButton.attachTo(this.bagPanels[0], 20, 33, 20 , 10);
			this.backButton.setClickListener(new BackButtonListener(this));
			this.rootPanel.addChild(this.backButton);
			

			this.calcHint = new ScrollableImage(this.calcImg);
			this.calcHint.attachTo(this.backButton, 3, 3);
			this.rootPanel.addChild(this.calcHint);
		}

		// no rewards loaded yet: send request 10621
		if(this.rewards == null){
			GameActivity.getInstance().getKeyState();
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bao);
			// The request body is empty, because nothing is written to dos before its bytes are
			// taken.
			try {
				GameActivity.getInstance().getConnection().sendPacket(
        				10621, bao
                            .toByteArray());
				
		    	Util.reset();
				dos.close();
    		    bao.close();
			} catch (IOException e) {
				Util.printException(e);
			}
		}

		if(this.rewardEffect != null){
			switch(windowState){
				case 0:
					this.rewardEffect.setActor(this.rechargeAnimView);
					break;
				case 1:
					this.rewardEffect.setActor(this.claimAnimView);
					break;
				default:
					break;
			}
			// Guards against adding the same root panel twice when showWindow is called again.
			if (!ControlManager.getSharedInstance().containsControl(this.rootPanel)){
			ControlManager.getSharedInstance().addControl(this.rootPanel);
			}			
		}
	}
	
	/**
	 * Reads a signed byte count and that many InventoryItem records, then fills the slots. A
	 * negative count, a short stream or a failure inside refreshSlots is caught and printed, and
	 * rewards may then hold a partly filled array.
	 */
	public final void readRewards(DataInputStream dis) {
		try {
            byte count = dis.readByte();
            this.rewards = new InventoryItem[count];

            String s = "";
            s = "item长度=" + count;
            Util.reset();
            
            for (int i = 0; i < count; i++) {
            	// parse item
            	rewards[i] = new InventoryItem();
            	rewards[i].readFrom(dis);
            }
            refreshSlots();
        } catch (Exception e) {
            Util.printException(e);
        }
        
	}

	/**
	 * Removes the root panel from the shared ControlManager; the widget tree stays built for the
	 * next showWindow.
	 */
	public final void hideWindow() {
		ControlManager.getSharedInstance().removeControl(this.rootPanel);
	}

	/**
	 * Stores the window state and the current stage id, then puts the floating button on the
	 * scene's main layer if it is not there, creating the button only once. The window opens here
	 * only when pendingState was already set to zero or above.
	 */
	public final void readState(DataInputStream dis) {
		try {
			String s = "";
			this.windowState = dis.readByte();
			
			s = "窗口状态：" + this.windowState;
			Util.reset();
			this.savedStamp = GameActivity.getInstance().stage.id;
			BattleWorld scene = UiManager.getInstance().getScene();
			if (!scene.mainLayer
					.hasChild(this.floatButton)) {
				if (this.floatButton == null) {
					this.floatButton = new ScrollableImage(this.firstChargeBtnImg);
					this.floatButton.attachTo(BattleWorld.mainLayer,
							20, 36, 0, 10);
					this.floatButton.setOverlayDark();
					this.floatButton.setOverlayEnabled(true);
					this.floatButton.setClickListener(new FamilyRewardRefreshListener(this));
				}
				scene.mainLayer
						.addChild(this.floatButton);
			}
			if(this.pendingState >= 0)
				showWindow(this.windowState);
		} catch (Exception e) {
			Util.printException(e);
		}
	}
	
	/**
	 * Does nothing unless the floating button exists and is on the main layer. In that case it
	 * clears pendingState. If the stage has changed since readState, it also resets windowState
	 * and rewards, so the next showWindow requests rewards again, and it takes the button off the
	 * layer.
	 */
	public final void refresh(){
		if(this.floatButton != null){
			if(UiManager.getInstance().getScene().mainLayer.hasChild(this.floatButton)){
				this.pendingState = -1;
				if(this.savedStamp != GameActivity.getInstance().stage.id){
					this.windowState = -1;
					this.rewards = null;
					UiManager.getInstance().getScene().mainLayer.removeChild(this.floatButton);
				}
			}
		}
	}

	/**
	 * Maps the result byte to a message: 1 means claimed and also removes the floating button, 2
	 * bag full, 3 already claimed, 4 level not eligible, 5 recharge first, and anything else an
	 * unknown error. The message goes to handleMessage with code 1.
	 */
	public final void showResult(DataInputStream dis) {
		try {
			String s;
			switch(dis.readByte()){
			case 1:
				s = "领奖成功";
				UiManager.getInstance().getScene().mainLayer.removeChild(this.floatButton);
				break;
			case 2:
				s = "背包格子不够，请清理背包";
				break;
			case 3:
				s = "奖励已领取过了，谢谢参与活动";
				break;
			case 4:
				s = "级别不符合首冲奖励条件";
				break;
			case 5:
				s = "对不起，请您先充值";
				break;
			default:
				s = "未知错误";
			}
			GameActivity.getInstance().handleMessage(1, s);
		} catch (Exception e) {
			Util.printException(e);
		}
	}

	/**
	 * Takes the floating button off the main layer, printing any exception rather than passing it
	 * on.
	 */
	public final void removeFloatButton() {
		try {
			UiManager.getInstance().getScene().mainLayer.removeChild(this.floatButton);
		} catch (Exception e) {
			Util.printException(e);
		}
	}
}
