package com.zalvetor.android;

import static org.junit.Assert.assertTrue;

import com.zalvetor.android.animation.GameScene;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.AnnouncementPanel;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.PanelHost;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.SlidePanel;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 5: the HUD's quest row asks for the quest, a failed list shows a notice, a pushed notice scrolls in the marquee,
 * and 游戏公告 lists and shows announcements.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HudTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void questRowNoticeAndAnnouncements() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(), "recv 506 utf", "recv 601 byte",
                // 555: short 1, message, count; title, gold, key, status, exp, type, progress
                "on 505 send 555 short 1 utf ok byte 1 utf 初入江湖 int 1 utf q1 byte 1 int 10 byte 0 utf 0/1",
                "on 39 send 39 utf 公告 byte 2 utf 开服活动 utf 维护通知",
                "on 601 send 601 utf 今晚十点维护");
        BattleWorld hud = UiManager.getInstance().scene;
        // The story quest becomes the HUD's quest row; tapping it asks for its detail (506 with the key).
        assertTrue(game.runUntil(() -> hud.getFirstQuestRow() != null, 5000));
        game.tapWidget(hud.questPanelCover);
        String ask = game.awaitPacket(506, 3000);
        assertTrue(String.valueOf(ask), ask != null && ask.endsWith("utf=\"q1\""));
        // A failed quest list comes back as a notice over the world.
        game.send("555 short 0 utf 任务列表读取失败");
        assertTrue(game.runUntil(() -> "任务列表读取失败".equals(get(GameScene.class, "notice", GameHarness.world())), 3000));
        // A pushed notice of kind 97 (602) scrolls through the marquee from the right.
        game.send("602 utf 97开服活动今晚开启");
        Widget marquee = (Widget) get(BattleWorld.class, "marqueeLayer", hud);
        Widget text = (Widget) get(BattleWorld.class, "marqueeText", hud);
        assertTrue("marquee", game.runUntil(() -> ControlManager.getSharedInstance().containsControl(marquee), 3000));
        assertTrue("scrolls", game.runUntil(() -> text.getX() < 590, 10000));
        // The fold button folds the icon rows off the screen, the top one (bottomSlide) upwards and the bottom one
        // (topSlide) downwards; a second tap brings both back where they were, and their icons work (settings below).
        PanelTaps.unfoldHud(game, hud);
        int topRow = drawnY(hud.bottomSlide), bottomRow = drawnY(hud.topSlide);
        game.tapWidget(hud.iconButtons[hud.iconSlot30]);
        assertTrue("top row folds up", game.runUntil(() -> drawnY(hud.bottomSlide) + hud.bottomSlide.getHeight() <= 0, 3000));
        assertTrue("bottom row folds down", game.runUntil(() -> drawnY(hud.topSlide) - hud.topSlide.getY() >= hud.iconButtons[hud.iconSlot9].getHeight(), 3000));
        PanelTaps.unfoldHud(game, hud);
        assertTrue("rows back", game.runUntil(() -> drawnY(hud.bottomSlide) == topRow && drawnY(hud.topSlide) == bottomRow, 3000));
        // Settings -> 游戏公告 asks for the list (39); the reply lists the titles, a tap on one asks for it (601).
        PanelHost settings = UiManager.getInstance().panelHost;
        for (int i = 0; i < 5 && !ControlManager.getSharedInstance().containsControl(settings.root); i++) {
            game.tapWidget(hud.iconButtons[6]);
            game.runUntil(() -> ControlManager.getSharedInstance().containsControl(settings.root), 500);
        }
        int tab = settings.arrowPressedBitmap.getWidth();
        game.tap(settings.sidePanel.getX() + tab / 2f, settings.sidePanel.getY() + settings.arrowPressedBitmap.getHeight() / 2f);
        float[] at = GameHarness.centre(settings.announcementButton);
        game.tap(settings.sidePanel.getX() + settings.channelMenu.getX() + at[0], settings.sidePanel.getY() + settings.channelMenu.getY() + at[1]);
        assertTrue(game.awaitPacket(39, 3000) != null);
        assertTrue(game.runUntil(() -> announcements().size() == 2, 3000));
        ScrollList list = (ScrollList) get(AnnouncementPanel.class, "listView", UiManager.getInstance().announcement);
        Widget second = (Widget) announcements().get(1);
        game.tap(list.getX() + second.getX() + 20, list.getY() + second.getY() + second.getHeight() / 2f);
        assertTrue(game.runUntil(() -> game.server.received.contains("got id 601 type 4 length 1 byte=1"), 3000));
        assertTrue(game.runUntil(() -> {
            TextArea label = (TextArea) get(AnnouncementPanel.class, "noticeLabel", UiManager.getInstance().announcement);
            return label != null && label.getText3().contains("今晚十点维护"); }, 3000));
    }

    /** Where a slide panel draws its row: its y moved by its offset, up (direction 16) or down (32). */
    private static int drawnY(SlidePanel row) {
        int offset = (Integer) get(SlidePanel.class, "offset", row);
        return row.getY() + ((Integer) get(SlidePanel.class, "direction", row) == 16 ? -offset : offset);
    }

    /** The rows of the announcement list, or none before it is built. */
    private static List<?> announcements() {
        Object list = get(AnnouncementPanel.class, "listView", UiManager.getInstance().announcement);
        return list == null ? Collections.emptyList() : (List<?>) get(ScrollList.class, "items", list);
    }

    private static Object get(Class<?> type, String name, Object owner) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
