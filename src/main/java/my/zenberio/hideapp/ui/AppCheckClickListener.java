/*
 * Keeps the adapter's selection in step with a direct checkbox click. The row index comes from the
 * Integer tag that getView sets on each checkbox.
 */
package my.zenberio.hideapp.ui;

import android.view.View;
import android.widget.CheckBox;

final class AppCheckClickListener implements View.OnClickListener {

	final AppSelectAdapter adapter;

	AppCheckClickListener(AppSelectAdapter appSelectAdapter) {
		super();
		this.adapter = appSelectAdapter;
	}

	public final void onClick(View view) {
		int position = (Integer) view.getTag();
		this.adapter.setSelected(((CheckBox) view).isChecked(), position);
	}
}
