package my.zenberio.hideapp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import my.zenberio.hideapp.R;

/**
 * Radio-button dialog for viewing and changing the accessMode of the config entry with id
 * configId.
 */
public final class ModeDialog {
  AlertDialog dialog;
  OnUpdateListener listener;
  int configId;
  private Context context;

  public ModeDialog(Context context, OnUpdateListener listener, int configId) {
    this.context = context;
    this.configId = configId;
    this.listener = listener;
  }

  public final void show() {
    View view = LayoutInflater.from(this.context).inflate(R.layout.mode_edit, null);
    ((RadioGroup) view.findViewById(R.id.mode_RadioGroup)).setOnCheckedChangeListener(new ModeCheckedListener(this));
    // Preselects the button matching the stored accessMode. Any other value, or no entry, leaves
    // no button checked.
    AppEntry entry = ConfigStore.getConfig(this.configId);
    if (entry != null) {
      if (entry.accessMode == 14)
        ((RadioButton) view.findViewById(R.id.mode_Unknown)).setChecked(true);
      else if (entry.accessMode == 15)
        ((RadioButton) view.findViewById(R.id.mode_Blacklist)).setChecked(true);
      else if (entry.accessMode == 16)
        ((RadioButton) view.findViewById(R.id.mode_Whitelist)).setChecked(true);
      else if (entry.accessMode == 0)
        ((RadioButton) view.findViewById(R.id.mode_Global)).setChecked(true);
      // For configId -2 the Global choice is hidden. This happens only when an entry exists.
      if (this.configId == -2)
        ((RadioButton) view.findViewById(R.id.mode_Global)).setVisibility(View.GONE);
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
    builder.setTitle("限制模式");
    builder.setView(view);
    // Stored before show(). From then on a check counts as a user choice in ModeCheckedListener.
    this.dialog = builder.create();
    this.dialog.show();
  }
}
