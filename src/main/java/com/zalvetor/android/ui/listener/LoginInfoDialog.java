/*
 * Full-screen login information screen: loadImages fills the bitmaps, and show builds a
 * screen-sized container and registers it with the shared ControlManager. The container holds a
 * background, a titled content panel, a text area and a return button. hide removes the container,
 * and the return button's LoginInfoCloseListener calls hide. loadImages must run before show.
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
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

//
//登陆说明界面
//
public final class LoginInfoDialog
{
    /**
     * Package-private so LoginInfoCloseListener can remove it; every show call replaces it.
     */
    Container root = null;
    private TextLabel panel = null;
    private Bitmap bgImage = null;
    private Bitmap buttonImage = null;
    private Bitmap buttonImageFocused = null;
    private Bitmap helpImage = null;
    private TitleFrame textPanel = null;
    private ScrollableImage backgroundPanel = null;
    private ScrollableImage bottomPanel = null;
    private FramePanel topLayer = null;
    private FramePanel middleLayer = null;
    private FramePanel contentLayer = null;
    private ButtonWidget backButton = null;
    private TextArea infoText = null;
    /**
     * One listener instance, created with the dialog and reused by each show.
     */
    private Lifecycle backListener = new LoginInfoCloseListener(this);

	public final void loadImages() {
		bgImage = UiManager.loadImage("/img/newui/denglubjt_1.gnp");	//背景图
		buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");	//按钮
		buttonImageFocused = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
		helpImage = UiManager.loadImage("/img/newui/youxibangzhu_1.gnp");
	}
	
	
	//	LoginInfoDialog的Show方法
    public final void show() {
    	// Removes the previous container first, so repeated show calls leave only the newest root
    	// registered.
    	if(root != null) {
    		ControlManager.getSharedInstance().removeControl(root);
    	}
    	
    	root = new Container(GameActivity.screenWidth,GameActivity.screenHeight);
        //
        // 背景
        //
        backgroundPanel = new ScrollableImage(
        		bgImage,
        		GameActivity.screenWidth, GameActivity.screenHeight); 
        backgroundPanel.attachTo(root, 3, 3);
        //
        // 顶层
        //
        topLayer = new FramePanel(bgImage, 
                root.getWidth(), root.getHeight(), (byte)0);
        topLayer.attachTo(root, 3, 3);
        //
        // 内容层
        //
        contentLayer = new FramePanel(root.getWidth() - 200, root.getHeight() - 150);
        // The content panel is the screen size less 200 wide and 150 high, e.g. 1080 by 570 on
        // 1280x720.
        contentLayer.attachTo(root, 3, 3);

        //
        // 标题
        //
        textPanel = new TitleFrame("", root);
        textPanel.attachTo(contentLayer, 20, 20);
        // After attaching, the title frame is resized to the content panel's width and a height of
        // 35.
        textPanel.setSize(contentLayer.getWidth(), 35);
        textPanel.setImage(helpImage, false);
        
        //
        // 返回按钮
        //
        backButton = new ButtonWidget("返回登录", buttonImage);
        backButton.setPressedImage(buttonImageFocused);
        backButton.setClickListener(this.backListener);
        // The horizontal offset is half the button's own width, so it follows the button image's
        // size.
        backButton.attachTo(contentLayer,
              24, 
              36, 
              backButton.getWidth() / 2, 10);
        //
        // 文字
        //
        infoText = new TextArea(
              "想了解更多的详情，请直接登陆我们的官网`地址：www.official-site.example`联系电话：400-000-0000",
              3, 
              3, 
              450);
        infoText.attachTo(contentLayer, 3, 3);

        //
        // 添加到界面
        //
        root.addChild(backgroundPanel);
        root.addChild(topLayer);
        root.addChild(contentLayer);
        root.addChild(textPanel);
        root.addChild(backButton);
        root.addChild(bottomPanel);
        root.addChild(infoText);

    	// Registered only after all children are added.
    	ControlManager.getSharedInstance().addControl(root);
    }
    
    //	隐藏这个
    public final void hide() {
        // Removes the current root but keeps the reference, which the next show removes again
        // before building a new one.
        ControlManager.getSharedInstance().removeControl(root);
    }

}
