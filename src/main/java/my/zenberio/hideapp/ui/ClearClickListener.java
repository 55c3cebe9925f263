package my.zenberio.hideapp.ui;

import android.content.DialogInterface;

final class ClearClickListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  ClearClickListener(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Empties the history list, then saves so the cleared state persists.
   */
  public final void onClick(DialogInterface dialog, int which) {
    this.activity.history.items.clear();
    this.activity.history.save();
  }
}
