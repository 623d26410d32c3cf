/*
 * Builds and refreshes the contribution exchange dialog from server replies and reports purchase
 * results. handleInfoReply reads a status byte, then the remaining count and unit price. It either
 * builds the dialog under the shared ControlManager or rewrites its labels if the dialog is
 * already shown. The minus, plus, count-field, confirm and close listeners all hold this object
 * and read or write its public widgets and counters, so those fields are shared state.
 * handlePurchaseReply reports a purchase sent by ContributionPurchaseListener, quotes the
 * purchaseCount that listener stored, and sends a follow-up packet on success.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ContributionDialog
{
	//建立界面消息
	public byte status; 			//交易状态
	/**
	 * Root container of the dialog; null until the first info reply with a positive count, and
	 * passed to containsControl to tell whether the dialog is on screen.
	 */
	public Container root = null;
    /**
     * These bitmaps are never loaded here; a caller must set them before handleInfoReply builds
     * the dialog, and coinImage is dereferenced for sizes, so it must not be null then.
     */
    public Bitmap bgImage = null;
    public ScrollableImage panel = null;
    
    public Bitmap headerImage = null;
    public FramePanel countLayer = null;
    public Bitmap innerBgImage = null;
    public Bitmap coinImage = null;
    public Bitmap confirmImage = null;
    public Bitmap confirmImageFocused = null;
    public ScrollableImage minusButton = null;
    public ScrollableImage plusButton = null;
    public ButtonWidget confirmButton = null;
    /**
     * Holds the typed count; every listener parses it with Integer.parseInt and treats non-numeric
     * text as zero.
     */
    public TextField countLabel = null;
    public TextArea costLabel = null;
    public TextArea hintLabel = null;
    public ScrollableImage costPanel = null;
    public Bitmap costIcon = null;
    
    /**
     * Set from countLabel by ContributionPurchaseListener when confirm is pressed, and quoted
     * later in handlePurchaseReply's success message.
     */
    int purchaseCount = 0;	//交易个数
    /**
     * Created once with the object, so each rebuilt dialog reuses the same minus and plus
     * handlers.
     */
    private Lifecycle decreaseListener = new CountDecreaseListener(this);
    private Lifecycle increaseListener = new CountIncreaseListener(this);
    
    /**
     * Both come from the latest info reply: maxCount caps the plus button and unitCost prices
     * every count shown, e.g. a count of 3 at unitCost 50 shows 150.
     */
    public int maxCount = 0;				//最大交易数量
    public int unitCost = 0;				//单价
    /**
     * int product of maxCount and unitCost, shown as the starting or refreshed cost; it wraps if
     * the product exceeds Integer.MAX_VALUE.
     */
    int totalCost;					//总的需要些的银币总值
    
    /**
     * Precondition: din is positioned at a reply that starts with a status byte. Two big-endian
     * ints follow only when the status is CONTRIBUTION_OK; otherwise nothing more is read. An
     * IOException from a short stream propagates to the caller.
     */
    public final void handleInfoReply(DataInputStream din) throws IOException {
    	status = din.readByte();
    	
    	/**
    	 * 如果对话框已经创建，则只修改对话框的数量和金额
    	 */
    	if(status == CONTRIBUTION_OK) {	//成功
    		//最大值，单价
    		maxCount = din.readInt();
    		// Read order is count first, then price.
    		unitCost = din.readInt();
    		// For example, maxCount 10 and unitCost 20 give totalCost 200; a negative maxCount
    		// matches neither branch below, so nothing on screen changes.
    		totalCost = maxCount * unitCost;
    		
    		//显示对话框
    		if(maxCount > 0) {	//内容大于0
    			// The dialog is built only when it is not already on screen; a later reply while
    			// it is shown takes the else branch and only rewrites the text.
    			if(!ControlManager.getSharedInstance().containsControl(root)) {
    				
    				if(ControlManager.getSharedInstance().containsControl(root) && root != null) {
                		ControlManager.getSharedInstance().removeControl(root);
                	}
    				
    				//
    				//主对话框容器root
    				//
    				 if(GameActivity.modeByte == 2) {
    					// modeByte 2 selects the larger 500x400 layout and every other value gets
    					// 400x300; the child sizes below are derived from root's size.
    					root = new Container(500,400);
    	                 
    				 }
    				 else {
    					 root = new Container(400, 300);
    				 }
    				 // Set not to hide on an outside touch; the header image's
    				 // ContributionCloseListener removes it.
    				 root.setHideOnOutsideTouch(false);
                     root.center();
                 	ControlManager.getSharedInstance().addControl(root);
    	            //
    				// 标题框背景
    				//
            		 TitleFrame textPanel = new TitleFrame("", root);
            		 textPanel.setImage(bgImage,false);
            		 
            		//
                	// 关闭窗口
                	//     
                    panel = new ScrollableImage(headerImage);
                    panel.attachTo(textPanel, 10, 10, 0, 0);
                    panel.setPadding(20, 20);
                    // Pressing the header image runs ContributionCloseListener.
                    panel.setClickListener(new ContributionCloseListener(this));
                        
                    //
                    // 内容背景
                    //
                    countLayer = new FramePanel(
                              root.getWidth() - 20,
                              root.getHeight() - (textPanel.getHeight() - 20) - 20);
                    // Width is root's width less 20; height works out to root's height minus the
                    // title frame's height, e.g. 300 - 60 = 240 for a 60-high title.
                    countLayer.setUseFillColor(true);
                    // Vertical offset is the title height minus 20 plus 10, e.g. 50 for a 60-high
                    // title.
                    countLayer.attachTo(root, 20, 20, 
                    		10, textPanel.getHeight() - 20 + 10);
                    //
                    // 描述文字
                    //
                    TextArea infoLabel = new TextArea("<mark c=55FF00>兑换帮贡数量：</mark>");
                    infoLabel.attachTo(countLayer, 20, 20,
                          20, 20);
                    //
                    // 数量选择：---
                    //
                    minusButton = new ScrollableImage(innerBgImage);
                    // The count row is chained: minus image attached to the info label, count
                    // field to the minus image, plus image to the count field.
                    minusButton.attachTo(infoLabel, 24, 40, 0, 15);
                    minusButton.setPadding(15, 20);
                    minusButton.setClickListener(this.decreaseListener);
                    //
                    // 数量选择：[数量]
                    //
                    int width = countLayer.getWidth() - 40 
                                                   - infoLabel.getWidth() 
                                                   - coinImage.getWidth()
                                                   - 30;
                    // The field gets what is left of the content width after 40 of margin, the
                    // info label, the coin image and 30 more, e.g. 380 - 40 - 150 - 40 - 30 = 120;
                    // its height is the coin image height less 10.
                    countLabel = new TextField(
                			width, 
                			coinImage.getHeight() - 10, 
                			root);
                    // Starts at the full remaining count, so confirming without changes requests
                    // maxCount, if affordable.
                    countLabel.setText(Integer.toString(maxCount));
                    // ContributionCountListener recomputes cost and hint from the typed text.
                    countLabel.setClickListener(new ContributionCountListener(this));
                    countLabel.attachTo(minusButton, 6, 10, 15, 0);
                    //
                    // 数量选择：+++
                    //
                    plusButton = new ScrollableImage(coinImage);
                    plusButton.attachTo(countLabel, 6, 10, 15, 0);
                    plusButton.setPadding(15, 20);
                    // Plus raises the count no higher than maxCount; minus lowers it no lower than
                    // zero.
                    plusButton.setClickListener(this.increaseListener);
                    //
                    // 描述：价格
                    //
                    costLabel = new TextArea("需要<mark c=ffc001>" + totalCost + "</mark>");
                    // Shows totalCost, the price of the starting count; costPanel is attached
                    // right after it.
                    costLabel.attachTo(infoLabel, 20, 36, 10, minusButton.getHeight() + 30);
                    costPanel = new ScrollableImage(costIcon);
                    costPanel.attachTo(costLabel, 6, 10, 5, 0);
                    //
                    // 描述：帮贡
                    //
                    hintLabel = new TextArea(
                        "<mark c=ffc001>今日还可兑换</mark>"
                        + "<mark c=55FF00>" + 
                        maxCount + "</mark>"
                        + "<mark c=ffc001>帮贡</mark>",
                        countLayer.getWidth() - 40);
                    // This first-built hint has no VIP wording; the refresh paths below and
                    // ContributionCountListener choose it by vipLevel.
                    hintLabel.attachTo(costLabel, 20, 36, -10, 10 );
                    
                    //
                    // 确定按钮
                    //
                    confirmButton = new ButtonWidget("确定", confirmImage);
                    confirmButton.setPressedImage(confirmImageFocused);
                    confirmButton.attachTo(hintLabel, 20, 36, -10, 15);
                    // Confirm runs ContributionPurchaseListener, which checks the count and sends
                    // the purchase request.
                    confirmButton.setClickListener(new ContributionPurchaseListener(this));
                    //
                    // add
                    //
                    root.addChild(textPanel);
                    root.addChild(panel);
                    root.addChild(countLayer);
                    root.addChild(infoLabel);
                    root.addChild(minusButton);
                    root.addChild(plusButton);
                    root.addChild(countLabel);
                    root.addChild(costLabel);
                    root.addChild(costPanel);
                    root.addChild(hintLabel);
                    root.addChild(confirmButton);
    			}
    			else {
    				//修改消息
                    if(countLabel != null) {
                    	// Refresh path: the count field is reset to the new maxCount, discarding
                    	// whatever was typed.
                    	countLabel.setText(Integer.toString(maxCount));
                    }
                    if(costLabel != null) {
                        costLabel.setText("需要<mark c=ffc001>" + totalCost + "</mark>");
                        // costPanel is re-attached after each cost text change, as the plus and
                        // minus listeners also do.
                        costPanel.attachTo(costLabel, 6, 10, 5, 0);
                    }
                    if(hintLabel != null) {
                        // vipLevel 0 gets the non-VIP wording and positive levels get VIP plus the
                        // level; a negative vipLevel leaves the hint text as it was.
                        if(GameActivity.getInstance().stage.vipLevel == 0) {
                        	hintLabel.setText("<mark c=ffc001>非VIP玩家，今日还可兑换</mark><mark c=55FF00>" +maxCount + "</mark><mark c=ffc001>帮贡</mark>");
                        }
                        else if(GameActivity.getInstance().stage.vipLevel > 0) {
                        	hintLabel.setText("<mark c=ffc001>VIP" + GameActivity.getInstance().stage.vipLevel + "玩家，今日还可兑换</mark><mark c=55FF00>" +maxCount + "</mark><mark c=ffc001>帮贡</mark>");
                        }
                    }
    			}
    		}
    		//等于零的时候
    		else if(maxCount == 0) {
    			// Quota used up while the dialog is shown: the same refresh sets the count to 0,
    			// and totalCost is 0 too because maxCount is 0.
    			if(ControlManager.getSharedInstance().containsControl(root)) {
    				//修改消息
                    if(countLabel != null) {
                    	countLabel.setText(Integer.toString(maxCount));
                    }
                    if(costLabel != null) {
                        costLabel.setText("需要<mark c=ffc001>" + totalCost + "</mark>");
                        costPanel.attachTo(costLabel, 6, 10, 5, 0);
                    }
                    if(hintLabel != null) {
                        if(GameActivity.getInstance().stage.vipLevel == 0) {
                        	hintLabel.setText("<mark c=ffc001>非VIP玩家，今日还可兑换</mark><mark c=55FF00>" +maxCount + "</mark><mark c=ffc001>帮贡</mark>");
                        }
                        else if(GameActivity.getInstance().stage.vipLevel > 0) {
                        	hintLabel.setText("<mark c=ffc001>VIP" + GameActivity.getInstance().stage.vipLevel + "玩家，今日还可兑换</mark><mark c=55FF00>" +maxCount + "</mark><mark c=ffc001>帮贡</mark>");
                        }
                    }
    			}
    			else {
    				// Not shown and nothing left: no dialog is built and the player only gets the
    				// used-up-for-today message.
    				if(!ControlManager.getSharedInstance().containsControl(root)) {
    					String title = "抱歉,您今日的次数已经用尽。";
                		GameActivity.getInstance().handleMessage(1, title);
    				}
    			}
    		}
    		
    		String text = "状态" + status;
    		Util.reset();
    		text = "还可兑换的数量值" + maxCount;
    		Util.reset();
    		text = "汇率：" + unitCost;
    		Util.reset();
    	}
    	else {
    		// Any status other than CONTRIBUTION_OK, not only CONTRIBUTION_FAIL, is reported as a
    		// failed fetch.
    		String text = "获取网络信息失败。";
    		GameActivity.getInstance().handleMessage(1, text);
    	}
    }
    
    /**
     * Reads one status byte: CONTRIBUTION_FAIL shows the failure message, CONTRIBUTION_OK shows
     * success with purchaseCount and sends a follow-up, and any other value shows nothing. This
     * local status does not update the status field.
     */
    public final void handlePurchaseReply(DataInputStream din) throws IOException {
    	byte status = din.readByte();
    	if(status == CONTRIBUTION_FAIL) {
    		String title = "抱歉，购买帮贡失败。";
    		GameActivity.getInstance().handleMessage(1, title);
    	}
    	else if(status == CONTRIBUTION_OK) {
    		String title = "恭喜，成功购买"+purchaseCount+"帮贡。";
    		GameActivity.getInstance().handleMessage(1, title);
    		GameActivity.getInstance().getKeyState();
    		
    		//发送消息包
    		ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream outputStream = new DataOutputStream(bos);
            try {
                // Packet 60025 carries an empty body, since nothing is written to outputStream
                // before toByteArray.
                GameActivity.getInstance().getConnection().sendPacket(60025, bos.toByteArray());
                Util.reset();
                
                outputStream.close();
                bos.close();
            } catch (IOException e) {
                // A failed send is logged, not thrown, unlike read errors, which this method
                // propagates.
                Util.printException(e);
            }
    	}
    	
    	String text = "状态" + status;
		Util.reset();
    }
    
    
	/**
	 * Status byte values shared by both reply handlers.
	 */
	final static byte CONTRIBUTION_FAIL = 0;
	final static byte CONTRIBUTION_OK = 1;
}
