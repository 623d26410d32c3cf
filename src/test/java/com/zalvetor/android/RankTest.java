/*
 * Drives the client under Robolectric from the world HUD to the level rank list, against a
 * scripted server. The 10501 reply gives the daily task tab one row whose panel is ranking_dengji,
 * and the 40035 request is answered with a one-entry 40036 page. The test waits for each window
 * before tapping into it, checks the logged 40035 fields, then reads the entry back from the rank
 * screen.
 */
package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.RankListScreen;
import com.zalvetor.android.ui.listener.SkillPanel;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 16: the level rank list, opened as a player does from a daily task row (HUD helper, tab 日常任务,
 * 前往 on a row whose panel is ranking_dengji): 40035 goes out (list 0, page 0) and the 40036 page fills it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RankTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        // game stays null when enterWorld throws, so this check keeps stop from hiding that
        // failure.
        if (game != null) game.stop();
    }

    @Test
    public void levelRankListFromADailyTask() throws Exception {
        // The recv line gives the field layout of 40035, which the logged line checked below
        // spells out as byte and short values.
        game = GameHarness.enterWorld(folder.getRoot(), "on 10521 send 10521 byte 0",
                "on 10501 send 10501 int 0 int 10 byte 1 byte 0 byte 0 utf ranking_dengji utf - long 1 utf 等级排行 byte 0",
                "recv 40035 byte short short",
                "on 40035 send 40036 short 0 short 1 short 1 long 5 utf 高手 int 60 byte 1 byte 1 int 0 byte 0"
                        + " utf - utf - utf - utf - utf - utf -");
        ControlManager screen = ControlManager.getSharedInstance();
        SkillPanel activities = UiManager.getInstance().guildWar;
        assertTrue("HUD", game.runUntil(() -> screen.containsControl(BattleWorld.mainLayer), 5000));
        game.tapWidget(UiManager.getInstance().scene.helperButton);
        assertTrue("activity window", game.runUntil(() -> screen.containsControl(activities.rootPanel), 5000));
        TabControl tabs = activities.tabBar;
        int tabWidth = UiManager.loadImage("/img/newui/biaoqianye_2.gnp").getWidth(); // TabControl's tab width
        // One and a half tab widths hits the middle of the second tab, index 1: with 80-pixel tabs
        // the tap lands at 120, between 80 and 160.
        game.tap(tabs.getX() + tabWidth * 1.5f, tabs.getY() + 5);
        assertNotNull(game.awaitPacket(10501, 5000));
        assertTrue("task row", game.runUntil(() -> PanelTaps.locate(activities.rootPanel, "前往") != null, 5000));
        float[] go = PanelTaps.locate(activities.rootPanel, "前往");
        game.tap(go[0], go[1]);
        String sent = game.awaitPacket(40035, 5000);
        assertNotNull(sent);
        // Only the prefix is compared, so the last short's value is not checked.
        assertTrue(sent, sent.startsWith("got id 40035 type 5 length 5 byte=0 short=0 short="));
        RankListScreen ranking = UiManager.getInstance().ranking;
        // Both the list size and the first entry are awaited, because the reads below would throw
        // on an empty list or a null entry.
        assertTrue("rank page", game.runUntil(() -> ranking.rankList.size() == 1 && ranking.rankEntries != null && ranking.rankEntries[0] != null, 5000));
        assertEquals("高手", ((GameConfig) ranking.rankList.get(0)).label);
        // 60 is the int sent right after the name in the 40036 reply.
        assertEquals(60, ranking.rankEntries[0].width);
    }
}
