/*
 * Launches the game with no extra server script and waits for it to reach the login screen. It
 * then checks which host it connected to and that packets 157 and 902 arrived at the server during
 * start-up.
 */
package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.data.LoginScreen;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1: from launch through the start-up states (server list, connect, version and resource checks) to login. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        // game stays null when launch throws, so the null check keeps this cleanup from failing
        // too.
        if (game != null) game.stop();
    }

    @Test
    public void launchReachesTheLoginScreen() throws Exception {
        game = GameHarness.launch(folder.getRoot());
        // The 60 s budget covers the whole start-up, and the checks below run only once state 2
        // holds.
        assertTrue(game.runUntil(() -> GameActivity.getInstance().getState() == 2, 60000));
        assertTrue(GameActivity.getInstance().getScene() instanceof LoginScreen);
        assertEquals("127.0.0.1", GameActivity.serverHost);
        // Both packets are expected to have reached the server before state 2, so a 1 s wait is
        // enough.
        assertNotNull(game.awaitPacket(157, 1000));
        assertNotNull(game.awaitPacket(902, 1000));
    }
}
