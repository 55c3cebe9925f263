/*
 * Caches the views of one apply-to-app row, including the mode line, so recycled rows can be
 * rebound directly.
 */
package my.zenberio.hideapp.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ApplyAppHolder {

	final ApplyAppAdapter owner;
	ImageView icon;
	CheckBox checkBox;
	TextView name;
	TextView packageText;
	TextView modeText;
	
	ApplyAppHolder(ApplyAppAdapter applyAppAdapter) {
		super();
		owner = applyAppAdapter;
	}
}
