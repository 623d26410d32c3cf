/*
 * Reads camp-battlefield results from a DataInputStream and turns them into modal on-screen
 * panels. readResult parses the two camp scores, up to three ranked players and the player's own
 * score, and shows them in mainPanel. readState parses a camp flag and the rewards, then builds
 * either campPanelB (flag 1) or campPanelA (flag 0) with standings or a defeat summary plus a
 * reward list, and shows a small enter/leave bar. loadImages must run before readState, because
 * readState sizes its widgets from the loaded bitmaps. The enter, leave and confirm listeners in
 * this package read this object's battleId and panels, close them, and clear its shown flags.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 活动战场结果界面
 */
public final class CampBattleResultPanel {

	/**
	 * Put on statusText only when a flag 1 panel is built, and copied into savedCountDown on every
	 * readState.
	 */
	byte countDown;
	byte haveNext;
	/**
	 * Snapshot of countDown, taken on each readState call.
	 */
	byte savedCountDown;

	/**
	 * Read as the last value of readState and sent back with both the enter request and the
	 * confirmed leave request.
	 */
	long battleId; // 场战ID
	int tianjiScore; // 天机分数
	int lingyinScore; // 灵隐分数
	/**
	 * Entry count as read, capped at 3 by readResult; a value of 0 or below means no ranked
	 * entries follow in the stream.
	 */
	byte playerCount;
	/**
	 * A realm byte of 1 is labelled 灵隐 and any other value 天机.
	 */
	byte realm1; // 排名1 境界
	String name1; // 排名1 姓名
	int score1; // 排名1 分数
	byte realm2; // 排名2 境界
	String name2; // 排名2 姓名
	int score2; // 排名2 分数
	byte realm3; // 排名3 境界
	String name3; // 排名3 姓名
	int score3; // 排名3 分数

	int myScore; // 自己分数

	String attackerName;
	String defenderName;

	// 转营信息
	String teamNameA; // 队伍A名字
	byte remainingA; // 队伍A剩余人数
	String teamNameB; // 队伍B名称
	byte remainingB; // 队伍B剩余人数
	int preScore; // 竞技前分数
	int postScore; // 竞技后得分

	int winPoints; // 战功点数
	int expGained; // 经验
	int goldGained; // 金币
	int honorGained; // 荣誉

	
	/**
	 * Camp labels for ranks 1 to 3 at indexes 0 to 2; slots for ranks that were not sent stay
	 * null.
	 */
	String[] realmNames;

	/**
	 * campTitleLabelA, campPanelA1, campPanelA2 and campIconA are built for campPanelB (flag 1),
	 * and the B-named widgets are built for campPanelA (flag 0).
	 */
	TitleFrame campTitleLabelA;
	TitleFrame campTitleLabelB;
	FramePanel campPanelA1;
	FramePanel campPanelB1;
	FramePanel campPanelA2;
	FramePanel campPanelB2;
	ScrollableImage campIconA;
	ScrollableImage campIconB;

	/**
	 * Button-styled label at the start of the enter/leave bar; it is created together with
	 * resultPanel and later given the countdown text.
	 */
	ButtonWidget statusText;

	Bitmap smallIcon;
	Bitmap bigIcon;
	Bitmap okButtonImage;
	Bitmap okButtonPressed;
	Bitmap winBadge;
	/**
	 * Frame behind the ranking text in mainPanel, replaced on every readResult.
	 */
	public FramePanel battleLayout;
	public ScrollList rootLayout;

	/**
	 * Enter/leave bar, built once on the first readState and re-added on each later call; the
	 * enter handler and the confirmed leave handler remove it.
	 */
	Container resultPanel;
	Bitmap backButtonImage;

	/**
	 * 结果图片
	 */
	Bitmap winImage, loseImage, failImage;

	/**
	 * Only clears panel references; the widgets are built later by readResult and readState, and
	 * the bitmaps by loadImages.
	 */
	public CampBattleResultPanel() {
		battleLayout = null;
		rootLayout = null;
		resultPanel = null;

	}

	/**
	 * 加载战场结果图片资源
	 */
	public final void loadImages() {
		winImage = UiManager.loadImage("/img/newui/jingjichangbt.gnp");
		loseImage = UiManager.loadImage("/img/newui/jingjishenglibt.gnp");
		failImage = UiManager.loadImage("/img/newui/jingjishibaibt.gnp");
		
		// readState needs these before it runs: it sizes widgets from okButtonImage, smallIcon and
		// winBadge, and places smallIcon or bigIcon.
		okButtonImage = UiManager.loadImage("/img/newui/anniu_6.gnp");
        okButtonPressed = UiManager.loadImage("/img/newui/anniu_6ax.gnp");
        smallIcon = UiManager.loadImage("/img/newui/fubensl_1.gnp");
        bigIcon = UiManager.loadImage("/img/newui/fubensb_1.gnp");
        winBadge = UiManager.loadImage("/img/newui/fubenshenglidmk_1.gnp");
        backButtonImage = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        
        // Allocated here as well, so readState can index realmNames even if readResult has not run
        // yet; all slots are then null.
        realmNames = new String[3];
	}

	/**
	 * 读取战场信息
	 * 
	 * @param dis
	 * @throws IOException
	 */
	public final void readResult(DataInputStream dis) throws IOException {
		// Wire order: the tianji int, the lingyin int and the count byte; then for each entry a
		// realm byte, a UTF name with a two-byte length prefix and a score int; then the player's
		// own score int.
		tianjiScore = dis.readInt();
		lingyinScore = dis.readInt();
		playerCount = dis.readByte();
		realmNames = new String[3];
		String countInfo = "count:" + playerCount;
		Util.reset();
		// Counts above 3 are cut to 3, so at most three entries are read. A count of 0 or less
		// reads none and keeps the previous names and scores, while realmNames starts empty.
		if(playerCount>3){
			playerCount = 3;
		}
		switch (playerCount) {
		case 1: {
			realm1 = dis.readByte();
			name1 = dis.readUTF();
			score1 = dis.readInt();
			
			// For example, a realm byte of 0 or 2 both become 天机; only 1 gives 灵隐.
			if (realm1 == 1) {
                realmNames[0] = "灵隐";
            } else {
                realmNames[0] = "天机";
            }

			String tianjiInfo = "Score1:" + tianjiScore;
			Util.reset();
			String lingyinInfo = "Score2:" + lingyinScore;
			Util.reset();
			String realm1Info = "Reaml1:" + realm1;
			Util.reset();
			String name1Info = "Name1:" + name1;
			Util.reset();
			String score1Info = "Scoren1:" + score1;
			Util.reset();
			break;
		}
		case 2: {
			realm1 = dis.readByte();
			name1 = dis.readUTF();
			score1 = dis.readInt();
			
			if (realm1 == 1) {
                realmNames[0] = "灵隐";
            } else {
                realmNames[0] = "天机";
            }

			realm2 = dis.readByte();
			name2 = dis.readUTF();
			score2 = dis.readInt();

			
			if (realm2 == 1) {
                realmNames[1] = "灵隐";
            } else {
                realmNames[1] = "天机";
            }

			String tianjiInfo = "Score1:" + tianjiScore;
			Util.reset();
			String lingyinInfo = "Score2:" + lingyinScore;
			Util.reset();
			String realm1Info = "Reaml1:" + realm1;
			Util.reset();
			String name1Info = "Name1:" + name1;
			Util.reset();
			String score1Info = "Scoren1:" + score1;
			Util.reset();
			String realm2Info = "Reaml2:" + realm2;
			Util.reset();
			String name2Info = "Name2:" + name2;
			Util.reset();
			String score2Info = "Scoren2:" + score2;
			Util.reset();
			break;
		}
		// In this case all three entries are read before any realm label is set, but the stream
		// order is the same as in cases 1 and 2.
		case 3: {
			realm1 = dis.readByte();
			name1 = dis.readUTF();
			score1 = dis.readInt();

			realm2 = dis.readByte();
			name2 = dis.readUTF();
			score2 = dis.readInt();

			realm3 = dis.readByte();
			name3 = dis.readUTF();
			score3 = dis.readInt();

			String tianjiInfo = "Score1:" + tianjiScore;
			Util.reset();
			String lingyinInfo = "Score2:" + lingyinScore;
			Util.reset();
			String realm1Info = "Reaml1:" + realm1;
			Util.reset();
			String name1Info = "Name1:" + name1;
			Util.reset();
			String score1Info = "Scoren1:" + score1;
			Util.reset();
			String realm2Info = "Reaml2:" + realm2;
			Util.reset();
			String name2Info = "Name2:" + name2;
			Util.reset();
			String score2Info = "Scoren2:" + score2;
			Util.reset();
			String realm3Info = "Reaml3:" + realm3;
			Util.reset();
			String name3Info = "Name3:" + name3;
			Util.reset();
			String score3Info = "Scoren3:" + score3;
			Util.reset();
			
			if (realm1 == 1) {
                realmNames[0] = "灵隐";
            } else {
                realmNames[0] = "天机";
            }
			
			if (realm2 == 1) {
                realmNames[1] = "灵隐";
            } else {
                realmNames[1] = "天机";
            }

			if (realm3 == 1) {
                realmNames[2] = "灵隐";
            } else {
                realmNames[2] = "天机";
            }
			
			break;
		}
		default:
			break;
		}
		// Read straight after whatever entries the switch consumed.
		myScore = dis.readInt();
		String myScoreInfo = "MyScore:" + myScore;
		Util.reset();
		
		// Any mainPanel from an earlier call is unregistered before the reference is replaced.
		ControlManager.getSharedInstance().removeControl(mainPanel);

		UiManager.getScene();
		BattleWorld.restoreBattleScene();

		// Full-screen modal container that stays open on outside touches; its children are locked
		// before any are added.
		mainPanel = new Container(GameActivity.screenWidth, GameActivity.screenHeight);
		mainPanel.active = true;
		mainPanel.setHideOnOutsideTouch(false);
		mainPanel.setModal(true);
		mainPanel.lockChildren();

		// The frame is screenWidth/5 + 30 wide and 13/48 of the screen high in integer maths, for
		// example 190 × 130 on an 800 × 480 screen; the text inside it is 10 narrower and 4
		// shorter.
		battleLayout = new FramePanel(GameActivity.screenWidth / 5 + 30,
				(GameActivity.screenHeight * 13) / 48);
		battleLayout.attachTo(mainPanel, 24, 24, 0,
				(GameActivity.screenHeight * 13) / 48);

		// display text
		TextArea rewardText = new TextArea("", GameActivity.screenWidth / 5 + 20,
				((GameActivity.screenHeight * 13) / 48) - 4);
		// The lines are separated by backticks, in this order: both camp scores; ranks 1 to 3,
		// each with camp label, name and score; then stage.memberName with myScore.
		rewardText.setText("<mark c=00BBFF>[天机]</mark><mark c=00BBFF>" + tianjiScore
				+ "</mark>分`" + "<mark c=00BBFF>[灵隐]</mark><mark c=00BBFF>" + lingyinScore
				+ "</mark>分`" + "1.<mark c=00BBFF>[" + realmNames[0] + "]</mark><mark c=FFBB11>" + name1
				+ "</mark>:<mark c=00BBFF>" + score1 + "</mark>分`" + "2.<mark c=00BBFF>["
				+ realmNames[1] + "]</mark><mark c=FFBB11>" + name2 + "</mark>:<mark c=00BBFF>" + score2
				+ "</mark>分`" + "3.<mark c=00BBFF>[" + realmNames[2] + "]</mark><mark c=FFBB11>" + name3
				+ "</mark>:<mark c=00BBFF>" + score3 + "</mark>分`" + "<mark c=FFBB11>"
				+ GameActivity.getInstance().stage.memberName + "</mark>:<mark c=00BBFF>"
				+ myScore + "</mark>分`");
		rewardText.attachTo(battleLayout, 6, 6, 5, 2);

		mainPanel.addChild(battleLayout);
		mainPanel.addChild(rewardText);
		// mainPanel is registered only after both of its children are attached.
		ControlManager.getSharedInstance().addControl(mainPanel);

	}

	/**
	 * Each flag 0 or flag 1 build resets this to true, so a false value applies to one panel only.
	 */
	boolean showStandings = true; // 显示排名true/FALSE显示转营信息
	private long unusedTime = 0;
    /**
     * Both timestamps are set to the wall clock on every readState.
     */
    private long startTime = 0;
    private long lastUpdateTime = 0;

	/**
	 * campPanelA is the flag 0 panel and campPanelB the flag 1 panel; each one is closed by its
	 * own confirm listener.
	 */
	Container campPanelA = null;
	Container campPanelB = null;
	/**
	 * Set by readResult; both camp branches of readState unregister it before showing their own
	 * panel.
	 */
	Container mainPanel = null;
	
	/**
	 * Read order: camp flag byte, then war points, exp, gold and honor ints, then the battle id long (inferred). Flag 1 builds
	 * campPanelB, flag 0 builds campPanelA, and any other value builds nothing but still hides the
	 * side panels.
	 */
	public final void readState(DataInputStream dis) throws IOException {

		byte haveCamp = dis.readByte();
		winPoints = dis.readInt();
		expGained = dis.readInt();
		goldGained = dis.readInt();
		honorGained = dis.readInt();
		battleId = dis.readLong(); // inferred: the battle the enter and leave requests (60029) name
		
		String countDownInfo = "CountDown:" + countDown;
		Util.reset();
		String haveNextInfo = "haveNext:" + haveNext;
		Util.reset();
		String attackerInfo = "name1:" + attackerName;
		Util.reset();
		String defenderInfo = "name2:" + defenderName;
		Util.reset();
		// Runs after every field has been read from the stream, whatever the flag value turns out
		// to be.
		savedCountDown = countDown;
		startTime  = System.currentTimeMillis();
        lastUpdateTime = System.currentTimeMillis();

		// The enter and leave bar (CampEnterListener and CampExitConfirmListener close it): statusText
		// shows the countdown, 进入 and 离开 send 60029.
		if (resultPanel == null) {
			// The first two arguments are screenWidth − 3 × button width − 20 and 10, and the last
			// two are 3 × button width + 10 and button height + 10. A 100 × 40 button on an
			// 800-wide screen gives 480, 10, 310, 50.
			resultPanel = new Container(GameActivity.screenWidth - okButtonImage.getWidth() * 3 - 20, 10,
					okButtonImage.getWidth() * 3 + 10, okButtonImage.getHeight() + 10);
			statusText = new ButtonWidget("", okButtonImage);
			statusText.attachTo(resultPanel, 20, 20, 5, 5);
			ButtonWidget enterButton = new ButtonWidget("进入", okButtonImage);
			enterButton.setPressedImage(okButtonPressed);
			// enterButton is attached to statusText and leaveButton to enterButton, while all
			// three are added to resultPanel as children.
			enterButton.attachTo(statusText, 6, 10);
			// Both listeners are fields created with this panel when the object is constructed.
			enterButton.setClickListener(enterListener);
			ButtonWidget leaveButton = new ButtonWidget("离开", okButtonImage);
			leaveButton.setPressedImage(okButtonPressed);
			leaveButton.attachTo(enterButton, 6, 10);
			leaveButton.setClickListener(exitListener);
			resultPanel.addChild(statusText);
			resultPanel.addChild(enterButton);
			resultPanel.addChild(leaveButton);
		}

		// Flag 1 path. The flag 0 path below mirrors it with campPanelA, bigIcon and
		// SecondResultConfirmListener; any other flag skips both paths.
		if (haveCamp == 1) {
            ControlManager.getSharedInstance().removeControl(mainPanel);
            BattleWorld myui = UiManager.getInstance().scene;
            myui.prepareBattleScene();
            myui = UiManager.getInstance().scene;
            myui.restoreBattleScene();
            // The previous campPanelB is unregistered before the reference is overwritten, so a
            // repeated flag 1 state leaves only one copy registered.
            if (ControlManager.getSharedInstance().containsControl(campPanelB)) {
                if (campPanelB != null)
                    ControlManager.getSharedInstance().removeControl(campPanelB);
            }
            // Cleared again by ResultConfirmListener when 确定 is pressed.
            firstResultShown = true;
            campPanelB = new Container((byte) 3, (byte) 0);
            campPanelB.setHideOnOutsideTouch(false);
            campPanelB.setModal(true);

            // 顶层标签
            campTitleLabelA = new TitleFrame("阵营战场", campPanelB);
            campPanelB.addChild(campTitleLabelA);

            // 上部面板
            campPanelA1 = new FramePanel(campPanelB.getWidth() - 20, smallIcon.getHeight() + 20);
            campPanelA1.attachTo(campPanelB, 20, 20, 10,
                    ((campTitleLabelA.getHeight() - 20) + 10));
            campPanelB.addChild(campPanelA1);
            // 下部面板
            campPanelA2 = new FramePanel(campPanelA1.getWidth(), campPanelB.getHeight()
                    - (campTitleLabelA.getHeight() - 20) - campPanelA1.getHeight() - 5 - 10 - 20);
            campPanelA2.attachTo(campPanelA1, 20, 36, 0, 5);
            campPanelB.addChild(campPanelA2);

            TextArea rewardText = new TextArea("", (campPanelA1.getWidth() - 35),
                    campPanelA1.getHeight() - 20);
            // This ranking text matches readResult's, except that the two camp scores share one
            // line here.
            if (showStandings == true) {
                rewardText.setText("<mark c=00BBFF>[天机]</mark><mark c=00BBFF>" + tianjiScore
                        + "</mark>分<mark c=00BBFF>[灵隐]</mark><mark c=00BBFF>" + lingyinScore + "</mark>分`"
                        + "1.<mark c=00BBFF>[" + realmNames[0] + "]</mark><mark c=FFBB11>" + name1 + "</mark>:<mark c=00BBFF>"
                        + score1 + "</mark>分`" + "2.<mark c=00BBFF>[" + realmNames[1] + "]</mark><mark c=FFBB11>" + name2
                        + "</mark>:<mark c=00BBFF>" + score2 + "</mark>分`" + "3.<mark c=00BBFF>["
                        + realmNames[2] + "]</mark><mark c=FFBB11>" + name3 + "</mark>:<mark c=00BBFF>" + score3
                        + "</mark>分`" + "<mark c=FFBB11>" + GameActivity.getInstance().stage.memberName
                        + "</mark>:<mark c=00BBFF>" + myScore + "</mark>分`");
            } else if (showStandings == false) {
                // Here defenderName is shown as beaten by attackerName; the flag 0 branch swaps
                // the two names and uses different score colours.
                rewardText.setText("<mark c=00BBFF>" + defenderName + "</mark>被<mark c=FFBB11>"
                        + attackerName + "</mark>击败`" + "<mark c=FFBB11>" + teamNameA
                        + "</mark>：剩余<mark c=FF3300>" + remainingA + "</mark>人`" + "<mark c=00BBFF>"
                        + teamNameB + "</mark>：剩余<mark c=FF3300>" + remainingB + "</mark>人`"
						+ "竞技前分数：<mark c=00BBFF>" + preScore + "</mark>分`"
						+ "竞技后得分：<mark c=FF3300>" + postScore + "</mark>分" );
            }
            rewardText.attachTo(campPanelA1, 6, 6, 15, 0);
            campPanelB.addChild(rewardText);

            // 战场头像左
            campIconA = new ScrollableImage(smallIcon);
            campIconA.attachTo(campPanelA1, 10, 10, -15, 0);
            campPanelB.addChild(campIconA);

            // 奖励
            TextArea consumText = new TextArea("奖励如下：`" + "<mark c=ffc001>战功点数：</mark>"
                    + winPoints + "`" + "<mark c=ffc001>经验：</mark>" + expGained + "`"
                    + "<mark c=ffc001>金币：</mark>" + goldGained + "`" + "<mark c=ffc001>荣誉：</mark>"
                    + honorGained, (campPanelA2.getWidth() - 20),
                    campPanelA2.getHeight() - winBadge.getHeight() - okButtonImage.getHeight()
                            - 10);
            consumText.attachTo(campPanelA2, 20, 20, 10, winBadge.getHeight() + 5);
            campPanelB.addChild(consumText);

            ButtonWidget button = new ButtonWidget("确定",
                    okButtonImage);
            button.setPressedImage(okButtonPressed);
            button.attachTo(consumText, 24, 40, 0, 5);

            campPanelB.addChild(button);
            // ResultConfirmListener clears firstResultShown and unregisters campPanelB.
            button.setClickListener(new ResultConfirmListener(this));
            ControlManager.getSharedInstance().addControl(campPanelB);
			showStandings = true;
            // statusText is the enter bar's, built above.
            statusText.setText2(String.valueOf(countDown));

        } else if (haveCamp == 0) {
            ControlManager.getSharedInstance().removeControl(mainPanel);
            BattleWorld myui = UiManager.getInstance().scene;
            myui.prepareBattleScene();
            myui = UiManager.getInstance().scene;
            myui.restoreBattleScene();
            // Same replace-before-rebuild step as for campPanelB.
            if (ControlManager.getSharedInstance().containsControl(campPanelA)) {
                if (campPanelA != null)
                    ControlManager.getSharedInstance().removeControl(campPanelA);
            }
            // Cleared again by SecondResultConfirmListener.
            secondResultShown = true;
            campPanelA = new Container((byte) 3, (byte) 0);
            campPanelA.setHideOnOutsideTouch(false);
            campPanelA.setModal(true);

            // 顶层标签
            campTitleLabelB = new TitleFrame("阵营战场", campPanelA);
            campPanelA.addChild(campTitleLabelB);

            // 上部面板
            campPanelB1 = new FramePanel(campPanelA.getWidth() - 20, smallIcon.getHeight() + 20);
            campPanelB1.attachTo(campPanelA, 20, 20, 10, ((campTitleLabelB.getHeight() - 20) + 10));
            campPanelA.addChild(campPanelB1);
            // 下部面板
            campPanelB2 = new FramePanel(campPanelB1.getWidth(), campPanelA.getHeight()
                    - (campTitleLabelB.getHeight() - 20) - campPanelB1.getHeight() - 5 - 10 - 20);
            campPanelB2.attachTo(campPanelB1, 20, 36, 0, 5);
            campPanelA.addChild(campPanelB2);

            TextArea rewardText = new TextArea("", (campPanelB1.getWidth() - 35),
                    campPanelB1.getHeight() - 20);
            if (showStandings == true) {
                rewardText.setText("<mark c=00BBFF>[天机]</mark><mark c=00BBFF>" + tianjiScore
                        + "</mark>分<mark c=00BBFF>[灵隐]</mark><mark c=00BBFF>" + lingyinScore + "</mark>分`"
                        + "1.<mark c=00BBFF>[" + realmNames[0] + "]</mark><mark c=FFBB11>" + name1 + "</mark>:<mark c=00BBFF>"
                        + score1 + "</mark>分`" + "2.<mark c=00BBFF>[" + realmNames[1] + "]</mark><mark c=FFBB11>" + name2
                        + "</mark>:<mark c=00BBFF>" + score2 + "</mark>分`" + "3.<mark c=00BBFF>["
                        + realmNames[2] + "]</mark><mark c=FFBB11>" + name3 + "</mark>:<mark c=00BBFF>" + score3
                        + "</mark>分`" + "<mark c=FFBB11>" + GameActivity.getInstance().stage.memberName
                        + "</mark>:<mark c=00BBFF>" + myScore + "</mark>分`");
            } else if (showStandings == false) {
                rewardText.setText("<mark c=00BBFF>" + attackerName + "</mark>被<mark c=FFBB11>"
                        + defenderName + "</mark>击败`" + "<mark c=FFBB11>" + teamNameA
                        + "</mark>：剩余<mark c=FF3300>" + remainingA + "</mark>人`" + "<mark c=00BBFF>"
                        + teamNameB + "</mark>：剩余<mark c=FF3300>" + remainingB + "</mark>人`"
						+ "竞技前分数：<mark c=FFBB11>" + preScore + "</mark>分`"
						+ "竞技后得分：<mark c=55FF00>" + postScore + "</mark>分");
            }
            rewardText.attachTo(campPanelB1, 6, 6, 15, 0);
            campPanelA.addChild(rewardText);

            // 战场头像左
            campIconB = new ScrollableImage(bigIcon);
            campIconB.attachTo(campPanelB1, 10, 10, -15, 0);
            campPanelA.addChild(campIconB);

            // 奖励
            TextArea consumText = new TextArea("奖励如下：`" + "<mark c=ffc001>战功点数：</mark>"
                    + winPoints + "`" + "<mark c=ffc001>经验：</mark>" + expGained + "`"
                    + "<mark c=ffc001>金币：</mark>" + goldGained + "`" + "<mark c=ffc001>荣誉：</mark>"
                    + honorGained, (campPanelB2.getWidth() - 20),
                    campPanelB2.getHeight() - winBadge.getHeight() - okButtonImage.getHeight()
                            - 10);
            consumText.attachTo(campPanelB2, 20, 20, 10, winBadge.getHeight() + 5);
            campPanelA.addChild(consumText);

            ButtonWidget button = new ButtonWidget("确定",
                    okButtonImage);
            button.setPressedImage(okButtonPressed);
            button.attachTo(consumText, 24, 40, 0, 5);

            campPanelA.addChild(button);
            button.setClickListener(new SecondResultConfirmListener(this));
            ControlManager.getSharedInstance().addControl(campPanelA);
			showStandings = true;
        }

        // 隐藏两侧面板
        UiManager.getInstance().scene.topSlide.setVisible(false);
        UiManager.getInstance().scene.bottomSlide.setVisible(false);
        // The enter/leave bar is added on every call, whatever the flag.
        ControlManager.getSharedInstance().addControl(resultPanel);

        // After each flag branch has run its own prepare and restore pair, the pair runs once more
        // here.
        BattleWorld myui = UiManager.getInstance().scene;
		myui.prepareBattleScene();
		myui = UiManager.getInstance().scene;
		myui.restoreBattleScene();
	}

	/**
	 * Field initializers run before the constructor body, so each panel gets its own pair of
	 * listeners holding this, which readState wires to 进入 and 离开.
	 */
	private Lifecycle enterListener = new CampEnterListener(this);
	private Lifecycle exitListener = new CampExitRequestListener(this);

	Container dialogHandle = null;
	/**
	 * These Boolean objects are null until first assigned. firstResultShown follows campPanelB and
	 * secondResultShown follows campPanelA; enteredBattle is set to false by the enter handler and
	 * by a confirmed leave.
	 */
	Boolean firstResultShown;
	Boolean secondResultShown;
	Boolean enteredBattle;
}
