package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.SalePanel;
import com.zalvetor.android.ui.listener.TradePanel;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 13: another player's trade invite is accepted, gold is offered (a non-number falls back to 0), both sides
 * lock, the trade is confirmed (a later lock packet leaves the own column as it is) and closes back to the HUD; a pushed sale end time shows the sale icon, which opens the sale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TradeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void tradeGoldThenOpenTheSale() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(), "recv 16028 long byte", "recv 16029 byte", "recv 16032 long int",
                "recv 16034 long long int", GameHarness.WORLD_SCRIPT[0].replace(" long 1000 long 100 ", " long 1000 long 500 ")); // 500 gold
        long me = GameActivity.getInstance().stage.id;
        game.send("16026 long 2002 utf 对手"); // the invite: partner id, name
        assertTrue(game.runUntil(() -> GameHarness.findButton("同意") != null, 5000));
        game.tapButton("同意");
        assertTrue(game.awaitPacket(16028, 5000).contains("long=2002 byte=1"));
        TradePanel trade = UiManager.getInstance().trade;
        Widget view = (Widget) MallTest.field(trade, "container");
        assertTrue(ControlManager.getSharedInstance().containsControl(view));
        TextField gold = ((TextField[]) MallTest.field(trade, "goldFields"))[0];
        game.tapWidget(gold);
        game.activity.getBottomBar().setText("abc");
        game.tap(1, 1);
        assertTrue(game.awaitPacket(16032, 5000).endsWith("long=0 int=0"));
        game.type(gold, "300");
        assertTrue(game.runUntil(() -> game.server.received.contains("got id 16032 type 4 length 12 long=300 int=0"), 5000));

        game.tapButton("锁定");
        assertTrue(game.awaitPacket(16029, 5000).contains("byte=1"));
        game.send("16029 long " + me + " byte 1 long 2002 byte 1"); // both sides locked
        assertTrue(game.runUntil(() -> ((boolean[]) MallTest.field(trade, "locked"))[1], 5000));
        game.tapButton("交易");
        assertTrue(game.awaitPacket(16034, 5000).contains("long=" + me + " long=300 int=0"));
        // The own confirm (16034), then the lock state again: the own column is not redrawn, 取消 is on screen once.
        game.send("16034 long " + me + " byte 1 long 2002 byte 0");
        assertTrue(game.runUntil(() -> ((boolean[]) MallTest.field(trade, "confirmed"))[0], 5000));
        game.send("16029 long " + me + " byte 1 long 2002 byte 1");
        game.runUntil(() -> false, 1000);
        assertEquals("取消 once", 1, GameHarness.texts().stream().filter("取消"::equals).count());
        game.send("16030 byte 1"); // the trade is done
        assertTrue(game.runUntil(() -> !ControlManager.getSharedInstance().containsControl(view), 5000));
        assertTrue("HUD back", ControlManager.getSharedInstance().containsControl(BattleWorld.mainLayer));

        game.send("60081 long " + (System.currentTimeMillis() + 3600000)); // the sale ends in an hour
        SalePanel sale = UiManager.getInstance().sale;
        assertTrue("sale icon", game.runUntil(() -> MallTest.field(sale, "discountImage") != null
                && BattleWorld.mainLayer.hasChild((Widget) MallTest.field(sale, "discountImage")), 5000));
        game.tapWidget((Widget) MallTest.field(sale, "discountImage"));
        assertNotNull(game.awaitPacket(60077, 5000));
    }
}
