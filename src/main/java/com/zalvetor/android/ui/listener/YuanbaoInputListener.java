/*
 * Validates the yuanbao amount typed into the bounty dialog, following the gold listener but with
 * a minimum of 20 and the player's yuanbao balance as the limit. Accepting an amount sets
 * rewardType to 1 and zeroes the gold amount and field, so between them the two listeners keep
 * only one currency pending.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

final class YuanbaoInputListener implements Lifecycle {
   final BountyDialog dialog;

   YuanbaoInputListener(BountyDialog paramBountyDialog) {
      this.dialog = paramBountyDialog;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      // Non-numeric text falls through to the last line, which puts the last accepted amount back
      // into the field.
      if(ShopPanel.isNumeric(dialog.yuanbaoInput.getText())) {
         int amount = Integer.valueOf(dialog.yuanbaoInput.getText()).intValue();
         if(amount < 0) {
            GameActivity.getInstance().handleMessage(1, "请输入正确的数字！");
            dialog.yuanbaoAmount = 0L;
            dialog.yuanbaoInput.setText("0");
            dialog.feeLabel.setText("手续费：`<mark c=FFC004>金币通缉目标被击杀</mark>`<mark c=FFC004>将消失5%金币，虚弱30分钟</mark>`<mark c=FFC004>元宝通缉目标被击杀</mark>`<mark c=FFC004>将消失20%金币，虚弱2小时</mark>");
         } else if(amount < 20) {
            GameActivity.getInstance().handleMessage(1, "请输入的元宝数量过低！最少20元宝");
            dialog.yuanbaoAmount = 0L;
            dialog.yuanbaoInput.setText("0");
            dialog.feeLabel.setText("手续费：`<mark c=FFC004>金币通缉目标被击杀</mark>`<mark c=FFC004>将消失5%金币，虚弱30分钟</mark>`<mark c=FFC004>元宝通缉目标被击杀</mark>`<mark c=FFC004>将消失20%金币，虚弱2小时</mark>");
         } else if(amount > GameActivity.getInstance().stage.gameYuanbao) {
            GameActivity.getInstance().handleMessage(1, "您输入的数目，大于当前拥有元宝数！");
            dialog.yuanbaoAmount = 0L;
            dialog.yuanbaoInput.setText("0");
            dialog.feeLabel.setText("手续费：`<mark c=FFC004>金币通缉目标被击杀</mark>`<mark c=FFC004>将消失5%金币，虚弱30分钟</mark>`<mark c=FFC004>元宝通缉目标被击杀</mark>`<mark c=FFC004>将消失20%金币，虚弱2小时</mark>");
         } else {
            // Caps the reward at eight digits.
            if(amount >= 100000000) {
               amount = 99999999;
            }

            // Unlike the rejections, acceptance puts a fee line in front of the fixed notice.
            dialog.feeLabel.setText("手续费：50%元宝`<mark c=FFC004>金币通缉目标被击杀</mark>`<mark c=FFC004>将消失5%金币，虚弱30分钟</mark>`<mark c=FFC004>元宝通缉目标被击杀</mark>`<mark c=FFC004>将消失20%金币，虚弱2小时</mark>");
            dialog.yuanbaoAmount = (long)amount;
            dialog.goldAmount = 0L;
            dialog.rewardType = 1;
            dialog.goldInput.setText("0");
            String debugText = "m_money:" + dialog.goldAmount + "m_yuanbao" + dialog.yuanbaoAmount;
            Util.reset();
         }
      }

      // Rejected amounts end up as 0 here because their branches zeroed yuanbaoAmount first.
      dialog.yuanbaoInput.setText("" + dialog.yuanbaoAmount);
   }
}
