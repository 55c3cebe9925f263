/*
 * Settings screen for the default config (id -1) and the global config (id -2), plus four feature
 * checkboxes. Mode and app-list clicks go to ConfigClickListener, and checkbox changes go to
 * ConfigChangeListener, which writes them back to ConfigStore. onCreate sets each checkbox from
 * ConfigStore and shows the stored mode of both configs, and onUpdate redraws a mode after the
 * dialog changes it.
 */
package my.zenberio.hideapp.ui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.Html;

import my.zenberio.hideapp.R;

public final class GlobalConfigFragment extends PreferenceFragment implements OnUpdateListener {

	private Preference.OnPreferenceClickListener clickListener = new ConfigClickListener(this);
	private Preference.OnPreferenceChangeListener changeListener = new ConfigChangeListener(this);
	
	private Preference defModePref, defAppListPref;
	private Preference globalModePref, globalAppListPref;
	
	/**
	 * Only config ids -1 and -2 have preferences on this screen; any other id is ignored.
	 */
	private void setModeSummary(int configId, int mode) {
		if (configId == -1) {
			if (mode == 15) {
				defModePref.setSummary("当前模式: 禁止访问指定程序");
				defAppListPref.setTitle("禁止访问的程序名单");
				defAppListPref.setEnabled(true);
			} else if (mode == 16) {
				defModePref.setSummary("当前模式: 仅允许访问指定程序");
				defAppListPref.setTitle("允许访问的程序名单");
				defAppListPref.setEnabled(true);
			} else if (mode == 0) {
				defModePref.setSummary("当前模式: 全局模式");
				defAppListPref.setTitle("程序名单");
				defAppListPref.setEnabled(false);
			} else {
					defModePref.setSummary("当前模式: 无限制");
					defAppListPref.setTitle("程序名单");
					defAppListPref.setEnabled(false);
			}
		} else if (configId == -2) {
			if (mode == 15) {
				globalModePref.setSummary("当前模式: 禁止访问指定程序");
				globalAppListPref.setTitle("禁止访问的程序名单");
				globalAppListPref.setEnabled(true);
			} else if (mode == 16) {
				// Allow-only mode for the global config shows a red warning in place of the usual
				// mode summary.
				globalModePref.setSummary(Html.fromHtml("<font color=\"#ff0000\">全局模式下该配置非常危险，不建议使用，列表设置不当会导致严重的后果！！！</font>"));
				globalAppListPref.setTitle("允许访问的程序名单");
				globalAppListPref.setEnabled(true);
			} else if (mode == 0) {
				globalModePref.setSummary("当前模式: 全局模式");
				globalAppListPref.setTitle("程序名单");
				globalAppListPref.setEnabled(false);
			} else {
					globalModePref.setSummary("当前模式: 无限制");
					globalAppListPref.setTitle("程序名单");
					globalAppListPref.setEnabled(false);
			}
		}
	}
	
	@Override
	public void onUpdate(int configId, int mode) {
		setModeSummary(configId, mode);
	}

	/** Called when the fragment is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.config);
		// The checkbox states below are set explicitly from ConfigStore, so the values shown come
		// from there.
		this.getPreferenceManager().setSharedPreferencesName("Config");
		
		defModePref = findPreference("Def_Mode");
		defModePref.setOnPreferenceClickListener(clickListener);
		defAppListPref = findPreference("Def_AppList");
		defAppListPref.setOnPreferenceClickListener(clickListener);
		globalModePref = findPreference("Global_Mode");
		globalModePref.setOnPreferenceClickListener(clickListener);
		globalAppListPref = findPreference("Global_AppList");
		globalAppListPref.setOnPreferenceClickListener(clickListener);
		
		CheckBoxPreference p =(CheckBoxPreference) findPreference("Config_HideAppEnabled");
		// Each checkbox reads its state from ConfigStore here, and the change listener writes it
		// back under the same key.
		p.setChecked(ConfigStore.isIntConfigEnabled("Config_HideAppEnabled"));
		p.setOnPreferenceChangeListener(changeListener);

		p =(CheckBoxPreference) findPreference("Config_StartCodeEnabled");
		p.setChecked(ConfigStore.isIntConfigEnabled("Config_StartCodeEnabled"));
		p.setOnPreferenceChangeListener(changeListener);

		p =(CheckBoxPreference) findPreference("Config_InputDlg");
		p.setChecked(ConfigStore.isIntConfigEnabled("Config_InputDlg"));
		p.setOnPreferenceChangeListener(changeListener);

		p =(CheckBoxPreference) findPreference("Config_Notification");
		p.setChecked(ConfigStore.isIntConfigEnabled("Config_Notification"));
		p.setOnPreferenceChangeListener(changeListener);

		findPreference("Config_Exit").setOnPreferenceClickListener(clickListener);

		// If a config entry is missing, its preferences keep their titles and summaries from the
		// XML.
		AppEntry config = ConfigStore.getConfig(-1);
		if (config != null) {
			setModeSummary(-1, config.accessMode);
		}
		config = ConfigStore.getConfig(-2);
		if (config != null) {
			setModeSummary(-2, config.accessMode);
		}
	}
	
}
