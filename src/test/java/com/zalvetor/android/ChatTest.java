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
        // A zone line (kind 4, [区]) reaches the HUD's chat bubble: the chat panel no longer throws on it (ChatPanel mend)
        game.send("431 byte 4 long 3003 utf 路人乙 byte 0 byte 0 utf 在吗");
        assertTrue(game.runUntil(() -> PanelTaps.locate(hud.topSlide, "<mark c=eaec64>[区]</mark><pic i=18></pic><mark t=p,i=3003>路人乙</mark>:在吗") != null, 3000));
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
        // A VIP sender's system line (kind 0) links the name to the sender's id: 私聊 on the name takes id 3004 (ChatMessage mend)
        ScrollList allTab = ((ScrollList[]) tabs.get(chat))[0];
        int before = allTab.getCount();
        game.send("431 byte 0 long 3004 utf 富豪丙 byte 0 byte 2 utf 开服了");
        assertTrue(game.runUntil(() -> allTab.getCount() == before + 1, 3000));
        float[] line = PanelTaps.locate(((com.zalvetor.android.ui.widget.TextArea) allTab.getItem(before).getChild(0)).getText3());
        com.zalvetor.android.graphics.FontCache font = com.zalvetor.android.graphics.FontCache.forScreen();
        game.tap(line[0] - line[2] / 2 + font.measureText("[系]") + font.measureText("富豪丙") / 2, line[1] - line[3] / 2 + font.getHeight() / 2f + 2);
        game.tapButton("私聊");
        assertEquals(3004L, chat.updateTime);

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
