package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.RewardPanel;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 21: the reward event's HUD icon asks for its state, the panel shows it, and 领取 claims the reward once. */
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
        game = GameHarness.enterWorld(folder.getRoot(), "on 60085 send 60085 byte 1 byte 0", "on 60086 send 60086 byte 1");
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
    }
}
