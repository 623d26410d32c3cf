/*
 * Records which survey option was clicked and unchecks every other option toggle, leaving the
 * clicked toggle itself untouched.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class OptionSelectListener implements Lifecycle {
   final SurveyDialog dialog;
   private final int index;

   OptionSelectListener(SurveyDialog paramSurveyDialog, int paramInt) {
      this.dialog = paramSurveyDialog;
      this.index = paramInt;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      dialog.selectedIndex = this.index;

      for(int i = 0; i < dialog.optionTexts.length; ++i) {
         // Null slots are options with empty text, for which readFrom built no toggle.
         if(dialog.selectedIndex != i && dialog.optionButtons[i] != null) {
            dialog.optionButtons[i].setChecked(false);
         }
      }

   }
}
