/*
 * A dialog click handler that reads the SearchHistory entry at the clicked index and puts it into
 * HideInputActivity's input field.
 */
package my.zenberio.hideapp.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

final class HideInputPickListener implements DialogInterface.OnClickListener {
  final HideInputActivity activity;

  HideInputPickListener(HideInputActivity activity) {
    this.activity = activity;
  }

  /**
   * Copies the chosen history entry into the input field with the cursor at its end.
   */
  public final void onClick(DialogInterface dialog, int which) {
    String entry = this.activity.history.getEntry(which);
    // An empty or null entry leaves the field untouched.
    if (!TextUtils.isEmpty(entry)) {
      this.activity.inputEdit.setText(entry);
      this.activity.inputEdit.setSelection(entry.length());
    }
  }
}
