/*
 * Handles checkbox changes on the global settings screen. The new value is read as a boolean and
 * stored under the preference key through ConfigStore.setIntConfig. The Config_Notification key
 * also shows or cancels the notification.
 */
package my.zenberio.hideapp.ui;

import android.preference.Preference;

final class ConfigChangeListener implements Preference.OnPreferenceChangeListener {
	ConfigChangeListener(GlobalConfigFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Converting through String.valueOf turns any value that is not the text "true" (ignoring
		// case), including null, into false.
		boolean enabled = Boolean.valueOf(String.valueOf(newValue));
		String key = preference.getKey();
		if ("Config_Notification".equals(key)) {
			if (enabled)
				BootBroadcast.showNotification(this.fragment.getActivity().getApplicationContext());
			else
				BootBroadcast.cancelNotification(this.fragment.getActivity().getApplicationContext());
		}
		ConfigStore.setIntConfig(key, enabled);
		// Returning true lets the checkbox keep its new state.
		return true;
	}

	final GlobalConfigFragment fragment;
}
