/*
 * Caches the views of one add-app row so that getView can rebind a recycled row without looking up
 * its children again.
 */
package my.zenberio.hideapp.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class AppSelectHolder {

	final AppSelectAdapter owner;
	ImageView icon;
	CheckBox checkBox;
	TextView name;
	TextView packageText;
	
	AppSelectHolder(AppSelectAdapter appSelectAdapter) {
		super();
		owner = appSelectAdapter;
	}
}
