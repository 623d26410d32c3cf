package com.zalvetor.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.loading.LoadingScene;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 23's error path: a resource zip that cannot be unpacked offers a retry, which asks again and completes the update. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UpdateErrorsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void brokenZipKeepsTheVersionAndItsRetryCompletesTheUpdate() throws Exception {
        byte[] art = new byte[20000];
        new Random(1).nextBytes(art);
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(whole)) {
            out.putNextEntry(new ZipEntry("img/patch_1.gnp"));
            out.write(art);
        }
        File zip = new File(folder.getRoot(), "web/zips/patch1.zip");
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), Arrays.copyOf(whole.toByteArray(), 1000));
        game = GameHarness.launch(folder.getRoot(), "on 902 send 30001 utf 33 int 1 utf http://127.0.0.1:$HTTP/zips/patch1.zip");
        // The cut-short zip fails to unpack: the retry dialog shows, the version stays and the game waits.
        assertTrue(game.runUntil(() -> GameHarness.findButton("确认") != null, 60000));
        game.runUntil(() -> false, 1000);
        assertTrue(GameActivity.getInstance().getScene() instanceof LoadingScene);
        assertEquals("31", GameActivity.handinfoPrefs.getString("versions", null));
        // The server now has the whole zip; 确认 asks for the list again and the update completes.
        Files.write(zip.toPath(), whole.toByteArray());
        game.tapButton("确认");
        assertTrue(game.runUntil(() -> GameActivity.getInstance().getState() == 2, 30000));
        assertEquals(2, game.server.received.stream().filter(l -> l.startsWith("got id 902 ")).count());
        assertArrayEquals(art, Files.readAllBytes(new File(GameActivity.resDirectory, "img/patch_1.gnp").toPath()));
        assertEquals("33", GameActivity.handinfoPrefs.getString("versions", null));
    }
}
