package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.zalvetor.android.data.LoginScreen;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.GameServer;

/** Job 1: from launch through the start-up states (server list, connect, version and resource checks) to login. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) server.stop();
    }

    @Test
    public void launchReachesTheLoginScreen() throws Exception {
        server = new GameServer(Arrays.asList(
                "on 157 send 30005 byte 0",
                "on 902 send 30001 utf 31 int 0"));
        int tcp = server.startTcp(0);
        File web = folder.newFolder("web");
        File list = new File(web, "android_HTTP/http_findServerInfo");
        list.getParentFile().mkdirs();
        Files.write(list.toPath(), ("10000,127.0.0.1," + tcp).getBytes(StandardCharsets.UTF_8));
        int http = server.startHttp(0, web);
        RuntimeEnvironment.getApplication().getSharedPreferences("handinfo", 0).edit()
                .putString("serverList", "127.0.0.1:" + http).commit();

        Robolectric.buildActivity(DWGameActivity.class).setup();
        long until = System.currentTimeMillis() + 60000;
        while (GameActivity.getInstance().getState() != 2 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, GameActivity.getInstance().getState());
        assertTrue(GameActivity.getInstance().getScene() instanceof LoginScreen);
        assertEquals("127.0.0.1", GameActivity.serverHost);
    }
}
