package com.zalvetor.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import com.zalvetor.android.loading.LoadingScene;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 23, client side: the version check (157) answers that a new client exists; the player accepts,
 * the apk is fetched (a failed try offers a retry) and handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ClientUpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void acceptedClientUpdateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        byte[] apk = new byte[70000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        File served = new File(folder.getRoot(), "web/apk/game.apk");
        // 30005: byte 1 (a new client exists), then the apk's URL.
        game = GameHarness.launch(folder.getRoot(), "on 157 send 30005 byte 1 utf http://127.0.0.1:$HTTP/apk/game.apk");
        assertTrue(game.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 60000));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        LoadingScene scene = (LoadingScene) GameActivity.getInstance().getScene();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(game.runUntil(() -> scene.state == 11, 2000));
        // The apk is not on the server yet: the download fails and offers a retry; the retry finds it.
        assertTrue(game.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog, 10000));
        AlertDialog retry = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), apk);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(game.runUntil(() -> shadowOf(game.activity).peekNextStartedActivity() != null, 20000));
        Intent install = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        assertEquals(new File(GameActivity.apkDirectory, "xycs_lite.apk").getCanonicalFile(), saved.getCanonicalFile());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertNull(game.awaitPacket(902, 500));
    }
}
