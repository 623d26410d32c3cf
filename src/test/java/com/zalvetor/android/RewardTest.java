package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.GiftDrawPanel;
import com.zalvetor.android.ui.listener.GoldLotteryPanel;
import com.zalvetor.android.ui.listener.MoneyTree;
import com.zalvetor.android.ui.listener.QuizScreen;
import com.zalvetor.android.ui.listener.RewardPanel;
import com.zalvetor.android.ui.listener.ScrapScreen;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Job 21: the reward event's HUD icon asks for its state, the panel shows it, and 领取 claims the reward once;
 * the gold lottery counts the 9 lottery coins of their bag cell and its arm spins (10601); the scrap exchange;
 * sign-in, daily login and the survey; the money tree, the sign-in timer, the gift draw's wheel and the quiz's clock
 * move each frame.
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
                "recv 10601 byte", GameHarness.WORLD_SCRIPT[0].replace(" int 10 byte 0 ", " int 10 byte 1 "), // VIP 1
                // the bag: 9 lottery coins in cell 0
                "on 505 send 16000 byte 0 byte 4 byte 8 byte 1 byte 0 "
                        + BagTest.item(6001, "落宝金币", 0, 2, 2).replace(" short 1 long", " short 9 long") + " byte 0 long 0",
                // 60051: the item tapped in the scrap exchange; 1402: byte 1 and the new scrap counts
                "on 60051 send 60051 " + BagTest.item(7001, "玄铁剑", 0, 4, 0), "recv 1402 utf", "on 1402 send 1402 byte 1 int 0 int 2 int 1",
                // 1043: byte 1, short count, per reward key, name, text, long countdown, byte claimable, 0 coins, 0 items
                "recv 1044 utf", "recv 1050 byte", "recv 1318 int utf byte",
                "on 1042 send 1043 byte 1 short 1 utf s1 utf 签到 utf 每日签到 long 0 byte 1 byte 0 byte 0",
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

        // Sign-in: 1042 shows the HUD's reward icon, which opens the panel; 领取 claims the reward (1044).
        game.send("1042 byte 1 long 0 utf s1");
        assertTrue("icon", game.runUntil(() -> hud.rewardIcon.isVisible(), 3000));
        // The icon's highlight (its corner images, loaded at start-up) draws, and the rest of the HUD after it.
        BattleWorld.mainLayer.draw(new DrawHelper(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
        game.tapWidget(hud.rewardIcon);
        assertTrue("claimable", game.runUntil(() -> GameHarness.findButton("领取") != null && GameHarness.findButton("领取").isVisible(), 3000));
        game.tapButton("领取");
        assertEquals("got id 1044 type 4 length 4 utf=\"s1\"", game.awaitPacket(1044, 3000));
        game.tapWidget((Widget) MallTest.field(UiManager.getInstance().signIn, "backButton"));
        // A selected key missing from the list (k9) falls back to its first entry, whose 领取 shows (RewardPanel2).
        game.send("1042 byte 1 long 0 utf k9");
        assertTrue("key k9", game.runUntil(() -> "k9".equals(MallTest.field(UiManager.getInstance().signIn, "selectedKey")), 3000));
        Object oldClaim = MallTest.field(UiManager.getInstance().signIn, "claimButton");
        game.tapWidget(hud.rewardIcon);
        assertTrue("unknown key shows entry 0", game.runUntil(() -> MallTest.field(UiManager.getInstance().signIn, "claimButton") != oldClaim
                && ((Widget) MallTest.field(UiManager.getInstance().signIn, "claimButton")).isVisible(), 3000));
        game.tapWidget((Widget) MallTest.field(UiManager.getInstance().signIn, "backButton"));
        // Daily login (1050: rewards, today's row): its rows show, and today's 领取 claims (1050).
        game.send("1050 byte 2 utf 金币X10 utf 元宝X5 byte 1");
        assertTrue("rows", game.runUntil(() -> PanelTaps.locate("领取") != null, 3000));
        float[] claim = PanelTaps.locate("领取");
        game.tap(claim[0], claim[1]);
        assertEquals("got id 1050 type 4 length 1 byte=0", game.awaitPacket(1050, 3000));
        // Survey (1318): a question, one option picked, 提交 sends the answer.
        game.send("1318 int 7 utf 问题 utf 说明 utf 是 utf 否 utf 不知道");
        assertTrue("survey", game.runUntil(() -> GameHarness.findButton("提交") != null, 3000));
        game.tapWidget(((Widget[]) MallTest.field(UiManager.getInstance().login, "optionButtons"))[0]);
        game.tapButton("提交");
        assertEquals("got id 1318 type 4 length 13 int=7 utf=\"问题\" byte=1", game.awaitPacket(1318, 3000));
        // A second survey: 提交 with no option picked sends nothing and shows the notice (SubmitListener).
        game.send("1318 int 8 utf 问题 utf 说明 utf 是 utf 否 utf 不知道");
        assertTrue("survey 2", game.runUntil(() -> GameHarness.findButton("提交") != null, 3000));
        game.tapButton("提交");
        assertTrue("pick notice", game.runUntil(() -> ShadowToast.getLatestToast() != null && "请正确选择选项后再提交！".equals(
                ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString()), 3000));
        assertEquals("nothing sent", 1, game.server.received.stream().filter(l -> l.startsWith("got id 1318")).count());
        game.tapWidget(((Widget[]) MallTest.field(UiManager.getInstance().login, "optionButtons"))[0]);
        game.tapButton("提交");
        assertTrue("answer 2", game.runUntil(() -> game.server.received.stream().filter(l -> l.startsWith("got id 1318")).count() == 2, 3000));
        assertEquals("got id 1318 type 4 length 13 int=8 utf=\"问题\" byte=1", game.awaitPacket(1318, 0));

        game.send("10600 byte 1 long 100000 utf 落宝金币 byte 1"); // the lottery opens: money, coin item, coins a spin
        GoldLotteryPanel lottery = UiManager.getInstance().goldLottery;
        assertTrue("lottery", game.runUntil(() -> screen.containsControl((Widget) MallTest.field(lottery, "panel")), 5000));
        assertEquals("<mark c=FFC004> X 9</mark>", ((TextArea) MallTest.field(lottery, "resultLabel")).getText3());
        java.lang.reflect.Field click = Widget.class.getDeclaredField("clickListener");
        click.setAccessible(true);
        for (Object w : (java.util.List<?>) MallTest.field(MallTest.field(lottery, "panel"), "children")) {
            if (click.get(w) != null && click.get(w).getClass().getSimpleName().equals("VipJoinListener")) game.tapWidget((Widget) w); // the arm
        }
        assertEquals("got id 10601 type 4 length 1 byte=0", game.awaitPacket(10601, 5000));

        // Scrap exchange, 1401: int weapon, armour and accessory scraps, then per tab int count and its items (UTF key,
        // UTF name, short big icon, short icon, byte colour, int scraps needed). An item asks for its details (60051),
        // whose reply opens the exchange dialog; 兑换 sends 1402.
        game.send("1401 int 5 int 2 int 1 int 1 utf XT01 utf 玄铁剑 short 1 short 0 byte 1 int 5 int 0 int 0");
        ScrapScreen scraps = UiManager.getInstance().shop;
        assertTrue("scrap exchange", game.runUntil(() -> scraps.rootPanel != null && screen.containsControl(scraps.rootPanel)
                && !((java.util.List<?>) MallTest.field(scraps.pageList, "items")).isEmpty(), 5000)); // its rows come after the window
        float[] icon = GameHarness.centre(((Widget[]) MallTest.field(scraps, "itemIcons"))[0]);
        game.tap(scraps.pageList.getX() + icon[0], scraps.pageList.getY() + icon[1]); // list rows are placed from the list
        assertNotNull(game.awaitPacket(60051, 5000));
        game.tapButton("兑换");
        assertEquals("got id 1402 type 4 length 11 utf=\"玄铁剑\"", game.awaitPacket(1402, 5000));
        assertTrue("counts", game.runUntil(() -> scraps.weaponScraps == 0, 5000));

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
            // One quiz root only after an answer: the first question's layout is gone once the second shows (NextStepListener).
            if (flag == 1) assertTrue("one quiz root", PanelTaps.locate("2.第二题") != null && PanelTaps.locate("1.第一题") == null);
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
