package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.MasterPanel;
import com.zalvetor.android.ui.listener.RecommendPage;
import com.zalvetor.android.ui.listener.AddFriendPanel;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import java.util.Vector;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 14: the HUD social button opens the friend list (424); 手动添加 adds a friend (420); 推荐好友 (1300); 我的队伍 (444)
 * and leaving the team (445); the 婚姻 tab; the friend menu after the master/disciple levels (60040).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void socialPanelListsFriendsAddsOneRecommendsAndShowsTheTeam() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(),
                "recv 424 byte int",
                "recv 420 byte long utf",
                // 424: state 1, list 0 (friends), page 0 of 1, 1 entry: online (0), id, name, level, class, tree
                "on 424 send 424 byte 1 byte 0 int 0 int 1 int 1 byte 0 long 2002 utf 好友甲 int 20 byte 1 byte 1",
                // 1300 recommended friends: count, then id, name, level, class, kind
                "on 1300 send 1300 byte 1 long 3003 utf 路人乙 int 15 byte 2 byte 0",
                // 444 my team: short 1, message, team id, leader id, 1 member (id, online, name, level, class)
                "on 444 send 444 short 1 utf ok long 500 long 1001 int 1 long 1001 byte 0 utf 侠客 int 10 byte 1",
                // 60040 state 1 (no master yet): disciple levels 10-40, the player's level 10, masters from 50, countdown
                "on 60040 send 60040 byte 1 int 10 int 40 int 10 int 50 long 0");
        game.runUntil(() -> false, 1000); // the HUD sets its buttons' listeners just after it shows its layer
        BattleWorld hud = UiManager.getInstance().scene;
        game.tapWidget(hud.iconButtons[hud.iconSlot13]);
        assertEquals("got id 424 type 5 length 5 byte=0 int=0", game.awaitPacket(424, 3000));
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(MasterPanel.root), 3000));
        assertEquals(1, ((Vector<?>) field(UiManager.getInstance().menu, "friendList")).size());

        // The friend tab's 手动添加 button opens the add-friend dialog (tab pages place their widgets from the tab control).
        Widget tabs = UiManager.getInstance().menu.tabControl, page = ((Widget[]) field(UiManager.getInstance().menu, "tabPages"))[0];
        float[] add = GameHarness.centre((Widget) field(UiManager.getInstance().menu, "addFriendButton"));
        game.tap(tabs.getX() + page.getX() + add[0], tabs.getY() + page.getY() + add[1]);
        AddFriendPanel dialog = UiManager.getInstance().help;
        TextField name = (TextField) field(dialog, "nameInput");
        game.tapWidget(name);
        game.activity.getBottomBar().setText("新朋友");
        game.tapWidget((Widget) field(dialog, "nameLabel")); // a tap on the dialog off the field hands the text over
        assertTrue(game.runUntil(() -> "新朋友".equals(name.getText2()), 2000));
        game.tapButton("确定");
        assertEquals("got id 420 type 5 length 20 byte=0 long=0 utf=\"新朋友\"", game.awaitPacket(420, 3000));

        // 推荐好友 asks for recommendations and shows them.
        float[] recommend = GameHarness.centre((Widget) field(UiManager.getInstance().menu, "recommendFriendButton"));
        game.tap(tabs.getX() + page.getX() + recommend[0], tabs.getY() + page.getY() + recommend[1]);
        assertNotNull(game.awaitPacket(1300, 3000));
        RecommendPage recommended = UiManager.getInstance().recommend;
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(recommended.panel1), 3000));
        assertEquals(1, recommended.recommendItems.size());

        // The 我的队伍 tab (the fifth: tab 1 is 婚姻; one tab image wide each) lists the team; one's own row offers 离开 (445).
        game.tapWidget(recommended.closeButton1);
        game.tap(tabs.getX() + 80 * 4 + 40, tabs.getY() + 16);
        assertNotNull(game.awaitPacket(444, 3000));
        assertTrue(game.runUntil(() -> PanelTaps.drawn("侠客"), 3000));
        float[] self = PanelTaps.locate("侠客");
        game.tap(self[0], self[1]);
        game.tapButton("离开");
        assertNotNull(game.awaitPacket(445, 3000));

        // The 婚姻 tab shows the marriage window.
        game.tap(tabs.getX() + 80 + 40, tabs.getY() + 16);
        assertTrue(game.runUntil(() -> PanelTaps.drawn("婚姻等级：0`恩爱值：0/0`充值元宝赠送：0%`掉落金币：0%"), 3000));

        // The 黑名单 tab (the fourth) asks for the blacklist (424, list 1); an online entry of camp 1 shows 天机 as its camp.
        game.tap(tabs.getX() + 80 * 3 + 40, tabs.getY() + 16);
        assertTrue(game.runUntil(() -> game.server.received.contains("got id 424 type 5 length 5 byte=1 int=0"), 3000));
        game.send("424 byte 1 byte 1 int 0 int 1 int 1 byte 0 long 4004 utf 坏人丙 int 30 byte 2 byte 1");
        assertTrue(game.runUntil(() -> PanelTaps.drawn("坏人丙") && PanelTaps.drawn("天机"), 3000));

        // 师徒 brings the master/disciple levels (60040): a level-20 friend is then offered neither 拜师 nor 收徒.
        game.tap(tabs.getX() + 80 * 6 + 40, tabs.getY() + 16);
        assertNotNull(game.awaitPacket(60040, 3000));
        game.tap(tabs.getX() + 40, tabs.getY() + 16);
        assertTrue(game.runUntil(() -> PanelTaps.drawn("好友甲"), 3000));
        float[] friend = PanelTaps.locate("好友甲");
        game.tap(friend[0], friend[1]);
        assertTrue(game.runUntil(() -> GameHarness.findButton("删除好友") != null, 3000));
        assertNull(GameHarness.findButton("拜师"));
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
