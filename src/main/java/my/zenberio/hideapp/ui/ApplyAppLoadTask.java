/*
 * Follows the same load-then-show flow as AddAppLoadTask, but for applying a config to other apps.
 * doInBackground reads the cached apps and the config into the owner's adapter. onProgressUpdate
 * runs on the UI thread, closes the progress dialog, and shows either an error toast or the
 * check-list whose confirm button calls saveApplied.
 */
package my.zenberio.hideapp.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import my.zenberio.hideapp.R;

final class ApplyAppLoadTask extends AsyncTask {
	
	private final ProgressDialog progressDialog;
	final ApplyAppDialog owner;

	ApplyAppLoadTask(ApplyAppDialog applyAppDialog, ProgressDialog progressDialog) {
		super();
		this.owner = applyAppDialog;
		this.progressDialog = progressDialog;
	}
	
	protected final Object doInBackground(Object... params) {
		owner.adapter.loadApps();
		// Moves the dialog building onto the UI thread. The argument is never read.
		publishProgress(1);
		return null;
	}

	protected final void onProgressUpdate(Object... values) {
		// Exceptions while building the list are swallowed, leaving neither list nor toast after
		// the progress dialog closes.
		try {
			this.progressDialog.dismiss();
			// With no cached apps or no such config there is nothing to apply, so only an
			// error toast is shown.
			if(!this.owner.adapter.hasData()){
				Toast.makeText(owner.context.getApplicationContext(), "数据错误!", Toast.LENGTH_SHORT).show();
				return;
			}
			View contentView = LayoutInflater.from(this.owner.context).inflate(
					R.layout.app_list_add_dialog, null);
			// Reuses the add-app dialog's layout. The rows come from this adapter's own item
			// layout.
			ListView listView = (ListView) contentView
					.findViewById(R.id.app_list_add_dialog_ListView);
			listView.setOnItemClickListener(new ApplyAppItemClickListener(this));
			listView.setAdapter(this.owner.adapter);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.owner.context);
			builder.setTitle("选择程序");
			builder.setView(contentView);
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new ApplyAppConfirmListener(this));
			builder.create().show();
		} catch (Exception e) {
		}
	}
}
