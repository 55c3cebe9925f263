/*
 * Loads the app list off the UI thread. doInBackground refreshes the adapter, then publishes
 * progress so that the rest runs on the UI thread. There it dismisses the dialog, runs the upgrade
 * step if needed, and only then attaches the adapter to the list view.
 */
package my.zenberio.hideapp.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class DataLoadTask extends AsyncTask {

	DataLoadTask(ConfigActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		progressDialog = dialog;
	}

	@Override
	protected Object doInBackground(Object... params) {
		activity.adapter.refresh();
		this.publishProgress(1);
		return null;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		try {
			progressDialog.dismiss();
			// Home launchers are marked before doUpgrade runs, and both happen before the list
			// appears.
			if (activity.needsUpgrade()) {
				activity.markHomeLaunchers();
				activity.doUpgrade();
			}
			activity.listView.setAdapter(activity.adapter);
		} catch (Exception e) {
			
		}
	}
	final ConfigActivity activity;
	private final ProgressDialog progressDialog;
}
