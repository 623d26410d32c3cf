/*
 * Validates the chat input and sends it on onHide, choosing the packet by the text of
 * channelButton. Empty input is rejected first, then the measured width of the text, with markup
 * tags stripped, serves as its length. The four public channels accept widths up to
 * owner.scaleFactor, serialise the text with writeUTF, send it with a channel-specific type code,
 * then clear the input and set owner.initialized. Private chat parses "name:content", checks each
 * part, and sends only when the name equals owner.currentTitle, using owner.updateTime as the
 * receiver id. Each rejected case is reported through handleMessage and nothing is sent.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.AbstractTextLayout;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SendMessageAction implements Lifecycle {
    final ChatPanel owner;
    SendMessageAction(ChatPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Null or empty input stops here, so every later branch works on non-empty text.
        if (this.owner.inputField.getText2() == null || this.owner.inputField.getText2().equals("")) {
            GameActivity.getInstance().handleMessage(1, "发言内容不能为空。");
            return;
        }
        float count;
        ByteArrayOutputStream outputbytearray;
        DataOutputStream dataoutputstream;
        String text = this.owner.inputField.getText2();
        if (text == null) {
            count = 0.0f;
        } else {
            // Tags are stripped before measuring so that tag markup does not count toward the
            // width limit.
            if (AbstractTextLayout.hasTag(text)) {
                count = FontCache.forScreen().measureText(AbstractTextLayout.stripTags(text));
            } else {
                count = FontCache.forScreen().measureText(text);
            }
        }
        // The private label goes to the else branch below; every other label shares the width
        // check against scaleFactor.
        if (!this.owner.channelButton.getText().equals("私聊")) {
            // count is a measured width, not a character count; e.g. with scaleFactor 300, a text
            // measuring 300 passes and one measuring 301 gets the too-long message at the end of
            // this block.
            if (count <= this.owner.scaleFactor) {
                // Each public branch repeats the same steps with a different type code: write the
                // text as modified UTF-8 with a two-byte length prefix, send it, then clear the
                // input. A label matching none of the four names sends nothing and keeps the
                // input.
                if (this.owner.channelButton.getText().equals("世界")) {
                    GameActivity.getInstance().getKeyState();
                    String worldMessage = this.owner.inputField.getText2();
                    Util.reset();
                    outputbytearray = new ByteArrayOutputStream();
                    dataoutputstream = new DataOutputStream(outputbytearray);
                    // If an IOException occurs here, nothing is sent, the failure is reported and
                    // the input is kept.
                    try {
                        // writeUTF throws UTFDataFormatException, an IOException, when the encoded
                        // text exceeds 65535 bytes, so that case also lands in the catch below.
                        dataoutputstream.writeUTF(worldMessage);
                        // The bytes are taken before the finally block closes the streams; closing
                        // a ByteArrayOutputStream has no effect on its buffer.
                        GameActivity.getInstance().getConnection().sendWithType(5, 40047, outputbytearray.toByteArray());
                    } catch (IOException e) {
                        Util.printException(e);
                        GameActivity.getInstance().handleMessage(1, "发送失败。");
                        return;
                    } finally {
                        // Close failures are swallowed so they cannot replace the send result or
                        // the return from the catch.
                        try {
                            dataoutputstream.close();
                        } catch (IOException ignored) {
                        }
                        try {
                            outputbytearray.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // After a send, the input is cleared. The HUD and chat bar are redrawn every
                    // frame by ControlManager, so nothing needs flagging.
                    this.owner.inputField.setText("");
                    // initialized is set true after each successful public send; TabActionHandler
                    // sets it false when it switches the panel to private chat.
                    this.owner.initialized = true;
                } else if (this.owner.channelButton.getText().equals("阵营")) {
                    GameActivity.getInstance().getKeyState();
                    String campMessage = this.owner.inputField.getText2();
                    outputbytearray = new ByteArrayOutputStream();
                    dataoutputstream = new DataOutputStream(outputbytearray);
                    // Failure handling matches the world branch: the error is reported, the input
                    // is kept and the method returns.
                    try {
                        dataoutputstream.writeUTF(campMessage);
                        GameActivity.getInstance().getConnection().sendWithType(5, 40046, outputbytearray.toByteArray());
                        String logLine = "阵营发送内容：" + campMessage;
                        // Unlike the world branch, Util.reset() runs here only after a successful
                        // send.
                        Util.reset();
                    } catch (IOException e) {
                        Util.printException(e);
                        GameActivity.getInstance().handleMessage(1, "发送失败。");
                        return;
                    } finally {
                        try {
                            dataoutputstream.close();
                        } catch (IOException ignored) {
                        }
                        try {
                            outputbytearray.close();
                        } catch (IOException ignored) {
                        }
                    }
                    this.owner.inputField.setText("");
                    this.owner.initialized = true;
                } else if (this.owner.channelButton.getText().equals("家族")) {
                    // Family messages need a non-empty stage.familyName; null or "" is rejected
                    // before anything is serialised.
                    if (GameActivity.getInstance().stage.familyName == null || GameActivity.getInstance().stage.familyName.equals("")) {
                        GameActivity.getInstance().handleMessage(1, "您还没有家族，不能家族喊话。");
                        return;
                    }
                    GameActivity.getInstance().getKeyState();
                    String familyMessage = this.owner.inputField.getText2();
                    outputbytearray = new ByteArrayOutputStream();
                    dataoutputstream = new DataOutputStream(outputbytearray);
                    try {
                        dataoutputstream.writeUTF(familyMessage);
                        GameActivity.getInstance().getConnection().sendWithType(5, 40027, outputbytearray.toByteArray());
                    } catch (IOException e) {
                        Util.printException(e);
                        GameActivity.getInstance().handleMessage(1, "发送失败。");
                        return;
                    } finally {
                        try {
                            dataoutputstream.close();
                        } catch (IOException ignored) {
                        }
                        try {
                            outputbytearray.close();
                        } catch (IOException ignored) {
                        }
                    }
                    this.owner.inputField.setText("");
                    this.owner.initialized = true;
                } else if (this.owner.channelButton.getText().equals("队伍")) {
                    // A teamId of 0 counts as having no team, so nothing is sent.
                    if (GameActivity.getInstance().stage.teamId == 0) {
                        GameActivity.getInstance().handleMessage(1, "您还没有队伍，不能队伍喊话。");
                        return;
                    }
                    GameActivity.getInstance().getKeyState();
                    String teamMessage = this.owner.inputField.getText2();
                    outputbytearray = new ByteArrayOutputStream();
                    dataoutputstream = new DataOutputStream(outputbytearray);
                    try {
                        dataoutputstream.writeUTF(teamMessage);
                        GameActivity.getInstance().getConnection().sendWithType(5, 40028, outputbytearray.toByteArray());
                    } catch (IOException e) {
                        Util.printException(e);
                        GameActivity.getInstance().handleMessage(1, "发送失败。");
                        return;
                    } finally {
                        try {
                            dataoutputstream.close();
                        } catch (IOException ignored) {
                        }
                        try {
                            outputbytearray.close();
                        } catch (IOException ignored) {
                        }
                    }
                    this.owner.inputField.setText("");
                    this.owner.initialized = true;
                }
            } else {
                // Reached only when count exceeds scaleFactor; the input is kept so it can be
                // shortened.
                GameActivity.getInstance().handleMessage(1, "发送文字过多,内容最多不可超过35个字!");
            }
        } else if (this.owner.channelButton.getText().equals("私聊")) {
            // private messages are typed as "name:content"
            if (this.owner.inputField.getText2().toString().length() == 0) {
                GameActivity.getInstance().handleMessage(1, "缺少对方昵称及发送内容。");
            } else if (this.owner.inputField.getText2().toString().length() == 1) {
                // A single character cannot hold both a name and content; the message chosen
                // depends only on whether that character is the colon.
                if (this.owner.inputField.getText2().indexOf(":") != -1) {
                    GameActivity.getInstance().handleMessage(1, "缺少对方昵称及发送内容。");
                } else {
                    GameActivity.getInstance().handleMessage(1, "缺少对方昵称,无法私聊。");
                }
            } else if (this.owner.inputField.getText2().indexOf(":") == -1) {
                // From here the input has at least two characters; without a colon it has no name
                // part.
                GameActivity.getInstance().handleMessage(1, "缺少私聊对方昵称，无法私聊。");
            } else {
                if (this.owner.inputField.getText2().substring(0).equals(":")) {
                    GameActivity.getInstance().handleMessage(1, "缺少私聊对方昵称，无法私聊。");
                }
                // The name is everything before the first colon, so later colons stay in the
                // content; e.g. "Bob:a:b" gives name "Bob" and content "a:b". Names longer than 8
                // characters are rejected.
                if (this.owner.inputField.getText2().substring(0, this.owner.inputField.getText2().indexOf(":")).toString().length() > 8) {
                    GameActivity.getInstance().handleMessage(1, "对方昵称错误，请检查昵称长度是否大于8。");
                } else if (this.owner.inputField.getText2().substring(0, this.owner.inputField.getText2().indexOf(":")).toString().length() == 0) {
                    GameActivity.getInstance().handleMessage(1, "缺少私聊对方名称，无法发送。");
                } else if (this.owner.inputField.getText2().substring(this.owner.inputField.getText2().indexOf(":") + 1, this.owner.inputField.getText2().toString().length()).toString().length() == 0) {
                    GameActivity.getInstance().handleMessage(1, "私聊内容不能为空。");
                } else if (count > this.owner.scaleFactor - 6.0f) {
                    GameActivity.getInstance().handleMessage(1, "私聊内容长度不可超过35个字。");
                } else if (this.owner.inputField.getText2().substring(0, this.owner.inputField.getText2().indexOf(":")).equals(this.owner.currentTitle)) {
                    GameActivity.getInstance().getKeyState();
                    String privateMessage = this.owner.inputField.getText2().substring(this.owner.inputField.getText2().indexOf(":") + 1, this.owner.inputField.getText2().toString().length());
                    // owner.updateTime holds the receiver id, which TabActionHandler parses from
                    // the selected item before it switches the panel to private chat.
                    long updateTime = this.owner.updateTime;
                    long receiverId = updateTime;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    try {
                        // The payload is an 8-byte big-endian id followed by the UTF content; e.g.
                        // "Bob:hi" sends the id, then the length 2, then the bytes of "hi".
                        dataOutputStream.writeLong(receiverId);
                        dataOutputStream.writeUTF(privateMessage);
                        GameActivity.getInstance().getConnection().sendWithType(5, 430, byteArrayOutputStream.toByteArray());
                    } catch (IOException e) {
                        Util.printException(e);
                        GameActivity.getInstance().handleMessage(1, "发送失败。");
                        return;
                    } finally {
                        try {
                            dataOutputStream.close();
                        } catch (IOException ignored) {
                        }
                        try {
                            byteArrayOutputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // Instead of being cleared, the input is reset to "name:" so the next message
                    // goes to the same recipient.
                    this.owner.inputField.setText(new StringBuilder(String.valueOf(this.owner.currentTitle)).append(":").toString());
                } else {
                    // A well-formed input whose name differs from currentTitle is still refused;
                    // only the error message is shown.
                    String mismatchLog = "内容剩余的部分：" + this.owner.inputField.getText2().substring(0, this.owner.inputField.getText2().indexOf(":")) + ";m_name_index:" + this.owner.currentTitle;
                    Util.reset();
                    GameActivity.getInstance().handleMessage(1, "无法直接输入私聊对方的昵称进行私聊。");
                }
            }
        }
    }
}
