/*
 * Checks that a role marked as a family leader can open the family window from the HUD, get its
 * member page drawn, read the family's information lines and invite a player by name. The scripted
 * server reuses the login and world replies with one byte of the player reply changed, answers the
 * member request 482 with a rank, FamilyTest.RECORD and a page of two members, and prints the 482
 * and 479 requests it receives. Each tap waits for the reply or the drawing that the previous step
 * produced.
 */
package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.FamilyPanel;
import com.zalvetor.android.ui2.ControlManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 15, a family leader: the family icon asks for the member page (482: page 0, page size 10) and the
 * reply (own rank, the family record, the page) builds the family window with the member rows drawn;
 * 家族信息 shows the family's lines under the leader's buttons, and 邀请玩家 invites by name (479).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FamilyMemberTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void memberPageFromTheHud() throws Exception {
        List<String> script = new ArrayList<>(Arrays.asList(GameHarness.LOGIN_SCRIPT));
        // The byte after the 1200 long in the 702 player reply becomes 2, the value the familyRole
        // assertion below reads back; replaceFirst touches only the first match on each line.
        for (String line : GameHarness.WORLD_SCRIPT) script.add(line.replaceFirst(" long 1200 byte 0 ", " long 1200 byte 2 "));
        // The recv lines give the layouts the server uses to print the client's 482 and 479
        // packets; the 482 answer carries byte 2, long 9, the family record, two shorts, then two
        // member rows of long id, name and byte each.
        script.addAll(Arrays.asList("recv 482 short int", "recv 479 utf", "on 482 send 482 byte 2 long 9 " + FamilyTest.RECORD
                + " short 0 short 1 byte 2 long 1001 utf 侠客 byte 3 long 1002 utf 小弟 byte 1"));
        game = GameHarness.launch(folder.getRoot(), script.toArray(new String[0]));
        game.login();
        game.enterWorld();
        // This 2 is the byte swapped into the player reply above.
        assertEquals("a family leader (702 family post)", 2, GameActivity.getInstance().stage.familyRole);
        FamilyPanel family = UiManager.getInstance().chest;
        ControlManager screen = ControlManager.getSharedInstance();
        assertTrue("HUD", game.runUntil(() -> screen.containsControl(BattleWorld.mainLayer), 5000));
        BattleWorld hud = UiManager.getInstance().scene;
        PanelTaps.unfoldHud(game, hud);
        game.tapWidget(hud.iconButtons[12]);
        // A short and an int make 2 + 4 = 6 bytes, hence length 6 with page 0 and page size 10.
        assertEquals("got id 482 type 5 length 6 short=0 int=10", game.awaitPacket(482, 5000));
        // All three texts must be drawn at the same time, so the check is polled until they are.
        assertTrue("member rows", game.runUntil(() -> PanelTaps.drawn("小弟") && PanelTaps.drawn("族长") && PanelTaps.drawn("1/1"), 5000));

        game.tapButton("家族信息");
        assertTrue("info lines", game.runUntil(() -> PanelTaps.drawn("家族名称：青龙会") && PanelTaps.drawn("族长：族长甲"), 5000));
        assertTrue("leader's buttons", game.runUntil(() -> PanelTaps.drawn("修改宣言") && PanelTaps.drawn("邀请玩家"), 5000));
        game.tapWidget(family.createNameField);
        // Unlike GameHarness.type, which taps at (1, 1) to hand the text over, this tap lands on
        // an info line inside the window.
        game.activity.getBottomBar().setText("新人");
        float[] line = PanelTaps.locate("家族名称：青龙会"); // a tap on the window off the field hands the text over
        game.tap(line[0], line[1]);
        assertTrue(game.runUntil(() -> "新人".equals(family.createNameField.getText2()), 3000));
        game.tapButton("邀请玩家");
        // One UTF string: a 2-byte length plus two 3-byte characters for 新人 gives length 8.
        assertEquals("got id 479 type 5 length 8 utf=\"新人\"", game.awaitPacket(479, 3000));
    }
}
