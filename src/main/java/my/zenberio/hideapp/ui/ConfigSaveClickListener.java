package my.zenberio.hideapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Dialog button handler that turns the typed text into this app's own start code, then moves from
 * the main screen to the config screen.
 */
final class ConfigSaveClickListener implements DialogInterface.OnClickListener {
  final MainActivity activity;
  private final EditText codeInput;

  ConfigSaveClickListener(MainActivity paramMainActivity, EditText paramEditText) {
    this.activity = paramMainActivity;
    this.codeInput = paramEditText;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    String str = this.codeInput.getText().toString();
    // An empty entry closes the dialog with nothing saved and no screen change.
    if (TextUtils.isEmpty(str))
      return;
    StartCodeInfo localStartCodeInfo = new StartCodeInfo();
    localStartCodeInfo.code = str;
    localStartCodeInfo.packageName = "my.zenberio.hideapp";
    localStartCodeInfo.action = "my.zenberio.hideapp.HIDE_APP_CONFIG_ACTIVITY";
    // The null first argument passes no previous code. The steps below run only when the save
    // reports success.
    if (ConfigStore.saveStartCode(null, localStartCodeInfo)) {
      this.activity.settings.putBoolean("one", true);
      this.activity.settings.commit();
      Intent localIntent = new Intent(this.activity, ConfigActivity.class);
      // FLAG_ACTIVITY_CLEAR_TOP, so an existing ConfigActivity in the task is reused rather than
      // stacked. finish() then drops this activity.
      localIntent.setFlags(67108864);
      this.activity.startActivity(localIntent);
      this.activity.finish();
    }
  }
}
