package com.zalvetor.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.TradePanel;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 13: another player's trade invite is accepted, both sides lock, the trade is confirmed and closes. */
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
    public void acceptLockAndConfirmATrade() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(), "recv 16028 long byte", "recv 16029 byte", "recv 16034 long long int");
        long me = GameActivity.getInstance().stage.id;
        game.send("16026 long 2002 utf 对手"); // the invite: partner id, name
        assertTrue(game.runUntil(() -> GameHarness.findButton("同意") != null, 5000));
        game.tapButton("同意");
        assertTrue(game.awaitPacket(16028, 5000).contains("long=2002 byte=1"));
        TradePanel trade = UiManager.getInstance().trade;
        Widget view = (Widget) MallTest.field(trade, "container");
        assertTrue(ControlManager.getSharedInstance().containsControl(view));

        game.tapButton("锁定");
        assertTrue(game.awaitPacket(16029, 5000).contains("byte=1"));
        game.send("16029 long " + me + " byte 1 long 2002 byte 1"); // both sides locked
        assertTrue(game.runUntil(() -> ((boolean[]) MallTest.field(trade, "locked"))[1], 5000));
        game.tapButton("交易");
        assertTrue(game.awaitPacket(16034, 5000).contains("long=" + me + " long=0 int=0"));
        game.send("16030 byte 1"); // the trade is done
        assertTrue(game.runUntil(() -> !ControlManager.getSharedInstance().containsControl(view), 5000));
    }
}
