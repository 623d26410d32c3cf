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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.GameServer;

/**
 * Test helper: runs the game under Robolectric against the server stand-in, as the launcher does,
 * with the start-up replies (no client update, no resource update) already in its script.
 */
final class GameHarness {
    final GameServer server;
    final DWGameActivity activity;

    private GameHarness(GameServer server, DWGameActivity activity) {
        this.server = server;
        this.activity = activity;
    }

    /** Starts the stand-in with the start-up replies plus the given script lines, then launches the game. */
    static GameHarness launch(File folder, String... script) throws Exception {
        List<String> lines = new ArrayList<>(Arrays.asList(
                "on 157 send 30005 byte 0",
                "on 902 send 30001 utf 31 int 0"));
        lines.addAll(Arrays.asList(script));
        GameServer server = new GameServer(lines);
        int tcp = server.startTcp(0);
        File list = new File(folder, "web/android_HTTP/http_findServerInfo");
        list.getParentFile().mkdirs();
        Files.write(list.toPath(), ("10000,127.0.0.1," + tcp).getBytes(StandardCharsets.UTF_8));
        int http = server.startHttp(0, new File(folder, "web"));
        RuntimeEnvironment.getApplication().getSharedPreferences("handinfo", 0).edit()
                .putString("serverList", "127.0.0.1:" + http).commit();
        DWGameActivity activity = Robolectric.buildActivity(DWGameActivity.class).setup().get();
        return new GameHarness(server, activity);
    }

    /** Keeps the main looper running until the condition holds or the time is up; returns the condition. */
    boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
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

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.getGameView().dispatchTouchEvent(event);
        event.recycle();
    }

    void stop() throws Exception {
        server.stop();
    }
}
