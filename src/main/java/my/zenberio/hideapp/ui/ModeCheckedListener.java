package my.zenberio.hideapp.ui;

import android.widget.RadioGroup;

import my.zenberio.hideapp.R;

/**
 * Writes the checked radio button back into the entry's accessMode and notifies the dialog's
 * listener.
 */
final class ModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
  final ModeDialog modeDialog;

  ModeCheckedListener(ModeDialog modeDialog) {
    this.modeDialog = modeDialog;
  }

  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    // A null dialog means the check came from ModeDialog's own preselection, so nothing is
    // written.
    if (this.modeDialog.dialog != null) {
      AppEntry entry = ConfigStore.getConfig(this.modeDialog.configId);
      if (entry != null) {
        if (checkedId == R.id.mode_Unknown)
          entry.accessMode = 14;
        else if (checkedId == R.id.mode_Blacklist)
          entry.accessMode = 15;
        else if (checkedId == R.id.mode_Whitelist)
          entry.accessMode = 16;
        else if (checkedId == R.id.mode_Global)
          entry.accessMode = 0;
        // Reports the accessMode as it now stands. It stays unchanged if the checked id matches
        // none of the four buttons.
        this.modeDialog.listener.onUpdate(this.modeDialog.configId, entry.accessMode);
      }
      // The dialog closes even when no entry exists.
      this.modeDialog.dialog.dismiss();
    }
  }
}
