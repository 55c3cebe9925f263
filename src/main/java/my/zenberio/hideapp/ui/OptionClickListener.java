package my.zenberio.hideapp.ui;

import android.content.DialogInterface;

import my.zenberio.expression.Calculator;

final class OptionClickListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  OptionClickListener(MainActivity paramMainActivity) {
    this.activity = paramMainActivity;
  }

  /**
   * Index 0 selects highPriority and 1 selects lowPriority. Any other index leaves the mode as
   * is, but still refreshes, saves state and dismisses.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    if (paramInt == 0) {
      Calculator localCalculator2 = this.activity.calculator;
      localCalculator2.setUnaryPriority(localCalculator2.highPriority);
    } else if (paramInt == 1) {
      Calculator localCalculator1 = this.activity.calculator;
      localCalculator1.setUnaryPriority(localCalculator1.lowPriority);
    }
    MainActivity.refreshDisplay(this.activity);
    this.activity.saveState();
    paramDialogInterface.dismiss();
  }
}
