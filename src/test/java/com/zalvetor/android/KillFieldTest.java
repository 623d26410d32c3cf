/*
 * Checks the kill-field entry round trip with no bag setup. A pushed 1201 with status 1 and battle
 * id 77 opens the entry screen and stores the id. 进入杀场 then sends that id back in 1202, and the
 * scripted yes closes the screen.
 */
package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.KillFieldScreen;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 17, kill field: the server opens the kill field (1201, status 1, battle id), the player taps 进入杀场
 * (1202 with the battle id) and the entry screen closes on the server's yes (1202, 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KillFieldTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void enterTheKillField() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(), "recv 1202 long", "on 1202 send 1202 byte 1");
        ControlManager screen = ControlManager.getSharedInstance();
        KillFieldScreen killField = UiManager.getInstance().arena;
        // The server pushes 1201 unasked; the script only answers 1202.
        game.send("1201 byte 1 long 77");
        assertTrue("entry screen", game.runUntil(() -> screen.containsControl(killField.enterStage), 5000));
        assertEquals(77, killField.battleId);
        game.tapButton("进入杀场");
        // Length 8 is the single long battle id, 77.
        assertEquals("got id 1202 type 4 length 8 long=77", game.awaitPacket(1202, 5000));
        assertTrue("entry screen closed", game.runUntil(() -> !screen.containsControl(killField.enterStage), 5000));
        // The key lock 1027 must not still be held once the reply has closed the screen.
        assertFalse(GameActivity.getInstance().getKeyState().isLocked(1027));
    }
}
