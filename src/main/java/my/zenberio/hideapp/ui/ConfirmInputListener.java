/*
 * Handles a dialog button: the typed text is used as a remote group name. Its string, bool and int
 * entries are each removed through ConfigManager with a null key, and then the activity reloads
 * its configs. Empty input does nothing.
 */
package my.zenberio.hideapp.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import my.zenberio.config.ConfigManager;

final class ConfirmInputListener implements DialogInterface.OnClickListener {
    final ConfigViewActivity activity;
    private final EditText input;

    ConfirmInputListener(ConfigViewActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String search = input.getText().toString();
        if (!TextUtils.isEmpty(search)) {
            ConfigManager.removeStringRemote(search, null);
            ConfigManager.removeBoolRemote(search, null);
            ConfigManager.removeIntRemote(search, null);
            activity.reloadConfigs();
        }
    }
}
