/*
 * Checks the NPC shop against a scripted server that answers every 13001 with byte 1. A 13000 push
 * with currency 0 fills the shop with POTION, and tapping its slot and action button sends a buy.
 * A second push with currency 6 repeats the buy, then a pushed 13001 byte 3 must raise a toast
 * naming 荣誉.
 */
package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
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
import org.robolectric.shadows.ShadowToast;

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
        // The shop decodes POTION's third field, the name, into description.
        assertEquals("小血瓶", ((com.zalvetor.android.binding.items.Item[]) MallTest.field(shop, "shopItems"))[0].description);
        Widget list = (Widget) MallTest.field(shop, "mainSlotGrid"), slot = ((Widget[]) MallTest.field(shop, "slotArray"))[0];
        game.tap(list.getX() + slot.getX() + slot.getWidth() / 2f, list.getY() + slot.getY() + slot.getHeight() / 2f); // rows sit in list coordinates
        // The action button exists only once the slot tap has been handled, so it is awaited
        // before being tapped.
        assertTrue(game.runUntil(() -> MallTest.field(shop, "actionButton") != null, 3000));
        game.tapWidget((Widget) MallTest.field(shop, "actionButton"));
        // The leading byte repeats the shop's currency byte, 0 here; YP01 is POTION's key.
        assertEquals("got id 13001 type 4 length 11 byte=0 utf=\"YP01\" int=1", game.awaitPacket(13001, 5000));
        // A 荣誉 shop (currency 6): a buy the server answers with 3 (not enough) names the missing 荣誉, not an empty message.
        game.send("13000 byte 1 utf 荣誉商店 utf 药品 byte 6 int 1 " + POTION);
        assertTrue(game.runUntil(() -> GameHarness.findButton("荣誉商店") != null, 5000));
        // Grid and slot are fetched again after the second 13000 push instead of reusing the first
        // ones.
        Widget list6 = (Widget) MallTest.field(shop, "mainSlotGrid"), slot6 = ((Widget[]) MallTest.field(shop, "slotArray"))[0];
        game.tap(list6.getX() + slot6.getX() + slot6.getWidth() / 2f, list6.getY() + slot6.getY() + slot6.getHeight() / 2f);
        // The detail dialog being on screen is awaited before the action button is tapped.
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl((Widget) MallTest.field(shop, "detailDialog")), 3000));
        game.tapWidget((Widget) MallTest.field(shop, "actionButton"));
        // The result is not asserted; this only lets the second buy reach the server log before
        // awaitPacket reads it.
        game.runUntil(() -> game.server.received.stream().filter(l -> l.startsWith("got id 13001 ")).count() == 2, 5000);
        // The leading byte is now 6, the currency of the 荣誉 shop.
        assertEquals("got id 13001 type 4 length 11 byte=6 utf=\"YP01\" int=1", game.awaitPacket(13001, 5000));
        // The test pushes this reply itself; the script answers with byte 1.
        game.send("13001 byte 3");
        // The toast text is read from the first child of the toast's view group.
        assertTrue("荣誉 shortfall named", game.runUntil(() -> ShadowToast.getLatestToast() != null && "荣誉不足，请获取更多荣誉".equals(((TextView)
                ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString()), 3000));
    }
}
