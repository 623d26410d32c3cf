/*
 * Gift exchange dialog: loadImages fills the bitmaps, then buildDialog lays out a container sized
 * from the screen and registers it with the shared ControlManager. The container holds a code
 * input, a back image and a confirm button. Its listeners hold this object:
 * ExchangeCodeConfirmListener reads codeInput, GiftDialogCloseListener calls close, and the two
 * claim listeners send requests built from the login account name. Call order is loadImages,
 * buildDialog, then close.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.sdk.Util;

//====================================================
// 奖品兑换界面
//====================================================
public final class GiftExchangeDialog
{
	/**
	 * Keys passed to PacketSender.sendExchangeGift: neiceKey by InnerGiftClaimListener, guildKey
	 * by GuildGiftClaimListener, and otherKey with a typed code. They are public static and not
	 * final, so reassigning one changes every later request that uses it.
	 */
	public static String neiceKey = "libao_neice";
	public static String guildKey = "libao_gonghui";
	public static String otherKey = "qita";
	
    private Container headerPanel = null;	//领取礼包
    private TitleFrame frame = null;
    private ScrollableImage backButton = null;
    private Bitmap backImage = null;
    private FramePanel closeArea = null;
    
    private Bitmap buttonImage = null;
    private Bitmap buttonImageFocused = null;
    
    private Bitmap exchangeImage = null;
    private TextArea innerGiftLabel = null;
    private TextArea guildGiftLabel = null;
    private TextArea codeLabel = null;

    /**
     * Package-private so ExchangeCodeConfirmListener can read the typed code.
     */
    TextField codeInput = null;

    private ButtonWidget claimInnerButton = null;			//领取内测礼包按钮
    private ButtonWidget claimGuildButton = null;			//领取公会礼号按钮
    private ButtonWidget confirmButton = null;			//确定按钮
    
	/**
	 * Must run before buildDialog, because the frame, the back image and all three buttons take
	 * these bitmaps.
	 */
	public final void loadImages() {
		backImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		exchangeImage = UiManager.loadImage("/img/newui/duihuanlibao.gnp");	//背景
		buttonImage = UiManager.loadImage("/img/newui/anniu_1.gnp");			//button按钮
		buttonImageFocused = UiManager.loadImage("/img/newui/anniu_1ax.gnp");	//button按钮
	}
	
	//	建立对话框
    public final void buildDialog() {
    	// Sizes come from the screen: on 1280x720 the container is 640 by 420 (half the height
    	// plus 60). An exception anywhere below is caught and logged, and headerPanel is then not
    	// registered, so nothing is shown.
    	try {
        	//
        	// 总容器
        	//
    		headerPanel = new Container( 
    				GameActivity.screenWidth/2, 		
    				GameActivity.screenHeight/2+60); 
    		//
            // 背景
            //
            frame = new TitleFrame(null, headerPanel);
            frame.setImage(exchangeImage, false);
            //
            //关闭区域
            //
            closeArea = new FramePanel(headerPanel.getWidth(), 
            		headerPanel.getHeight()-10);
            // Covers the container's full width and its height minus 10.
            closeArea.attachTo(headerPanel, 33, 33);
            
            //
            // 后退按钮
            //
            backButton = new ScrollableImage(backImage);
            // The back image closes the dialog through close.
            backButton.setClickListener(new GiftDialogCloseListener(this));
            backButton.attachTo(frame, 10, 10);
            backButton.setPadding(20, 20);
            
            //
            // 文字
            //
            innerGiftLabel = new TextArea("内测礼包领取：");
            guildGiftLabel = new TextArea("内测公会礼包领取：");
            codeLabel = new TextArea("输入兑换码领取：");
            
            innerGiftLabel.attachTo(headerPanel, 20, 20, 50, 50);
            guildGiftLabel.attachTo(innerGiftLabel, 20, 20, 0, 50);
            codeLabel.attachTo(headerPanel, 3, 3, 0, -50);
            
            //
            // 兑换码输入框
            //
            codeInput = new TextField(250, 40, headerPanel);
            codeInput.attachTo(headerPanel, 3, 3, 0, 20);
            // Starts with a null text, the same reset that close applies.
            codeInput.setText((String)null);
            //
            // 按钮
            //
            claimInnerButton = new ButtonWidget("领取", buttonImage);
            claimGuildButton = new ButtonWidget("领取", buttonImage);
            confirmButton = new ButtonWidget("确定", buttonImage);
            claimInnerButton.setPressedImage(buttonImageFocused);
            claimGuildButton.setPressedImage(buttonImageFocused);
            confirmButton.setPressedImage(buttonImageFocused);

            claimInnerButton.attachTo(innerGiftLabel, 20, 20, 200, 0);
            claimGuildButton.attachTo(guildGiftLabel, 20, 20, 200, 0);
            confirmButton.attachTo(headerPanel, 40, 40, -20, -20);

            // Each button gets its own listener: the two claim buttons send the login account
            // name, and confirm sends the typed code.
            claimInnerButton.setClickListener(new InnerGiftClaimListener(this));
            claimGuildButton.setClickListener(new GuildGiftClaimListener(this));
            confirmButton.setClickListener(new ExchangeCodeConfirmListener(this));
            //
            // add
            //
            headerPanel.addChild(closeArea);
            headerPanel.addChild(frame);
            headerPanel.addChild(backButton);
            headerPanel.addChild(codeLabel);
            headerPanel.addChild(codeInput);
            headerPanel.addChild(confirmButton);
          //
            // 显示对话框
            //
            ControlManager.getSharedInstance().addControl(headerPanel);
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    /**
     * Requires buildDialog to have run, since codeInput is dereferenced; clears the code before
     * removing headerPanel from the ControlManager.
     */
    public final void close() {
    	codeInput.setText((String)null);
    	ControlManager.getSharedInstance().removeControl(headerPanel);
    }

}
