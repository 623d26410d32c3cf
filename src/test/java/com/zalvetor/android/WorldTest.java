package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.animation.GameScene;
import com.zalvetor.android.data.PlayerRole;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 4: the map loads with the player at the 703 position; the joystick walks the player and the move goes out (1000). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WorldTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void mapLoadsAndTheJoystickWalksThePlayer() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(), "recv 504 long", "recv 1000 byte short short");
        assertEquals("got id 504 type 4 length 8 long=" + GameHarness.ROLE_ID, game.awaitPacket(504, 1000));
        GameScene world = GameHarness.world();
        PlayerRole player = GameActivity.getInstance().stage;
        assertEquals("1", world.mapId);
        assertNotNull(world.world);
        assertTrue(world.actors.contains(player));
        assertEquals(640, player.posX);
        assertEquals(480, player.posY);
        assertNotNull(game.awaitPacket(1000, 2000));

        float[] spot = GameHarness.emptySpot();
        game.joystick(spot[0], spot[1], 40, 0, 300);
        assertTrue("walked east: " + player.posX, player.posX > 650);
        assertEquals(480, player.posY);
        int x = player.posX;
        assertTrue(game.runUntil(() -> game.server.received.contains("got id 1000 type 4 length 5 byte=1 short=" + x + " short=480"), 2000));

        // a teleport's arrival: the server sends the map info (705) and the new scene (703); the map loader
        // asks again (504, 505) and a new world loop starts with the player in it
        Object loop = GameActivity.getInstance().getScene();
        game.send("705 byte 1 utf 新手村 short 1 int 0 utf 新手村");
        game.send("703 utf 1 utf 新手村 short 320 short 320 byte 0 byte 0 short 1 byte 8 utf 1 int 0 byte 0");
        assertTrue(game.runUntil(() -> GameActivity.getInstance().getScene() != loop && GameHarness.world() != null
                && GameHarness.world().player == player && GameActivity.getInstance().getState() == 0, 30000));
        assertEquals(2, game.server.received.stream().filter(l -> l.startsWith("got id 505 ")).count());
    }
}
