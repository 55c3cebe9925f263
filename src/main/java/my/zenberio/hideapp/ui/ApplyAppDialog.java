package my.zenberio.hideapp.ui;

import android.app.ProgressDialog;
import android.content.Context;

public final class ApplyAppDialog {

	Context context;
	ApplyAppAdapter adapter;
	
	public ApplyAppDialog(Context context, int configId) {
		this.context = context;
		this.adapter = new ApplyAppAdapter(this.context, configId);
	}

	/**
	 * Same flow as AddAppDialog. The chosen uids go to ConfigStore.applyMode with this config's mode
	 * and hidden set.
	 */
	public final void load() {
		ProgressDialog progressDialog = ProgressDialog.show(this.context, "请稍等", "读取已安装程序..", true);
		new ApplyAppLoadTask(this, progressDialog).execute();
	}
}
