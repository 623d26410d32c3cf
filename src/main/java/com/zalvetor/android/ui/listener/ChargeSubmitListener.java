/*
 * Handles the submit action of the recharge screen: onHide reads the screen's pageState and, for
 * pages 0, 2 and 3, checks the card number and password fields, sends a recharge order through
 * PacketSender, shows a confirmation and resets the screen. Page 0 derives the amount from
 * whichever of the six denomination buttons is checked. Pages 2 and 3 take it from rowCountB and
 * rowCountC, which the tier listeners set when a denomination is picked. Page 1 only pauses the
 * game through SdkHelper.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.SdkHelper;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Submit listener on {@link ChargeScreen}: works out the amount of the selected
 * denomination, validates the card number and password, and submits the recharge
 * order via {@link PacketSender}.
 */
final class ChargeSubmitListener implements Lifecycle {
    final ChargeScreen screen;

    ChargeSubmitListener(ChargeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onShow() {
    }

    /**
     * Runs as the submit button's click callback. Every path that reaches the card and password
     * check ends with screen.reset(), whether or not an order was sent.
     */
    @Override
    public final void onHide() {
        int tempIdx;
        int price = 0;
        if (this.screen.pageState == 0) {
            tempIdx = 0;
            // Only the first checked button counts; if none of the six is checked, nothing is sent
            // and the screen is not reset.
            while (tempIdx < 6) {
                if (this.screen.denomButtons[tempIdx].isChecked()) {
                    // the first denomination depends on the carrier
                    if (tempIdx == 0) {
                        if (screen.currentCarrier == "移动") {
                            price = 10;
                        } else if (screen.currentCarrier == "联通") {
                            price = 20;
                        }
                    } else if (tempIdx == 1) {
                        price = 30;
                    } else if (tempIdx == 2) {
                        price = 50;
                    } else if (tempIdx == 3) {
                        price = 100;
                    } else if (tempIdx == 4) {
                        price = 300;
                    } else if (tempIdx == 5) {
                        price = 500;
                    }
                    // An empty card number or password shows a prompt, resets the screen and
                    // returns before anything is sent.
                    if (screen.inputFields[screen.cardFieldIndex].getText2().toString().equals("") || screen.inputFields[screen.cardFieldIndex].getText2() == null || screen.inputFields[screen.passwordFieldIndex].getText2().toString().equals("") || screen.inputFields[screen.passwordFieldIndex].getText2() == null) {
                        GameActivity.getInstance().handleMessage(1, "请输入卡号或者密码");
                        screen.reset();
                        return;
                    }
                    GameActivity.getInstance().getKeyState();
                    // The amount goes out as a decimal string, so the fourth button (index 3)
                    // sends "100"; the selected card index is narrowed to a byte.
                    PacketSender.sendRegisterInfo(screen.currentCarrier, Integer.toString(price), screen.inputFields[screen.cardFieldIndex].getText2(), screen.inputFields[screen.passwordFieldIndex].getText2(), (byte) screen.selectedCard);
                    GameActivity.getInstance().handleMessage(1, "订单已提交，请稍后查看充值记录");
                    screen.reset();
                    return;
                }
                tempIdx++;
            }
        } else if (screen.pageState == 1) {
            int rowCountA = screen.rowCountA;
            // This page submits nothing and leaves the screen as it is.
            SdkHelper.pauseGame();
        } else if (screen.pageState == 2) {
            if (screen.inputFields[screen.cardFieldIndex].getText2().toString().equals("") || screen.inputFields[screen.cardFieldIndex].getText2() == null || screen.inputFields[screen.passwordFieldIndex].getText2().toString().equals("") || screen.inputFields[screen.passwordFieldIndex].getText2() == null) {
                GameActivity.getInstance().handleMessage(1, "请输入卡号或者密码");
                screen.reset();
                return;
            }
            // Pages 2 and 3 clear SdkHelper.enabled before sending; page 0 does not.
            SdkHelper.enabled = false;
            GameActivity.getInstance().getKeyState();
            // With the third tier chosen, rowCountB is 30, so this page submits "30", while page 3
            // would submit rowCountC, which is 20.
            PacketSender.sendRegisterInfo(screen.currentCarrier, Integer.toString(screen.rowCountB), screen.inputFields[screen.cardFieldIndex].getText2(), screen.inputFields[screen.passwordFieldIndex].getText2(), (byte) screen.selectedCard);
            GameActivity.getInstance().handleMessage(1, "订单已提交，请稍后查看充值记录");
            screen.reset();
        } else if (screen.pageState == 3) {
            if (screen.inputFields[screen.cardFieldIndex].getText2().toString().equals("") || screen.inputFields[screen.cardFieldIndex].getText2() == null || screen.inputFields[screen.passwordFieldIndex].getText2().toString().equals("") || screen.inputFields[screen.passwordFieldIndex].getText2() == null) {
                GameActivity.getInstance().handleMessage(1, "请输入卡号或者密码");
                screen.reset();
                return;
            }
            SdkHelper.enabled = false;
            GameActivity.getInstance().getKeyState();
            PacketSender.sendRegisterInfo(screen.currentCarrier, Integer.toString(screen.rowCountC), screen.inputFields[screen.cardFieldIndex].getText2(), screen.inputFields[screen.passwordFieldIndex].getText2(), (byte) screen.selectedCard);
            GameActivity.getInstance().handleMessage(1, "订单已提交，请稍后查看充值记录");
            screen.reset();
        }
    }
}
