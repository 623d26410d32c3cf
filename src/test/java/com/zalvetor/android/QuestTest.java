package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.data.QuestInfo;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.SkillPanel;
import com.zalvetor.android.ui.listener.TaskPanel;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 11: the story quests the server pushes, the HUD's quest button and the quest detail it asks for; the daily tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuestTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void questButtonShowsTheStoryQuestAndTheDailyIconTheDailyTasks() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(),
                "recv 506 utf",
                // The player is a woman (sex 2), so the goal's form of address <replace=7=1> reads 姐姐.
                GameHarness.WORLD_SCRIPT[0].replace(" byte 1 byte 1 byte 0 int 10 ", " byte 2 byte 1 byte 0 int 10 "),
                // 555: short 1, message, count; title, type, key, status, level, difficulty, progress
                "on 505 send 555 short 1 utf ok byte 1 utf 初入江湖 int 1 utf q1 byte 1 int 10 byte 0 utf 0/1",
                // 506: short 1, message, key, title, type, level, difficulty, status, text, goal, exp, money, 0 steps, 0 options
                "on 506 send 506 short 1 utf ok utf q1 utf 初入江湖 int 1 int 10 byte 0 byte 1 utf 去见村长 utf <replace=7=1></replace>与村长对话"
                        + " int 500 int 100 byte 0 byte 0",
                // 10533 a new daily task (tab 1, icon, name, reward, condition); 10501 the daily tasks: points, needed,
                // 1 task (state, action, panel, page, id, text), 0 reward boxes
                "on 506 send 10533 byte 1 short 5 utf 日常 utf 经验 utf 10级",
                "on 10501 send 10501 int 30 int 100 byte 1 byte 0 byte 1 utf tree utf - long 9 utf 浇水一次 byte 0",
                "recv 552 utf", "recv 554 utf", "on 552 send 552 short 1 utf ok", "on 554 send 554 short 1 utf ok");
        assertTrue(game.runUntil(() -> GameActivity.getInstance().stage.storyQuests.size() == 1, 5000));
        assertEquals("初入江湖", ((QuestInfo) GameActivity.getInstance().stage.storyQuests.get(0)).title);

        game.runUntil(() -> false, 1000); // the HUD sets its buttons' listeners just after it shows its layer
        game.tapWidget(BattleWorld.taskArrow);
        String request = game.awaitPacket(506, 5000);
        assertTrue(String.valueOf(request), request != null && request.endsWith("utf=\"q1\""));
        TaskPanel panel = UiManager.getInstance().user;
        assertTrue(game.runUntil(() -> panel.currentTask != null, 5000));
        assertEquals(500, panel.currentTask.targetId);
        java.lang.reflect.Field labels = TaskPanel.class.getDeclaredField("tabHintLabels");
        labels.setAccessible(true);
        TextArea detail = ((TextArea[]) labels.get(panel))[0];
        assertTrue(detail.getText3(), detail.getText3().contains("与村长对话"));
        java.lang.reflect.Field shown = TextArea.class.getDeclaredField("richText");
        shown.setAccessible(true);
        String text = ((com.zalvetor.android.ui2.AbstractTextLayout) shown.get(detail)).text;
        assertTrue(text, text.contains("姐姐与村长对话"));

        // 删除任务 gives the quest up (554); its reply removes it.
        float[] delete = PanelTaps.locate("删除任务");
        game.tap(delete[0], delete[1]);
        game.tapButton("确定");
        assertEquals("got id 554 type 4 length 4 utf=\"q1\"", game.awaitPacket(554, 3000));
        assertTrue(game.runUntil(() -> GameActivity.getInstance().stage.storyQuests.isEmpty(), 3000));
        // Back on the HUD, the daily-activity icon the notice put there opens the daily tasks.
        game.tapWidget(panel.closeButton);
        assertFalse(ControlManager.getSharedInstance().containsControl(panel.mainWindow));
        // An NPC's quest detail (510) offers 接取任务 (552); its reply adds the quest.
        game.send("510 short 1 utf ok utf q2 utf 拜师 int 1 int 10 byte 0 byte 0 utf 村长 utf 去找村长 int 500 int 100 byte 0 byte 0");
        // With q2's detail open, the server's story list (555, empty) brings up the quest window and an available-list
        // refresh (558: q3) fills its 可接 page; once that window is closed, 接取任务 still accepts q2 (not q3).
        assertTrue(game.runUntil(() -> panel.getActionButton() != null, 3000));
        game.send("555 short 1 utf ok byte 0");
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(panel.mainWindow), 3000));
        game.send("558 int 1 utf 寻宝 int 1 utf q3 byte 0 int 100 byte 0");
        assertTrue(game.runUntil(() -> GameActivity.getInstance().stage.acceptableQuests.size() == 1, 3000));
        game.tapWidget(panel.closeButton);
        assertFalse(ControlManager.getSharedInstance().containsControl(panel.mainWindow));
        game.tapButton("接取任务");
        assertEquals("got id 552 type 4 length 4 utf=\"q2\"", game.awaitPacket(552, 3000));
        assertTrue(game.runUntil(() -> GameActivity.getInstance().stage.storyQuests.size() == 1, 3000));
        java.lang.reflect.Field icon = SkillPanel.class.getDeclaredField("hudIcon");
        icon.setAccessible(true);
        assertTrue(game.runUntil(() -> UiManager.getInstance().guildWar.slot1Icon == 5, 3000));
        game.tapWidget((Widget) icon.get(null));
        assertNotNull(game.awaitPacket(10501, 3000));
        SkillPanel daily = UiManager.getInstance().guildWar;
        assertTrue(game.runUntil(() -> java.lang.reflect.Array.getLength((Object) daily.taskInfos) == 1, 3000));
        assertTrue(ControlManager.getSharedInstance().containsControl(daily.rootPanel));
    }
}
