package com.zalvetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.listener.BattleWorld;
import com.zalvetor.android.ui.listener.ChatPanel;
import com.zalvetor.android.ui.listener.WorldShoutDialog;
import com.zalvetor.android.ui.widget.ScrollList;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui2.ControlManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 12: world chat from the HUD's chat button, and the world shout a horn opens. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChatTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameHarness game;

    @After
    public void stop() throws Exception {
        if (game != null) game.stop();
    }

    @Test
    public void worldChatAndShoutReachTheServer() throws Exception {
        game = GameHarness.enterWorld(folder.getRoot(), "recv 40047 utf", "recv 585 utf long",
                // the server hands the line back to the channel: kind 5 (world), sender id and name, type, VIP level, text
                "on 40047 send 431 byte 5 long 2002 utf 好友甲 byte 0 byte 0 utf 大家好");
        game.runUntil(() -> false, 1000); // the HUD sets its buttons' listeners just after it shows its layer
        BattleWorld hud = UiManager.getInstance().scene;
        game.tapWidget(hud.iconButtons[hud.iconSlot32]);
        ChatPanel chat = UiManager.getInstance().player;
        assertTrue(game.runUntil(() -> ControlManager.getSharedInstance().containsControl(chat.mainPanel), 3000));
        java.lang.reflect.Field input = ChatPanel.class.getDeclaredField("inputField");
        input.setAccessible(true);
        game.type((TextField) input.get(chat), "大家好");
        game.tapButton("发送");
        String world = game.awaitPacket(40047, 3000);
        assertNotNull(world);
        assertTrue(world, world.startsWith("got id 40047 type 5 ") && world.endsWith("utf=\"大家好\""));
        assertEquals("", ((TextField) input.get(chat)).getText2());
        java.lang.reflect.Field tabs = ChatPanel.class.getDeclaredField("tabLists");
        tabs.setAccessible(true);
        ScrollList worldTab = ((ScrollList[]) tabs.get(chat))[1];
        assertTrue(game.runUntil(() -> worldTab.getCount() == 1, 3000));

        // A horn's 使用 in the bag (BagPanel.onMenuAction) names the horn and opens the shout dialog.
        WorldShoutDialog shout = UiManager.getInstance().hornPanel;
        shout.targetId = 77;
        shout.show();
        game.tapWidget(shout.inputField);
        game.activity.getBottomBar().setText("全服喊话");
        game.tap(shout.dialog.getX() + shout.dialog.getWidth() / 2f, shout.sendButton.getY() - 20); // off the field: hands the text over
        assertTrue(game.runUntil(() -> "全服喊话".equals(shout.inputField.getText2()), 2000));
        game.tapButton("发送");
        String horn = game.awaitPacket(585, 3000);
        assertTrue(String.valueOf(horn), horn != null && horn.endsWith("utf=\"全服喊话\" long=77"));
    }
}
