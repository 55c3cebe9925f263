/*
 * A dialog click handler that sets the Calculator's unary-minus priority, then recomputes the
 * shown result and saves the activity's state.
 */
package my.zenberio.hideapp.ui;

import android.content.DialogInterface;

import my.zenberio.expression.Calculator;

/**
 * HideInputActivity's 负号设置 choice: index 0 gives the unary minus the high priority, 1 the low one.
 */
final class HideInputDialogListener implements DialogInterface.OnClickListener {
  final HideInputActivity activity;

  HideInputDialogListener(HideInputActivity activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    Calculator calculator = this.activity.calculator;
    // Any other index leaves the priority unchanged but still refreshes, saves and dismisses.
    if (which == 0) {
      calculator.setUnaryPriority(calculator.highPriority);
    } else if (which == 1) {
      calculator.setUnaryPriority(calculator.lowPriority);
    }
    // The same expression can evaluate differently under the new priority, so the result is
    // recomputed.
    HideInputTextWatcher.refreshDisplay(this.activity);
    this.activity.saveState();
    dialog.dismiss();
  }
}
