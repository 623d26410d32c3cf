package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui.listener.MountTrainScreen;
import com.zalvetor.android.ui.listener.PetScreen;
import com.zalvetor.android.ui.listener.SkillPanel;
import com.zalvetor.android.ui.widget.GridView;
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
 * Job 19: the helper's 运营活动 entry "pet" opens the pet screen from the server's list, its grid sized by the pet
 * bag (10206); 收回 recalls the deployed pet. The mount item's 骑上坐骑 rides (1320), whose reply opens the mount
 * screen: it lists the bag's mount, and the 升阶 tab's row asks for the upgrade's success rate (1327).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PetTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void opensThePetScreenAndRecallsThePet() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(), "on 10521 send 10521 byte 0",
                // operations: byte count; UTF name, byte kind (0 = open a panel), byte argc, UTF args, UTF reward, UTF condition, byte type
                "on 10531 send 10531 byte 1 utf 宠物 byte 0 byte 2 utf pet utf - utf 无 utf 无 byte 1",
                // pets: byte count; byte deployed, UTF name, byte rank, int exp, int max, long id, UTF key, short race, UTF anim, growth, bonus
                "on 10201 send 10201 byte 1 byte 1 utf 小狐 byte 3 int 20 int 100 long 77 utf p77 short 1 utf guaiwu_1 byte 1 byte 0 int 15 byte 0",
                "recv 10202 byte long", "on 10202 send 10202 byte 0 long 77 short 1",
                "on 10206 send 10206 byte 3 byte 6 byte 12", // the pet bag: 6 of 12 cells open
                // the bag: a mount item (kind 4, subKind 4) in cell 0, level-20 mounts (kind 1, subKind 13) in cells 1 and 2
                "on 505 send 16000 byte 0 byte 4 byte 8 byte 3 byte 0 " + BagTest.item(7001, "坐骑符", 0, 4, 4)
                        + " byte 1 " + BagTest.item(7003, "黑马", 0, 1, 13) + BagTest.equipTail() + " int 20"
                        + " byte 2 " + BagTest.item(7002, "白马", 0, 1, 13) + BagTest.equipTail() + " int 20",
                "recv 1320 byte long", "on 1320 send 1320 byte 1", "recv 1327 long int byte", "on 1327 send 1327 byte 50");
        ControlManager screen = ControlManager.getSharedInstance();
        SkillPanel helper = UiManager.getInstance().guildWar;
        assertTrue(game.runUntil(() -> screen.containsControl(BattleWorld.mainLayer), 5000));
        game.runUntil(() -> false, 1500); // the HUD's listeners are set after its layer shows
        game.tapWidget(UiManager.getInstance().scene.helperButton);
        assertTrue("helper window", game.runUntil(() -> screen.containsControl(helper.rootPanel), 5000));
        int tabWidth = (Integer) MallTest.field(helper.tabBar, "tabWidth"), tabHeight = (Integer) MallTest.field(helper.tabBar, "tabHeight");
        game.tap(helper.tabBar.getX() + tabWidth * 2.5f, helper.tabBar.getY() + tabHeight / 2f);
        assertNotNull(game.awaitPacket(10531, 5000));
        assertTrue("operations", game.runUntil(() -> helper.operationActivities != null, 5000));
        float[] row = PanelTaps.locate(helper.rootPanel, "宠物"), join = PanelTaps.locate(helper.rootPanel, "参加");
        game.tap(row[0], row[1]);
        game.tap(join[0], join[1]);
        assertNotNull(game.awaitPacket(10201, 5000));
        assertTrue("pet screen", game.runUntil(() -> screen.containsControl(PetScreen.rootPanel), 5000));
        assertEquals("小狐", PetScreen.pets[0].description);
        assertTrue(PetScreen.pets[0].unlocked);
        assertEquals("名字：小狐", PetScreen.nameLabel.getText3());
        assertEquals(12, UiManager.getInstance().collection.petGrid.items.size());

        game.tapWidget(PetScreen.recycleButton);
        assertTrue(game.awaitPacket(10202, 5000).endsWith("byte=0 long=77"));
        assertTrue("recalled", game.runUntil(() -> !PetScreen.pets[0].unlocked, 5000));
        assertEquals("one recall", 1, game.server.received.stream().filter(l -> l.startsWith("got id 10202 ")).count());

        screen.removeControl(PetScreen.rootPanel);
        game.tapWidget(UiManager.getInstance().scene.iconButtons[UiManager.getInstance().scene.iconSlot9]); // the bag
        Widget tabs = (Widget) MallTest.field(UiManager.getInstance().team, "tabPanel");
        Widget page = ((Widget[]) MallTest.field(UiManager.getInstance().team, "tabPages"))[0];
        GridView grid = ((GridView[]) MallTest.field(UiManager.getInstance().team, "slotGrids"))[0];
        Widget cell = (Widget) grid.items.get(0);
        game.tap(tabs.getX() + page.getX() + grid.getX() + cell.getX() + 5, tabs.getY() + page.getY() + grid.getY() + cell.getY() + 5);
        game.tapButton("骑上坐骑");
        assertEquals("got id 1320 type 4 length 9 byte=0 long=7001", game.awaitPacket(1320, 5000));
        MountTrainScreen mounts = UiManager.getInstance().mountTrain;
        assertTrue("mount screen", game.runUntil(() -> mounts.mainPanel != null && screen.containsControl(mounts.mainPanel), 5000));
        assertEquals(2, mounts.breedSelector.getCount());
        game.tap(mounts.sideToggle.getX() + (Integer) MallTest.field(mounts.sideToggle, "tabWidth") * 1.5f, // the 升阶 tab
                mounts.sideToggle.getY() + (Integer) MallTest.field(mounts.sideToggle, "tabHeight") / 2f);
        assertEquals(2, mounts.upgradeSelector.getCount()); // level 20: both can be upgraded
        Widget mount = mounts.upgradeSelector.getItem(1); // its coordinates are the list's, in the page's, in the tab control's
        game.tap(mounts.sideToggle.getX() + mounts.upgradePage.getX() + mounts.upgradeSelector.getX() + mount.getX() + 10,
                mounts.sideToggle.getY() + mounts.upgradePage.getY() + mounts.upgradeSelector.getY() + mount.getY() + 10);
        assertEquals("got id 1327 type 4 length 13 long=7002 int=0 byte=0", game.awaitPacket(1327, 5000));
        assertTrue(game.runUntil(() -> "当前成功率：50%".equals(mounts.successRateText.getText3()), 5000));
        // A seat slot lists the tier's other mount (黑马); picking its row seats it, and the preview lists its id.
        game.tap(mounts.sideToggle.getX() + mounts.upgradePage.getX() + mounts.upgradeSlots[0].getX() + 10,
                mounts.sideToggle.getY() + mounts.upgradePage.getY() + mounts.upgradeSlots[0].getY() + 10);
        assertTrue("seat list", game.runUntil(() -> mounts.seatList.getCount() == 1, 5000));
        Widget seat = mounts.seatList.getItem(0);
        game.tap(mounts.seatList.getX() + seat.getX() + 10, mounts.seatList.getY() + seat.getY() + 10);
        assertTrue("seated", game.runUntil(() -> mounts.upgradeSlots[0].attachment instanceof Item
                && ((Item) mounts.upgradeSlots[0].attachment).serverId == 7003, 5000));
    }
}
