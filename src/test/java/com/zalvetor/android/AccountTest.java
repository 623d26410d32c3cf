package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvetor.android.data.LoginScreen;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 2: on the login page the player changes the password (账号 menu, 137), then logs in with the typed
 * account (101 with account and password); the server page lists the servers and the account is remembered;
 * 切换账号 returns to the login page, where a new login works.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void changePasswordThenLoginWithTypedAccount() throws Exception {
        game = GameHarness.launch(folder.getRoot(), GameHarness.LOGIN_SCRIPT[0], GameHarness.LOGIN_SCRIPT[1],
                "recv 101 utf utf utf int", "recv 137 utf utf utf");
        assertTrue(game.runUntil(() -> screen() != null && screen().state == 0 && screen().accountInput != null, 60000));
        game.tapButton("账号");
        game.tapButton("修改密码");
        assertEquals(3, screen().state);
        game.type(screen().changeAccountInput, GameHarness.ACCOUNT);
        game.type(screen().currentPasswordInput, "oldpass1");
        game.type(screen().newPasswordInput, GameHarness.PASSWORD);
        game.type(screen().confirmPasswordInput, GameHarness.PASSWORD);
        game.tapButton("修改密码");
        assertEquals("got id 137 type 3 length 30 utf=\"tester01\" utf=\"oldpass1\" utf=\"secret01\"", game.awaitPacket(137, 5000));

        game.tap(GameActivity.screenWidth - 34, 34); // the back arrow, top right
        assertTrue(game.runUntil(() -> screen().state == 0, 2000));
        game.login();
        assertEquals("got id 101 type 3 length 33 utf=\"tester01\" utf=\"secret01\" utf=\"1.0.3.3\" int=0", game.awaitPacket(101, 1000));
        assertNotNull(game.awaitPacket(107, 5000));
        assertNotNull(GameHarness.findButton("一区"));
        assertEquals(GameHarness.ACCOUNT, RuntimeEnvironment.getApplication().getSharedPreferences("handinfo", 0).getString("account", null));
        // 切换账号: back to the login page; once the new connection is up the SDK signs in again (161), and a new login works.
        float[] reset = GameHarness.centre(GameHarness.findButton("切换账号"));
        game.tap(reset[0], reset[1]);
        // the main looper runs the SDK sign-in as soon as it is posted (a wait for the connection must hold it back)
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) shadowOf(Looper.getMainLooper()).idle();
        game.login();
        assertEquals(2, game.server.received.stream().filter(l -> l.startsWith("got id 161 ")).count());
        assertEquals(2, game.server.received.stream().filter(l -> l.startsWith("got id 101 ")).count());
    }

    private static LoginScreen screen() {
        return GameActivity.getInstance().getScene() instanceof LoginScreen ? (LoginScreen) GameActivity.getInstance().getScene() : null;
    }
}
