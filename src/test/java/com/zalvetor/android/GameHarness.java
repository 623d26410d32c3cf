package com.zalvetor.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import com.zalvetor.android.animation.GameScene2;
import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.Widget;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.GameServer;

/**
 * Test helper: runs the game under Robolectric against the server stand-in, as the launcher does,
 * with the start-up replies (no client update, no resource update) already in its script.
 */
final class GameHarness {
    /** The account and password enterWorld() types (6 to 11 letters or digits, as LoginClickListener asks). */
    static final String ACCOUNT = "tester01", PASSWORD = "secret01";
    /** The role of the role list (309): long id, UTF name, byte sex, byte class, int level. */
    static final long ROLE_ID = 1001;
    static final String ROLE_NAME = "侠客";
    /**
     * The server's part from login to the world, in the layouts the client's readers read.
     * $PORT stands for the stand-in's game port.
     * 101 login -> 301: byte result 1, UTF message, UTF account, UTF session token (LoginScreen.readLogin).
     * 107 server list -> 307: short count, then UTF name, UTF host, int port each.
     * 109 name session on the chosen server -> 309 role list: byte count, then the role.
     */
    static final String[] LOGIN_SCRIPT = {
            "on 101 send 301 byte 1 utf ok utf " + ACCOUNT + " utf token01",
            "on 107 send 307 short 1 utf 一区 utf 127.0.0.1 int $PORT",
            "on 109 send 309 byte 1 long " + ROLE_ID + " utf " + ROLE_NAME + " byte 1 byte 1 int 10",
    };
    /**
     * The map loader (data/LoadingScene) sends 504 and 458, waits for a 703 or 1008, sends 505 and waits again.
     * 504 -> 702 the player (LoadingScene.loadPlayerData: name, sex, class, camp, level, vip, state, behavior,
     * hp, mp, exp, total exp, 8 longs of money and points, power, family post, team id, two staminas, the
     * stamina array, 6 ints, UTF, ... max level, max exp) then 1008 (the stage goes on).
     * 505 -> 703 the scene (map id "1" = /scene/1.scn in ress.zip, message, the player's x and y, map type, pk flag,
     * the resources (byte type, UTF id, int size), the monsters (byte count; UTF name = figure, short x,
     * short y, int id each: two guaiwu_1, ids 2001 and 2002)), then 723 the NPCs (byte count; byte type,
     * UTF key = figure, UTF name, byte sex, byte level, int x, int y each).
     */
    static final String[] WORLD_SCRIPT = {
            "on 504 send 702 utf " + ROLE_NAME + " byte 1 byte 1 byte 0 int 10 byte 0 byte 0 int 0 int 500 int 200"
                    + " long 0 long 1000 long 100 long 0 long 10 long 0 long 0 long 0 long 0 long 1200"
                    + " byte 0 long 0 int 100 int 100 byte 0"
                    + " int 0 int 0 utf - int 0 int 0 int 0 int 0 int 0 int 0 long 0 int 100 long 100000",
            "on 504 send 1008",
            "on 505 send 703 utf 1 utf 新手村 short 640 short 480 byte 0 byte 0 short 1 byte 8 utf 1 int 0"
                    + " byte 2 utf guaiwu_1 short 760 short 400 int 2001 utf guaiwu_1 short 460 short 560 int 2002",
            "on 505 send 723 byte 1 byte 1 utf npc_1 utf 村长 byte 1 byte 30 int 800 int 600",
    };
    final GameServer server;
    final DWGameActivity activity;

    private GameHarness(GameServer server, DWGameActivity activity) {
        this.server = server;
        this.activity = activity;
    }

    /**
     * Starts the stand-in with the start-up replies plus the given script lines, then launches the game.
     * A script line "on 157 ..." or "on 902 ..." replaces that start-up reply; $HTTP stands for the HTTP port.
     */
    static GameHarness launch(File folder, String... script) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String reply : new String[] {"on 157 send 30005 byte 0", "on 902 send 30001 utf 31 int 0"})
            if (Arrays.stream(script).noneMatch(l -> l.startsWith(reply.substring(0, 7)))) lines.add(reply);
        lines.addAll(Arrays.asList(script));
        int tcp, http;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0); java.net.ServerSocket free2 = new java.net.ServerSocket(0)) {
            tcp = free.getLocalPort();
            http = free2.getLocalPort();
        }
        lines.replaceAll(l -> l.replace("$PORT", String.valueOf(tcp)).replace("$HTTP", String.valueOf(http)));
        GameServer server = new GameServer(lines);
        server.startTcp(tcp);
        File list = new File(folder, "web/android_HTTP/http_findServerInfo");
        list.getParentFile().mkdirs();
        Files.write(list.toPath(), ("10000,127.0.0.1," + tcp).getBytes(StandardCharsets.UTF_8));
        server.startHttp(http, new File(folder, "web"));
        RuntimeEnvironment.getApplication().getSharedPreferences("handinfo", 0).edit()
                .putString("serverList", "127.0.0.1:" + http).commit();
        DWGameActivity activity = Robolectric.buildActivity(DWGameActivity.class).setup().get();
        return new GameHarness(server, activity);
    }

    /**
     * Keeps the main looper running until the condition holds or the time is up; returns whether it held
     * (not asked again: a look at the screen buffer can fall between the game thread's drawing of a frame's
     * background and of its widgets).
     */
    boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            if (condition.getAsBoolean()) {
                Thread.sleep(100); // the game's connection thread may still be filling in the window it has just shown
                return true;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Waits until the client has sent a packet with this id; returns its printed form, or null. */
    String awaitPacket(int id, long millis) throws InterruptedException {
        String prefix = "got id " + id + " ";
        runUntil(() -> server.received.stream().anyMatch(l -> l.startsWith(prefix)), millis);
        return server.received.stream().filter(l -> l.startsWith(prefix)).reduce((a, b) -> b).orElse(null);
    }

    /** Sends one packet from the server: "ID TYPE VALUE...". */
    void send(String spec) throws Exception {
        server.sendToAll(Arrays.asList(spec.split(" ")));
    }

    /** Launches the game with the login and world replies (plus the given lines) and plays up to the world. */
    static GameHarness enterWorld(File folder, String... script) throws Exception {
        List<String> lines = new ArrayList<>(Arrays.asList(LOGIN_SCRIPT));
        lines.addAll(Arrays.asList(WORLD_SCRIPT));
        lines.addAll(Arrays.asList(script));
        GameHarness game = launch(folder, lines.toArray(new String[0]));
        game.enterWorld();
        return game;
    }

    private static LoginScreen loginScreen() {
        return GameActivity.getInstance().getScene() instanceof LoginScreen ? (LoginScreen) GameActivity.getInstance().getScene() : null;
    }

    /** From launch: waits for the login page, types ACCOUNT and PASSWORD and taps 登录, then waits for the server page. */
    void login() throws Exception {
        if (!runUntil(() -> loginScreen() != null && loginScreen().state == 0 && loginScreen().accountInput != null, 60000)) {
            throw new AssertionError("no login page");
        }
        LoginScreen screen = loginScreen();
        type(screen.accountInput, ACCOUNT);
        type(screen.passwordInput, PASSWORD);
        tapButton("登录");
        if (!runUntil(() -> screen.state == 1 && screen.loginCallback != null && !screen.serverList.isEmpty(), 10000)) {
            throw new AssertionError("no server page after login: " + server.received);
        }
    }

    /** From launch or the server page: logs in if needed, enters the first server, picks the role and enters the world. */
    void enterWorld() throws Exception {
        if (loginScreen() == null || loginScreen().state != 1) login();
        LoginScreen screen = loginScreen();
        tapButton("进入游戏");
        if (!runUntil(() -> screen.state == 4 && screen.currentRoles[0] != null, 10000)) {
            throw new AssertionError("no role page: " + server.received);
        }
        runUntil(() -> findButton(ROLE_NAME + "  Lv10") != null, 10000);
        tapButton(ROLE_NAME + "  Lv10");
        tapButton("进入游戏");
        // The HUD is on screen before its buttons get their listeners: wait for the last of them (the portrait's).
        if (!runUntil(() -> GameActivity.getInstance().getState() == 0
                && world() != null && world().player == GameActivity.getInstance().stage
                && com.zalvetor.android.ui2.ControlManager.getSharedInstance().containsControl(com.zalvetor.android.ui.listener.BattleWorld.mainLayer)
                && com.zalvetor.android.ui.UiManager.getInstance().scene.portrait != null
                && MallTest.wired(com.zalvetor.android.ui.UiManager.getInstance().scene.portrait), 60000)) {
            throw new AssertionError("world not reached: state " + GameActivity.getInstance().getState() + " " + server.received);
        }
    }

    /** The world of the running GameScene2 (state 0), or null. */
    static com.zalvetor.android.animation.GameScene world() {
        return GameActivity.getInstance().getScene() instanceof GameScene2 ? ((GameScene2) GameActivity.getInstance().getScene()).parentScene : null;
    }

    /** Types into a text field as a player does: tap it, write in the input bar, tap outside. */
    void type(TextField field, String text) throws Exception {
        for (int attempt = 0; attempt < 3; attempt++) { // a loaded machine can drop the hand-over; type again as a player would
            tapWidget(field);
            activity.getBottomBar().setText(text);
            tap(1, 1);
            if (runUntil(() -> text.equals(field.getText()), 3000)) return;
        }
        throw new AssertionError("typing " + text + " failed");
    }

    static float[] centre(Widget w) {
        return new float[] {w.getX() + w.getWidth() / 2f, w.getY() + w.getHeight() / 2f};
    }

    void tapWidget(Widget w) throws Exception {
        float[] c = centre(w);
        tap(c[0], c[1]);
        runUntil(() -> false, 100);
    }

    /** Taps the on-screen widget with this text (button, dialog button, menu item), top-most first; waits up to 3 s for it. */
    void tapButton(String text) throws Exception {
        runUntil(() -> find(com.zalvetor.android.ui2.ControlManager.getSharedInstance(), text, 0, 0) != null, 3000);
        float[] at = find(com.zalvetor.android.ui2.ControlManager.getSharedInstance(), text, 0, 0);
        if (at == null) throw new AssertionError("no button " + text);
        tap(at[0], at[1]);
        runUntil(() -> false, 100);
    }

    /** The top-most widget with this text among the controls on screen and their children, or null. */
    static Widget findButton(String text) {
        Widget[] found = new Widget[1];
        find(com.zalvetor.android.ui2.ControlManager.getSharedInstance(), text, 0, 0, found);
        return found[0];
    }

    /** The texts of every widget on screen (for looking at a page while writing a test). */
    static List<String> texts() {
        List<String> all = new ArrayList<>();
        find(com.zalvetor.android.ui2.ControlManager.getSharedInstance(), null, 0, 0, new Widget[1], all);
        return all;
    }

    private static float[] find(Object root, String text, int dx, int dy) {
        return find(root, text, dx, dy, new Widget[1]);
    }

    /** Walks ControlManager's controls, Container children, a dialog's panel and a menu's items (menu-relative). */
    private static float[] find(Object root, String text, int dx, int dy, Widget[] found) {
        return find(root, text, dx, dy, found, null);
    }

    private static float[] find(Object root, String text, int dx, int dy, Widget[] found, List<String> all) {
        try {
            List<Object> list = new ArrayList<>();
            int ox = dx, oy = dy;
            for (Class<?> c = root.getClass(); c != null; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    String n = f.getName();
                    if (!(n.equals("controls") || n.equals("children") || n.equals("panel") || n.equals("items"))) continue;
                    f.setAccessible(true);
                    Object v = f.get(root);
                    if (v instanceof List) list.addAll((List<?>) v);
                    else if (v instanceof Widget[]) {
                        list.addAll(Arrays.asList((Object[]) v));
                        ox = dx + ((Widget) root).getX();
                        oy = dy + ((Widget) root).getY();
                    } else if (v instanceof Widget) list.add(v);
                }
            }
            for (int i = list.size() - 1; i >= 0; i--) {
                Widget w = (Widget) list.get(i);
                if (w == null) continue;
                if (all != null && w.getText() != null) all.add(w.getText());
                if (text != null && text.equals(w.getText())) {
                    found[0] = w;
                    return new float[] {ox + w.getX() + w.getWidth() / 2f, oy + w.getY() + w.getHeight() / 2f};
                }
                float[] inner = find(w, text, ox, oy, found, all);
                if (inner != null) return inner;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    /** Taps at a point of the game screen (GameActivity.screenWidth x screenHeight, the widgets' coordinates). */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Presses at a game-screen point, moves in steps to another and releases (a drag or a joystick push). */
    void drag(float x1, float y1, float x2, float y2, long holdMillis) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        runUntil(() -> false, holdMillis);
        for (int i = 1; i <= 8; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
            runUntil(() -> false, 30);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    /** A point of the world that no HUD widget covers (the player taps there to reach the world itself), or null. */
    static float[] emptySpot() {
        for (int y = 60; y < GameActivity.screenHeight - 60; y += 10) {
            for (int x = 60; x < GameActivity.screenWidth - 60; x += 10) {
                if (!covered(com.zalvetor.android.ui.listener.BattleWorld.mainLayer, x, y)) return new float[] {x, y};
            }
        }
        return null;
    }

    private static boolean covered(Widget parent, int x, int y) {
        try {
            java.lang.reflect.Field f = null;
            for (Class<?> c = parent.getClass(); c != null && f == null; c = c.getSuperclass()) {
                for (java.lang.reflect.Field g : c.getDeclaredFields()) if (g.getName().equals("children")) f = g;
            }
            if (f == null) return false;
            f.setAccessible(true);
            for (Object o : (List<?>) f.get(parent)) {
                Widget w = (Widget) o;
                if (w.contains(x, y) && !(w instanceof com.zalvetor.android.ui.widget.SlidePanel)) return true;
                if (covered(w, x, y)) return true;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return false;
    }

    /**
     * The world's joystick as a player works it: a tap on an empty spot, then press there again and hold
     * (the second press of a double tap places the joystick, the hold turns it into a drag), then push
     * by (dx, dy) and keep it pushed for holdMillis before letting go.
     */
    void joystick(float x, float y, float dx, float dy, long holdMillis) throws InterruptedException {
        tap(x, y);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        touch(MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Thread.sleep(150);
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
            runUntil(() -> false, 30);
        }
        // a finger held on the joystick keeps reporting moves; each one keeps it shown (BattleWorld hides it after 10 idle frames)
        for (long until = System.currentTimeMillis() + holdMillis; System.currentTimeMillis() < until; ) {
            touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
            runUntil(() -> false, 30);
        }
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Sends one touch event; the point is in game-screen coordinates, turned into the surface's pixels. */
    void touch(int action, float x, float y) {
        x = x * com.zalvetor.android.graphics.ScreenBuffer.instance.width / GameActivity.screenWidth;
        y = y * com.zalvetor.android.graphics.ScreenBuffer.instance.height / GameActivity.screenHeight;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.getGameView().dispatchTouchEvent(event);
        event.recycle();
    }

    void stop() throws Exception {
        server.stop();
    }
}
