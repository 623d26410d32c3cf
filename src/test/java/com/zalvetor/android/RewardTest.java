package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.GoldLotteryPanel;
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
 * Job 21: the reward event's HUD icon asks for its state, the panel shows it, and 领取 claims the reward once;
 * the gold lottery counts the 9 lottery coins of their bag cell and its arm spins (10601).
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
                        + BagTest.item(6001, "落宝金币", 0, 2, 2).replace(" short 1 long", " short 9 long") + " byte 0 long 0");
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
    }
}
