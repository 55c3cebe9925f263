/*
 * Keeps the icon and text views of one package-info row so that recycled rows skip findViewById.
 */
package my.zenberio.hideapp.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class PackageInfoHolder {

	final PackageInfoAdapter adapter;
	ImageView icon;
	TextView info;

	PackageInfoHolder(PackageInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
