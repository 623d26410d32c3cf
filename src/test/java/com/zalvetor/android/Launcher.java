package com.zalvetor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import com.zalvetor.android.graphics.ScreenBuffer;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game the way a phone does, with Robolectric as the host, and does the phone's part only:
 * builds DWGameActivity, keeps the main looper running, hands what is typed on standard input to the
 * game view and the activity, saves the screen to a PNG on request and prints the game's log, its toasts
 * and its Android dialogs. The looper's clock follows the real time, so taps and holds take as long as typed.
 * Commands, one a line: tap X Y | drag X1 Y1 X2 Y2 [MS] | text WORDS | key CODE | press BUTTON | shot FILE.png
 * | wait MS | quit (X and Y as on the saved screen; press taps the shown Android dialog's button of that text;
 * drag with MS presses first, then holds at the end for MS: after a tap on the same spot, the world's joystick).
 * A line after an input waits until the game has run a whole frame since (so it has taken the input); two taps
 * on one spot in a row (or with a short wait between) are a double tap.
 * The setting server.list (host:port of the server-list query) is written to the game's settings first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        String serverList = System.getProperty("server.list");
        if (serverList != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("handinfo", 0).edit()
                    .putString("serverList", serverList).commit();
        }
        DWGameActivity activity = Robolectric.buildActivity(DWGameActivity.class).setup().get();
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line.trim());
            } catch (Exception ignored) {
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("started; commands: tap X Y | drag X1 Y1 X2 Y2 [MS] | text WORDS | key CODE | press BUTTON | shot FILE.png | wait MS | quit");
        while (true) {
            step();
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            if (line == null || line.isEmpty()) continue;
            if (!line.startsWith("wait")) {
                // The game takes an input in its next frame (100 ms): wait until it has run a whole one since the
                // last input; the looper's clock moves on 100 ms for it, so that two taps in a row are a double tap.
                for (long until = System.currentTimeMillis() + 2000; GameActivity.getInstance().frame < taken
                        && System.currentTimeMillis() < until; Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
                clock = System.currentTimeMillis() - 100;
                step();
            }
            String[] w = line.split("\\s+", 2);
            String[] n = w.length > 1 ? w[1].split("\\s+") : new String[0];
            switch (w[0]) {
                case "tap":
                    touch(activity, MotionEvent.ACTION_DOWN, n[0], n[1]);
                    touch(activity, MotionEvent.ACTION_UP, n[0], n[1]);
                    break;
                case "drag":
                    long hold = n.length > 4 ? Long.parseLong(n[4]) : -1;
                    touch(activity, MotionEvent.ACTION_DOWN, n[0], n[1]);
                    if (hold >= 0) pause(600); // held past the long press (400 ms), the double tap's moves no longer re-place the joystick
                    for (int i = 1; i <= 8; i++) {
                        float x = Float.parseFloat(n[0]) + (Float.parseFloat(n[2]) - Float.parseFloat(n[0])) * i / 8;
                        float y = Float.parseFloat(n[1]) + (Float.parseFloat(n[3]) - Float.parseFloat(n[1])) * i / 8;
                        touch(activity, MotionEvent.ACTION_MOVE, String.valueOf(x), String.valueOf(y));
                        if (hold >= 0) pause(30);
                    }
                    for (long until = System.currentTimeMillis() + hold; System.currentTimeMillis() < until; pause(30)) {
                        touch(activity, MotionEvent.ACTION_MOVE, n[2], n[3]); // a finger held still keeps reporting
                    }
                    touch(activity, MotionEvent.ACTION_UP, n[2], n[3]);
                    break;
                case "text":
                    activity.getBottomBar().setText(w.length > 1 ? w[1] : "");
                    break;
                case "key":
                    int code = Integer.parseInt(n[0]);
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                    break;
                case "press":
                    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                    for (int b = AlertDialog.BUTTON_NEUTRAL; dialog != null && dialog.isShowing() && b <= AlertDialog.BUTTON_POSITIVE; b++) {
                        Button button = dialog.getButton(b);
                        if (button != null && button.getText().toString().equals(w[1])) button.performClick();
                    }
                    break;
                case "shot":
                    Bitmap screen = ScreenBuffer.instance.buffer;
                    synchronized (ScreenBuffer.instance) {
                        try (OutputStream out = new FileOutputStream(w[1])) {
                            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                    }
                    System.out.println("saved " + w[1]);
                    break;
                case "wait":
                    pause(Long.parseLong(n[0]));
                    break;
                case "quit":
                    activity.finish();
                    return;
                default:
                    System.out.println("unknown command: " + line);
            }
            if (line.matches("(tap|drag|text|key|press) .*")) taken = GameActivity.getInstance().frame + 2;
        }
    }

    private static long clock = System.currentTimeMillis(), taken;
    private static int toasts;
    private static Object dialog;

    /** Runs the main looper with its clock moved on by the real time passed; prints new toasts and dialogs. */
    private static void step() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
        clock = now;
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            Toast toast = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().get(toasts);
            View view = toast.getView();
            while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) view = ((ViewGroup) view).getChildAt(0);
            System.out.println("toast: " + (view instanceof TextView ? ((TextView) view).getText() : ShadowToast.getTextOfLatestToast()));
        }
        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (shown != dialog && shown != null && shown.isShowing()) {
            dialog = shown;
            StringBuilder buttons = new StringBuilder();
            for (int b = AlertDialog.BUTTON_NEUTRAL; b <= AlertDialog.BUTTON_POSITIVE; b++) {
                if (shown.getButton(b) != null && shown.getButton(b).getVisibility() == View.VISIBLE) buttons.append(" [").append(shown.getButton(b).getText()).append(']');
            }
            System.out.println("dialog: " + shadowOf(shown).getTitle() + ": " + shadowOf(shown).getMessage() + buttons + " (press BUTTON)");
        }
    }

    private static void pause(long millis) throws InterruptedException {
        for (long until = System.currentTimeMillis() + millis; System.currentTimeMillis() < until; Thread.sleep(20)) step();
    }

    /** x and y are screen-shot (game screen) coordinates; the view may be smaller than the game screen. */
    private static void touch(DWGameActivity activity, int action, String x, String y) {
        float viewX = Float.parseFloat(x) * ScreenBuffer.instance.width / GameActivity.screenWidth;
        float viewY = Float.parseFloat(y) * ScreenBuffer.instance.height / GameActivity.screenHeight;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, viewX, viewY, 0);
        activity.getGameView().dispatchTouchEvent(event);
        event.recycle();
    }
}
