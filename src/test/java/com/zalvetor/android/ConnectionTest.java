package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.net.NetConnection;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 24: keep-alive and latency; in the world the server drops the connection, the dialog shows, 重新连接 re-enters, 退出 logs in anew. */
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
        game = GameHarness.launch(folder.getRoot(), java.util.stream.Stream.of(GameHarness.LOGIN_SCRIPT, GameHarness.WORLD_SCRIPT,
                new String[] {"recv 103 long"}).flatMap(java.util.Arrays::stream).toArray(String[]::new));
        assertTrue(game.runUntil(() -> GameActivity.getInstance().getState() == 2, 60000));
        // Keep-alive: after 30 idle seconds a type-3 packet 103 carries the client time; the 303 echo gives the latency.
        String beat = game.awaitPacket(103, 40000);
        assertTrue(beat, beat.startsWith("got id 103 type 3 length 8 long="));
        long sentAt = Long.parseLong(beat.substring(beat.indexOf("long=") + 5));
        game.send("303 long " + sentAt + " long 987654321");
        assertTrue(game.runUntil(() -> GameActivity.serverTime == 987654321L, 5000));
        assertTrue(GameActivity.latency >= 0 && GameActivity.latency < 10000);
        // In the world the server drops the connection: 网络断开 shows at once, without a tap.
        game.enterWorld();
        NetConnection lost = GameActivity.getInstance().getConnection();
        game.server.dropClients();
        assertTrue(game.runUntil(() -> GameHarness.findButton("重新连接") != null, 5000));
        // 重新连接 opens a new connection and enters the world again (504 and 505 again); the dialog is gone.
        game.tapButton("重新连接");
        assertTrue(game.runUntil(() -> game.server.received.stream().filter(l -> l.startsWith("got id 505 ")).count() == 2
                && GameHarness.world() != null && GameHarness.world().player == GameActivity.getInstance().stage, 30000));
        assertNotSame(lost, GameActivity.getInstance().getConnection());
        assertNull(GameHarness.findButton("重新连接"));
        // A second drop; 退出 shows a clean login page (no HUD), and its login goes out on a new connection.
        game.server.dropClients();
        assertTrue(game.runUntil(() -> GameHarness.findButton("重新连接") != null, 5000));
        game.tapButton("退出");
        assertTrue(game.runUntil(() -> GameActivity.getInstance().getScene() instanceof LoginScreen, 5000));
        assertFalse(ControlManager.getSharedInstance().containsControl(BattleWorld.mainLayer));
        game.login();
        assertEquals(2, game.server.received.stream().filter(l -> l.startsWith("got id 101 ")).count());
    }
}
