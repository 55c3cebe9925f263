package my.zenberio.hideapp.ui;

import android.preference.Preference;

final class DisabledInfoPreferenceListener implements Preference.OnPreferenceChangeListener {
  final AppConfigFragment owner;

  DisabledInfoPreferenceListener(AppConfigFragment owner) {
    this.owner = owner;
  }

  /**
   * Only the DisabledGetInfo key sets the entry's disabledGetInfo flag. The value is parsed as text, so
   * anything but "true" (any case) gives false. The change is always accepted.
   */
  public final boolean onPreferenceChange(Preference preference, Object newValue) {
    boolean checked = Boolean.valueOf(String.valueOf(newValue));
    if ("DisabledGetInfo".equals(preference.getKey())) {
      AppEntry appEntry = ConfigStore.getConfig(this.owner.position);
      if (appEntry != null) {
        appEntry.disabledGetInfo = checked;
      }
    }
    return true;
  }
}
