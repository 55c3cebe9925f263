/*
 * Loads the configs through the activity's adapter on a background thread. It then calls
 * publishProgress so that onProgressUpdate, which runs on the main thread, dismisses the progress
 * dialog and refreshes the adapter. Any exception in that step is ignored, and the task returns
 * null with no post-execute work.
 */
package my.zenberio.hideapp.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class RefreshConfigTask extends AsyncTask {
    final ConfigViewActivity activity;
    private final ProgressDialog dialog;

    RefreshConfigTask(ConfigViewActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        activity.adapter.loadConfigs();
        publishProgress(1);
        return null;
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        try {
            dialog.dismiss();
            activity.adapter.refresh(false);
        } catch (Exception ignore) { }
    }
}
