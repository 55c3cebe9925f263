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

  public final void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt) {
    // A null dialog means the check came from ModeDialog's own preselection, so nothing is
    // written.
    if (this.modeDialog.dialog != null) {
      AppEntry localAppEntry = ConfigStore.getConfig(this.modeDialog.uid);
      if (localAppEntry != null) {
        if (paramInt == R.id.mode_Unknown)
          localAppEntry.accessMode = 14;
        else if (paramInt == R.id.mode_Blacklist)
          localAppEntry.accessMode = 15;
        else if (paramInt == R.id.mode_Whitelist)
          localAppEntry.accessMode = 16;
        else if (paramInt == R.id.mode_Global)
          localAppEntry.accessMode = 0;
        // Reports the accessMode as it now stands. It stays unchanged if the checked id matches
        // none of the four buttons.
        this.modeDialog.listener.onUpdate(this.modeDialog.uid, localAppEntry.accessMode);
      }
      // The dialog closes even when no entry exists.
      this.modeDialog.dialog.dismiss();
    }
  }
}
