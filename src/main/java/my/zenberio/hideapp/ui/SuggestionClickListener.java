package my.zenberio.hideapp.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

final class SuggestionClickListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  SuggestionClickListener(MainActivity paramMainActivity) {
    this.activity = paramMainActivity;
  }

  /**
   * Copies the chosen history entry into the input field with the cursor at its end. An empty
   * entry changes nothing.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    String str = this.activity.history.getEntry(paramInt);
    if (!TextUtils.isEmpty(str)) {
      this.activity.bdsEdit.setText(str);
      this.activity.bdsEdit.setSelection(str.length());
    }
  }
}
