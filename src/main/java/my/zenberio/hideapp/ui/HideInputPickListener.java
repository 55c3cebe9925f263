package my.zenberio.hideapp.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

final class HideInputPickListener implements DialogInterface.OnClickListener {
  final HideInputActivity activity;

  HideInputPickListener(HideInputActivity paramHideInputActivity) {
    this.activity = paramHideInputActivity;
  }

  /**
   * Copies the chosen history entry into the input field with the cursor at its end.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    String str = this.activity.history.getEntry(paramInt);
    if (!TextUtils.isEmpty(str)) {
      this.activity.inputEdit.setText(str);
      this.activity.inputEdit.setSelection(str.length());
    }
  }
}
