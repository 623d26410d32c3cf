package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.data.LoginScreen;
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

/** Job 3: the role list is shown; deleting sends 119, creating sends 105 and lists the new role; entering starts the map loader (504). */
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
        script.addAll(Arrays.asList("recv 119 long", "recv 105 utf byte byte byte int", "recv 504 long",
                "on 119 send 319 byte 1 utf 删除成功",
                "on 105 send 305 byte 1 utf 创建成功 long 1002 utf 新侠 byte 2 byte 3 int 1"));
        game = GameHarness.launch(folder.getRoot(), script.toArray(new String[0]));
        game.login();
        game.tapButton("进入游戏");
        game.tapButton(GameHarness.ROLE_NAME + "  Lv10");
        game.tapButton("删除角色");
        game.tapButton("确定");
        assertEquals("got id 119 type 3 length 8 long=" + GameHarness.ROLE_ID, game.awaitPacket(119, 5000));
        assertTrue(game.runUntil(() -> screen().currentRoles[0] == null, 5000));

        game.tapButton("创建角色");
        assertTrue(game.runUntil(() -> screen().state == 2, 3000));
        game.type(screen().nameInput, "新侠");
        game.tapButton("创建角色");
        assertEquals("got id 105 type 3 length 15 utf=\"新侠\" byte=1 byte=1 byte=1 int=1102", game.awaitPacket(105, 5000));
        game.tapButton("新侠  Lv1");
        game.tapButton("进入游戏");
        assertEquals("got id 504 type 4 length 8 long=1002", game.awaitPacket(504, 10000));
        assertEquals(1, GameActivity.getInstance().getState());
        assertEquals(1002, GameActivity.getInstance().stage.id);
    }

    private static LoginScreen screen() {
        return (LoginScreen) GameActivity.getInstance().getScene();
    }
}
