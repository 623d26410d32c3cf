/*
 * Builds and runs a betting screen with twelve slots: loadImages caches bitmaps, readState parses
 * a stream into icon ids and chip indexes and builds the widget tree, and the slot listeners call
 * placeBet to raise per-slot counts and the cost. handleResult parses the outcome of a submission
 * and sets resultReceived, which update turns into a dialog built by showResultDialog; reset
 * zeroes counts and flags for another round. All methods share the public fields, so loadImages
 * must run before readState, and reset, placeBet and showResultDialog need the widgets readState
 * creates. Slots 0-9 are option faces, with face 9 showing a multiplier instead of a chip; slots
 * 10 and 11 are the land and air buttons.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;

import java.io.DataInputStream;
import java.io.IOException;

public final class BetScreen
{
  public com.zalvetor.android.ui.widget.Container root = null;
  public com.zalvetor.android.ui.widget.TitleFrame titleLabel = null;
  public com.zalvetor.android.ui.widget.ScrollableImage closeButton = null;
  public com.zalvetor.android.ui.widget.FramePanel contentFrame = null;
  public Bitmap backgroundImage = null;
  public Bitmap titleImage = null;
  public Bitmap cellImage = null;
  public Bitmap panelImage = null;
  public Bitmap confirmImage = null;
  public Bitmap groundImage = null;
  public Bitmap overlayImage = null;
  /**
   * Holds the same bitmaps as betChipImages (loadImages copies each reference), indexed by
   * chipIndexes values.
   */
  public Bitmap[] resultChipImages = new Bitmap[6];
  public Bitmap[] betChipImages = new Bitmap[6];
  public com.zalvetor.android.ui.widget.ButtonWidget submitButton = null;
  /**
   * Entries 0-8 sit on option faces and 10-11 on the land and air buttons; entry 9 is never
   * created, because face 9 carries multiplierLabel instead.
   */
  public com.zalvetor.android.ui.widget.ScrollableImage[] chipButtons = new com.zalvetor.android.ui.widget.ScrollableImage[12];
  public com.zalvetor.android.ui.widget.TextArea multiplierLabel = null;
  public com.zalvetor.android.ui.widget.ScrollableImage[] resultIcons = new com.zalvetor.android.ui.widget.ScrollableImage[10];
  public com.zalvetor.android.ui.widget.ScrollableImage[] optionButtons = new com.zalvetor.android.ui.widget.ScrollableImage[10];
  public com.zalvetor.android.ui.widget.ScrollableImage[] optionHighlights = new com.zalvetor.android.ui.widget.ScrollableImage[10];
  public com.zalvetor.android.ui.widget.ScrollableImage[] optionFaces = new com.zalvetor.android.ui.widget.ScrollableImage[10];
  /**
   * Entries 0-9 sit under the option faces and 10-11 under the land and air buttons; entry 9 is
   * kept blank because slot 9 takes no bets.
   */
  public com.zalvetor.android.ui.widget.TextArea[] countLabels = new com.zalvetor.android.ui.widget.TextArea[12];
  public com.zalvetor.android.ui.widget.ButtonWidget landButton = null;
  public com.zalvetor.android.ui.widget.ButtonWidget flyButton = null;
  public com.zalvetor.android.ui.widget.ActorWidget selectorBar = null;
  public Actor assets = null;
  public com.zalvetor.android.ui.widget.TextArea costLabel = null;
  public com.zalvetor.android.ui.widget.TextArea totalLabel = null;
  /**
   * Per-slot bet counts for slots 0-11, clamped to at most 99 by placeBet and zeroed by reset.
   */
  public int[] betCounts = new int[12];
  /**
   * Written by the slot listeners just before they call placeBet, which reads it.
   */
  public int selectedIndex = 0;
  public Bitmap selectionImage = null;
  public com.zalvetor.android.ui.widget.ScrollableImage markerIcon = null;
  public int roundIndex = 0;
  /**
   * Five per bet across all twelve slots, recomputed by placeBet.
   */
  public int totalCost;
  /**
   * Set by handleResult on status 1 or 4 and cleared by update when it opens the result dialog.
   */
  public boolean resultReceived = false;
  /**
   * Winning slot from the stream; showResultDialog indexes the ten-entry iconIds with it, so it
   * must be 0-9.
   */
  public int resultIndex;
  public int rewardAmount;
  public int betCount = 0;
  public int stepIndex = 0;
  public int frameIndex = 0;
  /**
   * Checked by every slot listener, which places no bet while it is true.
   */
  public boolean closed;
  public int lastIndex = 0;
  public boolean rewardPending;
  public boolean submitted;
  /**
   * Ten icon ids read by readState, one per option face, passed to IconManager.getBigIcon.
   */
  public int[] iconIds = new int[10];
  /**
   * Values index the six chip bitmaps, so each must be 0-5; entries 0-9 come paired with iconIds
   * and 10-11 are read after them.
   */
  public int[] chipIndexes = new int[12];
  
  /**
   * Must run before readState, which builds the screen from these images (UiManager.loadViews).
   */
  public final void loadImages()
  {
    backgroundImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
    titleImage = UiManager.loadImage("/img/newui/jingcai_1.gnp");
    cellImage = UiManager.loadImage("/img/newui/wupinlan.gnp");
    panelImage = UiManager.loadImage("/img/newui/kaishi_1.gnp");
    confirmImage = UiManager.loadImage("/img/newui/kaishi_2.gnp");
    groundImage = UiManager.loadImage("/img/newui/anniu_16.gnp");
    overlayImage = UiManager.loadImage("/img/newui/anniu_16ax.gnp");
    // One chip per chipIndexes value, 0-5.
    for (int i = 0; i < betChipImages.length; i++)
    {
      betChipImages[i] = UiManager.loadImage("/img/newui/jingcaichouma_" + (i + 1) + ".gnp");
      resultChipImages[i] = betChipImages[i];
    }
    selectionImage = UiManager.loadImage("/img/newui/xuanzekuang_1.gnp");
    assets = new Actor(UiManager.loadAnimation("/anim/xuanzebolang_12.anim"));
  }

  // Maps a face index to the option slot it is attached to.
  public static int mapSlot(int paramInt)
  {
    int i;
    // Faces 0-3 go to frames 1-4, faces 4-7 to frames 9 down to 6, face 9 to frame 5, and face 8
    // or any other value falls to frame 0; for example mapSlot(5) returns 8.
    switch (paramInt)
    {
    default: 
      i = 0;
      break;
    case 0: 
      i = 1;
      break;
    case 1: 
      i = 2;
      break;
    case 2: 
      i = 3;
      break;
    case 3: 
      i = 4;
      break;
    case 4: 
      i = 9;
      break;
    case 5: 
      i = 8;
      break;
    case 6: 
      i = 7;
      break;
    case 7: 
      i = 6;
      break;
    case 9: 
      i = 5;
    }
    return i;
  }
  
  /**
   * Counts only slots 0-8, so bets on slot 9, land or air do not move the multiplier.
   */
  private int computeMultiplier()
  {
    int sum = 0;
    for (int i=0;i<9;i++)
      sum += betCounts[i];
    // Example: four bets in total over slots 0-8 gives (4 + 1) * 10000 / 2 = 25000; with no bets
    // the result is 5000.
    return (sum + 1) * 10000 / 2;
  }

  public final void placeBet()
  {
    // Increments first and clamps after, so a slot already at 99 stays at 99 while the cost is
    // still recomputed from the clamped counts.
    betCounts[selectedIndex]++;
    if (betCounts[selectedIndex] > 99)
    {
      betCounts[selectedIndex] = 99;
    }
    countLabels[selectedIndex].setText("注数:" + betCounts[selectedIndex]);
    // Sums all twelve slots; for example three bets on slot 2 and two on slot 10 give 5 * 5 = 25.
    int i = 0;
    for (int j=0;j<betCounts.length;j++)
      i += betCounts[j];
    totalCost = (i * 5);
    costLabel.setText("消耗元宝:" + totalCost);
  }

  public final void readState(DataInputStream paramDataInputStream) throws IOException
  {
    // The same key is unlocked on every call, before the status byte is read, so it is released
    // even when nothing is built.
    GameActivity.getInstance().getKeyState().unlock(Integer.valueOf(1032));
    // Only status 1 builds the screen; any other byte leaves the fields untouched.
    switch (paramDataInputStream.readByte())
    {
    case 1:
    {
      int n1,n2;

      // The stream holds ten (icon id, chip index) int pairs and then two more chip indexes for
      // the land and air slots; reading order must match.
      for(int i=0;i<iconIds.length;i++){
        iconIds[i] = paramDataInputStream.readInt();
        chipIndexes[i] = paramDataInputStream.readInt();
      }

      chipIndexes[10] = paramDataInputStream.readInt();
      chipIndexes[11] = paramDataInputStream.readInt();
      root = new com.zalvetor.android.ui.widget.Container((byte)0, (byte)0);
      com.zalvetor.android.ui.widget.Container localContainer1 = root;
      titleLabel = new com.zalvetor.android.ui.widget.TitleFrame(null,localContainer1);
      titleLabel.setImage(titleImage, false);
      Bitmap localBitmap1 = backgroundImage;
      closeButton = new com.zalvetor.android.ui.widget.ScrollableImage(localBitmap1);
      closeButton.setClickListener(new BetCloseListener(this));
      closeButton.attachTo(titleLabel, 10, 10);
      closeButton.setPadding(20, 20);
      n1 = root.getWidth()-20;
      n2 = root.getHeight()-30;
      contentFrame = new com.zalvetor.android.ui.widget.FramePanel(n1, n2);
      contentFrame.attachTo(root, 20, 20, 10, 20);
      Bitmap localBitmap2 = panelImage;
      submitButton = new com.zalvetor.android.ui.widget.ButtonWidget("", localBitmap2);
      submitButton.setPressedImage(confirmImage);
      submitButton.attachTo(contentFrame, 3, 3);
      submitButton.setClickListener(new BetSubmitListener(this));
      // Frames are sized to the cell image plus one line of text so the count label fits below the
      // face; they do not take touches, so clicks reach the faces.
      for (int i=0;i<this.optionButtons.length;i++)
      {
        this.optionButtons[i] = new com.zalvetor.android.ui.widget.ScrollableImage(this.cellImage.getWidth(), this.cellImage.getHeight() + com.zalvetor.android.graphics.FontCache.forScreen().getSize());
        this.optionButtons[i].setTouchable(false);
        this.optionFaces[i] = new com.zalvetor.android.ui.widget.ScrollableImage(this.cellImage);
      }
      for (int i=0;i<this.countLabels.length;i++)
      {
        this.countLabels[i] = new com.zalvetor.android.ui.widget.TextArea("注数:" + this.betCounts[i], this.optionButtons[0].getWidth(), com.zalvetor.android.graphics.FontCache.forScreen().getSize() + 5);
      }
      // Slot 9 takes no bets, so its count label stays empty; reset blanks it again.
      this.countLabels[9].setText("");
      // Places the ten frames around the submit button, some chained off a neighbouring frame,
      // with offsets in multiples of half the font size.
      this.optionButtons[0].attachTo(this.submitButton, 10, 6, -(com.zalvetor.android.graphics.FontCache.forScreen().getSize() * 3 / 2), 0);
      this.optionButtons[2].attachTo(this.submitButton, 40, 17, -(com.zalvetor.android.graphics.FontCache.forScreen().getSize() / 2), -com.zalvetor.android.graphics.FontCache.forScreen().getSize());
      this.optionButtons[1].attachTo(this.optionButtons[2], 24, 6, -(com.zalvetor.android.graphics.FontCache.forScreen().getSize() / 2), 0);
      this.optionButtons[3].attachTo(this.submitButton, 36, 17, com.zalvetor.android.graphics.FontCache.forScreen().getSize() / 2, -com.zalvetor.android.graphics.FontCache.forScreen().getSize());
      this.optionButtons[4].attachTo(this.optionButtons[3], 20, 10, com.zalvetor.android.graphics.FontCache.forScreen().getSize() / 2, 0);
      this.optionButtons[5].attachTo(this.submitButton, 6, 10, com.zalvetor.android.graphics.FontCache.forScreen().getSize() * 3 / 2, 0);
      this.optionButtons[7].attachTo(this.submitButton, 20, 33, com.zalvetor.android.graphics.FontCache.forScreen().getSize() / 2, com.zalvetor.android.graphics.FontCache.forScreen().getSize());
      this.optionButtons[6].attachTo(this.optionButtons[7], 36, 10, com.zalvetor.android.graphics.FontCache.forScreen().getSize() / 2, 0);
      this.optionButtons[8].attachTo(this.submitButton, 24, 33, -(com.zalvetor.android.graphics.FontCache.forScreen().getSize() / 2), com.zalvetor.android.graphics.FontCache.forScreen().getSize());
      this.optionButtons[9].attachTo(this.optionButtons[8], 40, 6, -(com.zalvetor.android.graphics.FontCache.forScreen().getSize() / 2), 0);
      for (int i=0;i<this.optionHighlights.length;i++)
      {
        this.optionHighlights[i] = new com.zalvetor.android.ui.widget.ScrollableImage(this.cellImage.getWidth(), this.cellImage.getHeight());
        this.optionHighlights[i].setTouchable(false);
        this.optionHighlights[i].attachTo(this.optionButtons[i], 17, 17);
      }
      // Face i goes into frame mapSlot(i) rather than frame i, so face 9 lands in frame 5, where
      // markerIcon is also attached.
      for (int i=0;i<this.optionFaces.length;i++)
      {
        this.optionFaces[i].attachTo(this.optionButtons[mapSlot(i)], 17, 17);
        this.countLabels[i].attachTo(this.optionFaces[i], 17, 33, 0, -3);
      }
      // Each face gets a listener bound to its own face index, which becomes selectedIndex and so
      // the betCounts slot.
      for (int i=0;i<this.optionButtons.length;i++)
      {
        this.optionFaces[i].setClickListener(new OptionListener(this, i));
      }
      Bitmap localBitmap3 = groundImage;
      landButton =  new com.zalvetor.android.ui.widget.ButtonWidget("陆地",localBitmap3);
      landButton.setPressedImage(overlayImage);
      landButton.attachTo(contentFrame, 20, 20, 20, 50);
      landButton.setClickListener(new Option10Listener(this));
      countLabels[10].attachTo(landButton, 17, 33);
      Bitmap localBitmap = groundImage;
      flyButton =  new com.zalvetor.android.ui.widget.ButtonWidget("飞行",localBitmap);
      flyButton.setPressedImage(overlayImage);
      // The air button is chained below the land button, offset by one ground image height.
      flyButton.attachTo(landButton, 17, 33, 0, groundImage.getHeight());
      flyButton.setClickListener(new Option11Listener(this));
      countLabels[11].attachTo(flyButton, 17, 33);
      costLabel = new com.zalvetor.android.ui.widget.TextArea("消耗元宝:"+totalCost);
      costLabel.attachTo(flyButton, 17, 33, 0, 50);
      totalLabel = new com.zalvetor.android.ui.widget.TextArea("元宝总和:"+GameActivity.getInstance().stage.gameYuanbao);
      totalLabel.attachTo(costLabel, 20, 36, 0, 30);
      Bitmap[] arrayOfBitmap1 = betChipImages;
      com.zalvetor.android.ui.widget.ScrollableImage[] allArray = chipButtons;
      // Stops at 9, leaving chipButtons[9] null, since face 9 gets multiplierLabel instead; the
      // add loop below skips that entry.
      for (int i=0; i<allArray.length-3; i++) {
        // chipIndexes[i] must be 0-5 or the array lookup throws.
        allArray[i] = new com.zalvetor.android.ui.widget.ScrollableImage(arrayOfBitmap1[chipIndexes[i]]);
        allArray[i].attachTo(optionFaces[i], 3, 3);
        allArray[i].setTouchable(false);
      }
      multiplierLabel = new com.zalvetor.android.ui.widget.TextArea("X10000");
      multiplierLabel.attachTo(optionFaces[9], 3, 3);
      multiplierLabel.setTouchable(false);
      chipButtons[10] = new com.zalvetor.android.ui.widget.ScrollableImage(arrayOfBitmap1[chipIndexes[10]]);
      chipButtons[10].attachTo(landButton, 6, 10, 10, 0);
      chipButtons[10].setTouchable(false);
      chipButtons[11] = new com.zalvetor.android.ui.widget.ScrollableImage(arrayOfBitmap1[chipIndexes[11]]);
      chipButtons[11].attachTo(flyButton, 6, 10, 10, 0);
      chipButtons[11].setTouchable(false);
      com.zalvetor.android.ui.widget.ScrollableImage[] widgetArray = resultIcons;
      for (int i=0; i<widgetArray.length; i++) {
        widgetArray[i] = new com.zalvetor.android.ui.widget.ScrollableImage(IconManager.getInstance().getBigIcon(iconIds[i]));
        widgetArray[i].attachTo(optionFaces[i], 3, 3);
        widgetArray[i].setTouchable(false);
      }
      selectorBar = new com.zalvetor.android.ui.widget.ActorWidget(assets);
      // Hidden here and again by reset; it is attached to face 0.
      selectorBar.setVisible(false);
      selectorBar.attachTo(optionFaces[0], 33, 3);
      markerIcon = new com.zalvetor.android.ui.widget.ScrollableImage(selectionImage);
      markerIcon.attachTo(optionButtons[5], 6, 10, 10, 0);
      root.addChild(titleLabel);
      root.addChild(closeButton);
      root.addChild(contentFrame);
      root.addChild(submitButton);
      for (int i=0; i<optionFaces.length; i++) {
        root.addChild(optionFaces[i]);
      }
      for (int i=0; i<countLabels.length; i++) {
        root.addChild(countLabels[i]);
      }
      for (int i=0; i<resultIcons.length; i++) {
        root.addChild(resultIcons[i]);
      }
      // Skips index 9, the entry never created above.
      for (int i=0; i<chipButtons.length; i++) {
        if(i!=9)
        root.addChild(chipButtons[i]);
      }
      root.addChild(multiplierLabel);
      for (int i=0; i<optionButtons.length; i++) {
        root.addChild(optionButtons[i]);
      }
      for (int i=0; i<optionHighlights.length; i++) {
        root.addChild(optionHighlights[i]);
      }
      root.addChild(markerIcon);
      root.addChild(selectorBar);
      root.addChild(landButton);
      root.addChild(flyButton);
      root.addChild(costLabel);
      root.addChild(totalLabel);
      // Registered once here. BetCloseListener removes it.
      ControlManager.getSharedInstance().addControl(root);
      break;
    }
    default:break;
    }
  }
  /**
   * Needs the widgets built by readState, since it rewrites every count label, both cost labels
   * and the submit button.
   */
  public final void reset(){
    for (int i=0; i<betCounts.length; i++) {
      betCounts[i] = 0;
    }
    for (int i=0; i<countLabels.length; i++) {
      countLabels[i].setText("注数:" + betCounts[i]);
    }
    // Re-blanks slot 9's label, which the loop above set to a count.
    countLabels[9].setText("");
      totalCost = 0;
      resultReceived = false;
      roundIndex = 0;
      costLabel.setText("消耗元宝:" + totalCost);
    totalLabel.setText("元宝总和:" + GameActivity.getInstance().stage.gameYuanbao);
      betCount = 0;
    // Restores the submit image that status 0 in handleResult swaps out.
    submitButton.setImage(panelImage, false);
    selectorBar.setVisible(false);
    submitButton.setTouchable(true);
      stepIndex = 0;
      frameIndex = 0;
      closed = false;
    rewardPending = false;
    submitted = false;
      lastIndex = 0;
    }
/**
 * Like readState, it unlocks the key first and clears submitted whatever status byte follows.
 */
public final void handleResult(DataInputStream dis) throws IOException
  {
    GameActivity.getInstance().getKeyState().unlock(
      Integer.valueOf(1032));

    submitted = false;

    // Status 1 is a win with a reward amount, 4 a result with no reward, 2 not enough yuanbao, 3
    // no bet chosen yet, 0 a failure; any other byte changes nothing else.
    switch (dis.readByte())
    {
    case 2:
      GameActivity.getInstance().handleMessage(1, "元宝不足");
      break;
    case 1:
      resultIndex = dis.readInt();
      rewardAmount = dis.readInt();
      // Only statuses 1 and 4 set this, so only they lead update to open the result dialog.
      resultReceived = true;
      rewardPending = true;
      break;
    case 3:
      GameActivity.getInstance().handleMessage(1, "请先选择下注");
      break;
    case 4:
      resultIndex = dis.readInt();
      rewardAmount = 0;
      resultReceived = true;
      rewardPending = false;
      break;
    case 0:
      GameActivity.getInstance().handleMessage(1, "失败！");
      // reset runs first and sets the panel image, so the confirm image set next is what stays on
      // the button.
      reset();
      submitButton.setImage(confirmImage, false);
    }
  }

  /**
   * Per frame: a result read by handleResult shows its dialog once; its buttons reset the screen.
   */
  public final void update()
  {
    if (resultReceived)
    {
      // Cleared before the dialog is built so the dialog opens once per result and not on every
      // frame.
      resultReceived = false;
      showResultDialog();
    }
  }

  public final void showResultDialog()
  {
    // Half the screen wide and half high plus 60; for example 800 by 480 gives a 400 by 300
    // dialog.
    int dialogWidth = GameActivity.screenWidth / 2;
    int dialogHeight = GameActivity.screenHeight / 2 + 60;
    com.zalvetor.android.ui.widget.Container container = new com.zalvetor.android.ui.widget.Container(dialogWidth,dialogHeight);
    container.setHideOnOutsideTouch(false);

    com.zalvetor.android.ui.widget.TitleFrame titleFrame = new com.zalvetor.android.ui.widget.TitleFrame("结果",container);


    com.zalvetor.android.ui.widget.ScrollableImage closeButton = new com.zalvetor.android.ui.widget.ScrollableImage(backgroundImage);

    closeButton.setClickListener(new BetResultCloseListener(this, container));
    closeButton.attachTo(titleFrame, 10, 10);
    closeButton.setPadding(20, 20);
    int contentWidth = container.getWidth() - 20;
    int contentHeight = container.getHeight() - 30;

    com.zalvetor.android.ui.widget.FramePanel contentFrame = new com.zalvetor.android.ui.widget.FramePanel(contentWidth, contentHeight);
    contentFrame.attachTo(container, 20, 20, 10, 20);
    com.zalvetor.android.ui.widget.ScrollableImage chipImage = new com.zalvetor.android.ui.widget.ScrollableImage(resultChipImages[0]);
    chipImage.attachTo(container, 3, 3);
    com.zalvetor.android.ui.widget.TextArea multiplierLabel = null;
    // Starts hidden so that a slot 9 result shows only the multiplier, though the later widgets
    // still anchor to this image.
    chipImage.setVisible(false);
    if (resultIndex != 9)
    {
      // For slots 0-8 the winning slot's chip bitmap is shown, using the same chipIndexes as the
      // bet screen.
      chipImage.setBitmap(resultChipImages[chipIndexes[resultIndex]]);
      chipImage.setVisible(true);
    } else {
      // Slot 9 shows the multiplier from the bets placed on slots 0-8 instead of a chip.
      multiplierLabel = new com.zalvetor.android.ui.widget.TextArea("X" + computeMultiplier());
      multiplierLabel.attachTo(container, 3, 3);
    }
    com.zalvetor.android.ui.widget.ScrollableImage cellImage = new com.zalvetor.android.ui.widget.ScrollableImage(this.cellImage);
    cellImage.attachTo(chipImage, 10, 6, -30, 0);
    // iconIds has ten entries, so resultIndex must be 0-9 here.
    com.zalvetor.android.ui.widget.ScrollableImage iconImage = new com.zalvetor.android.ui.widget.ScrollableImage(IconManager.getInstance().getBigIcon(iconIds[resultIndex]));
    iconImage.attachTo(cellImage, 3, 3);
    com.zalvetor.android.ui.widget.TextArea rewardLabel = new com.zalvetor.android.ui.widget.TextArea("获得奖励元宝:" + rewardAmount, container.getWidth() / 4);
    rewardLabel.attachTo(chipImage, 6, 10, 30, 0);
    com.zalvetor.android.ui.widget.TextArea spacer = new com.zalvetor.android.ui.widget.TextArea("");
    spacer.setVisible(false);
    spacer.attachTo(chipImage, 33, 17, 0, -40);
    com.zalvetor.android.ui.widget.ButtonWidget confirmButton = new com.zalvetor.android.ui.widget.ButtonWidget("确定", this.groundImage);
    confirmButton.attachTo(chipImage, 17, 33, 0, 20);
    confirmButton.setPressedImage(overlayImage);
    // The confirm listener receives this container along with the screen.
    confirmButton.setClickListener(new BetResultConfirmListener(this, container));
    container.addChild(titleFrame);
    container.addChild(closeButton);
    container.addChild(contentFrame);
    container.addChild(chipImage);
    // multiplierLabel exists only when resultIndex is 9, so it is added only then.
    if (resultIndex == 9)
      container.addChild(multiplierLabel);
    container.addChild(cellImage);
    container.addChild(iconImage);
    container.addChild(rewardLabel);
    container.addChild(confirmButton);
    container.addChild(spacer);
    ControlManager.getSharedInstance().addControl(container);
  }
}
