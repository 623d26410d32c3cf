package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.BetScreen;
import com.zalvetor.android.ui.listener.BountyDialog;
import com.zalvetor.android.ui.listener.MasterPanel;
import com.zalvetor.android.ui.listener.SkillPanel;
import com.zalvetor.android.ui.listener.WantedScreen;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Job 17: the personal arena. The player signs up from the HUD helper's timed activities (10401 with the type),
 * the server finds a match (60030), the player accepts it (60030: flag 1, type, match id) and the result (60032)
 * shows the win window. The bet screen (60082) takes a bet (60083); the camp battle's state (60029) shows its
 * enter bar, whose 进入 asks to enter (60029: type 1, the activity, the battle). 发布通缉令 on an enemy opens the
 * bounty dialog, which posts the bounty (551); the bag's 通缉令 opens the wanted board (40016), which back leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ArenaTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void signUpAcceptTheMatchAndSeeTheResult() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(),
                "on 10521 send 10521 byte 2 byte 1 utf 个人竞技 utf 进行中 long 5 int -1 long 0 byte 0 byte 2 utf 阵营战 utf 进行中 long 6 int -1 long 0 byte 0",
                "recv 10401 byte", "on 10401 send 10401 byte 1 byte 1", "recv 60030 byte byte long", "recv 60083 utf",
                "recv 60029 byte long long",
                // The player with 100000 gold (a bounty takes 50000 or more). 424: no friends. 452 enemies: byte 0, short
                // pages, short page, short count, then long id, UTF name, byte locked, UTF hatred, byte online, short level.
                GameHarness.WORLD_SCRIPT[0].replace(" long 1000 long 100 ", " long 1000 long 100000 "),
                "on 424 send 424 byte 1 byte 0 int 0 int 1 int 0",
                "on 452 send 452 byte 0 short 1 short 0 short 1 long 2002 utf 仇人甲 byte 0 utf 10 byte 1 short 20",
                "recv 551 long utf byte long", "recv 40016 byte short short",
                "on 505 send 16000 byte 0 byte 4 byte 8 byte 1 byte 0 " + BagTest.item(5003, "通缉令", 0, 2, 18) + " byte 0 long 0");
        ControlManager screen = ControlManager.getSharedInstance();
        SkillPanel activities = UiManager.getInstance().guildWar;
        assertTrue("HUD", game.runUntil(() -> screen.containsControl(BattleWorld.mainLayer), 5000));

        BattleWorld hud = UiManager.getInstance().scene;
        game.runUntil(() -> false, 1500); // the HUD's listeners are set after its layer shows
        // 通缉令 in the bag: 使用 opens the wanted board (40016, page 0); its back icon takes the board off, back to the bag.
        game.tapWidget(hud.iconButtons[hud.iconSlot9]);
        BagTest.tapCell(game, BagTest.grid(), 0);
        game.tapButton("使用");
        assertEquals("got id 40016 type 4 length 5 byte=1 short=0 short=10", game.awaitPacket(40016, 5000));
        game.send("40016 byte 0 short 1 byte 1 short 0 short 1 long 0 long 2002 utf 仇人甲 byte 0 long 100 int 3600 int 20"
                + " byte 0 utf 路人 byte 1 byte 20 utf - utf - utf - utf -");
        assertTrue("board", game.runUntil(() -> screen.containsControl(WantedScreen.scene), 5000));
        java.lang.reflect.Field click = Widget.class.getDeclaredField("clickListener");
        click.setAccessible(true);
        // An empty list (count 0, 3 pages) leaves the board on page 0: 下一页 then asks for page 1 (not 2) and shows 2/3.
        game.send("40016 byte 0 short 3 byte 1 short 0 short 0");
        assertTrue("empty list read", game.runUntil(() -> ShadowToast.getLatestToast() != null && "暂无通缉信息！".equals(
                ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString()), 5000));
        for (Object w : (java.util.List<?>) MallTest.field(WantedScreen.scene, "children")) {
            if (click.get(w) != null && click.get(w).getClass().getSimpleName().equals("WantedNextPageListener")) game.tapWidget((Widget) w);
        }
        game.runUntil(() -> game.server.received.stream().filter(l -> l.startsWith("got id 40016 ")).count() == 2, 5000);
        assertEquals("got id 40016 type 4 length 5 byte=1 short=1 short=10", game.awaitPacket(40016, 5000));
        game.send("40016 byte 0 short 3 byte 1 short 1 short 1 long 0 long 2002 utf 仇人甲 byte 0 long 100 int 3600 int 20"
                + " byte 0 utf 路人 byte 1 byte 20 utf - utf - utf - utf -");
        assertTrue("page 2 of 3", game.runUntil(() -> screen.containsControl(WantedScreen.scene) && PanelTaps.locate("2/3") != null, 5000));
        for (Object w : (java.util.List<?>) MallTest.field(WantedScreen.scene, "children")) {
            if (click.get(w) != null && click.get(w).getClass().getSimpleName().equals("RankButtonListener")) game.tapWidget((Widget) w);
        }
        assertFalse("board left", screen.containsControl(WantedScreen.scene));
        assertTrue("bag", screen.containsControl((Widget) MallTest.field(UiManager.getInstance().team, "mainFrame")));
        game.tapWidget((Widget) MallTest.field(UiManager.getInstance().team, "backIcon"));

        // 发布通缉令 on an enemy (the social window's 仇敌 tab) opens the bounty dialog; 确定 posts it (551).
        game.tapWidget(hud.iconButtons[hud.iconSlot13]);
        assertTrue("social panel", game.runUntil(() -> screen.containsControl(MasterPanel.root), 5000));
        Widget tabs = UiManager.getInstance().menu.tabControl;
        game.tap(tabs.getX() + 80 * 2 + 40, tabs.getY() + 16); // the 仇敌 tab, the third (tab 1 is 婚姻; one tab image wide each)
        Widget page = ((Widget[]) MallTest.field(UiManager.getInstance().menu, "tabPages"))[1];
        Widget list = ((Widget[]) MallTest.field(UiManager.getInstance().menu, "tabLists"))[1];
        assertTrue("enemy row", game.runUntil(() -> ((java.util.List<?>) MallTest.field(list, "items")).size() == 1, 5000));
        game.tap(tabs.getX() + page.getX() + list.getX() + 40, tabs.getY() + page.getY() + list.getY() + 10); // the first row
        game.tapButton("发布通缉令");
        BountyDialog bounty = UiManager.getInstance().chat;
        assertTrue("bounty dialog", screen.containsControl((Widget) MallTest.field(bounty, "panel")));
        game.tapWidget((TextField) MallTest.field(bounty, "goldInput"));
        game.activity.getBottomBar().setText("100000");
        game.tapWidget((Widget) MallTest.field(bounty, "feeLabel")); // a tap on the dialog off the field hands the text over
        assertTrue("gold typed", game.runUntil(() -> bounty.goldAmount == 100000, 3000));
        game.tapButton("确定");
        assertEquals("got id 551 type 4 length 28 long=2002 utf=\"仇人甲\" byte=0 long=100000", game.awaitPacket(551, 5000));
        game.tapWidget(((Widget[]) MallTest.field(UiManager.getInstance().menu, "tabImages"))[UiManager.getInstance().menu.activeTab]); // closes

        game.tapWidget(UiManager.getInstance().scene.helperButton);
        assertTrue("activity window", game.runUntil(() -> screen.containsControl(activities.rootPanel), 5000));
        float[] join = PanelTaps.locate(activities.rootPanel, "个人竞技");
        float[] second = PanelTaps.locate(activities.rootPanel, "阵营战");
        assertTrue("names on their own rows", join[3] > 0 && second[1] - second[3] / 2 >= join[1] + join[3] / 2);
        join = PanelTaps.locate(activities.rootPanel, "立即参加");
        game.tap(join[0], join[1]);
        assertEquals("got id 10401 type 4 length 1 byte=1", game.awaitPacket(10401, 5000));
        assertTrue("signed up", game.runUntil(() -> "取消报名".equals(activities.actionButtons[0].getText()), 5000));

        game.send("60030 byte 1 long 88 byte 30");
        assertTrue("match prompt", game.runUntil(() -> GameHarness.findButton("确定") != null, 5000));
        game.tapButton("确定");
        assertEquals("got id 60030 type 4 length 10 byte=1 byte=1 long=88", game.awaitPacket(60030, 5000));

        game.send("60032 byte 1 utf 侠客 utf 对手 int 100 int 120 int 5 int 50 int 60 byte 2 byte 10");
        assertTrue("win window", game.runUntil(() -> screen.containsControl((Widget) form("winForm")), 5000));

        game.send("60082 byte 1" + " int 0 int 1".repeat(10) + " int 2 int 3"); // the bet screen: 10 faces (icon, chip), 2 chips
        BetScreen bet = UiManager.getInstance().bet;
        assertTrue("bet screen", game.runUntil(() -> screen.containsControl(bet.root), 5000));
        game.tapWidget(bet.optionFaces[0]);
        game.tapWidget(bet.submitButton);
        assertEquals("got id 60083 type 4 length 26 utf=\"1,0,0,0,0,0,0,0,0,0,0,0,\"", game.awaitPacket(60083, 5000));
        // The result (60083: status 1, face 3, 50 yuanbao) shows with its reward; 确定 puts the screen back, and back leaves it.
        game.send("60083 byte 1 int 3 int 50");
        assertTrue("result", game.runUntil(() -> PanelTaps.locate("获得奖励元宝:50") != null, 5000));
        game.tapButton("确定");
        assertTrue("bets again", game.runUntil(() -> !bet.closed && PanelTaps.locate("获得奖励元宝:50") == null, 5000));
        // A later result without a reward (status 4) shows 0, not the earlier round's 50.
        game.tapWidget(bet.optionFaces[0]);
        game.tapWidget(bet.submitButton);
        game.runUntil(() -> game.server.received.stream().filter(l -> l.startsWith("got id 60083 ")).count() == 2, 5000);
        game.send("60083 byte 4 int 3");
        assertTrue("no reward", game.runUntil(() -> PanelTaps.locate("获得奖励元宝:0") != null, 5000));
        game.tapButton("确定");
        game.runUntil(() -> !bet.closed, 5000);
        game.tapWidget(bet.closeButton);
        assertFalse(screen.containsControl(bet.root));

        game.send("60029 byte 1 int 10 int 20 int 30 int 40 long 77"); // camp state: in a camp, rewards, battle 77
        game.tapButton("进入");
        assertEquals("got id 60029 type 4 length 17 byte=1 long=5 long=77", game.awaitPacket(60029, 5000));
    }

    private static Object form(String name) {
        try {
            java.lang.reflect.Field f = UiManager.getInstance().arenaScreen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(UiManager.getInstance().arenaScreen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
