/*
 * Drives the arena's match-found prompt, its win and lose result dialogs, a battle countdown plate
 * and a full-screen loading countdown. onMatchFound, onResult, onFamilyInfo and onTimerInfo each
 * read their packet fields in a fixed order into instance fields, then build or replace a
 * Container registered with the shared ControlManager. Each updateTimers call recomputes the
 * seconds left on every open dialog from its stored start stamp, and removes the dialog when its
 * count reaches zero. An unanswered match prompt also sends a decline packet at zero. loadImages
 * has to run before any dialog is built, because every builder reads the bitmaps it loads.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextLabel;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.DataInputStream;
import java.io.IOException;

public final class ArenaScreen
{
    /**
     * Match identity read in onMatchFound; it is sent back together with matchType both by the
     * timeout branch of updateTimers and by MatchConfirmListener.
     */
    long matchId;
    /**
     * The value 1, 2 or 5 picks the prompt text in onMatchFound; the value 1 or 2 picks the
     * wording of the result text in onResult.
     */
    byte matchType;
    String player1Name;
    String player2Name;
    int scoreBefore;
    int scoreAfter;
    int winPoints;
    int expGain;
    int coinGain;
    /**
     * Read in onResult and shown as the remaining-attempts figure at the end of the reward text.
     */
    byte hasNextAttempt;
    /**
     * Seconds left on the win dialog. onResult copies the same value into countDownB for the lose
     * dialog, and updateTimers sets each one to 0 when its dialog closes.
     */
    byte countDownA;
    byte countDownB;
    String family1Name;
    byte family1Count;
    String family2Name;
    byte family2Count;
    byte eventType;
    /**
     * Battle timer length in seconds, set by onTimerInfo; updateTimers sets it to 0 when the plate
     * closes, which stops that branch.
     */
    int timerSeconds;
    public TextLabel timerText;
    /**
     * Seconds the match prompt stays open. It is a byte, so the server can send at most 127.
     */
    private byte matchSeconds;
    private Container loadingForm;
    private ScrollableImage loadingSprite;
    /**
     * Five loading frames; loadImages fills them in reverse file order so that a rising index
     * counts down.
     */
    private Bitmap[] countdownImages;
    /**
     * Wall-clock whole seconds at which the loading countdown began; 0 means the next updateTimers
     * call will stamp it.
     */
    private long loadStartSecond;
    TitleFrame frame1;
    TitleFrame frame2;
    FramePanel anchor1;
    FramePanel anchor2;
    FramePanel rowAnchor1;
    FramePanel rowAnchor2;
    ScrollableImage iconWin;
    ScrollableImage iconLose;
    ButtonWidget okButton1;
    ButtonWidget okButton2;
    /**
     * True while the match prompt waits for an answer; MatchConfirmListener clears it, and
     * updateTimers sends the timeout decline only while it is true.
     */
    Boolean active;
    ScrollableImage backButton;
    ButtonWidget countdownButton;
    TextArea messageText;
    FramePanel mainAnchor;
    ButtonWidget confirmButton;
    Container loseForm;
    Container winForm;
    Bitmap iconWinImage;
    Bitmap iconLoseImage;
    Bitmap buttonImage;
    Bitmap buttonPressedImage;
    Bitmap countdownButtonImage;
    Container arenaForm;
    Bitmap backImage;
    Bitmap promptImage;
    Bitmap winTitleImage;
    Bitmap loseTitleImage;
    Bitmap spareImage;
    Bitmap spareImage2;
    /**
     * Confirm and back handlers are created in the constructor, so they already exist when
     * onMatchFound attaches them to its buttons.
     */
    private Lifecycle okListener;
    private Lifecycle cancelListener;
    Container unusedForm;
    /**
     * Millisecond start stamp of the match prompt countdown; 0 makes the next updateTimers call
     * restart the count from that moment.
     */
    private long startTime;
    /**
     * Start stamp for the win dialog countdown, which is paired with countDownA.
     */
    private long startTimeB;
    /**
     * Start stamp for the lose dialog countdown, which is paired with countDownB.
     */
    private long startTimeA;
    private long timerStartTime;
    public Container timerForm;
    public Bitmap countdownPlate;
    public ScrollableImage timerImage;
    /**
     * Frame currently shown by the loading countdown; it also equals the number of whole seconds
     * updateTimers has already stepped through.
     */
    private int countdownIndex;
    
    // Reads a flag byte; when it is 1, a short value follows and is discarded.
    public static void skipOptionalShort(final DataInputStream dataInputStream) throws IOException {
        int bValue = dataInputStream.readByte();
        if (bValue == 1) {
            short nValue = dataInputStream.readShort();
            return;
        }
    }
    
    /**
     * Hides the family score panel and its text on the battle scene, and calls
     * BattleWorld.hideFamilyInfo, undoing what onFamilyInfo shows.
     */
    public static void resetArenaUi() {
        UiManager.getInstance().scene.arenaPanel.setVisible(false);
        UiManager.getInstance().scene.arenaText.setVisible(false);
        final BattleWorld scene = UiManager.getInstance().scene;
        BattleWorld.hideFamilyInfo();
    }
    
    /**
     * Loads every bitmap the dialogs use into fields. onMatchFound, onResult, showLoading and
     * onTimerInfo all read these fields, so this must be called before them.
     */
    public final void loadImages() {
        this.promptImage = UiManager.loadImage("/img/newui/tishi_1.gnp");
        this.winTitleImage = UiManager.loadImage("/img/newui/jingjishenglibt.gnp");
        this.loseTitleImage = UiManager.loadImage("/img/newui/jingjishibaibt.gnp");
        this.buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
        this.buttonPressedImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
        this.iconWinImage = UiManager.loadImage("/img/newui/fubensl_1.gnp");
        this.iconLoseImage = UiManager.loadImage("/img/newui/fubensb_1.gnp");
        this.countdownButtonImage = UiManager.loadImage("/img/newui/fubenshenglidmk_1.gnp");
        this.backImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        this.countdownPlate = UiManager.loadImage("/img/newui/daojishipai_1.gnp");
        this.countdownImages = new Bitmap[5];
        for (int i = 0; i < this.countdownImages.length; ++i) {
            // With length 5, index 0 loads the file numbered 5 and index 4 loads the one numbered
            // 1, so stepping the index up shows 5, 4, 3, 2, 1.
            this.countdownImages[i] = UiManager.loadImage("/img/newui/daojishi_" + (this.countdownImages.length - i) + ".gnp");
        }
    }
    
    /**
     * Reads the match type byte, the match id long and the prompt length byte, in that order. It
     * then replaces any open prompt with a new one that has a back button, a countdown button, a
     * type-specific message and a confirm button.
     */
    public final void onMatchFound(final DataInputStream dataInputStream) throws IOException {
        Util.reset();
        this.matchType = dataInputStream.readByte();
        final String matchTypeText = "1个人，2家族,5阵营战场：" + (int)this.matchType;
        Util.reset();
        this.matchId = dataInputStream.readLong();
        this.matchSeconds = dataInputStream.readByte();
        // Stamping here makes updateTimers count down from the arrival of the packet rather than
        // from its own first call.
        this.startTime = System.currentTimeMillis();
        final String matchIdText = "id:" + this.matchId + "timer:" + (int)this.matchSeconds;
        Util.reset();
        // Removing the old prompt first keeps only one match prompt registered when a second match
        // packet arrives.
        if (ControlManager.getSharedInstance().containsControl(this.arenaForm) && this.arenaForm != null) {
            ControlManager.getSharedInstance().removeControl(this.arenaForm);
        }
        this.active = true;
        // The dialog is larger when GameActivity.modeByte is 2.
        if (GameActivity.modeByte == 2)
        	this.arenaForm = new Container(500, 400);
        else 
        this.arenaForm = new Container(400, 300);
        this.arenaForm.setHideOnOutsideTouch(false);
        final TitleFrame titleFrame = new TitleFrame("", this.arenaForm);
        titleFrame.setImage(this.promptImage, false);
        // Example: a 400x300 form whose title frame is 60 tall gives an anchor of 370 by 300 - 40
        // - 25 = 235.
        this.mainAnchor = new FramePanel(this.arenaForm.getWidth() - 30, this.arenaForm.getHeight() - (titleFrame.getHeight() - 20) - 25);
        // Puts the anchor 10 pixels below the part of the title frame that sits inside the form,
        // i.e. at titleHeight - 20 + 10.
        this.mainAnchor.alignTo(this.arenaForm, 20, 20, 15, titleFrame.getHeight() - 20 + 10);
        this.backButton = new ScrollableImage(this.backImage);
        this.backButton.attachTo(titleFrame, 10, 10, 0, 0);
        this.backButton.setClickListener(this.cancelListener);
        this.backButton.setPadding(40, 40);
        this.countdownButton = new ButtonWidget("", this.countdownButtonImage);
        this.countdownButton.alignTo(this.mainAnchor, 24, 24, 0, 5);
        if (this.matchType == 1) {
            this.messageText = new TextArea("个人竞技场已经找到对手，是否进入竞技？", this.mainAnchor.getWidth() - 80, this.mainAnchor.getHeight() - this.buttonImage.getHeight() - this.countdownButton.getHeight() - 30);
        }
        else if (this.matchType == 2) {
            this.messageText = new TextArea("家族竞技场已经找到对手，是否进入竞技？", this.mainAnchor.getWidth() - 80, this.mainAnchor.getHeight() - this.buttonImage.getHeight() - this.countdownButton.getHeight() - 30);
        }
        else if (this.matchType == 5) {
        	this.messageText = new TextArea("阵营战场人数已满足参与条件，是否进入战场？", this.mainAnchor.getWidth() - 80, this.mainAnchor.getHeight() - this.buttonImage.getHeight() - this.countdownButton.getHeight() - 30);
        }
        
        // The message sits below the countdown button, and its height is the anchor height minus
        // both button heights and a 30 pixel margin.
        this.messageText.alignTo(this.mainAnchor, 20, 20, 40, this.countdownButton.getHeight() + 15);
        this.confirmButton = new ButtonWidget("确定", this.buttonImage);
        this.confirmButton.setPressedImage(this.buttonPressedImage);
        this.confirmButton.alignTo(this.messageText, 24, 40, 0, 15);
        this.confirmButton.setClickListener(this.okListener);
        this.arenaForm.addChild(titleFrame);
        this.arenaForm.addChild(this.mainAnchor);
        this.arenaForm.addChild(this.backButton);
        this.arenaForm.addChild(this.countdownButton);
        this.arenaForm.addChild(this.messageText);
        this.arenaForm.addChild(this.confirmButton);
        ControlManager.getSharedInstance().addControl(this.arenaForm);
        this.countdownButton.setText2(Integer.toString(this.matchSeconds));
        // When the guild war panel is open, its selected activity gets its name back in colour -1,
        // its button gets the join text, and its countdown is set to 0.
        if (ControlManager.getSharedInstance().containsControl(UiManager.getInstance().guildWar.rootPanel)) {
            UiManager.getInstance().guildWar.countdownLabels[UiManager.getInstance().guildWar.selectedIndex].setText2(UiManager.getInstance().guildWar.timedActivities[UiManager.getInstance().guildWar.selectedIndex].name);
            UiManager.getInstance().guildWar.countdownLabels[UiManager.getInstance().guildWar.selectedIndex].setTextColor(-1);
            UiManager.getInstance().guildWar.actionButtons[UiManager.getInstance().guildWar.selectedIndex].setText2("立即参加");
            UiManager.getInstance().guildWar.timedActivities[UiManager.getInstance().guildWar.selectedIndex].countdown = 0;
        }
    }
    
    // Advances the match, result, timer and loading countdowns.
    public final void updateTimers() {
        // The prompt countdown runs only while the prompt is registered and matchSeconds is
        // positive; if startTime was cleared, counting restarts from now.
        if (ControlManager.getSharedInstance().containsControl(this.arenaForm) && this.matchSeconds > 0) {
            if (this.startTime == 0L) {
                this.startTime = System.currentTimeMillis();
            }
            final long currentTimeMillis = System.currentTimeMillis();
            // Integer division truncates, so with matchSeconds 10 and 3700 ms elapsed this gives
            // 10 - 3 = 7.
            final int n = (int)Math.max(0L, this.matchSeconds - (currentTimeMillis - this.startTime) / 1000L);
            // A late call past zero counts as zero.
            if (n < 0) {
                this.startTime = 0L;
            }
            else {
                this.countdownButton.setText2(Integer.toString(n));
                // At zero with no answer given, the prompt closes, the guild war entry is restored
                // and flag 0 is sent with the type and id. Zeroing matchSeconds stops this branch
                // from firing again on later calls.
                if (this.active && n == 0) {
                    this.startTime = 0L;
                    this.matchSeconds = 0;
                    ControlManager.getSharedInstance().removeControl(this.arenaForm);
                    if (ControlManager.getSharedInstance().containsControl(UiManager.getInstance().guildWar.rootPanel)) {
                        UiManager.getInstance().guildWar.countdownLabels[UiManager.getInstance().guildWar.selectedIndex].setText2(UiManager.getInstance().guildWar.timedActivities[UiManager.getInstance().guildWar.selectedIndex].name);
                        UiManager.getInstance().guildWar.countdownLabels[UiManager.getInstance().guildWar.selectedIndex].setTextColor(-1);
                        UiManager.getInstance().guildWar.actionButtons[UiManager.getInstance().guildWar.selectedIndex].setText2("立即参加");
                    }
                    GameActivity.getInstance().getKeyState();
                    PacketSender.sendByteFlagsLong((byte)0, this.matchType, this.matchId);
                    final String s = "退出进入竞技场的类型：" + this.matchType;
                    Util.reset();
                }
            }
        }
        // The win dialog counts down countDownA from startTimeB and shows the seconds left on
        // okButton1; at zero the dialog closes and the count is cleared.
        if (ControlManager.getSharedInstance().containsControl(this.winForm) && this.countDownA > 0) {
            if (this.startTimeB == 0L) {
                this.startTimeB = System.currentTimeMillis();
            }
            final long currentTimeMillis2 = System.currentTimeMillis();
            final int n2 = (int)Math.max(0L, this.countDownA - (currentTimeMillis2 - this.startTimeB) / 1000L);
            if (n2 < 0) {
                this.startTimeB = 0L;
            }
            else {
                this.okButton1.setText2(new StringBuilder(String.valueOf(n2)).toString());
                if (n2 == 0) {
                    if (ControlManager.getSharedInstance().containsControl(this.winForm)) {
                        ControlManager.getSharedInstance().removeControl(this.winForm);
                    }
                    this.countDownA = 0;
                }
            }
        }
        // The lose dialog does the same with countDownB, startTimeA and okButton2.
        if (ControlManager.getSharedInstance().containsControl(this.loseForm) && this.countDownB > 0) {
            if (this.startTimeA == 0L) {
                this.startTimeA = System.currentTimeMillis();
            }
            final long currentTimeMillis3 = System.currentTimeMillis();
            final int n3 = (int)Math.max(0L, this.countDownB - (currentTimeMillis3 - this.startTimeA) / 1000L);
            if (n3 < 0) {
                this.startTimeA = 0L;
            }
            else {
                this.okButton2.setText2(new StringBuilder(String.valueOf(n3)).toString());
                if (n3 == 0) {
                    if (ControlManager.getSharedInstance().containsControl(this.loseForm)) {
                        ControlManager.getSharedInstance().removeControl(this.loseForm);
                    }
                    this.countDownB = 0;
                }
            }
        }
        // The battle timer counts down timerSeconds from timerStartTime; at zero it clears both
        // values and removes the plate.
        if (ControlManager.getSharedInstance().containsControl(this.timerForm) && this.timerSeconds > 0) {
            if (this.timerStartTime == 0L) {
                this.timerStartTime = System.currentTimeMillis();
            }
            final long currentTimeMillis4 = System.currentTimeMillis();
            final int n4 = (int)Math.max(0L, this.timerSeconds - (currentTimeMillis4 - this.timerStartTime) / 1000L);
            if (n4 < 0) {
                this.timerStartTime = 0L;
            }
            else if (n4 == 0) {
                this.timerStartTime = 0L;
                this.timerSeconds = 0;
                if (ControlManager.getSharedInstance().containsControl(this.timerForm)) {
                    ControlManager.getSharedInstance().removeControl(this.timerForm);
                }
            }
            else {
                // Shows minutes and seconds without zero padding; for example, 125 seconds left
                // shows as "2 : 5".
                this.timerText.setText2(new StringBuilder(String.valueOf(n4 / 60)).append(" : ").append(n4 % 60).toString());
            }
        }
        // The loading countdown starts its clock on the first call after showLoading, not in
        // showLoading itself.
        if (this.loadingForm != null && ControlManager.getSharedInstance().containsControl(this.loadingForm)) {
            if (this.loadStartSecond == 0L) {
                this.loadStartSecond = System.currentTimeMillis() / 1000L;
            }
            // The index can rise by at most one per call. Starting from second S, at S+1 it
            // becomes 1 and shows the frame numbered 4; at S+5 it reaches 5, the array length, and
            // the form is removed.
            if (System.currentTimeMillis() / 1000L - this.loadStartSecond > this.countdownIndex) {
                ++this.countdownIndex;
                if (this.countdownIndex < this.countdownImages.length) {
                    this.loadingSprite.setImage(this.countdownImages[this.countdownIndex], false);
                }
                else {
                    ControlManager.getSharedInstance().removeControl(this.loadingForm);
                }
            }
        }
    }
    
    /**
     * Reads a state byte, the two player names, five ints (score before, score after, points,
     * experience, coins), the attempts byte and the countdown byte. A state of 1 builds the win
     * dialog and 0 builds the lose dialog; any other state only updates the fields.
     */
    public final void onResult(final DataInputStream dataInputStream) throws IOException {
       
        final byte byte1 = dataInputStream.readByte();
        final String s = "state:" + byte1;
        Util.reset();
        this.player1Name = dataInputStream.readUTF();
        this.player2Name = dataInputStream.readUTF();
        this.scoreBefore = dataInputStream.readInt();
        this.scoreAfter = dataInputStream.readInt();
        this.winPoints = dataInputStream.readInt();
        this.expGain = dataInputStream.readInt();
        this.coinGain = dataInputStream.readInt();
        this.hasNextAttempt = dataInputStream.readByte();
        this.countDownA = dataInputStream.readByte();
        final String name1 =  "CountDown:" + this.countDownA;
        Util.reset();
        final String name2 = "haveNext:" + (int)this.hasNextAttempt;
        Util.reset();
        final String name3 = "name1:" + this.player1Name;
        Util.reset();
        final String name4 = "name2:" + this.player2Name;
        Util.reset();
        // Both dialog countdowns get the same seconds and both start stamps are reset, so the
        // dialog just built counts from this moment.
        this.countDownB = this.countDownA;
        this.startTimeB = System.currentTimeMillis();
        this.startTimeA = System.currentTimeMillis();
        if (byte1 == 1) {
            // Any previous win dialog is removed before the new one is built, so only one stays
            // registered.
            if (ControlManager.getSharedInstance().containsControl(this.winForm) && this.winForm != null) {
                ControlManager.getSharedInstance().removeControl(this.winForm);
            }
            this.winForm = new Container((byte)3, (byte)0);
            this.winForm.setHideOnOutsideTouch(false);
            this.frame1 = new TitleFrame("", this.winForm);
            this.winForm.addChild(this.frame1);
            this.frame1.setImage(this.winTitleImage, false);
            // The upper anchor takes half the height left under the title. Example: with a form
            // height of 300 and a title height of 60, it is (300 - 40 - 35) / 2 = 112.
            this.anchor1 = new FramePanel(this.winForm.getWidth() - 20, (this.winForm.getHeight() - (this.frame1.getHeight() - 20) - 35) / 2);
            this.anchor1.alignTo(this.winForm, 20, 20, 10, this.frame1.getHeight() - 20 + 15);
            this.winForm.addChild(this.anchor1);
            this.rowAnchor1 = new FramePanel(this.anchor1.getWidth(), (this.winForm.getHeight() - (this.frame1.getHeight() - 20) - 40) / 2);
            // The reward row is aligned to the upper anchor with a 10 pixel gap, so it stacks
            // below the result text.
            this.rowAnchor1.alignTo(this.anchor1, 20, 36, 0, 10);
            this.winForm.addChild(this.rowAnchor1);
            final TextArea textArea = new TextArea("", this.anchor1.getWidth() - 35, this.anchor1.getHeight() - 20);
            // For type 2 the text also includes the family names and remaining counts, which come
            // from the last onFamilyInfo call; the other types leave the text empty.
            if (this.matchType == 1) {
                textArea.setText("<mark c=00BBFF>" + this.player2Name + "</mark>被<mark c=FFBB11>" + this.player1Name + "</mark>击败`竞技前分数：<mark c=00BBFF>" + this.scoreBefore + "</mark>分`竞技后得分：<mark c=FF3300>" + this.scoreAfter + "</mark>分");
            }
            else if (this.matchType == 2) {
                textArea.setText("<mark c=00BBFF>" + this.player2Name + "</mark>被<mark c=FFBB11>" + this.player1Name + "</mark>击败`<mark c=FFBB11>" + this.family1Name + "</mark>：剩余<mark c=FF3300>" + this.family1Count + "</mark>人`<mark c=00BBFF>" + this.family2Name + "</mark>：剩余<mark c=FF3300>" + this.family2Count + "</mark>人`竞技前分数：<mark c=00BBFF>" + this.scoreBefore + "</mark>分`竞技后得分：<mark c=FF3300>" + this.scoreAfter + "</mark>分");
            }
            textArea.alignTo(this.anchor1, 6, 6, 15, 0);
            this.winForm.addChild(textArea);
            this.iconWin = new ScrollableImage(this.iconWinImage);
            this.iconWin.alignTo(this.anchor1, 10, 10, -15, 0);
            this.winForm.addChild(this.iconWin);
            this.okButton1 = new ButtonWidget("", this.countdownButtonImage);
            this.okButton1.alignTo(this.rowAnchor1, 24, 24, 0, 5);
            this.winForm.addChild(this.okButton1);
            // The reward text is shortened by the countdown button height and placed just below
            // that button inside the reward row.
            final TextArea textArea2 = new TextArea("奖励如下：`<mark c=ffc001>战功点数：</mark>" + this.winPoints + "`<mark c=ffc001>经验值：</mark>" + this.expGain + "`<mark c=ffc001>金币：</mark>" + this.coinGain + "`<mark c=00BBFF>今日您还可再参加次数：</mark>" + this.hasNextAttempt, this.rowAnchor1.getWidth() - 20, this.rowAnchor1.getHeight() - this.countdownButtonImage.getHeight() - 10);
            textArea2.alignTo(this.rowAnchor1, 20, 20, 10, this.countdownButtonImage.getHeight() + 5);
            this.winForm.addChild(textArea2);
            ControlManager.getSharedInstance().addControl(this.winForm);
            // Shows the starting seconds at once; updateTimers refreshes this text on each call
            // after that.
            this.okButton1.setText2(new StringBuilder(String.valueOf(this.countDownA)).toString());
        }
        else if (byte1 == 0) {
            if (ControlManager.getSharedInstance().containsControl(this.loseForm) && this.loseForm != null) {
                ControlManager.getSharedInstance().removeControl(this.loseForm);
            }
            this.loseForm = new Container((byte)3, (byte)0);
            this.loseForm.setHideOnOutsideTouch(false);
            this.frame2 = new TitleFrame("", this.loseForm);
            this.loseForm.addChild(this.frame2);
            this.frame2.setImage(this.loseTitleImage, false);
            this.anchor2 = new FramePanel(this.loseForm.getWidth() - 20, (this.loseForm.getHeight() - (this.frame2.getHeight() - 20) - 40) / 2);
            this.anchor2.alignTo(this.loseForm, 20, 20, 10, this.frame2.getHeight() - 20 + 15);
            this.loseForm.addChild(this.anchor2);
            this.rowAnchor2 = new FramePanel(this.anchor2.getWidth(), (this.loseForm.getHeight() - (this.frame2.getHeight() - 20) - 35) / 2);
            this.rowAnchor2.alignTo(this.anchor2, 20, 36, 0, 10);
            this.loseForm.addChild(this.rowAnchor2);
            final TextArea textArea3 = new TextArea("", this.anchor2.getWidth() - 35, this.anchor2.getHeight() - 20);
            if (this.matchType == 1) {
                textArea3.setText("<mark c=00BBFF>" + this.player1Name + "</mark>被<mark c=FFBB11>" + this.player2Name + "</mark>击败`竞技前分数：<mark c=00BBFF>" + this.scoreBefore + "</mark>分`竞技后得分：<mark c=FF3300>" + this.scoreAfter + "</mark>分");
            }
            else if (this.matchType == 2) {
                textArea3.setText("<mark c=00BBFF>" + this.player1Name + "</mark>被<mark c=FFBB11>" + this.player2Name + "</mark>击败`<mark c=FFBB11>" + this.family1Name + "</mark>：剩余<mark c=FF3300>" + this.family1Count + "</mark>人`<mark c=00BBFF>" + this.family2Name + "</mark>：剩余<mark c=FF3300>" + this.family2Count + "</mark>人`竞技前分数：<mark c=FFBB11>" + this.scoreBefore + "</mark>分`竞技后得分：<mark c=55FF00>" + this.scoreAfter + "</mark>分");
            }
            textArea3.alignTo(this.anchor2, 6, 6, 15, 0);
            this.loseForm.addChild(textArea3);
            this.iconLose = new ScrollableImage(this.iconLoseImage);
            this.iconLose.alignTo(this.anchor2, 10, 10, -15, 0);
            this.loseForm.addChild(this.iconLose);
            this.okButton2 = new ButtonWidget("", this.countdownButtonImage);
            this.okButton2.alignTo(this.rowAnchor2, 24, 24, 0, 5);
            this.loseForm.addChild(this.okButton2);
            final TextArea textArea4 = new TextArea("奖励如下：`<mark c=ffc001>战功点数：</mark>" + this.winPoints + "`<mark c=ffc001>经验值：</mark>" + this.expGain + "`<mark c=ffc001>金币：</mark>" + this.coinGain + "`<mark c=00BBFF>今日您还可再参加次数：</mark>" + this.hasNextAttempt, this.rowAnchor2.getWidth() - 20, this.rowAnchor2.getHeight() - this.countdownButtonImage.getHeight() - 10);
            textArea4.alignTo(this.rowAnchor2, 20, 20, 10, this.countdownButtonImage.getHeight() + 5);
            this.loseForm.addChild(textArea4);
            ControlManager.getSharedInstance().addControl(this.loseForm);
            this.okButton2.setText2(new StringBuilder(String.valueOf(this.countDownB)).toString());
        }
    }
    
    /**
     * Resets the frame index and start second, then registers a modal container of the full design
     * size that shows the first loading frame; updateTimers then steps through the frames.
     */
    public final void showLoading() {
        this.countdownIndex = 0;
        this.loadStartSecond = 0L;
        this.loadingForm = new Container(ControlManager.designWidth, ControlManager.designHeight);
        this.loadingForm.setBorderColor(1193046);
        this.loadingForm.setModal(true);
        this.loadingSprite = new ScrollableImage(this.countdownImages[this.countdownIndex]);
        this.loadingSprite.attachTo(this.loadingForm, 3, 3);
        this.loadingForm.addChild(this.loadingSprite);
        ControlManager.getSharedInstance().addControl(this.loadingForm);
    }
    
    /**
     * Reads two family names, each followed by a byte count. It shows them on the battle scene
     * overlay and keeps them for the type 2 result text in onResult.
     */
    public final void onFamilyInfo(final DataInputStream dataInputStream) throws IOException {
        this.family1Name = dataInputStream.readUTF();
        this.family1Count = dataInputStream.readByte();
        this.family2Name = dataInputStream.readUTF();
        this.family2Count = dataInputStream.readByte();
        final BattleWorld scene = UiManager.getInstance().scene;
        BattleWorld.showFamilyInfo();
        UiManager.getInstance().scene.arenaPanel.setVisible(true);
        UiManager.getInstance().scene.arenaText.setVisible(true);
        UiManager.getInstance().scene.arenaText.setText("<mark c=FFBB11>" + this.family1Name + "</mark>：剩余<mark c=FF3300>" + (int)this.family1Count + "</mark>人`<mark c=00BBFF>" + this.family2Name + "</mark>：剩余<mark c=FF3300>" + (int)this.family2Count + "</mark>人");
        String name1="家族1：" + this.family1Name;
        Util.reset();
        final String name2 = "1人数：" + (int)this.family1Count;
        Util.reset();
        final String name3 = "家族2：" + this.family2Name  + "1人数：";
        Util.reset();
        final String name4 = "2人数：" + this.family2Count;
        Util.reset();
    }
    
    /**
     * Reads an event type byte and an int number of seconds. It replaces any open timer plate with
     * a new container the size of the plate, aligned to BattleWorld.mainLayer, holding the plate
     * image and a minutes : seconds label.
     */
    public final void onTimerInfo(final DataInputStream dataInputStream) throws IOException {
        this.eventType = dataInputStream.readByte();
        this.timerSeconds = dataInputStream.readInt();
        final String name = "类型：" + this.eventType;
        Util.reset();
        final String name2 = "倒计时时间：" + this.timerSeconds;
        Util.reset();
        // The start stamp is set before the plate is built, so updateTimers counts from the
        // arrival of the packet.
        this.timerStartTime = System.currentTimeMillis();
        if (ControlManager.getSharedInstance().containsControl(this.timerForm) && this.timerForm != null) {
            ControlManager.getSharedInstance().removeControl(this.timerForm);
        }
        this.timerForm = new Container(this.countdownPlate.getWidth(), this.countdownPlate.getHeight());
        this.timerForm.active = true;
        this.timerForm.setHideOnOutsideTouch(false);
        this.timerForm.setPosition(0, 0);
        this.timerForm.refresh();
        this.timerForm.active = true;
        final Container timerForm = this.timerForm;
        final BattleWorld scene = UiManager.getInstance().scene;
        timerForm.alignTo(BattleWorld.mainLayer, 17, 17, 0, 0);
        ControlManager.getSharedInstance().addControl(this.timerForm);
        (this.timerImage = new ScrollableImage(this.countdownPlate)).alignTo(this.timerForm, 3, 3, 0, 0);
        this.timerForm.addChild(this.timerImage);
        (this.timerText = new TextLabel(new StringBuilder(String.valueOf(this.timerSeconds / 60)).append(" : ").append(this.timerSeconds % 60).toString())).setSize(this.timerImage.getWidth(), this.timerImage.getHeight());
        this.timerText.setBackColor(1193046);
        this.timerText.setTextColor(-65536);
        // The font size is the plate height minus 25, so a taller plate image gives larger digits.
        this.timerText.setFont(FontCache.forSize(this.timerImage.getHeight() - 25));
        this.timerText.alignTo(this.timerImage, 3, 3, 0, 0);
        this.timerForm.addChild(this.timerText);
    }
    
    /**
     * Binds the confirm and cancel listeners to this instance; every bitmap stays null until
     * loadImages runs.
     */
    public ArenaScreen() {
        this.loseForm = null;
        this.winForm = null;
        this.iconWinImage = null;
        this.iconLoseImage = null;
        this.buttonImage = null;
        this.buttonPressedImage = null;
        this.countdownButtonImage = null;
        this.arenaForm = null;
        this.backImage = null;
        this.promptImage = null;
        this.winTitleImage = null;
        this.loseTitleImage = null;
        this.spareImage = null;
        this.spareImage2 = null;
        this.okListener = new MatchConfirmListener(this);
        this.cancelListener = new ArenaExitListener(this);
        this.unusedForm = null;
        this.startTime = 0L;
        this.startTimeB = 0L;
        this.startTimeA = 0L;
        this.timerStartTime = 0L;
        this.timerForm = null;
        this.countdownPlate = null;
        this.timerImage = null;
        this.countdownIndex = 0;
    }
}
