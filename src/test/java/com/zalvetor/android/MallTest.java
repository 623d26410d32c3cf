/*
 * Drives the mall flow end to end under Robolectric. GameHarness enters the world with a scripted
 * server: "recv" lines declare request layouts, and "on X send Y" lines give replies. The test
 * then taps HUD widgets and checks both the packets sent and the state the replies leave in
 * UiManager's screens. Each step waits for the previous reply, because screens open only once
 * their data arrives. The static reflection helpers field and wired are also used by the mail and
 * pet tests.
 */
package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.MallScreen;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 9: the mall from the HUD, recharge through the SDK (which answers unpaid), the recharge record and VIP. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MallTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Assigned in the test and stopped in stop; it stays null if enterWorld throws, hence the null
     * check there.
     */
    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void mallRechargeRecordAndVip() throws Exception {
        // In the 60023 reply, after vip 0 and count 1, the limit bytes set hp 0, mp 5 and sp 2 for
        // the single item.
        game = GameHarness.enterWorld(folder.getRoot(), "recv 60023 byte byte", "recv 1306 utf", "recv 60036 byte",
                // item list: vip, count; limit bytes (hp, mp = daily limit, sp = bought), id, code, name, 2 shorts, price, 2 bytes; recharge state
                "on 60023 send 60023 byte 0 byte 1 byte 0 byte 5 byte 2 long 7 utf ZB01 utf 金疮药 short 1 short 1 int 30 byte 0 byte 0 byte 0",
                "on 1306 send 1306 utf shop int 0", // timed list: status text, count 0
                "on 60039 send 60039 byte 1 byte 1 utf 已到账 utf NO1 utf 2026-12-16 utf 30",
                "on 60035 send 60035 byte 2 long 50 long 100 utf 特权一 byte 0 byte 0", // level, progress, privileges, rewards, state
                "on 60036 send 60036 utf 特权三;双倍经验 byte 0 byte 0");
        BattleWorld hud = UiManager.getInstance().scene;
        // A tap made before the icon's listener is set would do nothing, so wait until wired sees
        // a click listener.
        assertTrue(game.runUntil(() -> wired(hud.iconButtons[hud.iconSlot10]), 5000));
        game.tapWidget(hud.iconButtons[hud.iconSlot10]);
        assertTrue(game.awaitPacket(60023, 5000).contains("byte=1 byte=0"));
        assertTrue(game.awaitPacket(1306, 5000).contains("utf=\"system\""));
        MallScreen mall = UiManager.getInstance().map;
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(mall.mainPanel), 5000));
        assertEquals("金疮药", mall.items[0].description);
        // Remaining purchases for the item: mp 5 minus sp 2 from the scripted reply gives 3.
        assertEquals(3, MallScreen.purchaseLimits[0].mp - MallScreen.purchaseLimits[0].sp);

        // Record the ingot balance so the unpaid recharge can be shown to leave it unchanged.
        long ingots = GameActivity.getInstance().stage.gameYuanbao;
        game.tapButton("充值"); // the SDK stand-in answers -500 (not paid): the client only asks for its balance (21002)
        assertNotNull(game.awaitPacket(21002, 5000));
        assertEquals(ingots, GameActivity.getInstance().stage.gameYuanbao);

        game.tapButton("充值记录");
        assertNotNull(game.awaitPacket(60039, 5000));
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(
                (Widget) field(UiManager.getInstance().vip, "window")), 5000));
        // The first order number comes straight from the 60039 reply's "NO1".
        assertEquals("NO1", ((String[]) field(UiManager.getInstance().vip, "orderNumbers"))[0]);

        game.tapWidget((Widget) field(UiManager.getInstance().vip, "listPanel")); // the record's back button
        game.tapButton("VIP特权");
        assertNotNull(game.awaitPacket(60035, 5000));
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(UiManager.getInstance().rank.rootPanel), 5000));
        assertEquals(2, UiManager.getInstance().rank.vipLevel);
        // Index 2 of levelIcons is the VIP3 tab, so the 60036 request it sends must carry byte 3.
        game.tapWidget(((Widget[]) field(UiManager.getInstance().rank, "levelIcons"))[2]); // the VIP3 tab
        assertTrue(game.awaitPacket(60036, 5000).contains("byte=3"));
        assertTrue(game.runUntil(() -> "特权三;双倍经验".equals(UiManager.getInstance().rank.lineText), 5000));
    }

    /**
     * getDeclaredField looks only at the owner's own class, not its superclasses, so an inherited
     * field fails here with an AssertionError.
     */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // Turns a missing or inaccessible field into a test failure, so callers need not
            // declare checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** The HUD is on screen before BattleWorld.showMainLayer has set its click listeners (sounds load in between). */
    static boolean wired(Widget w) {
        try {
            // The field is looked up on Widget itself, so the check works for a widget of any
            // subclass.
            java.lang.reflect.Field f = Widget.class.getDeclaredField("clickListener");
            f.setAccessible(true);
            return f.get(w) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
