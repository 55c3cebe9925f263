/*
 * The single click handler for AppConfigFragment's preferences. It dispatches on the preference
 * key to the fragment's dialogs and actions, copies the default configuration into this entry, or
 * shows the start code help. Any key not listed does nothing.
 */
package my.zenberio.hideapp.ui;

import android.preference.Preference;

import java.util.HashSet;

final class PrefClickListener implements Preference.OnPreferenceClickListener {
	PrefClickListener(AppConfigFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Returning false reports the click as not consumed, as ConfigClickListener does.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if (key.equals("Mode")) {
			this.fragment.showModeDialog();
		} else if (key.equals("AppList")) {
			this.fragment.showAppListDialog();
		} else if (key.equals("UsingDef")) {
			// The entry takes the default configuration's mode and a copy of its list.
			AppEntry def = ConfigStore.getConfig(-1);
			// Entry -1 is the default configuration, and fragment.position is this screen's entry.
			AppEntry config = ConfigStore.getConfig(this.fragment.position);
			if (def != null && config != null) {
				config.accessMode = def.accessMode;
				// The set is copied so that later edits to this entry do not change the default's
				// set. The change stays in memory until ConfigActivity persists it on return.
				config.hiddenPackages = def.hiddenPackages == null ? null : new HashSet(def.hiddenPackages);
				// Shows the copied mode on the screen.
				this.fragment.updateMode(config.accessMode);
			}
		} else if (key.equals("ApplyToApp")) {
			new ApplyAppDialog(this.fragment.getActivity(), this.fragment.position).load();
		} else if (key.equals("StartCode")) {
			this.fragment.openStartCode();
		} else if (key.equals("StartCodeHelp")) {
			new InfoDialog(this.fragment.getActivity()).showInfo("启动代码",
					"在计算器中输入启动代码，按 OK 即可打开对应的程序。<br/>"
					+ "输入的表达式和它的计算结果都可以作为启动代码，末尾的 # 可以省略。<br/>"
					+ "设置了 Action 的启动代码会启动该 Action。<br/>"
					+ "本程序的启动代码打开设置界面，请牢记。");
		} else if (key.equals("Start")) {
			this.fragment.launchApp();
		} else if (key.equals("AppInfo")) {
			this.fragment.showAppInfo();
		} else if (key.equals("AppSysInfo")) {
			this.fragment.openAppSysInfo();
		} else if (key.equals("Exit")) {
			this.fragment.exit();
		}
		return false;
	}

	final AppConfigFragment fragment;
}
