package com.zalvetor.android;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.net.NetConnection;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 24: keep-alive and latency, then the server drops the connection, the dialog shows, and the game reconnects. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ConnectionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void keepAliveMeasuresLatencyAndALostConnectionReconnects() throws Exception {
        // A returning player: the remembered account fills the login page, so 登录 sends 101 at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("handinfo", 0).edit()
                .putString("account", "player01").putString("password", "secret01").commit();
        game = GameHarness.launch(folder.getRoot(), "recv 103 long");
        assertTrue(game.runUntil(() -> GameActivity.getInstance().getState() == 2, 60000));
        // Keep-alive: after 30 idle seconds a type-3 packet 103 carries the client time; the 303 echo gives the latency.
        String beat = game.awaitPacket(103, 40000);
        assertTrue(beat, beat.startsWith("got id 103 type 3 length 8 long="));
        long sentAt = Long.parseLong(beat.substring(beat.indexOf("long=") + 5));
        game.send("303 long " + sentAt + " long 987654321");
        assertTrue(game.runUntil(() -> GameActivity.serverTime == 987654321L, 5000));
        assertTrue(GameActivity.latency >= 0 && GameActivity.latency < 10000);
        // The server drops the connection; the player's next requests fail and the lost-connection dialog shows.
        NetConnection lost = GameActivity.getInstance().getConnection();
        Object oldScreen = GameActivity.getInstance().getScene();
        float[] login = GameHarness.centre(GameHarness.findButton("登录"));
        float loginX = login[0], loginY = login[1];
        game.server.dropClients();
        assertTrue(game.runUntil(() -> { game.tap(loginX, loginY); return !GameActivity.getInstance().connectionAlive; }, 10000));
        assertTrue(game.runUntil(() -> GameHarness.findButton("确定") != null, 2000));
        // Its 确定 returns to a fresh login screen, which opens a new connection; login goes out on it.
        game.tapButton("确定");
        assertTrue(game.runUntil(() -> GameActivity.getInstance().isConnected(), 10000));
        assertNotSame(lost, GameActivity.getInstance().getConnection());
        assertTrue(GameActivity.getInstance().getScene() instanceof LoginScreen);
        assertNotSame(oldScreen, GameActivity.getInstance().getScene());
        int before = (int) game.server.received.stream().filter(l -> l.startsWith("got id 101 ")).count();
        assertTrue(game.runUntil(() -> GameHarness.findButton("登录") != null, 10000));
        game.tapButton("登录");
        assertTrue(game.runUntil(() -> game.server.received.stream().filter(l -> l.startsWith("got id 101 ")).count() > before, 5000));
    }
}
