/*
 * Drives a player with no family from the HUD into the family join window, asks for the family
 * list and checks that the row built from the reply is drawn. GameHarness.enterWorld supplies the
 * login and world replies; the extra lines print the 471 request and answer it with one entry made
 * from RECORD, which FamilyMemberTest also reuses. Each step waits on the screen or on the
 * recorded packets before the next tap.
 */
package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.FamilyPanel;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 15: a player with no family opens the family window from the HUD and asks for the family list (471), whose rows are drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FamilyTest {
    /** One family record as FamilyInfo.readFrom reads it: no disband time, no reward items. */
    static final String RECORD = "long 7 utf 族长甲 byte 1 utf 青龙会 int 3 int 10 int 100 int 200 utf 宣言 utf 公告"
            + " int 12 int 30 int 40 long 0 utf 活动 utf 下级活动 short 2 short 3 short 1 short 2 byte 0 utf 说明";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void familyListFromTheHud() throws Exception {
        // The reply puts two shorts, byte 1 and long 9 before the record; the record's 3, 12 and
        // 30 fields are what the row check looks for as 等级3 and 12/30.
        game = GameHarness.enterWorld(folder.getRoot(), "recv 471 short int",
                "on 471 send 471 short 0 short 1 byte 1 long 9 " + RECORD);
        FamilyPanel family = UiManager.getInstance().chest;
        ControlManager screen = ControlManager.getSharedInstance();
        assertTrue("HUD", game.runUntil(() -> screen.containsControl(BattleWorld.mainLayer), 5000));
        BattleWorld hud = UiManager.getInstance().scene;
        PanelTaps.unfoldHud(game, hud);
        game.tapWidget(hud.iconButtons[12]);
        // Without a family the icon opens the join window, not a member page.
        assertTrue("join window", game.runUntil(() -> screen.containsControl(family.familyPanel), 5000));
        game.tapButton("家族列表");
        // A short page number and an int page size, 2 + 4 = 6 bytes: page 0, size 10.
        assertEquals("got id 471 type 5 length 6 short=0 int=10", game.awaitPacket(471, 5000));
        assertTrue("family list", game.runUntil(() -> screen.containsControl(family.detailMenu), 5000));
        assertTrue("list row", game.runUntil(() -> PanelTaps.drawn("青龙会") && PanelTaps.drawn("等级3") && PanelTaps.drawn("12/30"), 5000));
    }
}
