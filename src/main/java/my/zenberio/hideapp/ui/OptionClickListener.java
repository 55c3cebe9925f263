package my.zenberio.hideapp.ui;

import android.content.DialogInterface;

import my.zenberio.expression.Calculator;

final class OptionClickListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  OptionClickListener(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Index 0 selects highPriority and 1 selects lowPriority. Any other index leaves the mode as
   * is, but still refreshes, saves state and dismisses.
   */
  public final void onClick(DialogInterface dialog, int which) {
    if (which == 0) {
      Calculator calculator = this.activity.calculator;
      calculator.setUnaryPriority(calculator.highPriority);
    } else if (which == 1) {
      Calculator calculator = this.activity.calculator;
      calculator.setUnaryPriority(calculator.lowPriority);
    }
    MainActivity.refreshDisplay(this.activity);
    this.activity.saveState();
    dialog.dismiss();
  }
}
