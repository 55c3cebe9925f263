/*
 * Handles the add-app dialog's positive button: pressing it stores the adapter's current package
 * selection into the config through saveHidden.
 */
package my.zenberio.hideapp.ui;

import android.content.DialogInterface;

final class AddAppConfirmListener implements DialogInterface.OnClickListener {
	
	final AddAppLoadTask task;

	AddAppConfirmListener(AddAppLoadTask addAppLoadTask) {
		super();
		task = addAppLoadTask;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		task.owner.adapter.saveHidden();
	}
}
