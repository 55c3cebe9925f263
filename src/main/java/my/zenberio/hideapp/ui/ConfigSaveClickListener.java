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

  ConfigSaveClickListener(MainActivity activity, EditText codeInput) {
    this.activity = activity;
    this.codeInput = codeInput;
  }

  public final void onClick(DialogInterface dialog, int which) {
    String code = this.codeInput.getText().toString();
    // An empty entry closes the dialog with nothing saved and no screen change.
    if (TextUtils.isEmpty(code))
      return;
    StartCodeInfo info = new StartCodeInfo();
    info.code = code;
    info.packageName = "my.zenberio.hideapp";
    info.action = "my.zenberio.hideapp.HIDE_APP_CONFIG_ACTIVITY";
    // The null first argument passes no previous code. The steps below run only when the save
    // reports success.
    if (ConfigStore.saveStartCode(null, info)) {
      this.activity.settings.putBoolean("one", true);
      this.activity.settings.commit();
      Intent intent = new Intent(this.activity, ConfigActivity.class);
      // An existing ConfigActivity in the task is reused rather than stacked. finish() then drops
      // this activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.activity.startActivity(intent);
      this.activity.finish();
    }
  }
}
