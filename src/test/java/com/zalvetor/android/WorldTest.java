package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.animation.Actor;
import com.zalvetor.android.animation.GameScene;
import com.zalvetor.android.data.GameActor;
import com.zalvetor.android.data.NpcEntity;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 4: the map loads with the player, the NPC of 723 and the monsters of 703 drawn at their places; taps select a
 * monster, talk to the NPC (721, its dialog's option sends 510), open another player's menu (pushed by 724) and walk
 * (1000); the joystick walks the player.
 */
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
    public void mapLoadsWithItsActorsAndTapsAndTheJoystickWork() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(), "recv 504 long", "recv 1000 byte short short", "recv 721 long",
                "recv 510 utf", "recv 16025 long",
                // 721: name, words, one quest (title, key), one item (name, code, key)
                "on 721 send 721 utf 村长 utf 欢迎 byte 1 utf 新手任务 utf rw001 byte 1 utf 杂货店 int 1 utf shop1");
        assertEquals("got id 504 type 4 length 8 long=" + GameHarness.ROLE_ID, game.awaitPacket(504, 1000));
        GameScene world = GameHarness.world();
        PlayerRole player = GameActivity.getInstance().stage;
        assertEquals("1", world.mapId);
        assertNotNull(world.world);
        assertTrue(world.actors.contains(player));
        assertEquals(640, player.posX);
        assertEquals(480, player.posY);
        assertNotNull(game.awaitPacket(1000, 2000));
        // drawn with their figures: the player (class 1, sex 1), the NPC and the two monsters (the view starts at 240, 240)
        assertNotNull(player.currentFrame);
        GameActor npc = (GameActor) world.children.get(0L), monster = (GameActor) world.children.get(2001L);
        assertTrue(npc instanceof NpcEntity && npc.posX == 800 && npc.posY == 600 && "村长".equals(npc.name));
        assertEquals(760, monster.posX);
        for (Object a : new Object[] {player, npc, monster, world.children.get(2002L)}) {
            assertTrue(game.runUntil(() -> world.actors.contains(a) && ((Actor) a).visible && ((Actor) a).currentFrame != null, 2000));
        }

        // a tap on a monster selects it: the HUD's target bar shows it
        game.tap(760 - 240, 400 - 240 - 30);
        assertTrue(game.runUntil(() -> player.target == monster && UiManager.getInstance().scene.trackedActor == monster, 2000));
        // a tap on the NPC talks: 721 with its id, the answer's dialog, its quest option asks for the quest (510)
        game.tap(800 - 240, 600 - 240 - 30);
        assertEquals("got id 721 type 4 length 8 long=0", game.awaitPacket(721, 3000));
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(world.dialog), 3000));
        game.tapButton("新手任务");
        assertEquals("got id 510 type 4 length 7 utf=\"rw001\"", game.awaitPacket(510, 3000));
        // another player pushed by the server (724): a tap opens the player menu, whose 交易 invites (16025)
        game.send("724 long 3001 utf 路人 byte 2 byte 2 byte 1 int 20 short 880 short 420");
        assertTrue(game.runUntil(() -> world.children.get(3001L) != null, 3000));
        game.tap(880 - 240, 420 - 240 - 30);
        assertTrue(game.runUntil(() -> GameHarness.findButton("发布通缉令") != null, 3000));
        game.tapButton("交易");
        assertEquals("got id 16025 type 4 length 8 long=3001", game.awaitPacket(16025, 3000));
        // a ground tap walks the player there on the tile path
        game.tap(300, 200);
        assertTrue(game.runUntil(() -> player.posX == 540 && player.posY == 440, 10000));
        assertTrue(game.runUntil(() -> game.server.received.contains("got id 1000 type 4 length 5 byte=1 short=540 short=440"), 3000));

        // the joystick: a double tap and hold where the player stands (the first tap walks nowhere), then a push west
        game.joystick(player.posX - world.viewX, player.posY - world.viewY, -40, 0, 300);
        assertTrue("walked west: " + player.posX, player.posX < 530);
        assertEquals(440, player.posY);
        int x = player.posX;
        assertTrue(game.runUntil(() -> game.server.received.contains("got id 1000 type 4 length 5 byte=1 short=" + x + " short=440"), 2000));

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
