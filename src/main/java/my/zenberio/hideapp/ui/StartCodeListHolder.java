package my.zenberio.hideapp.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row cache of the icon and name views, kept in the row view's tag.
 */
final class StartCodeListHolder {
  final StartCodeListAdapter adapter;
  ImageView icon;
  TextView name;

  StartCodeListHolder(StartCodeListAdapter adapter) {
    this.adapter = adapter;
  }
}
