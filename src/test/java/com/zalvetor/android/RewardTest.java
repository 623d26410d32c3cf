package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.GiftDrawPanel;
import com.zalvetor.android.ui.listener.MoneyTree;
import com.zalvetor.android.ui.listener.QuizScreen;
import com.zalvetor.android.ui.listener.RewardPanel;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 21: the reward event's HUD icon asks for its state, the panel shows it, and 领取 claims the reward once; the money
 * tree, the sign-in timer, the gift draw's wheel and the quiz's clock move each frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RewardTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void claimsTheEventReward() throws Exception {
        // 60085: byte state (1 open, then byte claimed 0/1); 60086: byte result (1 claimed)
        game = GameHarness.enterWorld(folder.getRoot(), "on 60085 send 60085 byte 1 byte 0", "on 60086 send 60086 byte 1",
                "recv 1099 byte byte", "on 60053 send 60053 byte 1 utf 金币", // the draw's prize (its label)
                // 60038: status 0, question count, money, exp, cultivation, event, question, four options; 1099 asks for the next
                "on 60038 send 60038 byte 0 byte 2 int 10 int 20 int 30 utf 答题 utf 第一题 utf 甲 utf 乙 utf 丙 utf 丁",
                "on 1099 send 60038 byte 1 int 10 int 20 int 30 utf 答题 utf 第二题 utf 甲 utf 乙 utf 丙 utf 丁");
        ControlManager screen = ControlManager.getSharedInstance();
        BattleWorld hud = UiManager.getInstance().scene;
        RewardPanel reward = UiManager.getInstance().exchange;
        assertTrue(game.runUntil(() -> screen.containsControl(BattleWorld.mainLayer), 5000));
        game.runUntil(() -> false, 1500); // the HUD's listeners are set after its layer shows
        game.send("60085 byte 0"); // the event is announced (closed yet): the icon shows
        assertTrue("icon", game.runUntil(() -> hud.iconButtons[51].isVisible(), 5000));
        game.tapWidget((Widget) MallTest.field(reward, "closeButton"));
        assertFalse(screen.containsControl((Widget) MallTest.field(reward, "panelContainer")));

        game.tapWidget(hud.iconButtons[51]);
        assertNotNull(game.awaitPacket(60085, 5000));
        assertTrue("open panel", game.runUntil(() -> Boolean.TRUE.equals(MallTest.field(reward, "activityOpen"))
                && screen.containsControl((Widget) MallTest.field(reward, "panelContainer")), 5000));
        game.tapWidget((Widget) MallTest.field(reward, "claimButton"));
        assertEquals("got id 60086 type 4 length 0", game.awaitPacket(60086, 5000));
        assertTrue("claimed", game.runUntil(() -> !screen.containsControl((Widget) MallTest.field(reward, "panelContainer")), 5000));

        UiManager ui = UiManager.getInstance();
        // The money tree (17001: tree id, status 1 to water, level, reward, 3 drops, 0 watered, not watered, no friends):
        // 浇灌 waters it; the reply (17004) plays the drop for 2 s and, ripe, shows the harvest animation.
        game.send("17001 byte 1 long 1 byte 1 byte 1 short 100 byte 3 byte 0 byte 1 byte 0");
        MoneyTree tree = ui.mapScene;
        assertTrue("money tree", game.runUntil(() -> screen.containsControl(tree.root), 5000));
        game.tapButton("浇灌");
        assertNotNull(game.awaitPacket(40008, 3000));
        game.send("17004 byte 1 byte 2 byte 1 long " + GameActivity.getInstance().stage.id);
        Widget drop = ((Widget[]) MallTest.field(tree, "progressBars"))[0];
        assertTrue("drop", game.runUntil(() -> touchable(drop), 3000));
        assertTrue("drop ends", game.runUntil(() -> !touchable(drop), 4000));
        assertTrue("harvest", tree.root.hasChild((Widget) MallTest.field(tree, "claimBar")));
        // The sign-in timer (1042: state 1, 90 s, reward key) counts down on the HUD.
        game.send("1042 byte 1 long 90 utf k1");
        assertTrue("sign-in timer", game.runUntil(() -> String.valueOf(ui.scene.rewardCountdownLabel.getText()).contains("29"), 5000));
        // The gift draw (60055: 3 draws, add limit, price, 10 rewards: label, icon, count): 开始 asks for a draw (60053);
        // the wheel stops on the prize, reports the stop (60055) and shows the prize over its slot.
        StringBuilder state = new StringBuilder("60055 byte 3 byte 0 int 10 byte 10");
        for (int i = 0; i < 10; i++) state.append(" utf ").append(i == 7 ? "金币" : "物品" + i).append(" short 1 byte 1");
        game.send(state.toString());
        GiftDrawPanel draw = ui.giftDraw;
        assertTrue("gift draw", game.runUntil(() -> screen.containsControl((Widget) MallTest.field(draw, "drawWindow")), 5000));
        game.tapWidget((Widget) MallTest.field(draw, "startButton"));
        assertNotNull(game.awaitPacket(60053, 3000));
        assertNotNull("stop report", game.awaitPacket(60055, 30000));
        Widget prize = (Widget) MallTest.field(draw, "animationView");
        assertTrue("prize", prize.isVisible() && prize.getX() < ((Widget[]) MallTest.field(draw, "itemSlots"))[7].getX() + 40);
        // The quiz (60037 state 1): 确定 asks for it (60038) and its 15 s clock runs. An answer stops the clock; after the
        // pause the next question is asked (1099 1 with the answer's end state), after the last one the report (1099 2).
        game.send("60037 byte 1");
        game.tapButton("确定");
        QuizScreen quiz = ui.activityList;
        java.util.function.Supplier<TextArea> clock = () -> (TextArea) MallTest.field(quiz, "remainingLabel");
        assertTrue("counts down", game.runUntil(() -> clock.get() != null && "14秒".equals(clock.get().getText3()), 15000));
        for (int flag = 1; flag <= 2; flag++) {
            int end = ((int[]) MallTest.field(quiz, "answerOrder"))[0] == 0 ? 1 : 2, sent = flag;
            game.tapWidget(((Widget[]) MallTest.field(quiz, "optionButtons"))[0]);
            assertTrue("report " + flag, game.runUntil(() -> game.server.received.stream().filter(l -> l.startsWith("got id 1099")).count() == sent, 30000));
            assertEquals("got id 1099 type 4 length 2 byte=" + flag + " byte=" + end, game.awaitPacket(1099, 0));
            game.runUntil(() -> Boolean.TRUE.equals(MallTest.field(quiz, "isTiming")), 5000); // the next question
        }
    }

    /** The drop animation plays while its widget is touchable (MoneyTree.onWaterPacket and update). */
    private static boolean touchable(Widget w) {
        try {
            java.lang.reflect.Field f = Widget.class.getDeclaredField("touchable");
            f.setAccessible(true);
            return f.getBoolean(w);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
