/*
 * Starts choosing a config's hidden packages. load shows a progress dialog that cannot be
 * cancelled and starts AddAppLoadTask, which later closes it and shows the check-list built on
 * this adapter.
 */
package my.zenberio.hideapp.ui;

import android.app.ProgressDialog;
import android.content.Context;

public final class AddAppDialog {
	
	AppSelectAdapter adapter;
	Context context;

	
	public AddAppDialog(Context context, int configId) {
		this.context = context;
		this.adapter = new AppSelectAdapter(this.context, configId);
	}

	public final void load() {
		ProgressDialog progressDialog = ProgressDialog.show(this.context, "请稍等", "读取已安装程序..", true);
		new AddAppLoadTask(this, progressDialog).execute();
	}
}
