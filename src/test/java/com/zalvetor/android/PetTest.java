package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.PetScreen;
import com.zalvetor.android.ui.listener.SkillPanel;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 19: the helper's 运营活动 entry "pet" opens the pet screen from the server's list; 收回 recalls the deployed pet. */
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
                "recv 10202 byte long", "on 10202 send 10202 byte 0 long 77 short 1");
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

        game.tapWidget(PetScreen.recycleButton);
        assertTrue(game.awaitPacket(10202, 5000).endsWith("byte=0 long=77"));
        assertTrue("recalled", game.runUntil(() -> !PetScreen.pets[0].unlocked, 5000));
        assertEquals("one recall", 1, game.server.received.stream().filter(l -> l.startsWith("got id 10202 ")).count());
    }
}
