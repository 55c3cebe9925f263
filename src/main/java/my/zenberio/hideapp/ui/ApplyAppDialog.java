package my.zenberio.hideapp.ui;

import android.app.ProgressDialog;
import android.content.Context;

public final class ApplyAppDialog {

	Context context;
	ApplyAppAdapter adapter;
	
	public ApplyAppDialog(Context context, int userID) {
		this.context = context;
		this.adapter = new ApplyAppAdapter(this.context, userID);
	}

	/**
	 * Same flow as AddAppDialog. The chosen uids go to ConfigStore.applyMode with this user's mode
	 * and hidden set.
	 */
	public final void load() {
		ProgressDialog progressDialog = ProgressDialog.show(this.context, "请稍等", "读取已安装程序..", true);
		new ApplyAppLoadTask(this, progressDialog).execute();
	}
}
