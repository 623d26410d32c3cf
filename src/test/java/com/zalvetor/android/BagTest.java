package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the HUD bag button opens the bag the server sent; an item's menu uses and equips it; locked cells are bought open; the warehouse opens and takes an item; the smith repairs. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BagTest {
    /** Item.readFrom's header: id, name, description, icon ... flags, kind, subKind, then 7 ints and 3 bytes. */
    static String item(long id, String name, int flags, int kind, int subKind) {
        return "long " + id + " utf " + name + " utf " + name + " short 1 short 0 utf i short 5 int 10 short 1 long 0 long 0"
                + " byte 1 byte " + flags + " byte " + kind + " byte " + subKind + " byte 0 byte 0 byte 0 byte 0"
                + " int 0 int 0 int 0 int 0 int 0 int 0 int 0 byte 0 byte 0 byte 0";
    }

    /** An equipment's tail (EquipItem): 11 bonus triples (the forge reads 7..10), enhance level 1 of 10, no gems. */
    static String equipTail() {
        return " byte 0 short 1 short 50 int 0 utf - byte 11" + " int 5 int 1 int 0".repeat(11)
                + " short 1 short 10 short 50 byte 0 byte 0 byte 0 int 0";
    }

    /** Bag (type 0, 4 open of 8 cells): a potion in cell 0, a sword in cell 1; the equipped bag (type 1, 14 empty cells). */
    static final String BAG = "16000 byte 0 byte 4 byte 8 byte 2 byte 0 " + item(5001, "小血瓶", 0, 2, 2) + " byte 0 long 0"
            + " byte 1 " + item(5002, "青锋剑", 8, 1, 0) + equipTail();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void bagUseEquipUnlockWarehouseMoveAndRepair() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(), "on 505 send " + BAG, "on 505 send 16000 byte 1 byte 14 byte 14 byte 0",
                "on 505 send 16000 byte 2 byte 4 byte 8 byte 0", "recv 16013 byte int", "recv 16009 byte int", "recv 16010 byte int", "recv 3006 utf",
                "recv 16011 byte int byte int", "recv 16014 byte int", "on 13103 send 13103 byte 1",
                "on 16013 send 16000 byte 0 byte 4 byte 8 byte 1 byte 1 " + item(5002, "青锋剑", 8, 1, 0) + equipTail(),
                "on 16009 send 16000 byte 1 byte 14 byte 14 byte 1 byte 1 " + item(5002, "青锋剑", 8, 1, 0) + equipTail(),
                "on 3006 send 3006 byte 1");
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(BattleWorld.mainLayer), 5000));
        BattleWorld hud = UiManager.getInstance().scene;
        game.tapWidget(hud.iconButtons[hud.iconSlot9]);
        GridView grid = grid();
        assertEquals("小血瓶", slot(grid, 0).item.description);
        tapCell(game, grid, 0);
        game.tapButton("使用");
        assertEquals("got id 16013 type 4 length 5 byte=0 int=0", game.awaitPacket(16013, 3000));
        assertTrue(game.runUntil(() -> slot(grid, 0).item == null, 3000));
        tapCell(game, grid, 1);
        game.tapButton("装备");
        assertEquals("got id 16009 type 4 length 5 byte=0 int=1", game.awaitPacket(16009, 3000));
        // The equipped bag's update fills the slot the open bag holds: its cell (type 1 -> cell 10) offers 卸载.
        Widget frame = (Widget) field("mainFrame"), equipped = ((Widget[]) field("itemSlots"))[10];
        assertTrue(game.runUntil(() -> ((ItemSlot) ((ImageItem) equipped).attachment).item != null, 3000));
        game.tap(frame.getX() + equipped.getX() + 5, frame.getY() + equipped.getY() + 5);
        game.tapButton("卸载");
        assertEquals("got id 16010 type 4 length 5 byte=1 int=1", game.awaitPacket(16010, 3000));
        tapCell(game, grid, 5); // a locked cell (4 of 8 open): buys cells 4 and 5 open
        game.tapButton("确定");
        assertEquals("got id 16014 type 4 length 5 byte=0 int=2", game.awaitPacket(16014, 3000));
        game.tapButton("仓库");
        assertEquals("got id 3006 type 4 length 14 utf=\"lxd_cangku_1\"", game.awaitPacket(3006, 3000));
        assertTrue(game.runUntil(() -> GameHarness.findButton("整理仓库") != null, 3000));
        assertTrue(ControlManager.getSharedInstance().containsControl(BattleWorld.mainLayer)); // the HUD stays under it
        // The warehouse's bag tab: 移动 puts the sword into the first free warehouse cell (bag type 2).
        GridView bagTab = ((GridView[]) field(UiManager.getInstance().warehouse, "grids"))[0];
        Widget cell = (Widget) bagTab.items.get(1);
        game.tap(bagTab.getX() + cell.getX() + cell.getWidth() / 2f, bagTab.getY() + cell.getY() + cell.getHeight() / 2f);
        game.tapButton("移动");
        assertEquals("got id 16011 type 4 length 10 byte=0 int=1 byte=2 int=0", game.awaitPacket(16011, 3000));
        // The smith's repair costs (slot 50, all 80; the player holds 100 gold): 修理所有装备 is paid and sent.
        game.send("13101 byte 1 long 50 long 80");
        assertTrue(game.runUntil(() -> GameHarness.findButton("修理所有装备") != null, 3000));
        game.tapButton("修理所有装备");
        assertEquals("got id 13103 type 4 length 0", game.awaitPacket(13103, 3000));
        assertTrue(game.runUntil(() -> toast("修理所有道具成功"), 3000));
        // The full repair mended the equipped items too: 修理装备栏装备 now says 不需要修理~ and sends no paid 13102.
        game.tapButton("修理装备栏装备");
        assertTrue("no repair needed", game.runUntil(() -> toast("不需要修理~"), 3000));
        assertNull(game.awaitPacket(13102, 1000));
    }

    /** Whether the latest toast (the game's CustomToast: a TextView in a layout) shows this text. */
    private static boolean toast(String text) {
        Toast t = ShadowToast.getLatestToast();
        return t != null && text.equals(((TextView) ((ViewGroup) t.getView()).getChildAt(0)).getText().toString());
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static Object field(String name) throws Exception {
        return field(UiManager.getInstance().team, name);
    }

    static GridView grid() throws Exception {
        return ((GridView[]) field("slotGrids"))[0];
    }

    private static ItemSlot slot(GridView grid, int cell) {
        return (ItemSlot) ((ImageItem) grid.items.get(cell)).attachment;
    }

    /** Taps a cell of the first bag tab: the cell sits in the grid, the grid in the tab page, the page in the tab control. */
    static void tapCell(GameHarness game, GridView grid, int cell) throws Exception {
        Widget tabs = (Widget) field("tabPanel"), page = ((Widget[]) field("tabPages"))[0], c = (Widget) grid.items.get(cell);
        game.tap(tabs.getX() + page.getX() + grid.getX() + c.getX() + c.getWidth() / 2f,
                tabs.getY() + page.getY() + grid.getY() + c.getY() + c.getHeight() / 2f);
        game.runUntil(() -> false, 100);
    }
}
