package my.zenberio.hideapp.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps one list row's icon, name and mode views, found once when AppListAdapter inflates the row.
 */
final class ViewHolder {
	ViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView icon;
	TextView appNameView;
	TextView modeView;
	final AppListAdapter adapter;
}
