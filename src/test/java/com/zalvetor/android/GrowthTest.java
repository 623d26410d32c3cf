package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zalvetor.android.combat.skill.RoleCombatSkill;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.CellGrid;
import com.zalvetor.android.ui.listener.DestinyPanel;
import com.zalvetor.android.ui.listener.SoulUpgradePanel;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import java.time.Duration;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 20: the HUD skill button opens the skill window; 重置等级 asks the price, the prompt shows it, 确定 resets; 升级 learns the next level; 设置 puts a skill in a quick slot; achievements; a destiny dragged from its slot to the bag is unequipped; soul upgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GrowthTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    /** 5200's skill record: id, name, text, level, rank (the top level), fixed values, then the next level (id, its level, rank 1 the role level it needs). */
    static String skill(String id, int level, String next) {
        return skill(id, level, next, 0);
    }

    /** The same with the cultivation (修为) its next level needs, and a range (射程) of 999. */
    static String skill(String id, int level, String next, int cultivation) {
        String tail = " short 0 byte 0 byte 0 int 0 int 0 short 0 short ";
        String end = " byte -1".repeat(12) + " int 1000";
        return " utf " + id + " utf 剑气 utf 剑 byte " + level + " byte 5 int 999" + tail + cultivation + end + " byte 1 utf " + next
                + " utf 剑气 utf 剑 byte " + (level + 1) + " byte 1 int 0" + tail + 0 + end;
    }

    /** A destiny record of 10101 in the given slot (or bag cell): level 1, rank 1, kind 0, bonus 10, power 5 of 100. */
    static String destiny(long id, String name, int slot) {
        return " long " + id + " byte 1 utf " + name + " byte 1 byte 0 int 10 byte " + slot + " int 5 int 100";
    }

    @Test
    public void resetsTheSkillLevels() throws Exception {
        // 5227: long cost, byte VIP level needed; 5229: byte result (1 done). 5200/5203: the skills and quick slots. 10611: byte 1 claimed, int claimed count.
        // The player at level 30 (炼魂 opens from 12). 10541 page: byte 1, byte page, short points done, int page bonus,
        // int point bonus, short level, short max. 10542 point: byte 1, byte page, short point (from 1), int bonus, short
        // level, short max, long gold cost, long soul cost. 10543 level-up: byte result (1 done).
        game = GameHarness.enterWorld(folder.getRoot(), "on 5227 send 5227 long 0 byte 0", "on 5229 send 5229 byte 1",
                "recv 10611 short", "recv 10108 long", "on 10611 send 10611 byte 1 int 1",
                GameHarness.WORLD_SCRIPT[0].replaceFirst(" int 10 ", " int 30 ").replace(" long 10 long 0 long 0 ", " long 10 long 0 long 100 "),
                "on 10541 send 10541 byte 1 byte 0 short 0 int 5 int 3 short 0 short 10",
                "on 10542 send 10542 byte 1 byte 0 short 1 int 3 short 0 short 10 long 0 long 0",
                "recv 10543 byte int byte int", "on 10543 send 10543 byte 1",
                "on 505 send 5200 byte 1" + skill("s1", 1, "s2", 100), "recv 5200 utf", "recv 5203 utf byte", "on 5203 send 5203 byte 1 utf s2",
                "on 5200 send 5200 byte 1" + skill("s2", 2, "s3", 500));
        ControlManager screen = ControlManager.getSharedInstance();
        BattleWorld hud = UiManager.getInstance().scene;
        CellGrid skills = UiManager.getInstance().skillScreen;
        assertTrue(game.runUntil(() -> screen.containsControl(BattleWorld.mainLayer), 5000));
        game.runUntil(() -> false, 1500); // the HUD's listeners are set after its layer shows
        game.tapWidget(hud.iconButtons[hud.iconSlot11]);
        Widget window = (Widget) MallTest.field(skills, "mainWindow");
        assertTrue("skill window", window != null && screen.containsControl(window));

        game.tapButton("重置等级");
        assertEquals("got id 5227 type 4 length 0", game.awaitPacket(5227, 5000));
        assertTrue("price prompt", game.runUntil(() -> screen.containsControl((Widget) MallTest.field(skills, "popupWindow")), 5000));
        assertEquals("您确定要重置所有技能等级？`需要达到vip0,花费0", ((Widget) MallTest.field(skills, "popupMessageLabel")).getText());
        game.tapButton("确定");
        assertEquals("got id 5229 type 4 length 0", game.awaitPacket(5229, 5000));
        assertFalse(screen.containsControl((Widget) MallTest.field(skills, "popupWindow")));
        assertTrue("lock released", game.runUntil(() -> !GameActivity.getInstance().getKeyState().isLocked(1012), 5000));
        // A skill's 升级 opens its detail, whose 升级 learns the next level (5200, its id); the reply shows the new level.
        float[] up = PanelTaps.locate("升级");
        game.tap(up[0], up[1]);
        game.tapButton("升级");
        assertEquals("got id 5200 type 4 length 4 utf=\"s2\"", game.awaitPacket(5200, 5000));
        assertTrue("new level", game.runUntil(() -> ((RoleCombatSkill[][]) MallTest.field(skills, "skillLists"))[0][0].level == 2, 5000));
        // The skill's detail (its cell, in the row of the page's 升级), 设置, then a quick slot: the slot is sent (5203: id, slot).
        Widget button = ((Widget[][]) MallTest.field(skills, "upgradeButtons"))[0][0], cell = ((Widget[][]) MallTest.field(skills, "slotsByPage"))[0][0];
        float[] at = PanelTaps.locate("升级");
        game.tap(at[0] - button.getX() - button.getWidth() / 2f + cell.getX() + cell.getWidth() / 2f, at[1] - button.getY() - button.getHeight() / 2f + cell.getY() + cell.getHeight() / 2f);
        game.tapButton("设置");
        game.tapWidget(((Widget[]) MallTest.field(skills, "skillSlots"))[0]);
        assertEquals("got id 5203 type 4 length 5 utf=\"s2\" byte=0", game.awaitPacket(5203, 5000));
        // The next level needs 500 修为 and the player has 100: 升级 is refused with its message and sends nothing.
        float[] again = PanelTaps.locate("升级");
        game.tap(again[0], again[1]);
        game.tapButton("升级");
        assertTrue("refused", game.runUntil(() -> ShadowToast.getLatestToast() != null && ((TextView) ((ViewGroup) ShadowToast
                .getLatestToast().getView()).getChildAt(0)).getText().toString().startsWith("修为不足"), 5000));
        game.runUntil(() -> false, 1000);
        assertEquals(1, game.server.received.stream().filter(l -> l.startsWith("got id 5200 ")).count());
        game.tapWidget((Widget) MallTest.field(skills, "closeButton"));

        // Achievements, 10610 sync: int claimed count, short n, then n (short, byte state: 1 claimable). The two shipped
        // achievements show; each card's 领取 claims its own (10611) and the back button closes the panel.
        game.send("10610 int 0 short 2 short 1 byte 1 short 2 byte 1");
        game.runUntil(() -> false, 500);
        game.tapWidget(hud.iconButtons[hud.iconSlot7]);
        Widget panel = (Widget) MallTest.field(UiManager.getInstance().itemList, "panel");
        assertTrue("achievement panel", panel != null && screen.containsControl(panel));
        float[] claim = PanelTaps.locate(panel, "领取");
        game.tap(claim[0], claim[1]);
        assertEquals("got id 10611 type 4 length 2 short=1", game.awaitPacket(10611, 5000));
        assertTrue("first claimed", game.runUntil(() -> { float[] next = PanelTaps.locate(panel, "领取"); return next != null && next[0] != claim[0]; }, 5000));
        float[] second = PanelTaps.locate(panel, "领取");
        game.tap(second[0], second[1]);
        game.runUntil(() -> game.server.received.stream().filter(l -> l.startsWith("got id 10611 ")).count() == 2, 5000);
        assertEquals("got id 10611 type 4 length 2 short=2", game.awaitPacket(10611, 5000));
        game.tapWidget((Widget) MallTest.field(UiManager.getInstance().itemList, "backButton"));
        assertFalse(screen.containsControl(panel));

        // Destiny (天命), 10101 slots: byte open slots, byte n, n records (long id, byte level, UTF name, byte rank, byte kind,
        // int bonus, byte slot, int power, int max), byte open bag cells, byte m, m records. Two equipped, an empty bag.
        game.send("10101 byte 2 byte 2" + destiny(501, "天狼", 0) + destiny(502, "天狐", 1) + " byte 5 byte 0");
        assertTrue(game.runUntil(() -> GameActivity.getInstance().stage.equippedDestinies != null, 5000));
        DestinyPanel destiny = UiManager.getInstance().event;
        game.tapWidget(hud.iconButtons[hud.iconSlot2]);
        assertTrue("destiny page", game.runUntil(() -> destiny.mainPanel != null && screen.containsControl(destiny.mainPanel), 5000));
        game.tapWidget(destiny.chamberButton);
        assertTrue("altar page", game.runUntil(() -> screen.containsControl(destiny.altarPanel), 5000));
        // An equipped destiny dragged onto the bag (double tap, hold, drag; dropped 48 up-left of the finger), 确定:
        // one unequip request (10108, its id), not one per equipped destiny.
        float[] from = GameHarness.centre(destiny.slots[0]);
        Widget bagCell = (Widget) destiny.inventoryGrid.items.get(0);
        game.tap(destiny.slots[0].getX() - 6, from[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        game.drag(from[0], from[1], destiny.inventoryGrid.getX() + GameHarness.centre(bagCell)[0] + 48,
                destiny.inventoryGrid.getY() + GameHarness.centre(bagCell)[1] + 48, 150);
        game.tapButton("确定");
        assertEquals("got id 10108 type 4 length 8 long=501", game.awaitPacket(10108, 5000));
        game.runUntil(() -> false, 1000);
        assertEquals("one 10108", 1, game.server.received.stream().filter(l -> l.startsWith("got id 10108 ")).count());
        game.tapWidget(destiny.ritualMenu);
        assertFalse(screen.containsControl(destiny.altarPanel));

        // Soul upgrade: the bag's 炼魂 opens the page (10541); a point asks for its costs (10542), whose reply opens its
        // popup; 使用精魂 levels it up (10543) and the reply is read by the level-up reader.
        SoulUpgradePanel soul = UiManager.getInstance().task;
        game.tapWidget(hud.iconButtons[hud.iconSlot9]);
        game.tapButton("炼魂");
        assertTrue("soul page", game.runUntil(() -> screen.containsControl((Widget) MallTest.field(soul, "mainContainer")), 5000));
        Widget tabs = soul.getTabList(), page = ((Widget[]) MallTest.field(soul, "tabPages"))[0];
        float[] point = GameHarness.centre(soul.getGridItem(0, 0));
        game.tap(tabs.getX() + page.getX() + point[0], tabs.getY() + page.getY() + point[1]); // placed from the tabs and page
        game.tapButton("使用精魂");
        assertEquals("got id 10543 type 4 length 10 byte=0 int=0 byte=1 int=1", game.awaitPacket(10543, 5000));
        assertTrue("level-up reply read", game.runUntil(() -> ShadowToast.getLatestToast() != null && "升级成功！".equals(
                ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString()), 5000));
    }
}
