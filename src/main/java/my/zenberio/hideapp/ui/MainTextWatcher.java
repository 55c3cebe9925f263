/*
 * A TextWatcher for MainActivity. Only afterTextChanged acts, and it hands the work to
 * MainActivity.refreshDisplay.
 */
package my.zenberio.hideapp.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the result of the expression each time it changes.
 */
final class MainTextWatcher implements TextWatcher {
  final MainActivity activity;

  MainTextWatcher(MainActivity activity) {
    this.activity = activity;
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  public final void afterTextChanged(Editable s) {
    MainActivity.refreshDisplay(this.activity);
  }
}
