/*
 * Loads installed apps off the UI thread, then builds the selection dialog. doInBackground fills
 * the owner's adapter. publishProgress hands control to onProgressUpdate on the UI thread, which
 * closes the progress dialog and shows the list with the row-click and confirm listeners.
 */
package my.zenberio.hideapp.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import my.zenberio.hideapp.R;

final class AddAppLoadTask extends AsyncTask {

	private final ProgressDialog progressDialog;
	final AddAppDialog owner;

	AddAppLoadTask(AddAppDialog addAppDialog, ProgressDialog progressDialog) {
		super();
		this.owner = addAppDialog;
		this.progressDialog = progressDialog;
	}

	protected final Object doInBackground(Object... params) {
		this.owner.adapter.loadApps();
		// The dialog is built in onProgressUpdate, not onPostExecute, and the value passed here is
		// never read.
		publishProgress(1);
		return null;
	}

	protected final void onProgressUpdate(Object... values) {
		// Any exception while closing the progress dialog or building the list is swallowed, so a
		// failure after the dismissal leaves no dialog on screen.
		try {
			this.progressDialog.dismiss();
			View contentView = LayoutInflater.from(this.owner.context).inflate(
					R.layout.app_list_add_dialog, null);
			ListView listView = (ListView) contentView
					.findViewById(R.id.app_list_add_dialog_ListView);
			listView.setOnItemClickListener(new AddAppItemClickListener(this));
			listView.setAdapter(this.owner.adapter);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.owner.context);
			builder.setTitle("添加程序");
			builder.setView(contentView);
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new AddAppConfirmListener(this));
			builder.create().show();
		} catch (Exception e) {
		}
	}
}
