/*
 * Routes clicks on the global settings screen. The Def_ keys open the mode or app-list dialog for
 * config id -1, the Global_ keys do the same for -2, and Config_Exit closes the activity with
 * RESULT_OK.
 */
package my.zenberio.hideapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

final class ConfigClickListener implements Preference.OnPreferenceClickListener {
	ConfigClickListener(GlobalConfigFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if (key.equals("Def_Mode")) {
			new ModeDialog(this.fragment.getActivity(), this.fragment, -1)
					.show();
		} else if (key.equals("Def_AppList")) {
			new AddAppDialog(this.fragment.getActivity(), -1).load();
		} else if (key.equals("Global_Mode")) {
			new ModeDialog(this.fragment.getActivity(), this.fragment, -2)
					.show();
		} else if (key.equals("Global_AppList")) {
			new AddAppDialog(this.fragment.getActivity(), -2).load();
		} else if (key.equals("Config_Exit")) {
			Intent intent = new Intent();
			this.fragment.getActivity().setResult(Activity.RESULT_OK, intent);
			this.fragment.getActivity().finish();
		}
		// Returning false reports the click as not consumed, so the preference's default click
		// handling still runs.
		return false;
	}

	final GlobalConfigFragment fragment;
}
