/*
 * Toggles a uid's selection when its row is tapped by inverting the row's checkbox state.
 */
package my.zenberio.hideapp.ui;

import android.view.View;
import android.widget.AdapterView;

final class ApplyAppItemClickListener implements AdapterView.OnItemClickListener {
	
	final ApplyAppLoadTask task;

	ApplyAppItemClickListener(ApplyAppLoadTask applyAppLoadTask) {
		super();
		task = applyAppLoadTask;
	}
	
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		boolean state = false;
		ApplyAppHolder tag = (ApplyAppHolder) view.getTag();
		if(!tag.checkBox.isChecked()) {
			state = true;
		}
		// The adapter is updated first and the checkbox gets the same value. Other visible rows
		// with the same uid refresh only when they are next bound.
		this.task.owner.adapter.setSelected(state, position);
		tag.checkBox.setChecked(state);
	}
}
