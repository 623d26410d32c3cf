package com.zalvetor.android;

import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.SlidePanel;
import com.zalvetor.android.ui.widget.TabControl;
import com.zalvetor.android.ui.widget.TabPage;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import java.util.List;

/**
 * Test helper: the screen point of a widget inside tab pages and scroll lists, whose children use
 * coordinates relative to the tab control, the page and the list (as their onTouch hands them on).
 */
final class PanelTaps {
    private PanelTaps() {
    }

    /**
     * Unfolds the HUD's icon rows as a player does (the fold button, iconButtons[iconSlot30]): the rows fold away
     * (SlidePanel state OPEN) after 30 s, and the button flips with BattleWorld.autoCollapsed, so it may take two taps.
     */
    static void unfoldHud(GameHarness game, BattleWorld hud) throws Exception {
        java.lang.reflect.Field state = SlidePanel.class.getDeclaredField("state");
        state.setAccessible(true);
        for (int i = 0; i < 2 && state.getBoolean(hud.topSlide) == SlidePanel.OPEN; i++) {
            game.tapWidget(hud.iconButtons[hud.iconSlot30]);
        }
    }

    /** The same for the controls on screen, top-most first. */
    static float[] locate(String text) {
        try {
            java.lang.reflect.Field f = ControlManager.class.getDeclaredField("controls");
            f.setAccessible(true);
            List<?> controls = (List<?>) f.get(ControlManager.getSharedInstance());
            for (int i = controls.size() - 1; i >= 0; i--) {
                float[] at = locate((Widget) controls.get(i), text);
                if (at != null) return at;
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The centre, in game-screen coordinates, of the first widget with this text under root, or null. */
    static float[] locate(Widget root, String text) {
        try {
            return locate(root, text, 0, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Whether the widget with this text (a label or a TextArea's text) is readable on the screen: white
     * text pixels inside its box. Only a test class with @GraphicsMode(NATIVE) draws text.
     */
    static boolean drawn(String text) {
        float[] at = locate(text);
        if (at == null) return false;
        android.graphics.Bitmap screen = com.zalvetor.android.graphics.ScreenBuffer.instance.buffer;
        int ink = 0;
        synchronized (com.zalvetor.android.graphics.ScreenBuffer.instance) {
            for (int y = Math.max(0, (int) (at[1] - at[3] / 2)); y < Math.min(screen.getHeight(), at[1] + at[3] / 2); y++) {
                for (int x = Math.max(0, (int) (at[0] - at[2] / 2)); x < Math.min(screen.getWidth(), at[0] + at[2] / 2); x++) {
                    if (screen.getPixel(x, y) == 0xffffffff) ink++;
                }
            }
        }
        return ink > 10;
    }

    /** The centre and the size of the widget (its label or TextArea text), or null. */
    private static float[] locate(Widget w, String text, float ox, float oy) throws ReflectiveOperationException {
        if (text.equals(w.getText()) || w instanceof com.zalvetor.android.ui.widget.TextArea
                && text.equals(((com.zalvetor.android.ui.widget.TextArea) w).getText3())) {
            return new float[] {ox + w.getX() + w.getWidth() / 2f, oy + w.getY() + w.getHeight() / 2f, w.getWidth(), w.getHeight()};
        }
        if (w instanceof TabControl || w instanceof TabPage || w instanceof ScrollList) {
            ox += w.getX();
            oy += w.getY();
        }
        for (Class<?> c = w.getClass(); c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (!List.class.isAssignableFrom(f.getType())
                        || !(f.getName().equals("children") || f.getName().equals("items") || f.getName().equals("tabs"))) continue;
                f.setAccessible(true);
                for (Object child : (List<?>) f.get(w)) {
                    float[] at = child instanceof Widget ? locate((Widget) child, text, ox, oy) : null;
                    if (at != null) return at;
                }
            }
        }
        return null;
    }
}
