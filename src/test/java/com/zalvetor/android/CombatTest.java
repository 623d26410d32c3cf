package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.animation.GameScene;
import com.zalvetor.android.combat.skill.HitEffect;
import com.zalvetor.android.combat.skill.RoleCombatSkill;
import com.zalvetor.android.data.GameActor;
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

/**
 * Job 6: a tapped monster and the HUD's skill button send the cast (5201); its answer shows the hit and a killing one
 * removes the monster; auto-fight's 开始挂机 attacks the monster nearest without taps; death shows the revive choice.
 */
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
        game = GameHarness.enterWorld(folder.getRoot(), "recv 5226", "recv 5201 utf long",
                // 5201: caster, skill, target, one hit (actor, hp change, hp, max hp) on monster 2001
                "on 5201 send 5201 long " + GameHarness.ROLE_ID + " utf 1001 long 2001 byte 1 long 2001 int -30 int 70 int 100",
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
        GameScene world = GameHarness.world();
        GameActor monster = (GameActor) world.children.get(2001L);
        game.tap(monster.posX - world.viewX, monster.posY - world.viewY - 30);
        assertTrue(game.runUntil(() -> hud.trackedActor == monster, 2000));
        game.tapWidget(hud.skillButtons[0]);
        assertEquals("got id 5201 type 4 length 14 utf=\"1001\" long=2001", game.awaitPacket(5201, 2000));
        // the answer: the damage number shows and the monster's hp (the target bar's) falls
        assertTrue(game.runUntil(() -> monster.hp == 70 && monster.maxHp == 100, 5000));
        assertTrue(game.runUntil(() -> world.hitEffects.stream().anyMatch(h -> ((HitEffect) h).amount == -30), 5000));
        // a killing hit removes the monster
        game.send("5201 long " + GameHarness.ROLE_ID + " utf 1001 long 2001 byte 1 long 2001 int -70 int 0 int 100");
        assertTrue(game.runUntil(() -> !world.actors.contains(monster) && me.target == null, 5000));
        // a hit on the player pushed by the server (monster 2002 casts): its number shows, the player's hp falls
        game.send("5201 long 2002 utf m1 long " + GameHarness.ROLE_ID + " byte 1 long " + GameHarness.ROLE_ID + " int -20 int 450 int 500");
        assertTrue(game.runUntil(() -> me.hp == 450 && world.hitEffects.stream().anyMatch(h -> ((HitEffect) h).amount == -20), 5000));
        // Auto-fight opens the auto-hang panel; 开始挂机 starts hanging, anchored where the player stands.
        game.tapWidget(hud.skillButtons[5]);
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(UiManager.getInstance().petShop.rootPanel), 2000));
        game.tapButton("开始挂机");
        assertTrue(AutoHangPanel.autoHangActive);
        assertEquals(me.posX, UiManager.getInstance().petShop.anchorX);
        // hanging, the player attacks the monster left (2002) by itself
        assertTrue(game.runUntil(() -> game.server.received.contains("got id 5201 type 4 length 14 utf=\"1001\" long=2002"), 5000));
        // Death: the revive choice; 回城复活 asks the server (5226), whose answer brings the player back.
        game.send("5220 utf 你被击败了 byte 1 int 20");
        assertTrue(game.runUntil(() -> me.actionState == 32 && GameHarness.findButton("回城复活") != null, 3000));
        game.tapButton("回城复活");
        assertTrue(game.awaitPacket(5226, 3000) != null);
        assertTrue(game.runUntil(() -> me.actionState == 0 && me.hp == 480, 3000));
        // the quick slots again with every slot empty: the skill the server took away leaves its HUD slot
        game.server.sendToAll(java.util.Arrays.asList("5203", "byte", "3", "utf", "", "utf", "", "utf", ""));
        assertTrue(game.runUntil(() -> me.getSlotItem(2) == null, 3000));
    }
}
