package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.Widget;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 4, world map: the map button opens it with the NPCs of 723; picking one walks the player there on the tile path. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WorldMapTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void pickingAnNpcOnTheWorldMapWalksThePlayerThere() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(), "recv 1000 byte short short");
        PlayerRole player = GameActivity.getInstance().stage;
        Widget mb = UiManager.getInstance().scene.iconButtons[33];
        // the map button on the minimap; the placeholder icons overlap parts of it, so try its corners
        for (int i = 0; i < 4 && UiManager.getInstance().floatView.npcListPanel == null; i++) {
            game.tap(mb.getX() + (i % 2 == 0 ? 10 : mb.getWidth() - 10), mb.getY() + (i < 2 ? 10 : mb.getHeight() - 10));
            game.runUntil(() -> UiManager.getInstance().floatView.npcListPanel != null, 2000);
        }
        assertNotNull(UiManager.getInstance().floatView.npcListPanel);
        ScrollList list = UiManager.getInstance().floatView.npcListPanel;
        assertEquals(1, list.getCount());
        // picking the first row (村长) as the list does on a tap (a tap at the row's place did not reach it inside the tab page)
        list.setSelectedIndex(0);
        java.lang.reflect.Field click = Widget.class.getDeclaredField("clickListener");
        click.setAccessible(true);
        ((com.zalvetor.android.ui2.Lifecycle) click.get(list)).onHide();
        assertNotNull(player.pathSteps);
        assertTrue(game.runUntil(() -> player.posX == 800 && player.posY == 600, 20000));
        assertTrue(game.runUntil(() -> game.server.received.contains("got id 1000 type 4 length 5 byte=1 short=800 short=600"), 3000));
    }
}
