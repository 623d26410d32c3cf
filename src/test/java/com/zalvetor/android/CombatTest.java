package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.combat.skill.RoleCombatSkill;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.AutoHangPanel;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 6: the HUD's skill button casts the slotted skill, auto-fight starts auto-hang, death shows the revive choice. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CombatTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void skillAutoHangAndRevive() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(), "recv 5226",
                // 5200: one skill, id 1001 (the class-1 basic attack), range 0, 1 s cooldown, no sub skill
                "on 505 send 5200 byte 1 utf 1001 utf 普攻 utf 近身攻击 byte 1 byte 1 int 0 short 0 byte 0 byte 0 int 0 int 0"
                        + " short 0 short 0 byte -1 byte -1 byte -1 byte -1 byte -1 byte -1 byte -1 byte -1 byte -1 byte -1"
                        + " byte -1 byte -1 int 1000 byte 0",
                // 5203: the quick slots; slot 2 is the HUD's first skill button
                "on 505 send 5203 byte 3 utf \"\" utf \"\" utf 1001",
                "on 5226 send 5226 short 1 utf 复活成功 int 480");
        PlayerRole me = GameActivity.getInstance().stage;
        BattleWorld hud = UiManager.getInstance().scene;
        RoleCombatSkill attack = (RoleCombatSkill) me.getSlotItem(2);
        assertEquals("普攻", attack.name);
        game.tapWidget(hud.skillButtons[0]);
        assertTrue(game.runUntil(() -> me.activeSkill == attack && attack.startTime > 0, 2000));
        // Auto-fight opens the auto-hang panel; 开始挂机 starts hanging, anchored where the player stands.
        game.tapWidget(hud.skillButtons[5]);
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(UiManager.getInstance().petShop.rootPanel), 2000));
        game.tapButton("开始挂机");
        assertTrue(AutoHangPanel.autoHangActive);
        assertEquals(me.posX, UiManager.getInstance().petShop.anchorX);
        // Death: the revive choice; 回城复活 asks the server (5226), whose answer brings the player back.
        game.send("5220 utf 你被击败了 byte 1 int 20");
        assertTrue(game.runUntil(() -> me.actionState == 32 && GameHarness.findButton("回城复活") != null, 3000));
        game.tapButton("回城复活");
        assertTrue(game.awaitPacket(5226, 3000) != null);
        assertTrue(game.runUntil(() -> me.actionState == 0 && me.hp == 480, 3000));
    }
}
