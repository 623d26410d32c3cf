package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.binding.items.ItemRecord;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.MailScreen;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 10: the HUD mail button opens the mailbox, the server's mails fill the list, and a written mail is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MailTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void receivesAndSendsMail() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(), "recv 460 utf utf utf long long",
                // list: short count; long id, byte kind, UTF title, long time (s), UTF sender, UTF text, long gold, byte items
                "on 459 send 459 short 1 long 55 byte 0 utf 欢迎 long 1700000000 utf 系统 utf 你好 long 0 byte 0",
                "on 460 send 460 byte 1");
        BattleWorld hud = UiManager.getInstance().scene;
        assertTrue(game.runUntil(() -> MallTest.wired(hud.iconButtons[hud.iconSlot28]), 5000));
        game.tapWidget(hud.iconButtons[hud.iconSlot28]);
        assertNotNull(game.awaitPacket(459, 5000));
        MailScreen mail = UiManager.getInstance().inventory;
        assertTrue(game.runUntil(() -> mail.mailLoaded, 5000));
        assertTrue(ControlManager.getSharedInstance().containsControl(mail.mailListWindow));
        assertEquals("欢迎", ((ItemRecord) GameActivity.getInstance().stage.mailList.get(0)).nameText);
        assertEquals(1, mail.mailListView.getCount());

        int tabWidth = (Integer) MallTest.field(mail.tabBar, "tabWidth"), tabHeight = (Integer) MallTest.field(mail.tabBar, "tabHeight");
        game.tap(mail.tabBar.getX() + tabWidth * 1.5f, mail.tabBar.getY() + tabHeight / 2f); // the 发信 tab
        type(mail, mail.recipientInput, "好友甲");
        type(mail, mail.titleInput, "你好");
        type(mail, mail.contentInput, "明天见");
        tapInPage(mail, mail.sendButton);
        assertTrue(game.awaitPacket(460, 5000).contains("utf=\"好友甲\" utf=\"你好\" utf=\"明天见\" long=0 long=0"));
        assertTrue(game.runUntil(() -> "".equals(mail.titleInput.getText()), 5000));

        // A new mail with time 0 shows today's date on its row (MailScreen mend: the time was taken as ms * 1000)
        game.tap(mail.tabBar.getX() + tabWidth * 0.5f, mail.tabBar.getY() + tabHeight / 2f); // the 收信 tab
        game.send("459 short 1 long 56 byte 0 utf 补偿 long 0 utf 系统 utf 请查收 long 4321 byte 0");
        assertTrue(game.runUntil(() -> mail.mailListView.getCount() == 2, 5000));
        assertNotNull(PanelTaps.locate(mail.mailListWindow, new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date())));
        // Opening it shows its gold, 4321, in the detail view (MailScreen mend: the gold widgets were never added)
        float[] row = PanelTaps.locate(mail.mailListWindow, "补偿");
        game.tap(row[0], row[1]);
        assertTrue(game.runUntil(() -> PanelTaps.locate("4321") != null, 3000));
    }

    /** Widgets on a tab page sit in page coordinates: the page is at the tab bar's origin plus its own. */
    private void tapInPage(MailScreen mail, Widget w) throws Exception {
        game.tap(mail.tabBar.getX() + mail.tabContents[1].getX() + w.getX() + w.getWidth() / 2f,
                mail.tabBar.getY() + mail.tabContents[1].getY() + w.getY() + w.getHeight() / 2f);
        game.runUntil(() -> false, 100);
    }

    /** As GameHarness.type, for a field on the compose page; the closing tap lands on the page's empty corner. */
    private void type(MailScreen mail, TextField field, String text) throws Exception {
        tapInPage(mail, field);
        game.activity.getBottomBar().setText(text);
        game.tap(mail.tabBar.getX() + mail.tabContents[1].getX() + 2, mail.tabBar.getY() + mail.tabContents[1].getY() + mail.tabContents[1].getHeight() - 2);
        assertTrue(game.runUntil(() -> text.equals(field.getText()), 2000));
    }
}
