/*
 * Builds and manages the pet detail panel and the rename box for the pet at
 * PetScreen.selectedIndex. loadImages must run before buildPanel, which hands the loaded bitmaps
 * to widgets. buildPanel(0) makes the detail panel with rename, battle and discard buttons wired
 * to their listeners, and buildPanel(1) makes the rename box. The listeners call back into
 * sendDiscardPet and removePanel and use the package-visible panel and nameInput fields. Server
 * replies arrive through handleDiscardResult and handleRenameResult, which show messages and
 * update the stored pet name and labels.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.CharacterAttributes;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ActorWidget;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PetManagePanel {

	public static boolean isOpen = false;
	/**
	 * Replaced on each buildPanel(0); getBattleButtonIfShown hands it out only while the detail
	 * panel is registered.
	 */
	public static ButtonWidget battleButton = null;
	/**
	 * Package-visible because the discard and rename listeners add their confirmation dialogs to
	 * it and remove them from it.
	 */
	Container panel = null;
	private FramePanel panelBackground = null;
	private ScrollableImage headerLabel = null;
	/**
	 * Indexed by the slot bytes below; loadImages fills only slotNormal and slotPanel.
	 */
	private Bitmap[] images=new Bitmap[4];
	private ActorWidget progressBar = null;
	private ScrollList attrList = null;
	private TextArea nextLevelLabel = null;
	private ScrollList nextAttrList = null;
	private ButtonWidget renameButton = null;
	private ButtonWidget discardButton = null;
	private Bitmap buttonFocusImage = null;
	/**
	 * Indexed by the label index bytes; buildPanel sets only typeLabelIndex and nameLabelIndex.
	 */
	private TextArea[] labels=new TextArea[14];
	private TextArea levelLabel = null;
	private TextArea expLabel = null;
	private byte slotNone = 0, slotNormal = 1, slotPanel = 2, slotThird = 3;
	private byte typeLabelIndex=0,slotIndex1=1,slotIndex2=2,slotIndex3=3,nameLabelIndex=4,slotIndex5=5, slotIndex6=6;
	private byte slotIndex7=7, slotIndex8=8, slotIndex9=9, slotIndex10=10, slotIndex11=11, slotIndex12=12, slotIndex13=13;
	private boolean dirty=false;
	private Container renameBox=null;
	private TitleFrame renameTitle=null;
	private FramePanel renameInputFrame=null;
	private TextArea renameHint=null;
	/**
	 * RenameConfirmListener reads the new pet name from this field.
	 */
	TextField nameInput=null;
	private TextArea costHint=null;
	private ButtonWidget confirmButton=null;
	private ButtonWidget cancelButton=null;
	private Bitmap buttonImage=null;
	private Bitmap buttonImageAlt=null;
	/**
	 * Created once per PetManagePanel and attached to each rename box that buildPanel(1) creates.
	 */
	private Lifecycle confirmListener=new RenameConfirmListener(this);
	private Lifecycle cancelListener=new RenameCancelListener(this);
	
	/**
	 * Reads one status byte from a discard reply: 0 reports failure, and any other value reports
	 * success and sends command 10201 once. Exceptions, including a stream that is too short, are
	 * only logged.
	 */
	public static void handleDiscardResult(DataInputStream dis){
		Util.reset();
		try{
			byte value=dis.readByte();
			if(value==0){
				(GameActivity.getInstance()).handleMessage(2, "丢弃失败" );
			} else {
				(GameActivity.getInstance()).handleMessage(2, "丢弃成功");
				(GameActivity.getInstance()).getKeyState().sendCommand10201Once();
			}
		}catch(Exception e){
			Util.printException(e);
		}
	
	}
	
	/**
	 * Must run before buildPanel; otherwise the buttons and the background receive null bitmaps.
	 */
	public final void loadImages(){
		images[slotNormal] = UiManager.loadImage("/img/newui/anniu_2.gnp");
		
		buttonFocusImage = UiManager.loadImage("/img/newui/anniu_2ax.gnp");
		buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
		buttonImageAlt = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
		images[slotPanel] = UiManager.loadImage("/img/newui/beibaobj_2.gnp");
	}
	/**
	 * Type 0 builds the detail panel and type 1 builds the rename box; any other value does
	 * nothing.
	 */
	public final void buildPanel(byte type){
		if(type==0){//0普通
			// modeByte 2 selects the larger 600x450 layout and wider button offsets; every other
			// mode uses 400x300.
			if(GameActivity.modeByte==2) {
				panel = new Container(600, 450);}
			else{
				panel = new Container(400, 300);
			}
			
			panel.setHideOnOutsideTouch(true);
			panel.attachTo(PetScreen.rootPanel, 3, 3, 0, 10);
			panelBackground = new FramePanel(images[slotPanel], panel.getWidth(), panel.getHeight());
			panelBackground.attachTo(panel, 20, 20, 0, 0);
			progressBar = new ActorWidget(PetScreen.petSprite);
			progressBar.setFrame(2);
			progressBar.attachTo(panel, 20, 20, 50, 10);
			renameButton = new ButtonWidget("改名", images[slotNormal]);
			renameButton.setPressedImage(buttonFocusImage);
			if(GameActivity.modeByte==2){
				renameButton.attachTo(panel, 3, 3, 0, 170);}
			else{
				renameButton.attachTo(panel, 3, 3, 0, 120);
			}
			
			battleButton = new ButtonWidget("", images[slotNormal]);
			battleButton.setPressedImage(buttonFocusImage);
			// Each pass tests the pet at selectedIndex: an unlocked pet labels the button 收回 and
			// any other pet labels it 出战; an empty pets array leaves the text empty.
			for(int i=0;i<PetScreen.pets.length;i++){
				if(PetScreen.pets[PetScreen.selectedIndex].unlocked){
					battleButton.setText2("收回");
					break;
				}else
					battleButton.setText2("出战");
			}
			
			if(GameActivity.modeByte==2){
				// The battle and discard buttons are positioned relative to renameButton, so
				// moving renameButton moves both.
				battleButton.attachTo(renameButton, 24, 24, 150, 0);}
			else{
				battleButton.attachTo(renameButton, 24, 24, 100, 0);
			}
			
			discardButton = new ButtonWidget("丢弃", images[slotNormal]);
			discardButton.setPressedImage(buttonFocusImage);
			if(GameActivity.modeByte==2){
				discardButton.attachTo(renameButton, 24, 20, -50, 0);}
			else{
				discardButton.attachTo(renameButton, 24, 20, -30, 0);
			}
			
			labels[typeLabelIndex] = new TextArea("类型:");
			labels[typeLabelIndex].attachTo(panel, 20, 20, 200, 10);
			labels[nameLabelIndex] = new TextArea(PetScreen.petName);
			labels[nameLabelIndex].attachTo(labels[typeLabelIndex], 20, 24, 0, 0);
			expLabel = new TextArea("经验为："+PetScreen.petExp+"/"+PetScreen.petExpMax);
			expLabel.attachTo(panel, 20, 20, 200, 40);
			levelLabel = new TextArea("等级为："+PetScreen.petLevel);
			levelLabel.attachTo(panel, 20, 20, 200, 70);
			attrList = new ScrollList(200, 120);
			attrList.attachTo(panel, 20, 20, 200, 100);
	        Panel subpanel = null;
	        // Each growthTable row is {attribute type, value}. The type indexes
	        // CharacterAttributes.attributeNames, and type 0 gets a percent suffix, so a row {0,
	        // 15} shows attribute 0's name followed by :15%.
	        for(int i=0;i<((PetScreen.pets[PetScreen.selectedIndex]).growthTable).length;i++){
	    		boolean showpercent=false;
	    		int type1=(PetScreen.pets[PetScreen.selectedIndex]).growthTable[i][0];
	    		if(type1==0){
	    			showpercent=true;
	    		}	
	    		subpanel = new Panel();
	    		TextArea subitem1=new TextArea(CharacterAttributes.attributeNames[type1]+":"+(PetScreen.pets[PetScreen.selectedIndex]).growthTable[i][1]);
	    		if(showpercent){
	    			subitem1.setText(CharacterAttributes.attributeNames[type1]+":"+(PetScreen.pets[PetScreen.selectedIndex]).growthTable[i][1]+"%");
	    		}
	    	    subpanel.addChild(subitem1);
				subitem1.attachTo(subpanel, 20, 20, 0, 0);
				attrList.addItem(subpanel);
			}
	        nextLevelLabel = new TextArea("下一等级:");
	        // The next-level label hangs under progressBar, and nextAttrList hangs under that
	        // label.
	        nextLevelLabel.attachTo(progressBar, 20, 36, 0, 10);
	        nextAttrList = new ScrollList(200, 120);
	        nextAttrList.attachTo(nextLevelLabel, 20, 36, 0, 10);
        
	        // Uses the same row layout and percent rule as growthTable, but lists bonusTable under
	        // the next-level heading.
	        for(int i=0;i<(PetScreen.pets[PetScreen.selectedIndex].bonusTable).length;i++){
	    		boolean showpercent=false;
	    		int type1=(PetScreen.pets[PetScreen.selectedIndex].bonusTable)[i][0];
	    		if(type1==0){
	    			showpercent=true;
	    		}	
	    		subpanel = new Panel();
	    		TextArea subitem1=new TextArea(CharacterAttributes.attributeNames[type1]+":"+(PetScreen.pets[PetScreen.selectedIndex].bonusTable)[i][1]);
	    		if(showpercent){
	    			subitem1.setText(CharacterAttributes.attributeNames[type1]+":"+(PetScreen.pets[PetScreen.selectedIndex].bonusTable)[i][1]+"%");
	    		}
	    		subpanel.addChild(subitem1);
				subitem1.attachTo(subpanel, 20, 20, 0, 0);
				nextAttrList.addItem(subpanel);
			}
	        panel.addChild(panelBackground);
	        panel.addChild(progressBar);
			panel.addChild(expLabel);panel.addChild(levelLabel);
			panel.addChild(renameButton);panel.addChild(battleButton);panel.addChild(discardButton);
			panel.addChild(attrList);panel.addChild(nextLevelLabel);panel.addChild(nextAttrList);
			panel.addChild(labels[typeLabelIndex]);	panel.addChild(labels[nameLabelIndex]);
			
			// getBattleButtonIfShown checks this registration, and removePanel(0) and
			// sendDiscardPet undo it.
			ControlManager.getSharedInstance().addControl(panel);
			// Each listener receives this instance so it can reach panel, nameInput and the send
			// and remove methods.
			discardButton.setClickListener(new DiscardClickListener(this));
			renameButton.setClickListener(new RenameClickListener(this));
			battleButton.setClickListener(new BattleToggleListener(this));
		}else if(type==1){
			//RENAME
			renameBox=new Container(GameActivity.screenWidth/2, GameActivity.screenHeight/2);
			// The rename box spans half the screen in each direction.
			renameTitle=new TitleFrame("宠物改名", renameBox);
			// On an 800x480 screen with a 40 px title, the input frame is 380 wide (400 - 20) and
			// 220 high (240 - 40 + 20).
			renameInputFrame=new FramePanel(GameActivity.screenWidth/2-20, GameActivity.screenHeight/2-renameTitle.getHeight()+20);
			renameInputFrame.setUseFillColor(true);
			renameInputFrame.attachTo(renameBox, 17, 17, 0, 10);
			renameBox.addChild(renameInputFrame);
			renameHint=new TextArea("请输入宠物名称(6字符以为)");
			renameHint.attachTo(renameTitle, 20, 20, 100, 50);
			// The text field is 200 wide and as tall as the hint above it.
			nameInput=new TextField(200, renameHint.getHeight(), renameBox);
			nameInput.attachTo(renameHint, 20, 36, 50, 10);
			costHint=new TextArea("改名需要花费20元宝。");
			costHint.attachTo(nameInput, 20, 36, -50, 10);
			
			confirmButton=new ButtonWidget("确定", buttonImage);
			confirmButton.setPressedImage(buttonImageAlt);
			confirmButton.setClickListener(confirmListener);
			confirmButton.attachTo(renameBox, 36, 36, 10, -10);
			cancelButton=new ButtonWidget("取消", buttonImage);
			cancelButton.setPressedImage(buttonImageAlt);
			cancelButton.setClickListener(cancelListener);
			cancelButton.attachTo(renameBox, 40, 40, -10, -10);		
			renameBox.addChild(renameInputFrame);
			renameBox.addChild(renameTitle);
			renameBox.addChild(renameHint);
			renameBox.addChild(nameInput);
			renameBox.addChild(costHint);
			renameBox.addChild(cancelButton);
			renameBox.addChild(confirmButton);
			ControlManager.getSharedInstance().addControl(renameBox);
		}
	}

	/**
	 * Removes the detail panel from ControlManager first, then sends command 10205 with the pet
	 * key as an 8-byte long. An IOException is only logged, and by then the panel is already gone.
	 */
	public final void sendDiscardPet(long key){
		String msg="进入发送丢弃宠物指令：10205"+"宠物ID："+key;
		Util.reset();
		ByteArrayOutputStream os=new ByteArrayOutputStream();
		DataOutputStream cs=new DataOutputStream(os);
		try{
			ControlManager.getSharedInstance().removeControl(panel);
			cs.writeLong(key);
			GameActivity.getInstance().getConnection().sendPacket(10205, os.toByteArray());
			cs.close();
			os.close();
		}catch(IOException me){
			Util.printException(me);
		}
	}
	/**
	 * Releases lock 1011 first, so a new rename or dismiss request can go out even if parsing
	 * fails. The reply is a status byte; on a non-zero status a long and a UTF string follow, and
	 * status 0 shows a shortage message.
	 */
	public final void handleRenameResult(DataInputStream dis){
		GameActivity.getInstance().getKeyState().unlock(1011);
		try{
			byte value=dis.readByte();
			if(value==0){
				(GameActivity.getInstance()).handleMessage(2, "元宝不足");
			} else {
				// The name is applied to the pet at selectedIndex and to labels[nameLabelIndex],
				// so buildPanel(0) must have built those labels first.
				long key=dis.readLong();
				String rename=dis.readUTF();
				PetScreen.pets[PetScreen.selectedIndex].description=rename;//存放在了描述里
				labels[nameLabelIndex].setText(rename);
				// For an unlocked pet, PetScreen's static nameLabel is also updated with the new
				// name.
				if(PetScreen.pets[PetScreen.selectedIndex].unlocked){
					PetScreen collect=((PetScreen)UiManager.getInstance().collection);
					PetScreen.nameLabel.setText("名字："+rename);
				}
			}
		}catch(Exception ex){
			Util.printException(ex);
		}
	}
	/**
	 * Returns null while panel is not registered with ControlManager, for example after
	 * removePanel(0) or sendDiscardPet.
	 */
	public final ButtonWidget getBattleButtonIfShown(){
		return !ControlManager.getSharedInstance().containsControl(panel)?null:battleButton;
	}
	/**
	 * Type 0 unregisters the detail panel and type 1 the rename box; other values do nothing, and
	 * buildPanel creates fresh widgets on its next call.
	 */
	public final void removePanel(byte type){
		if(type==0)
			ControlManager.getSharedInstance().removeControl(panel);
		else if(type==1)
			ControlManager.getSharedInstance().removeControl(renameBox);
	}
}
