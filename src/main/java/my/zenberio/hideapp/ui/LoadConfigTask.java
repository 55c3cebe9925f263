/*
 * An AsyncTask that loads the config service's values off the UI thread. Back on the UI thread, it
 * closes the progress dialog and attaches the adapter to ConfigViewActivity's list.
 */
package my.zenberio.hideapp.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class LoadConfigTask extends AsyncTask {
    final ConfigViewActivity activity;
    private final ProgressDialog dialog;

    LoadConfigTask(ConfigViewActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        activity.adapter.loadConfigs();
        // onProgressUpdate runs on the UI thread, so the view work is done there rather than here.
        publishProgress(1);
        return null;
    }

    @Override
    protected final void onProgressUpdate(Object... objects) {
        // Any exception here is dropped, which leaves the list without its adapter.
        try {
            dialog.dismiss();
            activity.listView.setAdapter(activity.adapter);
        } catch (Exception ignore) {}
    }
}
