/*
 * Reads a game announcement from the stream and shows it in a two-column window: a left scroll
 * list of numbered entries and a right frame for the notice body. readHeader parses the headline
 * and entries, builds the widget tree with buildLayout and registers the root with ControlManager.
 * readNotice then places the body text in the right frame, so it needs the rootPanel and bottomBox
 * that readHeader created. loadImages must run before readHeader because the layout uses its
 * bitmaps, and close unregisters the root and clears it.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.Panel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.sdk.Util;

import java.io.DataInputStream;

public final class AnnouncementPanel
{

	/** 加载背景图片等资源 */
	public final void loadImages()
	{
		// Both bitmaps are used by buildLayout, one for the back button and one for the title
		// frame, so they must be loaded first.
		backImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
		noticeImage = UiManager.loadImage("/img/newui/gonggao_1.gnp");
	}

	/**
	 * Uses the headline and lines fields, so readHeader sets them before calling this.
	 */
	private void buildLayout()
	{
		FramePanel	vbox0 = null;

		rootPanel = new Container((byte)0);
		titleLabel = new TitleFrame(title, rootPanel);
		rootPanel.addChild(titleLabel);
		titleLabel.setImage(noticeImage,false);
		rootPanel.setHideOnOutsideTouch(false);

		backButton = new ScrollableImage(backImage);
		backButton.setClickListener(new CloseSessionAction(this));
		backButton.attachTo(titleLabel, 10, 10);
		backButton.setPadding(20, 20);
		rootPanel.addChild(backButton);
		
		// The two frames share the root width minus 60 in a 2:3 split. For a root 860 wide, this
		// frame is (860-60)*2/5 = 320 and the right frame is 480; its height is the root height
		// minus 70.
		vbox0 = new FramePanel((rootPanel.getWidth() - 60) * 2 / 5, rootPanel.getHeight() - 50 - 20);
		vbox0.attachTo(rootPanel, 36, 36, 20, -20);
		rootPanel.addChild(vbox0);
		contentBox = vbox0;

		// For a 320 by 400 content box, the list is 260 by 360.
		listView = new ScrollList(contentBox.getWidth() - 60, contentBox.getHeight() - 40);
		listView.setSelectedIndex(0);
		listView.setSpacing(10);
		listView.attachTo(contentBox, 3, 3, -10, 0);
		rootPanel.addChild(listView);

		listView.setClickListener(new ClanStatusAction(this));
		rootPanel.addChild(listView);
		
		//标题已经在最开始读取，故在这里需要先对标题进行加载
		if(headline != null)
		{
			Panel		vcontainer;
			TextArea	vheadline;
			listView.clear();

			// A headline with zero entries leaves lines null, so the list stays empty.
			if(lines != null)
			{
				for(int i = 0; i < lines.length; i++)
				{
					vcontainer = new Panel();
					// Each entry wraps to the list width and sits at offset 20,20 inside its own
					// row panel.
					vheadline = new TextArea(lines[i], listView.getWidth());
					vheadline.attachTo(vcontainer, 20, 20);
					vcontainer.addChild(vheadline);
					listView.addItem(vcontainer);
				}
			}
		}

		// The right frame reuses the left frame's height so both columns line up.
		vbox0 = new FramePanel((rootPanel.getWidth() - 60) * 3 / 5, contentBox.getHeight());
		vbox0.attachTo(rootPanel, 40, 40, -20, -20);
		rootPanel.addChild(vbox0);
		// readNotice attaches the notice text to this frame.
		bottomBox = vbox0;
	}

	/** 读取公告标题和列表项，并创建窗口 */
	public final void readHeader(DataInputStream stream)
	{
		// The unlock comes before the try, so it happens even when parsing fails.
		GameActivity.getInstance().getKeyState().unlock(1015);
		try
		{
			Util.reset();
			
			String vheadline = stream.readUTF();
			headline = vheadline;
			
			// The count is a signed byte, so at most 127 entries; a negative count makes the array
			// allocation throw, the catch logs it and no window is built.
			byte				vnumLines  = stream.readByte();
			
			// Cleared first so a zero count does not leave entries from an earlier announcement.
			lines = null;
			if(vnumLines != 0)
			{				
				//新建列表项
				lines = new String[vnumLines];
				//获取列表项
				int i = 0;
				while(i != vnumLines)
				{
					// Entries are numbered from 1, so a second entry "abc" becomes "2.abc".
					lines[i] = (i+1) + "." + stream.readUTF();
					i++;
				}
			}
			
			//创建窗口
			buildLayout();
			GameActivity.getInstance().getKeyState().setMode((byte)0);	

			// A new root is built and registered on every readHeader call.
			ControlManager.getSharedInstance().addControl(rootPanel);
			
		}catch(Exception		exception)	{Util.printException(exception);}		
	}

	/** 读取公告内容并更新显示 */
	public final void readNotice(DataInputStream stream)
	{
		GameActivity.getInstance().getKeyState().unlock(1015);
		try
		{
			String s = stream.readUTF();
			noticeText = s;

			Util.reset();
			s = "公告内容 : " + noticeText;
			
			if(noticeText != null)
			{	
				// Drops the label from an earlier notice so repeated notices do not stack on top
				// of each other.
				rootPanel.removeChild(noticeLabel);
				noticeLabel = null;
			}
			if(noticeText != null)
			{
				// The label takes three quarters of the frame in each direction: a 480 by 400
				// frame gives 360 by 300.
				noticeLabel = new TextArea(noticeText, bottomBox.getWidth() * 3 / 4, bottomBox.getHeight() * 3 / 4);
				noticeLabel.attachTo(bottomBox, 3, 3);
				rootPanel.addChild(noticeLabel);
			}
		}catch(Exception		exception)	{
			// Only a failed read also performs this second unlock.
			GameActivity.getInstance().getKeyState().unlock(1000);
			Util.printException(exception);}		
	}

	/** 关闭界面 */
	public final void close()
	{
		// After this, readNotice would fail on the null rootPanel until readHeader builds a new
		// window.
		ControlManager.getSharedInstance().removeControl(rootPanel);
		rootPanel = null;
	}
		
	///////////////////面板                                        
	private	com.zalvetor.android.ui.widget.Container		rootPanel	   ;

	///////////////////标题                                                        
	private com.zalvetor.android.ui.widget.TitleFrame		titleLabel;     //标题            

	private com.zalvetor.android.ui.widget.ScrollableImage		backButton;     //返回按钮   
	
	///////////////////滚动列表面板
	com.zalvetor.android.ui.widget.ScrollList		listView;
	/**
	 * The left frame that holds the list; buildLayout measures the list from it.
	 */
	private com.zalvetor.android.ui.widget.FramePanel		contentBox;

	private com.zalvetor.android.ui.widget.FramePanel		bottomBox;

	/**
	 * Kept so the next readNotice can remove it.
	 */
	private com.zalvetor.android.ui.widget.TextArea		noticeLabel;	//明细信息      

	//////界面图片
	private Bitmap backImage;
	private Bitmap noticeImage;
	
	//////公告标题
	private String headline = null;
	/**
	 * Entries already prefixed with their number; null when the count was zero.
	 */
	private String[] lines = null;
	private String noticeText = null;

	/** 标头所需文字 */
	private static String title = "游戏公告";
}
