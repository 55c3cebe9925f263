package my.zenberio.hideapp.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row cache of the icon and name views, kept in the row view's tag.
 */
final class ViewHolder2 {
  final AppListAdapter2 adapter;
  ImageView icon;
  TextView name;

  ViewHolder2(AppListAdapter2 adapter) {
    this.adapter = adapter;
  }
}
