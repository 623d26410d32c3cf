package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.Widget;
import java.lang.reflect.Field;
import java.util.List;
import com.zalvetor.android.ui.listener.PanelHost;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 22: the HUD's settings button opens the settings; sound and brightness are changed and kept; exit asks and quits. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void settingsChangeMusicAndBrightnessThenExit() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot());
        PanelHost settings = UiManager.getInstance().panelHost;
        // The HUD's settings button (slot 6); the top bar may still be settling, so tap until the panel is up.
        for (int i = 0; i < 5 && !ControlManager.getSharedInstance().containsControl(settings.root); i++) {
            game.tapWidget(UiManager.getInstance().scene.iconButtons[6]);
            game.runUntil(() -> ControlManager.getSharedInstance().containsControl(settings.root), 500);
        }
        assertTrue(ControlManager.getSharedInstance().containsControl(settings.root));
        // The frame, the page, the list and the tabs each join the root once.
        assertEquals(4, ((List<?>) field(Container.class, "children").get(settings.root)).size());
        // 系统 tab: music off clears system flag 32 and stores it.
        tapTab(settings, 1);
        tapOnPage(settings, settings.systemMenu, "关闭", 5);
        assertFalse(GameActivity.hasSystemFlag(32));
        assertEquals(0, prefs().getInt("setting_system", -1) & 32);
        // 画面 tab: brightness 40 stores light level 80 (the level 90 minus 10), and the window takes it.
        tapTab(settings, 2);
        tapOnPage(settings, settings.screenMenu, "40", 0);
        assertEquals(80, GameActivity.getLightLevel());
        assertEquals(80, prefs().getInt("setting_light", 0));
        assertTrue(game.runUntil(() -> game.activity.getWindow().getAttributes().screenBrightness == 0.8f, 2000));
        // 服务 tab: 退出游戏 asks first; its 确定 ends the game loop.
        tapTab(settings, 0);
        tapOnPage(settings, settings.channelMenu, "退出游戏", 0);
        GameActivity client = GameActivity.getInstance();
        game.tapButton("确定");
        // The world's loop stops and the game thread ends, dropping the client (the process is killed next).
        assertTrue(game.runUntil(() -> !client.getScene().isActive() && GameActivity.getInstance() != client, 3000));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("game_setting", 0);
    }

    private void tapTab(PanelHost settings, int index) throws Exception {
        int w = settings.arrowPressedBitmap.getWidth();
        game.tap(settings.sidePanel.getX() + w * index + w / 2f, settings.sidePanel.getY() + settings.arrowPressedBitmap.getHeight() / 2f);
    }

    /** Taps the nth widget with this text on a tab page (its children sit in page coordinates). */
    private void tapOnPage(PanelHost settings, TabPage page, String text, int nth) throws Exception {
        Widget hit = ((List<?>) field(TabPage.class, "children").get(page)).stream().map(w -> (Widget) w)
                .filter(w -> text.equals(w.getText())).skip(nth).findFirst().orElseThrow(() -> new AssertionError(text));
        float[] c = GameHarness.centre(hit);
        game.tap(settings.sidePanel.getX() + page.getX() + c[0], settings.sidePanel.getY() + page.getY() + c[1]);
        game.runUntil(() -> false, 100);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
