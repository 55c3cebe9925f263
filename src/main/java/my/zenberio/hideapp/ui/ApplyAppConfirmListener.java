/*
 * Handles the apply dialog's positive button: it hands the selected uids, with the config's mode
 * and hidden set, to saveApplied.
 */
package my.zenberio.hideapp.ui;

import android.content.DialogInterface;

final class ApplyAppConfirmListener implements DialogInterface.OnClickListener {
	
	final ApplyAppLoadTask task;

	ApplyAppConfirmListener(ApplyAppLoadTask applyAppLoadTask) {
		super();
		task = applyAppLoadTask;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		task.owner.adapter.saveApplied();
	}
}
