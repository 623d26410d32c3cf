package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.io.DataInputStream;

/**
 * Controller of the revive dialog shown after the player dies.
 * <p>
 * It drives one {@link ConfirmDialog} (stored in {@code dialog}) through a small
 * state machine ({@link #setState(byte)}): the initial death choice (0), the
 * in-place revive confirm (1) and the confirm for accepting a revive by someone
 * else (3). Server packets arrive via {@link #onDeath}, {@link #onReviveInfo} and
 * {@link #onReviveResult}.
 */
public final class ReviveController {
    private String reviveMessage;
    private String deathInfo;
    private String title = "提示";
    /**
     * Indexed by deathType: type 0 offers only 回城复活, and type 1 offers both choices. onDeath skips
     * type 2; any other value above 1 makes setState(0) throw, which onDeath's handler catches.
     */
    String[][] optionLabels = new String[][]{new String[]{"回城复活"},
            new String[]{"原地复活", "回城复活"}};
    ConfirmDialog dialog;
    private String[] messages = new String[]{
            "很不幸，您已经死亡！多种方式可以提升您的实力："
                    + "<mark c=FF0000>炼魂</mark>打通魂位；"
                    + "<mark c=FF0000>天工坊</mark>强化装备镶嵌灵石；"
                    + "<mark c=FF0000>祭天</mark>台获取天命；"
                    + "升级<mark c=FF0000>技能</mark>等级；"
                    + "<mark c=FF0000>凝练</mark>属性内丹。",
            "原地满血复活需要",
            "元宝你确定?",
            "复活了您，是否接受？"
    };
    private byte state = 0;
    byte deathType = 0;
    int reviveCost = 0;

    /**
     * Switches the panel's state and (re)creates the matching {@link ConfirmDialog}.
     */
    public final void setState(byte state) {
        // Any showing dialog is removed first, so only one revive dialog is on screen at a time.
        this.state = state;
        if (ControlManager.getSharedInstance().containsControl(this.dialog)) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
        }

        switch (this.state) {
            case 0:
                // The second button is passed only when the death type has two labels; otherwise
                // it is null.
                this.dialog = new ConfirmDialog(this.title, this.deathInfo,
                        this.optionLabels[this.deathType][0],
                        this.optionLabels[this.deathType].length > 1
                                ? this.optionLabels[this.deathType][1] : null);
                this.dialog.setClickListener(new ReviveChoiceListener(this));
                break;
            case 1:
                // With reviveCost 20, the text reads messages[1], then "20", then messages[2].
                this.dialog = new ConfirmDialog(
                        this.title,
                        new StringBuilder(String
                                .valueOf(this.messages[this.state]))
                                .append(this.reviveCost)
                                .append(this.messages[this.state + 1])
                                .toString(), "确定", "取消");
                this.dialog.setClickListener(new ReviveDialogListener(this));
                break;
            case 3:
                this.dialog = new ConfirmDialog(this.title,
                        new StringBuilder(String.valueOf(this.reviveMessage))
                                .append(this.messages[this.state]).toString(),
                        "确定", "取消");
                this.dialog.setClickListener(new ReviveCityListener(this));
            // State 2 creates nothing, so show() below receives whichever dialog was stored
            // before.
            case 2:
        }

        ControlManager.getSharedInstance().addControl(this.dialog);
    }

    /**
     * The player has died: reads the death info, death type and revive cost and,
     * unless the type is 2, shows the death choice dialog.
     */
    public final void onDeath(DataInputStream data_in) {
        try {
            // The player is marked dead (action state 32) before reading, so the state is set even
            // if the packet is short.
            GameActivity.getInstance().stage.actionState = 32;
            this.deathInfo = data_in.readUTF();
            String logText = new StringBuilder("死亡信息：")
                    .append(this.deathInfo).toString();
            Util.reset();
            // Packet order: UTF death info, byte death type, int revive cost.
            this.deathType = data_in.readByte();
            logText = new StringBuilder("死亡类型：").append(this.deathType)
                    .toString();
            Util.reset();
            this.reviveCost = data_in.readInt();
            logText = new StringBuilder("复活花费").append(this.reviveCost)
                    .toString();
            Util.reset();
            // Type 2 records the death but shows no dialog.
            if (this.deathType != 2) {
                this.setState((byte) 0);
            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    /**
     * Revive offer: stores the message and shows the state 3 confirm dialog.
     */
    public final void onReviveInfo(DataInputStream data_in) {
        try {
            this.reviveMessage = data_in.readUTF();
            this.setState((byte) 3);
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    /**
     * Revive result: closes the dialog and shows the message; on result 1 clears
     * the dead state.
     */
    public final void onReviveResult(DataInputStream data_in) {
        // The dialog is dropped before reading, so it is gone even if parsing fails.
        if (ControlManager.getSharedInstance().containsControl(this.dialog)) {
            ControlManager.getSharedInstance().removeControl(this.dialog);
        }
        this.dialog = null;

        try {
            // Packet order: short result code, UTF message, int hp.
            short resultCode = data_in.readShort();
            String message = data_in.readUTF();
            GameActivity.getInstance().stage.hp = data_in.readInt();
            if (UiManager.getScene() != null) {
                UiManager.getScene().refreshBars();
            }

            // Only code 1 leaves the dead state; other codes still update hp and show the message.
            if (resultCode == 1) {
                GameActivity.getInstance().stage.actionState = 0;
            }

            GameActivity.getInstance().handleMessage(1, message);
        } catch (Exception e) {
            Util.printException(e);
        }
    }
}
