/*
 * Toggles an app's selection when its list row is tapped by inverting the state of the row's
 * checkbox.
 */
package my.zenberio.hideapp.ui;

import android.view.View;
import android.widget.AdapterView;

final class AddAppItemClickListener implements AdapterView.OnItemClickListener {
	
	final AddAppLoadTask task;

	AddAppItemClickListener(AddAppLoadTask addAppLoadTask) {
		super();
		task = addAppLoadTask;
	}
	
	public final void onItemClick(AdapterView parent, View view, int index, long id) {
		boolean state = false;
		AppSelectHolder tag = (AppSelectHolder) view.getTag();
		if(!tag.checkBox.isChecked()) {
			state = true;
		}
		// The adapter is told first and the checkbox is set to the same value. For example, an
		// unchecked row becomes selected and checked.
		this.task.owner.adapter.setSelected(state, index);
		tag.checkBox.setChecked(state);
	}
}
