package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.ShopPanel;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 9 (NPC shop): the goods the server sends (13000) fill the shop, and buying one sends 13001. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShopTest {
    /** One potion (Item.readFrom: id, key, name, 2 shorts, icon, sell price, buy price 10, stack, 2 longs, bytes...; then its tail). */
    static final String POTION = "long 5001 utf YP01 utf 小血瓶 short 1 short 0 utf i short 5 int 10 short 1 long 0 long 0"
            + " byte 1 byte 0 byte 2 byte 2 byte 0 byte 0 byte 0 byte 0 int 0 int 0 int 0 int 0 int 0 int 0 int 0 byte 0 byte 0 byte 0"
            + " byte 0 long 0";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void shopShowsGoodsAndBuys() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(), "recv 13001 byte utf int", "on 13001 send 13001 byte 1");
        game.send("13000 byte 1 utf 杂货店 utf 药品 byte 0 int 1 " + POTION); // shown, title, note, gold, count, goods
        ShopPanel shop = UiManager.getInstance().npcShop;
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl((Widget) MallTest.field(shop, "mainDialog")), 5000));
        assertEquals("小血瓶", ((com.zalvetor.android.binding.items.Item[]) MallTest.field(shop, "shopItems"))[0].description);
        Widget list = (Widget) MallTest.field(shop, "mainSlotGrid"), slot = ((Widget[]) MallTest.field(shop, "slotArray"))[0];
        game.tap(list.getX() + slot.getX() + slot.getWidth() / 2f, list.getY() + slot.getY() + slot.getHeight() / 2f); // rows sit in list coordinates
        assertTrue(game.runUntil(() -> MallTest.field(shop, "actionButton") != null, 3000));
        game.tapWidget((Widget) MallTest.field(shop, "actionButton"));
        assertEquals("got id 13001 type 4 length 11 byte=0 utf=\"YP01\" int=1", game.awaitPacket(13001, 5000));
    }
}
