/*
 * Sends the chosen survey answer and closes UiManager's login object, or asks for a choice when
 * none is selected.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SubmitListener implements Lifecycle {
  final SurveyDialog dialog;

  SubmitListener(SurveyDialog paramSurveyDialog) {
    this.dialog = paramSurveyDialog;
  }

  @Override
  public final void onShow() {
  }

  @Override
  public final void onHide() {
    // -1 is the value the constructor and this listener use for no choice.
    if (dialog.selectedIndex == -1) {
      GameActivity.getInstance().handleMessage(1, "请正确选择选项后再提交！");
    } else {
      // Answers are sent one-based.
      dialog.submitAnswer((byte) (dialog.selectedIndex + 1));
      // Resetting makes a repeated submit ask again until an option is picked.
      dialog.selectedIndex = -1;
      UiManager.getInstance().login.close();
    }
  }
}
