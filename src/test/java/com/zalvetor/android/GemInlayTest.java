/*
 * Drives the forge's inlay tab end to end against the scripted test server. The world opens with a
 * bag holding one sword with socket fields and a stack of level-2 gems; taps then pick the sword,
 * its first socket and the gem, and confirm. The script answers the 16017 request with a bag in
 * which that socket names the gem, and the test then removes the gem again through 16018. The
 * steps must run in order, because each tap lands on widgets that exist only once the panel before
 * it is open.
 */
package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.ForgePanel;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 8, inlay: an equipment's empty socket takes a gem of the socket's level (16017: gem id, equipment id). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GemInlayTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void emptySocketTakesAGemOfItsLevel() throws Exception {
        // The equipment tail is widened so the sword's record carries extra byte fields, the
        // second of them 4, in place of the default all-zero run.
        String sword = BagTest.item(5002, "青锋剑", 8, 1, 0)
                + BagTest.equipTail().replace("byte 0 byte 0 byte 0 int 0", "byte 0 byte 4 byte 0 byte 0 byte 0 byte 0 byte 0 int 0");
        // The recv lines give the layouts the server decodes: 16017 as two longs, 16018 as a long
        // and a byte. The 16017 reply resends the sword with "byte 4 byte 1 short 6001 utf 赤灵石",
        // so the socket now holds gem 6001.
        game = GameHarness.enterWorld(folder.getRoot(), "on 505 send 16000 byte 0 byte 4 byte 8 byte 2 byte 0 " + sword
                + " byte 1 " + GemSynthesisTest.gem(6001, "赤灵石", 2, 3), "on 505 send 16000 byte 1 byte 14 byte 14 byte 0",
                "recv 16017 long long", "recv 16018 long byte", "on 16017 send 16000 byte 0 byte 4 byte 8 byte 1 byte 0 " + sword.replace(
                        "byte 4 byte 0", "byte 4 byte 1 short 6001 utf 赤灵石"), "on 16017 send 16017 byte 1");
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(BattleWorld.mainLayer), 5000));
        BattleWorld hud = UiManager.getInstance().scene;
        game.tapWidget(hud.iconButtons[hud.iconSlot4]);
        ForgePanel forge = UiManager.getInstance().pet;
        Widget tabs = forge.tabGroup, page = forge.inlayTab, row;
        // 2.5 tab widths from the group's left edge is the middle of the third tab; y lands 5
        // pixels into the strip.
        game.tap(tabs.getX() + forge.tabSelectedImage.getWidth() * 2.5f, tabs.getY() + 5);
        // Runs the game for 100 ms with a condition that never holds, so the tab switch is drawn
        // before the list is read.
        game.runUntil(() -> false, 100);
        row = forge.inlayList.getItem(0);
        // Widget positions are relative to their parent, so the offsets of tabs, page, list and
        // row are added up to reach the row's centre on screen.
        game.tap(tabs.getX() + page.getX() + forge.inlayList.getX() + row.getX() + row.getWidth() / 2f,
                tabs.getY() + page.getY() + forge.inlayList.getY() + row.getY() + row.getHeight() / 2f);
        Widget socket = forge.inlaySlotItems[0];
        game.tap(tabs.getX() + page.getX() + socket.getX() + socket.getWidth() / 2f, tabs.getY() + page.getY() + socket.getY() + socket.getHeight() / 2f);
        game.runUntil(() -> false, 100);
        game.tapButton("镶嵌灵石");
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(forge.upgradePanel), 3000));
        row = forge.spiritList.getItem(0);
        game.tap(forge.spiritList.getX() + row.getX() + row.getWidth() / 2f, forge.spiritList.getY() + row.getY() + row.getHeight() / 2f);
        game.runUntil(() -> false, 100);
        game.tapButton("确定");
        // Length 16 is two 8-byte longs: gem id 6001 first, then sword id 5002.
        assertEquals("got id 16017 type 4 length 16 long=6001 long=5002", game.awaitPacket(16017, 3000));
        // The bag update fills the socket of the equipment the forge holds: it shows the gem and offers 取下灵石 (16018).
        assertTrue(game.runUntil(() -> forge.inlaySlotItems[0].attachment != null, 3000));
        // Taps the same socket again; it now holds the gem, so the removal button is offered.
        game.tap(tabs.getX() + page.getX() + socket.getX() + socket.getWidth() / 2f, tabs.getY() + page.getY() + socket.getY() + socket.getHeight() / 2f);
        game.tapButton("取下灵石");
        game.tapButton("确定");
        // Length 9 is the sword's 8-byte id plus one byte.
        assertEquals("got id 16018 type 4 length 9 long=5002 byte=2", game.awaitPacket(16018, 3000));
    }
}
