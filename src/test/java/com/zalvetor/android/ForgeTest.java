/*
 * Walks the forge's enhance tab end to end: the HUD forge icon opens the panel, a tap picks the
 * enhance tab, a tap on the first equipment row asks for its preview (16022), and the action
 * button with 确定 sends the enhancement (16015). The script answers 16015 with a 16000 item push
 * before the 16015 result, so the listed equipment's new setId can be checked, and also answers
 * the extract request 16036 and its confirm 16019. Widget positions on the tab page are relative
 * to the page and the tab control, so every tap adds those offsets before aiming at a widget.
 */
package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.binding.items.EquipItem;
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

/** Job 8: the HUD forge button, the enhance tab, an equipment's preview (16022) and its enhancement (16015). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ForgeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void enhancePreviewsAndEnhancesTheChosenEquipment() throws Exception {
        // The item keeps id 5002; its short 1 becomes 2, the value the setId assertion below
        // expects after the push.
        String enhanced = BagTest.item(5002, "青锋剑", 8, 1, 0) + BagTest.equipTail().replace("short 1 short 10", "short 2 short 10");
        // The 505 map-load request also brings the bag and a 16000 push, so the forge has
        // equipment before the panel opens.
        game = GameHarness.enterWorld(folder.getRoot(), "on 505 send " + BagTest.BAG, "on 505 send 16000 byte 1 byte 14 byte 14 byte 0",
                "recv 16022 byte short", "recv 16015 byte int",
                "on 16022 send 16022 int 30 byte 1 short 7 int 9",
                "on 16015 send 16000 byte 0 byte 4 byte 8 byte 1 byte 1 " + enhanced, "on 16015 send 16015 byte 1",
                "recv 16036 long", "recv 16019 long", "on 16036 send 16036 byte 1 long 5 long 10", "on 16019 send 16019 byte 1 long 0");
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(BattleWorld.mainLayer), 5000));
        BattleWorld hud = UiManager.getInstance().scene;
        game.tapWidget(hud.iconButtons[hud.iconSlot4]);
        ForgePanel forge = UiManager.getInstance().pet;
        assertTrue(ControlManager.getSharedInstance().containsControl(forge.selectedSlotPanel));
        Widget tabs = forge.tabGroup;
        // One and a half tab widths from the strip's left edge lands mid-way across the second
        // tab; the y offset of 5 stays inside the strip.
        game.tap(tabs.getX() + forge.tabSelectedImage.getWidth() * 1.5f, tabs.getY() + 5);
        // The short idle lets the looper handle the tab change before currentTab is read.
        game.runUntil(() -> false, 100);
        assertEquals(1, (int) forge.currentTab);
        Widget row = forge.enhanceList.getItem(0), page = forge.enhanceTab;
        // The tab page's widgets sit relative to the page, the page relative to the tab control.
        game.tap(tabs.getX() + page.getX() + forge.enhanceList.getX() + row.getX() + row.getWidth() / 2f,
                tabs.getY() + page.getY() + forge.enhanceList.getY() + row.getY() + row.getHeight() / 2f);
        // A byte and a short, 1 + 2 = 3 bytes.
        assertEquals("got id 16022 type 4 length 3 byte=0 short=1", game.awaitPacket(16022, 3000));
        // The reply's first int, 30, is what lastResultValue holds once the preview has been read.
        assertTrue(game.runUntil(() -> forge.lastResultValue == 30, 3000));
        Widget button = forge.enhanceActionButton;
        // The +5 aims just inside the button's top-left corner, with the same page and tab offsets
        // as the row.
        game.tap(tabs.getX() + page.getX() + button.getX() + 5, tabs.getY() + page.getY() + button.getY() + 5);
        game.tapButton("确定");
        // A byte and an int, 1 + 4 = 5 bytes.
        assertEquals("got id 16015 type 4 length 5 byte=0 int=1", game.awaitPacket(16015, 3000));
        // A second recorded 16022 shows the client asked again for a preview after the
        // enhancement.
        assertTrue(game.runUntil(() -> game.server.received.stream().filter(l -> l.startsWith("got id 16022 ")).count() == 2, 3000));
        // selectedEquipIndex still points at the row chosen earlier, whose item the 16000 push
        // replaced.
        ItemSlot listed = forge.bagEquips[forge.selectedEquipIndex];
        assertEquals(2, ((EquipItem) listed.item).setId);
        // 精魄抽取 (16036, lock 1007) and its confirm (16019): the reply frees the lock, so the next request still goes out.
        Widget extract = forge.extractButton;
        game.tap(tabs.getX() + page.getX() + extract.getX() + 5, tabs.getY() + page.getY() + extract.getY() + 5);
        // The long is the item id 5002 given to BagTest.item above, 8 bytes.
        assertEquals("got id 16036 type 4 length 8 long=5002", game.awaitPacket(16036, 3000));
        game.tapButton("确定");
        assertEquals("got id 16019 type 4 length 8 long=5002", game.awaitPacket(16019, 3000));
        // The pause lets the 16019 reply be handled before the second tap.
        game.runUntil(() -> false, 300);
        game.tap(tabs.getX() + page.getX() + extract.getX() + 5, tabs.getY() + page.getY() + extract.getY() + 5);
        // awaitPacket would already match the first 16036, so the recorded lines are counted
        // instead.
        assertTrue(game.runUntil(() -> game.server.received.stream().filter(l -> l.startsWith("got id 16036 ")).count() == 2, 3000));
    }
}
