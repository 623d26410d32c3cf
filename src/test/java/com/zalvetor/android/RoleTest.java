/*
 * Walks a role through deletion, creation and entry, then back to the role page from the world.
 * The scripted server is built from the shared login and world scripts plus role handlers. The
 * test starts at login, so it taps through the role page itself, and it checks the logged packets
 * and the login screen's fields after each step.
 */
package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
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

/** Job 3: the role list is shown; deleting sends 119, creating sends 105 and lists the new role; entering starts the map loader (504);
 * in the world 切换角色 (124) brings the role page back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RoleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void deleteCreateAndEnterARole() throws Exception {
        List<String> script = new ArrayList<>(Arrays.asList(GameHarness.LOGIN_SCRIPT));
        script.addAll(Arrays.asList(GameHarness.WORLD_SCRIPT));
        // The recv lines give the field layouts of 119, 105 and 504 for the logged lines; the 305
        // reply carries the new role id 1002 and the name 新侠 that later steps look for.
        script.addAll(Arrays.asList("on 124 send 124", "recv 119 long", "recv 105 utf byte byte byte int", "recv 504 long",
                "on 119 send 319 byte 1 utf 删除成功",
                "on 105 send 305 byte 1 utf 创建成功 long 1002 utf 新侠 byte 2 byte 3 int 1"));
        game = GameHarness.launch(folder.getRoot(), script.toArray(new String[0]));
        game.login();
        game.tapButton("进入游戏");
        game.tapButton(GameHarness.ROLE_NAME + "  Lv10");
        game.tapButton("删除角色");
        game.tapButton("确定");
        assertEquals("got id 119 type 3 length 8 long=" + GameHarness.ROLE_ID, game.awaitPacket(119, 5000));
        // The delete reply empties role slot 0.
        assertTrue(game.runUntil(() -> screen().currentRoles[0] == null, 5000));

        game.tapButton("创建角色");
        // The name input is typed into only once the screen reaches state 2 after the first 创建角色
        // tap.
        assertTrue(game.runUntil(() -> screen().state == 2, 3000));
        game.type(screen().nameInput, "新侠");
        game.tapButton("创建角色");
        assertEquals("got id 105 type 3 length 15 utf=\"新侠\" byte=1 byte=1 byte=1 int=1102", game.awaitPacket(105, 5000));
        game.tapButton("新侠  Lv1");
        game.tapButton("进入游戏");
        assertEquals("got id 504 type 4 length 8 long=1002", game.awaitPacket(504, 10000));
        assertEquals(1, GameActivity.getInstance().getState());
        // The stage id is the 1002 from the 305 reply, not the deleted role's id.
        assertEquals(1002, GameActivity.getInstance().stage.id);

        // In the world, the settings' 切换角色 and its 确定 send 124; the reply brings the role page back.
        BattleWorld hud = UiManager.getInstance().scene;
        assertTrue(game.runUntil(() -> GameHarness.world() != null && hud.iconButtons[6] != null && MallTest.wired(hud.iconButtons[6]), 30000));
        // Up to five taps, each polled for 500; the loop stops as soon as 切换角色 is found.
        for (int i = 0; i < 5 && PanelTaps.locate("切换角色") == null; i++) { // the top bar may still be settling
            game.tapWidget(hud.iconButtons[6]);
            game.runUntil(() -> PanelTaps.locate("切换角色") != null, 500);
        }
        float[] at = PanelTaps.locate("切换角色");
        game.tap(at[0], at[1]);
        game.tapButton("确定");
        assertNotNull(game.awaitPacket(124, 5000));
        // The 124 echo sends the client back to the login scene in state 4, where the original
        // role's button is listed again.
        assertTrue(game.runUntil(() -> GameActivity.getInstance().getScene() instanceof LoginScreen && screen().state == 4
                && GameHarness.findButton(GameHarness.ROLE_NAME + "  Lv10") != null, 5000));
    }

    /**
     * Casts whatever scene is current, so it only works while the login screen is shown.
     */
    private static LoginScreen screen() {
        return (LoginScreen) GameActivity.getInstance().getScene();
    }
}
