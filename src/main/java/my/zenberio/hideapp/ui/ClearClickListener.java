package my.zenberio.hideapp.ui;

import android.content.DialogInterface;

final class ClearClickListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  ClearClickListener(MainActivity paramMainActivity) {
    this.activity = paramMainActivity;
  }

  /**
   * Empties the history list, then saves so the cleared state persists.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.history.items.clear();
    this.activity.history.save();
  }
}
