/*
 * Reacts to a pick in the owner's card list by reconfiguring shared ChargeScreen state for one of
 * five channels. All the work happens in onHide, which reads cardList's selected index, records it
 * in selectedCard and runs one switch branch. Each branch writes pageState, dismissed and
 * currentCarrier, clears earlier denomination and card-value choices, relabels and reshows the
 * denomination slots, and marks the chosen one of the five carrierButtons. NameCheckListener and
 * TextCheckListener read the dismissed flag set here, and the RechargeOption listeners read
 * currentCarrier to adjust their label text.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * Applies the payment channel selected in the card list of the {@link ChargeScreen}:
 * updates the channel state, the denomination texts and buttons, and highlights
 * the matching channel button.
 */
final class ChannelSelectListener implements Lifecycle {

    /** Back-reference to the parent recharge screen ({@link ChargeScreen}). */
    final ChargeScreen owner;

    /**
     * Keeps the owner so onHide can read and write its fields; the listener holds no state of its
     * own.
     */
    ChannelSelectListener(ChargeScreen owner) {
        this.owner = owner;
    }

    /**
     * Does nothing; the channel is applied only in onHide.
     */
    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Called before the index is read, so the card-value options appear for every index,
        // including ones the switch ignores.
        this.owner.showCardValueOptions();
        // Stored in selectedCard before the switch, so an index with no branch is still recorded.
        int carrier = this.owner.cardList.getSelectedIndex();
        this.owner.selectedCard = carrier;
        switch (carrier) {
            // Channel 0: page state 0, digit checks active because dismissed is false, and six
            // amounts from 10元 to 500元.
            case 0: // 移动 (China Mobile)
                // Channels 0 and 1 share pageState 0; channels 2, 3 and 4 use 1, 3 and 2.
                this.owner.pageState = 0;
                this.owner.dismissed = false;
                // Clears the old denomination choice so a button checked under the previous
                // channel does not carry over to the new amounts.
                this.owner.clearDenomSelection();
                // Card-value clearing runs only when cardValueButtons[0] is non-null; otherwise it
                // is skipped.
                if (this.owner.cardValueButtons[0] != null) {
                    this.owner.clearCardValueSelection();
                    this.owner.clearCardValueSelection();
                }
                // Read by the RechargeOption listeners, which change their label only for 骏网 and
                // 盛大.
                this.owner.currentCarrier = "移动";
                // noticeText comes from a static field of ChargeScreen, one per channel except
                // channel 2, which keeps whatever notice was set before.
                this.owner.noticeText = ChargeScreen.mobileNotice;
                this.owner.methodLabel.setText("你选择的充值方式是：移动充值");
                // Channels 0 and 1 share this list except for the first amount, 10元 here and 20元
                // for channel 1.
                this.owner.denomTexts[0].setText("10元");
                this.owner.denomTexts[1].setText("30元");
                this.owner.denomTexts[2].setText("50元");
                this.owner.denomTexts[3].setText("100元");
                this.owner.denomTexts[4].setText("300元");
                this.owner.denomTexts[5].setText("500元");
                // All six slots are made visible and touchable because channel 4 hides the sixth;
                // without this, leaving channel 4 would keep that slot hidden.
                this.owner.denomTexts[0].setVisible(true);
                this.owner.denomTexts[1].setVisible(true);
                this.owner.denomButtons[0].setVisible(true);
                this.owner.denomButtons[0].setTouchable(true);
                this.owner.denomButtons[1].setVisible(true);
                this.owner.denomButtons[1].setTouchable(true);
                this.owner.denomTexts[2].setVisible(true);
                this.owner.denomTexts[3].setVisible(true);
                this.owner.denomTexts[4].setVisible(true);
                this.owner.denomTexts[5].setVisible(true);
                this.owner.denomButtons[2].setVisible(true);
                this.owner.denomButtons[2].setTouchable(true);
                this.owner.denomButtons[3].setVisible(true);
                this.owner.denomButtons[3].setTouchable(true);
                this.owner.denomButtons[4].setVisible(true);
                this.owner.denomButtons[4].setTouchable(true);
                this.owner.denomButtons[5].setVisible(true);
                this.owner.denomButtons[5].setTouchable(true);
                // The button at the case's own index gets denomImage and the other four get
                // denomPressedImage; every branch follows this pattern.
                this.owner.carrierButtons[0].setImage(this.owner.denomImage, false);
                this.owner.carrierButtons[1].setImage(this.owner.denomPressedImage, false);
                this.owner.carrierButtons[2].setImage(this.owner.denomPressedImage, false);
                this.owner.carrierButtons[3].setImage(this.owner.denomPressedImage, false);
                this.owner.carrierButtons[4].setImage(this.owner.denomPressedImage, false);
                break;
            case 1: // 联通 (China Unicom)
                // Same steps as channel 0 with its own notice, method text and a 20元 first amount.
                this.owner.pageState = 0;
                this.owner.dismissed = false;
                this.owner.clearDenomSelection();
                if (this.owner.cardValueButtons[0] != null) {
                    this.owner.clearCardValueSelection();
                    this.owner.clearCardValueSelection();
                }
                this.owner.currentCarrier = "联通";
                this.owner.noticeText = ChargeScreen.unicomNotice;
                // methodLabel is written only by channels 0 and 1.
                this.owner.methodLabel.setText("你选择的充值方式是：联通充值");
                this.owner.denomTexts[0].setText("20元");
                this.owner.denomTexts[1].setText("30元");
                this.owner.denomTexts[2].setText("50元");
                this.owner.denomTexts[3].setText("100元");
                this.owner.denomTexts[4].setText("300元");
                this.owner.denomTexts[5].setText("500元");
                this.owner.denomTexts[0].setVisible(true);
                this.owner.denomTexts[1].setVisible(true);
                this.owner.denomButtons[0].setVisible(true);
                this.owner.denomButtons[0].setTouchable(true);
                this.owner.denomButtons[1].setVisible(true);
                this.owner.denomButtons[1].setTouchable(true);
                this.owner.denomTexts[2].setVisible(true);
                this.owner.denomTexts[3].setVisible(true);
                this.owner.denomTexts[4].setVisible(true);
                this.owner.denomTexts[5].setVisible(true);
                this.owner.denomButtons[2].setVisible(true);
                this.owner.denomButtons[2].setTouchable(true);
                this.owner.denomButtons[3].setVisible(true);
                this.owner.denomButtons[3].setTouchable(true);
                this.owner.denomButtons[4].setVisible(true);
                this.owner.denomButtons[4].setTouchable(true);
                this.owner.denomButtons[5].setVisible(true);
                this.owner.denomButtons[5].setTouchable(true);
                // Index 1 gets denomImage here.
                this.owner.carrierButtons[0].setImage(this.owner.denomPressedImage, false);
                this.owner.carrierButtons[1].setImage(this.owner.denomImage, false);
                this.owner.carrierButtons[2].setImage(this.owner.denomPressedImage, false);
                this.owner.carrierButtons[3].setImage(this.owner.denomPressedImage, false);
                this.owner.carrierButtons[4].setImage(this.owner.denomPressedImage, false);
                break;
            case 2: // 支付宝 (Alipay)
                // Channel 2 resets the input fields, moves to pageState 1 and leaves noticeText,
                // methodLabel and the denomination texts and buttons as the previous channel set
                // them.
                this.owner.resetInputs();
                this.owner.clearDenomSelection();
                this.owner.dismissed = false;
                // Card-value clearing runs once in this branch instead of twice.
                if (this.owner.cardValueButtons[0] != null) {
                    this.owner.clearCardValueSelection();
                }
                this.owner.pageState = 1;
                this.owner.currentCarrier = "支付宝";
                this.owner.carrierButtons[0].setImage(this.owner.denomPressedImage, false);
                this.owner.carrierButtons[1].setImage(this.owner.denomPressedImage, false);
                // Index 2 gets denomImage.
                this.owner.carrierButtons[2].setImage(this.owner.denomImage, false);
                this.owner.carrierButtons[3].setImage(this.owner.denomPressedImage, false);
                this.owner.carrierButtons[4].setImage(this.owner.denomPressedImage, false);
                break;
            case 3: // 骏网
                // Channel 3 uses pageState 3 and six amounts from 5元 to 100元; methodLabel is not
                // written, so it keeps its previous text.
                this.owner.dismissed = false;
                this.owner.pageState = 3;
                this.owner.currentCarrier = "骏网";
                this.owner.noticeText = ChargeScreen.yiwangNotice;
                this.owner.clearDenomSelection();
                if (this.owner.cardValueButtons[0] != null) {
                    this.owner.clearCardValueSelection();
                    this.owner.clearCardValueSelection();
                }
                this.owner.denomTexts[0].setText("5元");
                this.owner.denomTexts[1].setText("10元");
                this.owner.denomTexts[2].setText("20元");
                this.owner.denomTexts[3].setText("30元");
                this.owner.denomTexts[4].setText("50元");
                this.owner.denomTexts[5].setText("100元");
                // All six slots are shown and made touchable, undoing the hiding done for channel
                // 4.
                this.owner.denomTexts[0].setVisible(true);
                this.owner.denomTexts[1].setVisible(true);
                this.owner.denomTexts[2].setVisible(true);
                this.owner.denomTexts[3].setVisible(true);
                this.owner.denomTexts[4].setVisible(true);
                this.owner.denomTexts[5].setVisible(true);
                this.owner.denomButtons[0].setVisible(true);
                this.owner.denomButtons[1].setVisible(true);
                this.owner.denomButtons[2].setVisible(true);
                this.owner.denomButtons[3].setVisible(true);
                this.owner.denomButtons[4].setVisible(true);
                this.owner.denomButtons[5].setVisible(true);
                this.owner.denomButtons[0].setTouchable(true);
                this.owner.denomButtons[1].setTouchable(true);
                this.owner.denomButtons[2].setTouchable(true);
                this.owner.denomButtons[3].setTouchable(true);
                this.owner.denomButtons[4].setTouchable(true);
                this.owner.denomButtons[5].setTouchable(true);
                this.owner.carrierButtons[0].setImage(this.owner.denomPressedImage, false);
                this.owner.carrierButtons[1].setImage(this.owner.denomPressedImage, false);
                this.owner.carrierButtons[2].setImage(this.owner.denomPressedImage, false);
                // Index 3 gets denomImage.
                this.owner.carrierButtons[3].setImage(this.owner.denomImage, false);
                this.owner.carrierButtons[4].setImage(this.owner.denomPressedImage, false);
                break;
            case 4: // 盛大 - only five denominations
                // Channel 4 uses pageState 2 and is the only branch that sets dismissed to true,
                // so NameCheckListener and TextCheckListener stop clearing non-digit input until
                // another branch resets it.
                this.owner.pageState = 2;
                this.owner.dismissed = true;
                this.owner.currentCarrier = "盛大";
                this.owner.noticeText = ChargeScreen.zhandaNotice;
                this.owner.clearDenomSelection();
                if (this.owner.cardValueButtons[0] != null) {
                    this.owner.clearCardValueSelection();
                    this.owner.clearCardValueSelection();
                }
                // Only five amounts are written; denomTexts[5] keeps its old text but is hidden
                // below.
                this.owner.denomTexts[0].setText("5元");
                this.owner.denomTexts[1].setText("10元");
                this.owner.denomTexts[2].setText("30元");
                this.owner.denomTexts[3].setText("50元");
                this.owner.denomTexts[4].setText("100元");
                this.owner.denomTexts[0].setVisible(true);
                this.owner.denomTexts[1].setVisible(true);
                this.owner.denomTexts[2].setVisible(true);
                this.owner.denomTexts[3].setVisible(true);
                this.owner.denomTexts[4].setVisible(true);
                this.owner.denomButtons[0].setVisible(true);
                this.owner.denomButtons[1].setVisible(true);
                this.owner.denomButtons[2].setVisible(true);
                this.owner.denomButtons[3].setVisible(true);
                this.owner.denomButtons[4].setVisible(true);
                this.owner.denomButtons[0].setTouchable(true);
                this.owner.denomButtons[1].setTouchable(true);
                this.owner.denomButtons[2].setTouchable(true);
                this.owner.denomButtons[3].setTouchable(true);
                this.owner.denomButtons[4].setTouchable(true);
                // The sixth slot is hidden and made untouchable; the branches for channels 0, 1
                // and 3 turn it back on, and channel 2 does not.
                this.owner.denomTexts[5].setVisible(false);
                this.owner.denomButtons[5].setVisible(false);
                this.owner.denomButtons[5].setVisible(false);
                this.owner.denomButtons[5].setTouchable(false);
                this.owner.carrierButtons[0].setImage(this.owner.denomPressedImage, false);
                this.owner.carrierButtons[1].setImage(this.owner.denomPressedImage, false);
                this.owner.carrierButtons[2].setImage(this.owner.denomPressedImage, false);
                this.owner.carrierButtons[3].setImage(this.owner.denomPressedImage, false);
                // Index 4 gets denomImage.
                this.owner.carrierButtons[4].setImage(this.owner.denomImage, false);
                break;
            // Indices outside 0 to 4 only get showCardValueOptions and the selectedCard update.
            default:
                break;
        }
    }
}
