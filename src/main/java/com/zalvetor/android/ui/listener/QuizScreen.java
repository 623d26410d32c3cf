/*
 * Drives a timed multiple-choice quiz shown as one tree of widgets. readQuestionData parses a
 * question packet, resets the per-question counters and calls buildLayout, which builds and
 * registers the widgets from the current fields. tick, called repeatedly, counts the answer time
 * down, rebuilds the screen on timeout, then counts a delay and reports the result with
 * PacketSender. showStatusDialog and restart put modal dialogs over the quiz, and showSettlement
 * shows the totals after the last question.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ProgressBar;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.ToggleWidget;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.DataInputStream;
import java.io.IOException;

public final class QuizScreen {
    /**
     * Sets the display order of the options: slot i shows optionTexts[answerOrder[i]], so every
     * entry must be 0 to 3. It is replaced with Util.shuffledIndices() for each question and must
     * be set before buildLayout.
     */
    int[] answerOrder;
    ToggleWidget[] optionButtons = new ToggleWidget[4];
    public boolean running;
    /**
     * Despite the name, secondsLeft counts down in tick only while this is true; while timing with
     * it false, secondsLeft is held at 15.
     */
    public boolean paused;
    Container rootContainer;
    private TitleFrame questionLabel;
    private FramePanel questionPanel;
    private FramePanel resultPanel;
    private TextArea rulesLabel;
    private TextArea rewardLabel;
    private TextArea scoreLabel;
    String eventName;
    String roundTitle;
    int money;
    int experience;
    int cultivation;
    private TextArea remainingLabel;
    private String[] optionTexts = new String[4];
    private TextArea[] optionLabels = new TextArea[4];
    private ScrollableImage timerIcon = null;
    private Bitmap backButtonImage = null;
    Bitmap buttonHoverImage;
    private Bitmap panelImage = null;
    private Bitmap gridImage = null;
    Bitmap buttonImage;
    private Bitmap introImage = null;
    private Bitmap progressTopImage = null;
    private Bitmap progressBottomImage = null;
    private ProgressBar progressBar = null;
    private ScrollableImage rewardIcon = null;
    private ScrollableImage scoreIcon = null;
    byte questionCount;
    /**
     * Incremented once per question packet, before the layout is built, so it is the 1-based
     * number of the question on screen.
     */
    int answeredCount = 0;
    /**
     * True while an answer is awaited: buildLayout wires the option listeners only then, and tick
     * counts secondsLeft. After a timeout it is false, and tick counts remainingChances instead.
     */
    boolean isTiming = true;
    /**
     * When set, buildLayout adds the modal exit confirm over the quiz; restart sets it, and a new
     * question or a timeout clears it.
     */
    boolean exitPending;
    byte statusCode;
    Container statusDialog;
    Container settleDialog;
    /**
     * Ticks left before the active counter drops by one. It runs from 10 down to 0, and the next
     * tick resets it and decrements, so each second or chance lasts 11 tick calls.
     */
    int tickCounter = 10;
    /**
     * Holds the result of the current question: 0 is none, 1 draws correctImage and posts the
     * reward message, and 2 draws wrongImage. tick sets 2 on timeout and sends the value to the
     * server.
     */
    byte endState = 0;
    private Bitmap correctImage = null;
    private Bitmap wrongImage = null;
    private ScrollableImage resultIcon = null;
    /**
     * Reused as a post-answer delay. It is reset to 3 per question and, in this class, lowered
     * only while isTiming is false, so it reaches 0 about 33 ticks after timing stops and then
     * triggers a report.
     */
    public int remainingChances = 3;
    public int score = 0;
    public int mode = 0;
    public int questionTotal = 3;
    public int totalExperience = 0;
    public int totalMoney = 0;
    public int totalCultivation = 0;
    public int secondsLeft = 0;
    private int unusedFlag = 0;
    /**
     * retryPending and finishPending are one-shot guards, so tick sends each report packet at most
     * once per question; readQuestionData rearms both.
     */
    public boolean retryPending;
    public boolean finishPending = true;
    public boolean timeoutTaken;
    /**
     * The four option listeners exist from construction, but buildLayout attaches them only while
     * isTiming is true, so a screen rebuilt after a timeout has no clickable options.
     */
    public Lifecycle onOptionThree = new RoundEndListener(
            this);
    public Lifecycle onOptionFour = new TurnAdvanceListener(
            this);
    public Lifecycle onOptionOne = new NextStepListener(this);
    public Lifecycle onOptionTwo = new BattleTurnListener(this);

    /**
     * Creates a fresh widget tree from the current fields and adds it to ControlManager. Every
     * caller here removes the previous rootContainer first. The method needs loadImages for the
     * bitmaps and answerOrder for the option order.
     */
    public final void buildLayout() {
        int screenW;
        int panelX;
        int panelX2;
        int screenH;
        int panelY;
        int panelY2;
        this.rootContainer = new Container((byte) 0, (byte) 0);
        this.rootContainer.setHideOnOutsideTouch(false);
        this.questionLabel = new TitleFrame("", this.rootContainer);
        this.rootContainer.addChild(this.questionLabel);
        this.questionLabel.setImage(this.introImage, false);
        this.timerIcon = new ScrollableImage(this.backButtonImage);
        this.timerIcon.setPadding(20, 20);
        this.timerIcon.attachTo(this.questionLabel, 24, 24, 0, 0);
        this.timerIcon.setClickListener(new ShowPanelListener(this));
        this.rootContainer.addChild(this.timerIcon);
        // In mode 2 the question panel is sized from the container, otherwise it is fixed: an
        // 800×480 container gives 340 and 420, against 365 and 338.
        if (GameActivity.modeByte == 2) {
            panelX2 = (this.rootContainer.getWidth() / 2) - 60;
            screenH = this.rootContainer.getHeight() - 60;
        } else {
            panelX2 = 365;
            screenH = 338;
        }
        this.questionPanel = new FramePanel(this.panelImage, panelX2, screenH);
        this.questionPanel.attachTo(this.rootContainer, 20, 20, 20, 30);
        this.questionPanel.setUseFillColor(true);
        this.rootContainer.addChild(this.questionPanel);
        // screenW is the vertical gap between the items stacked in the result panel, 30 in mode 2
        // and 10 otherwise. panelY2 is the fourth attach argument, half the container width plus
        // 20 in mode 2.
        if (GameActivity.modeByte == 2) {
            panelX = (this.rootContainer.getWidth() / 2) - 60;
            panelY = this.rootContainer.getHeight() - 60;
            panelY2 = (this.rootContainer.getWidth() / 2) + 20;
            screenW = 30;
        } else {
            panelY2 = 408;
            screenW = 10;
            panelY = 338;
            panelX = 330;
        }
        this.resultPanel = new FramePanel(this.panelImage, panelX, panelY);
        this.resultPanel.attachTo(this.rootContainer, 20, 20, panelY2, 30);
        this.resultPanel.setUseFillColor(true);
        this.rootContainer.addChild(this.resultPanel);
        this.rulesLabel = new TextArea(new StringBuilder(
                "<mark c=FFEA00>活动说明：</mark>`每次答题共").append(this.questionTotal)
                .append("道题目。`中途退出将视为结束答题。").toString());
        this.rulesLabel.attachTo(this.resultPanel, 20, 20, 20, 30);
        this.rootContainer.addChild(this.rulesLabel);
        this.rewardIcon = new ScrollableImage(this.gridImage);
        // (panel width − grid width) >> 1 centres the icon: a 330-wide panel and a 290-wide grid
        // give 20.
        this.rewardIcon.attachTo(this.resultPanel, 20, 20,
                (this.resultPanel.getWidth() - this.gridImage.getWidth()) >> 1,
                30 + this.rulesLabel.getHeight() + screenW);
        this.rootContainer.addChild(this.rewardIcon);
        this.rewardLabel = new TextArea(
                new StringBuilder("<mark c=FFEA00>本题奖励：</mark>`经验：")
                        .append(this.experience).append("`金钱：").append(this.money)
                        .append("`修为:").append(this.cultivation).toString());
        // Each item's offset is 30 plus the heights of everything above it, with one gap after
        // each, so a taller rules or reward text pushes every later item down.
        this.rewardLabel.attachTo(this.resultPanel, 20, 20, 20, this.rulesLabel
                .getHeight() + 30 + screenW + this.rewardIcon.getHeight()
                + screenW);
        if (GameActivity.modeByte != 2) {
            this.rewardLabel.setFont(FontCache.forSize(16));
        }
        this.rootContainer.addChild(this.rewardLabel);
        this.scoreIcon = new ScrollableImage(this.gridImage);
        this.scoreIcon.attachTo(this.resultPanel, 20, 20,
                (this.resultPanel.getWidth() - this.gridImage.getWidth()) >> 1,
                30 + this.rulesLabel.getHeight() + screenW
                        + this.rewardIcon.getHeight() + screenW
                        + this.rewardLabel.getHeight() + screenW);
        this.rootContainer.addChild(this.scoreIcon);
        this.scoreLabel = new TextArea(
                new StringBuilder("<mark c=FFEA00>您目前分数：</mark>")
                        .append(this.score)
                        .append("`<mark c=FFEA00>剩余题目数：</mark>")
                        .append(this.questionTotal - this.answeredCount)
                        .append("`").toString());
        this.scoreLabel.attachTo(this.resultPanel, 20, 20, 20, 30
                + this.rulesLabel.getHeight() + screenW
                + this.rewardIcon.getHeight() + screenW
                + this.rewardLabel.getHeight() + screenW
                + this.scoreIcon.getHeight() + screenW);
        this.rootContainer.addChild(this.scoreLabel);
        TextArea roundTextArea = new TextArea(
                new StringBuilder(String.valueOf(this.answeredCount)).append(".")
                        .append(this.roundTitle).toString(),
                this.questionPanel.getWidth() - 40);
        roundTextArea.attachTo(this.questionPanel, 20, 20, 20, 22);
        this.rootContainer.addChild(roundTextArea);
        // Button i sits at roundText height + 20 + (button height + gap) × i; with heights 40 and
        // 50 and a gap of 10, the four rows start at 60, 120, 180 and 240.
        int buttonGap = GameActivity.modeByte == 2 ? 10 : 0;
        for (int i = 0; i < this.optionButtons.length; i++) {
            this.optionButtons[i] = new ToggleWidget();
            this.optionButtons[i].attachTo(this.questionPanel, 20, 20, 62,
                    roundTextArea.getHeight() + 20
                            + ((this.optionButtons[i].getHeight() + buttonGap) * i));
            // options are shown in the shuffled order
            this.optionLabels[i] = new TextArea(
                    this.optionTexts[this.answerOrder[i]]);
            this.optionLabels[i].attachTo(this.optionButtons[i], 6, 10, 0, 0);
        }
        if (this.isTiming) {
            this.optionButtons[0].setClickListener(this.onOptionOne);
            this.optionButtons[1].setClickListener(this.onOptionTwo);
            this.optionButtons[2].setClickListener(this.onOptionThree);
            this.optionButtons[3].setClickListener(this.onOptionFour);
            this.optionLabels[0].setClickListener(this.onOptionOne);
            this.optionLabels[1].setClickListener(this.onOptionTwo);
            this.optionLabels[2].setClickListener(this.onOptionThree);
            this.optionLabels[3].setClickListener(this.onOptionFour);
        }
        for (int i = 0; i < this.optionButtons.length; i++) {
            this.rootContainer.addChild(this.optionButtons[i]);
            this.rootContainer.addChild(this.optionLabels[i]);
        }
        this.progressBar = new ProgressBar(277, this.progressTopImage,
                this.progressBottomImage);
        this.remainingLabel = new TextArea(
                new StringBuilder(String.valueOf(this.secondsLeft)).append("秒")
                        .toString());
        int screenX;
        int screenY;
        // Mode 2 centres the bar and the seconds label together and places them 50 above the
        // panel's bottom; other modes use the fixed offsets 20 and 300.
        if (GameActivity.modeByte == 2) {
            screenX = (this.questionPanel.getWidth() - (this.progressBar
                    .getWidth() + this.remainingLabel.getWidth())) >> 1;
            screenY = ((this.questionPanel.getHeight() - this.progressBar
                    .getHeight()) - 50);
        } else {
            screenY = 300;
            screenX = 20;
        }
        this.progressBar.attachTo(this.questionPanel, 20, 20, screenX, screenY);
        this.rootContainer.addChild(this.progressBar);
        this.remainingLabel.attachTo(this.progressBar, 6, 10, 5, 0);
        this.rootContainer.addChild(this.remainingLabel);
        // The reward message is posted on every build while endState is 1, including a rebuild
        // through restart.
        switch (this.endState) {
            case 1 :
                this.resultIcon = new ScrollableImage(this.correctImage);
                this.resultIcon.attachTo(this.questionPanel, 20, 20, 0, 0);
                this.rootContainer.addChild(this.resultIcon);
                GameActivity.getInstance().handleMessage(
                    1, new StringBuilder("获得经验：")
                        .append(this.experience).append(" 获得金钱：")
                        .append(this.money).append("获得修为:")
                        .append(this.cultivation).toString());
                break;
            case 2 :
                this.resultIcon = new ScrollableImage(this.wrongImage);
                this.resultIcon.attachTo(this.questionPanel, 20, 20, 0, 0);
                this.rootContainer.addChild(this.resultIcon);
                break;
            default :
                break;
        }
        ControlManager.getSharedInstance().addControl(this.rootContainer);
        // The exit confirm is a full-screen modal container with locked children, and
        // ModeToggleListener handles its answer.
        if (this.exitPending) {
            this.statusDialog = new Container(GameActivity.screenWidth,
                    GameActivity.screenHeight);
            this.statusDialog.active = true;
            this.statusDialog.setHideOnOutsideTouch(false);
            this.statusDialog.setModal(true);
            this.statusDialog.lockChildren();
            ConfirmDialog widget = new ConfirmDialog("提示", "是否退出答题？");
            widget
                    .setClickListener(new ModeToggleListener(this, widget));
            this.statusDialog.addChild(widget);
            ControlManager.getSharedInstance().addControl(this.statusDialog);
        }
    }
    /**
     * Reads one status byte and replaces statusDialog with a modal notice. The values 0 and 1 each
     * get their own text and listener, and every other value gets the level notice.
     */
    public final void showStatusDialog(DataInputStream stream)
                                throws IOException {
        byte statusByte = stream.readByte();
        ControlManager.getSharedInstance().removeControl(this.statusDialog);
        this.statusDialog = new Container(GameActivity.screenWidth,
                GameActivity.screenHeight);
        this.statusDialog.active = true;
        this.statusDialog.setHideOnOutsideTouch(false);
        this.statusDialog.setModal(true);
        this.statusDialog.lockChildren();
        if (statusByte == 0) {
            ConfirmDialog widget = new ConfirmDialog("提示", "本时段答题已结束。");
            widget.setClickListener(new DialogResultListener(this,
                    widget));
            this.statusDialog.addChild(widget);
        } else if (statusByte == 1) {
            ConfirmDialog widget = new ConfirmDialog("提示",
                    "答题过程中玩家死亡、掉线等将视为结束答题。您确定进入答题吗？");
            widget.setClickListener(new ConfirmDialogAction(this,
                    widget));
            this.statusDialog.addChild(widget);
        } else {
            ConfirmDialog widget = new ConfirmDialog("提示",
                "对不起！您当前的等级无法参加答题活动。");
            widget.setClickListener(new GiftRefreshListener(this,
                    widget));
            this.statusDialog.addChild(widget);
        }
        ControlManager.getSharedInstance().addControl(this.statusDialog);
    }
    /**
     * Shows score/questionTotal and the running totals in a modal confirm handled by
     * QuizResetStateListener. In this class the totals are zeroed only by loadImages, so they
     * cover everything since that call.
     */
    public final void showSettlement() {
        this.settleDialog = new Container(GameActivity.screenWidth,
                GameActivity.screenHeight);
        this.settleDialog.active = true;
        this.settleDialog.setHideOnOutsideTouch(false);
        this.settleDialog.setModal(true);
        this.settleDialog.lockChildren();
        ConfirmDialog widget = new ConfirmDialog("答题结算",
                new StringBuilder(
                        "<mark c=FFEA00>答题数量：</mark>").append(this.score)
                        .append("/").append(this.questionTotal)
                        .append("`<mark c=FFEA00>获得总经验：</mark>")
                        .append(this.totalExperience)
                        .append("`<mark c=FFEA00>获得总金钱：</mark>")
                        .append(this.totalMoney)
                        .append("`<mark c=FFEA00>获得总修为：</mark>")
                        .append(this.totalCultivation).append("`").toString(),
                        "确定", "取消");
        widget
                .setClickListener(new QuizResetStateListener(this,
                        widget));
        this.settleDialog.addChild(widget);
        ControlManager.getSharedInstance().addControl(this.settleDialog);
    }
    /**
     * The read order must match the packet: status byte, then the question count only when status
     * is 0, three ints, two UTF strings, then four UTF option texts. A non-zero status keeps the
     * previous questionTotal.
     */
    public final void readQuestionData(DataInputStream stream)
                                throws IOException {
        Util.reset();
        this.statusCode = stream.readByte();
        if (this.statusCode == 0) {
            this.questionCount = stream.readByte();
            this.questionTotal = this.questionCount;
        }
        this.money = stream.readInt();
        this.experience = stream.readInt();
        this.cultivation = stream.readInt();
        this.eventName = stream.readUTF();
        this.roundTitle = stream.readUTF();
        for (int i = 0; i < this.optionTexts.length; i++) {
            this.optionTexts[i] = stream.readUTF();
        }
        this.isTiming = true;
        this.answeredCount++;
        this.exitPending = false;
        // Both old trees are removed before buildLayout creates new ones, so widgets from the last
        // question are not left registered.
        ControlManager.getSharedInstance().removeControl(this.statusDialog);
        ControlManager.getSharedInstance().removeControl(this.rootContainer);
        // reset the shared quiz screen for the new question
        QuizScreen quiz = UiManager.getInstance().activityList;
        // The fields above are written to this object and the ones below to the instance UiManager
        // holds, so both must be the same object for the layout to show the parsed question.
        quiz.answerOrder = Util.shuffledIndices();
        quiz.remainingChances = 3;
        quiz.secondsLeft = 15;
        quiz.endState = 0;
        quiz.retryPending = true;
        quiz.finishPending = true;
        quiz.timeoutTaken = false;
        Util.reset();
        // buildLayout runs before running is set, because tick dereferences remainingLabel and
        // progressBar, which buildLayout creates.
        quiz.buildLayout();
        quiz.paused = true;
        quiz.tickCounter = 10;
        quiz.running = true;
    }
    /**
     * Also zeroes score and the three totals, so calling it starts a new settlement tally. It must
     * run before buildLayout, which reads gridImage's width.
     */
    public final void loadImages() {
        this.score = 0;
        this.totalExperience = 0;
        this.totalMoney = 0;
        this.totalCultivation = 0;
        this.introImage = UiManager
                .loadImage("/img/newui/dati_1.gnp");
        this.buttonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
        this.buttonHoverImage = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
        this.backButtonImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        this.panelImage = UiManager
                .loadImage("/img/newui/beibaobj_1.gnp");
        this.gridImage = UiManager
                .loadImage("/img/newui/datige_1.gnp");
        this.progressBottomImage = UiManager
                .loadImage("/img/newui/jinduxia_2.gnp");
        this.progressTopImage = UiManager
                .loadImage("/img/newui/jindushang_2.gnp");
        this.correctImage = UiManager.loadImage("/img/newui/zhegnque_1.gnp");
        this.wrongImage = UiManager.loadImage("/img/newui/cuowu_1.gnp");
    }
    /**
     * Does nothing unless running is true. Otherwise it advances one of two counters, refreshes
     * the seconds text and the bar, then checks the timeout, finish and next-question conditions
     * in that order.
     */
    public final void tick() {
        if (this.running) {
            if (!this.isTiming) {
                if (this.remainingChances > 0) {
                    if (this.tickCounter > 0) {
                        this.tickCounter--;
                    } else {
                        this.tickCounter = 10;
                        this.remainingChances--;
                    }
                }
            } else if (this.paused) {
                if (this.secondsLeft > 0) {
                    if (this.tickCounter > 0) {
                        this.tickCounter--;
                    } else {
                        this.tickCounter = 10;
                        this.secondsLeft--;
                    }
                }
            } else {
                this.secondsLeft = 15;
            }
            // The text and the bar are refreshed on each running tick; the bar value truncates
            // secondsLeft × 18.4, so 15 seconds gives 276 of 277 and 7 seconds gives 128.
            this.remainingLabel.setText(new StringBuilder(
                    String.valueOf(this.secondsLeft)).append("秒").toString());
            // the bar spans 277 units over the 15 seconds
            this.progressBar.setProgress((long) (this.secondsLeft * 18.4),
                    277L);
            // On timeout the screen is rebuilt with endState 2 and isTiming false. This shows
            // wrongImage, leaves the options without listeners and switches tick to the delay
            // count; timeoutTaken keeps this from repeating while secondsLeft stays at 0.
            if ((this.secondsLeft <= 0) && (!this.timeoutTaken)) {
                this.timeoutTaken = true;
                this.endState = 2;
                this.isTiming = false;
                this.exitPending = false;
                ControlManager.getSharedInstance().removeControl(this.statusDialog);
                ControlManager.getSharedInstance().removeControl(this.rootContainer);
                buildLayout();
            }
            // After the delay, the last question sends flags 2 with endState, stops ticking and
            // opens the settlement. Earlier questions take the branch below instead, since the two
            // answeredCount tests exclude each other.
            if ((this.answeredCount >= this.questionTotal)
                    && (this.remainingChances == 0) && (this.finishPending)) {
                this.finishPending = false;
                this.running = false;
                this.exitPending = false;
                ControlManager.getSharedInstance().removeControl(this.statusDialog);
                ControlManager.getSharedInstance().removeControl(this.rootContainer);
                GameActivity.getInstance().getKeyState();
                PacketSender.sendByteFlags((byte) 2, this.endState);
                showSettlement();
            }
            // For a question before the last, sends flags 1 with endState and takes the screen
            // down while running stays true; the next readQuestionData builds the next question.
            if ((this.answeredCount < this.questionTotal)
                    && (this.remainingChances == 0) && (this.retryPending)) {
                this.retryPending = false;
                ControlManager.getSharedInstance().removeControl(this.statusDialog);
                ControlManager.getSharedInstance().removeControl(this.rootContainer);
                GameActivity.getInstance().getKeyState();
                PacketSender.sendByteFlags((byte) 1, this.endState);
            }
        }
    }
    /**
     * Rebuilds the screen with exitPending set, so the exit confirm appears over the current
     * question; the timers and the answer state are not reset.
     */
    public final void restart() {
        this.exitPending = true;
        ControlManager.getSharedInstance().removeControl(rootContainer);
        buildLayout();
    }
}
