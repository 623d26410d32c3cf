/*
 * Builds two zips under the temporary folder's web directory that carry the same entry with
 * different content. It then launches the game with a script that answers 902 (the resource check)
 * with version 33 and both zip URLs. After login, the test checks that the later zip's content is
 * on disk, that neither zip file is left in the resource directory and that version 33 was stored.
 */
package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.data.LoginScreen;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 23: the resource check (902) answers with a new version and two zips; they are fetched, unpacked in order and recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void resourceUpdateIsDownloadedUnpackedAndRecordedBeforeLogin() throws Exception {
        // Both zips write the same entry path, so the file's final content tells the order: "new
        // art" means patch2 was unpacked after patch1.
        zip("patch1.zip", "img/patch_1.gnp", "first art");
        zip("patch2.zip", "img/patch_1.gnp", "new art");
        // 30001: UTF version, int count, then each zip's URL (on the stand-in's HTTP side); they unpack in order.
        game = GameHarness.launch(folder.getRoot(), "on 902 send 30001 utf 33 int 2"
                + " utf http://127.0.0.1:$HTTP/zips/patch1.zip utf http://127.0.0.1:$HTTP/zips/patch2.zip");
        // The file and version checks below run only after state 2, the login state, has been
        // reached.
        assertTrue(game.runUntil(() -> GameActivity.getInstance().getState() == 2, 60000));
        assertTrue(GameActivity.getInstance().getScene() instanceof LoginScreen);
        assertNotNull(game.awaitPacket(902, 1000));
        File res = new File(GameActivity.resDirectory);
        assertEquals("new art", new String(Files.readAllBytes(new File(res, "img/patch_1.gnp").toPath()), StandardCharsets.UTF_8));
        // The downloaded archives must not stay beside the unpacked files in the resource
        // directory.
        assertFalse(new File(res, "patch1.zip").exists() || new File(res, "patch2.zip").exists());
        // The stored version is the "33" sent in the 30001 answer.
        assertEquals("33", GameActivity.handinfoPrefs.getString("versions", null));
    }

    /**
     * Writes a one-entry zip under web/zips, the path the script's $HTTP URLs name, creating the
     * directory first.
     */
    private void zip(String name, String entry, String content) throws Exception {
        File zip = new File(folder.getRoot(), "web/zips/" + name);
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
