package my.zenberio.hideapp.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

final class SuggestionClickListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  SuggestionClickListener(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Copies the chosen history entry into the input field with the cursor at its end. An empty
   * entry changes nothing.
   */
  public final void onClick(DialogInterface dialog, int which) {
    String entry = this.activity.history.getEntry(which);
    if (!TextUtils.isEmpty(entry)) {
      this.activity.inputEdit.setText(entry);
      this.activity.inputEdit.setSelection(entry.length());
    }
  }
}
