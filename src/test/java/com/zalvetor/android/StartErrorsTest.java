package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.loading.LoadingScene;
import com.zalvetor.android.net.ServerQueryTask;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.GameServer;

/** Job 1's error paths: a maintenance code in the server list, then an unreachable game server (also after a non-number code) and its retry. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartErrorsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void maintenanceCodeAndConnectionFailureShowTheirDialogs() throws Exception {
        game = GameHarness.launch(folder.getRoot());
        // The server list answers code 1 (server updating) before the game asks for it (the logo takes 3 s).
        File list = new File(folder.getRoot(), "web/android_HTTP/http_findServerInfo");
        Files.write(list.toPath(), "1,127.0.0.1,1".getBytes(StandardCharsets.UTF_8));
        assertTrue(game.runUntil(() -> GameHarness.findButton("提示") != null, 60000));
        assertNotNull(GameHarness.findButton("退出"));
        LoadingScene scene = (LoadingScene) GameActivity.getInstance().getScene();
        assertEquals(7, scene.state);
        assertTrue(game.server.received.isEmpty());
        // The list now names a game server that is down: the query leads to a failed connection and its dialog.
        int down;
        try (ServerSocket free = new ServerSocket(0)) {
            down = free.getLocalPort();
        }
        Files.write(list.toPath(), ("10000,127.0.0.1," + down).getBytes(StandardCharsets.UTF_8));
        String host = GameActivity.handinfoPrefs.getString("serverList", null);
        new Thread(new ServerQueryTask("android_HTTP/http_findServerInfo?ga.pcOrPh=1", host)).start();
        assertTrue(game.runUntil(() -> GameHarness.findButton("连接失败") != null, 15000));
        assertNotNull(GameHarness.findButton("重试"));
        assertEquals(down, GameActivity.serverPort);
        assertEquals(8, scene.state);
        // A list answer with a non-number code takes the IO-failure fallback: it connects again, a second 连接失败.
        Files.write(list.toPath(), ("abc,127.0.0.1," + down).getBytes(StandardCharsets.UTF_8));
        new Thread(new ServerQueryTask("android_HTTP/http_findServerInfo?ga.pcOrPh=1", host)).start();
        assertTrue("fallback after a bad code", game.runUntil(() -> GameHarness.texts().stream().filter("连接失败"::equals).count() == 2, 15000));
        // The game server comes up: 重试 connects again and the start-up goes on to login.
        GameServer back = new GameServer(Arrays.asList("on 157 send 30005 byte 0", "on 902 send 30001 utf 31 int 0"));
        back.startTcp(down);
        game.tapButton("重试");
        assertTrue(game.runUntil(() -> GameActivity.getInstance().getScene() instanceof LoginScreen, 30000));
        assertEquals(2, GameActivity.getInstance().getState());
        assertEquals(2, back.received.size());
        back.stop();
    }
}
