/*
 * Checks gem synthesis on the forge's fourth tab. A stack of six level-2 gems is in the bag;
 * picking it and then the synth button sends 16024 with the gem's name. The scripted reply opens
 * the count dialog, and 确定 sends 16016 with the name and a count. The gem helper also builds the
 * bag records the inlay test uses. The result is accepted from either place where the forge may
 * put it.
 */
package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.data.ItemSlot;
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

/** Job 8, gems: the synthesis tab asks for the next gem (16024), its count dialog confirms (16016), the result lands. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GemSynthesisTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    /** A gem (MaterialItem, kind 3) of this level in a stack of this size. */
    static String gem(long id, String name, int level, int stack) {
        // Starts from a plain kind-3 item record, swaps its stack count of 1 for the given one and
        // appends a name and level block. For example, gem(6001, "赤灵石", 2, 6) gives a stack of six
        // at level 2.
        return BagTest.item(id, name, 0, 3, 1).replace("int 10 short 1", "int 10 short " + stack) + " byte 1 utf " + name + " int " + level + " int 10";
    }

    @Test
    public void synthesisAsksForTheNextGemAndConfirmsTheCount() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(), "on 505 send 16000 byte 0 byte 4 byte 8 byte 1 byte 0 " + gem(6001, "赤灵石", 2, 6),
                "on 505 send 16000 byte 1 byte 14 byte 14 byte 0", "recv 16024 utf", "recv 16016 utf short",
                "on 16024 send 16024 byte 1 " + gem(0, "赤灵石二级", 3, 1), "on 16016 send 16016 byte 1 byte 0 short 0 short 2");
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(BattleWorld.mainLayer), 5000));
        BattleWorld hud = UiManager.getInstance().scene;
        game.tapWidget(hud.iconButtons[hud.iconSlot9]);
        // The bag icon alone does not open the forge; 强化 inside it does.
        game.tapButton("强化");
        ForgePanel forge = UiManager.getInstance().pet;
        Widget tabs = forge.tabGroup, page = forge.synthTab, row;
        // 3.5 tab widths lands in the middle of the fourth tab, index 3, which the next assertion
        // checks.
        game.tap(tabs.getX() + forge.tabSelectedImage.getWidth() * 3.5f, tabs.getY() + 5);
        game.runUntil(() -> false, 100);
        assertEquals(3, (int) forge.currentTab);
        row = forge.synthList.getItem(0);
        game.tap(tabs.getX() + page.getX() + forge.synthList.getX() + row.getX() + row.getWidth() / 2f,
                tabs.getY() + page.getY() + forge.synthList.getY() + row.getY() + row.getHeight() / 2f);
        game.tap(tabs.getX() + page.getX() + forge.synthButton.getX() + 5, tabs.getY() + page.getY() + forge.synthButton.getY() + 5);
        // Length 11 is the UTF string: a 2-byte length plus 9 bytes for three CJK characters at 3
        // bytes each.
        assertEquals("got id 16024 type 4 length 11 utf=\"赤灵石\"", game.awaitPacket(16024, 3000));
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(forge.confirmPanel), 3000));
        assertEquals(2, forge.synthStep);
        game.tapButton("确定");
        // Length 13 is the same 11-byte name plus the 2-byte count of 2.
        assertEquals("got id 16016 type 4 length 13 utf=\"赤灵石\" short=2", game.awaitPacket(16016, 3000));
        // The made item may be held as pendingEquip or attached to synthItemBox; either counts,
        // and the next line reads whichever is set.
        assertTrue(game.runUntil(() -> forge.pendingEquip != null || forge.synthItemBox.attachment != null, 3000));
        ItemSlot made = forge.pendingEquip != null ? forge.pendingEquip : (ItemSlot) forge.synthItemBox.attachment;
        // The count 2 is the one sent in 16016 and also the last short of the scripted reply.
        assertEquals(2, made.item.stackCount);
    }
}
