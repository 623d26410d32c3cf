/*
 * Validates the gold amount typed into the bounty dialog and records it. An accepted amount
 * becomes the dialog's gold reward with type 0 and clears any yuanbao amount; a rejected one shows
 * a message and zeroes the amount.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

final class GoldInputListener implements Lifecycle {
  final BountyDialog dialog;

  GoldInputListener(BountyDialog paramBountyDialog) {
    this.dialog = paramBountyDialog;
  }

  @Override
  public final void onShow() {
  }

  @Override
  public final void onHide() {
    // Non-numeric text skips every branch, so the last line puts the previously accepted amount
    // back; e.g. abc typed after 60000 shows 60000 again.
    if (ShopPanel.isNumeric(dialog.goldInput.getText())) {
      int amount = Integer.valueOf(dialog.goldInput.getText()).intValue();
      // Each rejection zeroes goldAmount and restores the fee text without a leading fee line.
      if (amount < 0) {
        GameActivity.getInstance().handleMessage(1, "请输入正确的数字！");
        dialog.goldAmount = 0;
        dialog.goldInput.setText("0");
        dialog.feeLabel.setText("手续费：`<mark c=FFC004>金币通缉目标被击杀</mark>`<mark c=FFC004>将消失5%金币，虚弱30分钟</mark>`<mark c=FFC004>元宝通缉目标被击杀</mark>`<mark c=FFC004>将消失20%金币，虚弱2小时</mark>");
      } else if (amount < 50000) {
        GameActivity.getInstance().handleMessage(1, "您输入的金钱数过低！最少5万金钱");
        dialog.goldAmount = 0;
        dialog.goldInput.setText("0");
        dialog.feeLabel.setText("手续费：`<mark c=FFC004>金币通缉目标被击杀</mark>`<mark c=FFC004>将消失5%金币，虚弱30分钟</mark>`<mark c=FFC004>元宝通缉目标被击杀</mark>`<mark c=FFC004>将消失20%金币，虚弱2小时</mark>");
      } else if (amount > GameActivity.getInstance().stage.gold) {
        GameActivity.getInstance().handleMessage(1, "您输入的数目，大于当前拥有金钱数！");
        dialog.goldAmount = 0;
        dialog.goldInput.setText("0");
        dialog.feeLabel.setText("手续费：`<mark c=FFC004>金币通缉目标被击杀</mark>`<mark c=FFC004>将消失5%金币，虚弱30分钟</mark>`<mark c=FFC004>元宝通缉目标被击杀</mark>`<mark c=FFC004>将消失20%金币，虚弱2小时</mark>");
      } else {
        // Caps the reward at eight digits.
        if (amount >= 100000000) {
          amount = 99999999;
        }

        dialog.feeLabel.setText("手续费：20%金币`<mark c=FFC004>金币通缉目标被击杀</mark>`<mark c=FFC004>将消失5%金币，虚弱30分钟</mark>`<mark c=FFC004>元宝通缉目标被击杀</mark>`<mark c=FFC004>将消失20%金币，虚弱2小时</mark>");
        dialog.goldAmount = (long) amount;
        dialog.yuanbaoAmount = 0L;
        dialog.rewardType = 0;
        dialog.yuanbaoInput.setText("0");
        String debugText = "m_money:" + dialog.goldAmount + "m_yuanbao" + dialog.yuanbaoAmount;
        Util.reset();
      }
    }

    // Writes back whatever was stored, so a capped entry shows 99999999 and a rejected one shows
    // 0.
    dialog.goldInput.setText("" + dialog.goldAmount);
  }
}
