package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.DungeonPanel;
import com.zalvetor.android.ui.listener.DungeonScreen;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 18: a level 20 role opens the dungeon list from the HUD (60008), picks 进入 then 进入副本 on a dungeon
 * (60002 with its name), the clear result (60001) shows the result window, counts down and closes, and the
 * win notice (60017) shows until tapped. The tower opens from the helper's timed activity (40008), shows a layer's
 * rewards (1077), and 开始挑战 enters it (1079).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DungeonTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void enterADungeonFromTheList() throws Exception {
        List<String> script = new ArrayList<>(Arrays.asList(GameHarness.LOGIN_SCRIPT));
        for (String line : GameHarness.WORLD_SCRIPT) script.add(line.replaceFirst(" byte 0 int 10 ", " byte 0 int 20 "));
        script.addAll(Arrays.asList("on 60008 send 60008 byte 1 utf 黑风洞 utf 掉落 byte 0 int 15 int 5 byte 0 byte 0",
                "recv 60002 utf", "recv 40008 long", "recv 1077 byte", "recv 1079",
                // 10521: one timed activity of type 3 (entered after a confirm), the tower; 40008: open, 2 layers, at layer 0
                "on 10521 send 10521 byte 1 byte 3 utf 六道轮回 utf 开放中 long 9 int -1 long 0 byte 0",
                "on 40008 send 40008 byte 1 byte 2 byte 0 utf 第一层 utf 初入 byte 1 utf 第二层 utf 再入 byte 0",
                "on 1077 send 1077 byte 0 byte 0", "on 1079 send 1079 byte 1"));
        game = GameHarness.launch(folder.getRoot(), script.toArray(new String[0]));
        game.login();
        game.enterWorld();
        assertEquals("a level 20 role (the list opens from 12)", 20, GameActivity.getInstance().stage.level);
        ControlManager screen = ControlManager.getSharedInstance();
        assertTrue("HUD", game.runUntil(() -> screen.containsControl(BattleWorld.mainLayer), 5000));
        BattleWorld hud = UiManager.getInstance().scene;
        // The tower: the helper's timed activity, 立即参加 and 确定 enter it (40008); a layer's rewards (1077); 开始挑战 (1079).
        game.runUntil(() -> false, 1500); // the HUD's listeners are set after its layer shows
        game.tapWidget(hud.helperButton);
        assertTrue("activities", game.runUntil(() -> PanelTaps.locate("立即参加") != null, 5000));
        float[] join = PanelTaps.locate("立即参加");
        game.tap(join[0], join[1]);
        game.tapButton("确定");
        assertEquals("got id 40008 type 5 length 8 long=9", game.awaitPacket(40008, 5000));
        DungeonScreen tower = UiManager.getInstance().skill;
        assertTrue("tower", game.runUntil(() -> screen.containsControl(tower.mainPanel), 5000));
        game.tapWidget(tower.layerIcons[1]);
        assertEquals("got id 1077 type 4 length 1 byte=1", game.awaitPacket(1077, 5000));
        assertTrue("layer rewards", game.runUntil(() -> screen.containsControl(tower.detailPanel), 5000));
        game.tapWidget((Widget) ((java.util.List<?>) MallTest.field(tower.detailPanel, "children")).get(1)); // its back button
        game.tapButton("开始挑战");
        assertEquals("got id 1079 type 4 length 0", game.awaitPacket(1079, 5000));
        assertTrue("entered", game.runUntil(() -> !screen.containsControl(tower.mainPanel), 5000));
        Widget activities = UiManager.getInstance().guildWar.rootPanel;
        game.tapWidget((Widget) ((java.util.List<?>) MallTest.field(activities, "children")).get(1)); // its back button
        assertFalse(screen.containsControl(activities));
        PanelTaps.unfoldHud(game, hud);
        game.tapWidget(hud.iconButtons[8]);
        assertTrue("dungeon list", game.runUntil(() -> PanelTaps.locate("进入") != null, 5000));
        float[] enter = PanelTaps.locate("进入");
        game.tap(enter[0], enter[1]);
        assertTrue("menu", GameHarness.findButton("进入副本") != null);
        game.tapButton("进入副本");
        assertEquals("got id 60002 type 4 length 11 utf=\"黑风洞\"", game.awaitPacket(60002, 5000));

        game.send("60001 utf 黑风洞 utf 通关 int 300 utf 黑风怪 int 500 int 3");
        DungeonPanel result = UiManager.getInstance().dungeonPanel;
        assertTrue("result window", game.runUntil(() -> screen.containsControl(result.reviveWin_panel), 5000));
        // its 3 s countdown runs on the button, then the window closes
        assertTrue("counts down", game.runUntil(() -> result.confirmButton != null && "1".equals(result.confirmButton.getText()), 5000));
        assertTrue("closes", game.runUntil(() -> !screen.containsControl(result.reviveWin_panel), 3000));
        // the win notice (60017) shows until its button is tapped
        game.send("60017 utf 黑风洞 utf 金币100");
        assertTrue("win notice", game.runUntil(() -> dialogShows("恭喜您完成黑风洞"), 5000));
        game.tapButton("确定");
        assertTrue("closed", game.runUntil(() -> !dialogShows("恭喜您完成"), 3000));
        // The list again with 黑风洞 used up (state 3, 次数耗尽): it shows, its button 不可进入.
        game.send("60008 byte 1 utf 黑风洞 utf 掉落 byte 0 int 15 int 5 byte 3 byte 0");
        assertTrue("used-up dungeon listed", game.runUntil(() -> PanelTaps.locate("不可进入") != null, 5000));
    }

    /** Whether a dialog on screen shows this text. */
    private static boolean dialogShows(String text) {
        for (Object w : (List<?>) MallTest.field(ControlManager.getSharedInstance(), "controls"))
            if (w instanceof ConfirmDialog && ((TextArea) MallTest.field(w, "messageLabel")).getText3().contains(text)) return true;
        return false;
    }
}
