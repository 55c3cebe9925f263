/*
 * A TextWatcher on HideInputActivity's input. Only afterTextChanged acts, and its work is done in
 * refreshDisplay.
 */
package my.zenberio.hideapp.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the result of the input each time it changes; an empty input shows no result.
 */
final class HideInputTextWatcher implements TextWatcher {
  final HideInputActivity activity;

  HideInputTextWatcher(HideInputActivity activity) {
    this.activity = activity;
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  public final void afterTextChanged(Editable s) {
    refreshDisplay(this.activity);
  }

  /**
   * Static so that the priority dialog can recompute the result without any text change.
   */
  static void refreshDisplay(HideInputActivity activity) {
    String text = activity.inputEdit.getText().toString();
    // Empty text skips evaluate and clears the result; otherwise whatever evaluate returns is
    // shown.
    activity.resultEdit.setText(text.isEmpty() ? "" : activity.calculator.evaluate(text));
  }
}
