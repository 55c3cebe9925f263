/*
 * Shows and edits the settings of one app entry, picked by its position in ConfigStore. onCreate
 * reads the position from the fragment arguments, inflates the app_config preferences and wires
 * every action key to one click listener. It also wires the DisabledGetInfo checkbox to a change
 * listener, then fills in the entry's mode and checkbox state. If the entry is missing, onCreate
 * finishes the host activity instead. The package-visible action methods look the entry up again
 * in ConfigStore on every call, so they always act on the current record. onUpdate refreshes the
 * mode texts whenever a new mode is reported.
 */
package my.zenberio.hideapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import my.zenberio.config.ConfigManager;
import my.zenberio.hideapp.R;

public final class AppConfigFragment extends PreferenceFragment implements OnUpdateListener {

	/**
	 * Both listeners are built while the instance fields are set up and are handed this fragment,
	 * so they exist before onCreate attaches them.
	 */
	private Preference.OnPreferenceClickListener clickListener = new PrefClickListener(this);
	private Preference.OnPreferenceChangeListener changeListener = new DisabledInfoPreferenceListener(this);
	
	private Preference modePref, appListPref;
	@SuppressWarnings("deprecation")
	private CheckBoxPreference disabledGetInfoPref;
	
	/**
	 * Modes 15 and 16 enable the app list and title it as a deny list or an allow list. Mode 0 and
	 * every other value disable the list, and any value other than 15, 16 or 0 shows the
	 * no-restriction summary.
	 */
	public final void updateMode(int mode) {
		if (mode == 15) {
			modePref.setSummary("当前模式: 禁止访问指定程序");
			appListPref.setTitle("禁止访问的程序名单");
			appListPref.setEnabled(true);
		} else if (mode == 16) {
			modePref.setSummary("当前模式: 仅允许访问指定程序");
			appListPref.setTitle("允许访问的程序名单");
			appListPref.setEnabled(true);
		} else if (mode == 0) {
			modePref.setSummary("当前模式: 全局模式");
			appListPref.setTitle("程序名单");
			appListPref.setEnabled(false);
		} else {
				modePref.setSummary("当前模式: 无限制");
				appListPref.setTitle("程序名单");
				appListPref.setEnabled(false);
		}
	}
	
	@Override
	public void onUpdate(int configId, int mode) {
		updateMode(mode);
	}

	void showModeDialog() {
		// The position is passed along so the dialog edits this entry.
		new ModeDialog(getActivity(), this, position).show();
	}

	void showAppListDialog() {
		AppEntry config = ConfigStore.getConfig(position);
		if (config != null) {
			config.getPackageNameList();
		}
		// The list dialog is keyed by the same position, so it loads this entry's app list.
		new AddAppDialog(getActivity(), position).load();
	}

	void openStartCode() {
		AppEntry config = ConfigStore.getConfig(position);
		if (config != null) {
			// A uid with one package is edited in a dialog keyed by package name. A uid shared by
			// several opens StartCodeActivity with the position under the "Position" extra.
			if (config.getPackageCount() == 1) {
				new StartCodeEditor(getActivity(), config.packageName, null).show();
			} else {
				Intent intent = new Intent(getActivity(), StartCodeActivity.class);
				intent.putExtra("Position", position);
				startActivity(intent);
			}
		}
	}

	/**
	 * Launching tries three routes in order: an Action string from the start code, if the package
	 * has one; this app's own config activity when the package is our own; otherwise the package's
	 * launch intent. A missing entry, an empty package name or a missing launch intent shows a
	 * toast, and exceptions from startActivity are caught.
	 */
	void launchApp() {
		AppEntry config = ConfigStore.getConfig(position);
		if (config == null) {
			Toast.makeText(getActivity().getApplicationContext(),
					getString(R.string.config_Toask_DataErr), Toast.LENGTH_SHORT).show();
			return;
		}
		// If there is no start code record, action stays null, and an empty Action string falls
		// back to the package-based routes below.
		StartCodeInfo startCodeInfo = ConfigStore.getStartCode(config.packageName);
		String action = null;
		if (startCodeInfo != null) {
			action = ConfigManager.getStringRemote("Action", startCodeInfo.code);
		}
		if (TextUtils.isEmpty(action)) {
			if (TextUtils.isEmpty(config.packageName)) {
				Toast.makeText(getActivity().getApplicationContext(),
						getString(R.string.config_Toask_PackageNameErr), Toast.LENGTH_SHORT).show();
			} else if (config.packageName.equals("my.zenberio.hideapp")) {
				try {
					Intent intent = new Intent();
					intent.setAction("my.zenberio.hideapp.HIDE_APP_CONFIG_ACTIVITY");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				} catch (Exception e) {
				}
			} else {
				try {
					// getLaunchIntentForPackage returns null when the package has no launchable
					// activity, which leads to the toast below.
					Intent intent = getActivity().getPackageManager()
							.getLaunchIntentForPackage(config.packageName);
					if (intent != null) {
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivity().startActivity(intent);
					} else {
						Toast.makeText(getActivity().getApplicationContext(),
								getString(R.string.config_Toask_ActivityErr), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
		} else {
			try {
				Intent intent = new Intent();
				intent.setAction(action);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void showAppInfo() {
		AppEntry config = ConfigStore.getConfig(position);
		// This uses the dialog created at the end of onCreate, so it only works after onCreate has
		// run.
		appInfoDialog.show(config);
	}

	void openAppSysInfo() {
		AppEntry config = ConfigStore.getConfig(position);
		if (config == null) {
			Toast.makeText(getActivity().getApplicationContext(), "数据错误!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// A "package:" URI with ACTION_APPLICATION_DETAILS_SETTINGS opens the system's details
		// page for that package.
		Uri uri = Uri.parse("package:" + config.packageName);
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
		getActivity().startActivity(intent);
	}

	void exit() {
		Intent intent = new Intent();
		// Sends RESULT_OK with an empty intent back to the caller before closing the host
		// activity.
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
	
	/** Called when the fragment is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The position is read again from the arguments, because the system recreates the fragment
		// through the no-argument constructor, which never sets the field.
		position = getArguments().getInt("Position");
		
		addPreferencesFromResource(R.xml.app_config);
		modePref = findPreference("Mode");
		modePref.setOnPreferenceClickListener(clickListener);
		appListPref = findPreference("AppList");
		appListPref.setOnPreferenceClickListener(clickListener);
		
		disabledGetInfoPref = (CheckBoxPreference) findPreference("DisabledGetInfo");
		disabledGetInfoPref.setOnPreferenceChangeListener(changeListener);
		
		findPreference("UsingDef").setOnPreferenceClickListener(clickListener);
		findPreference("ApplyToApp").setOnPreferenceClickListener(clickListener);
		findPreference("StartCode").setOnPreferenceClickListener(clickListener);
		findPreference("StartCodeHelp").setOnPreferenceClickListener(clickListener);
		findPreference("Start").setOnPreferenceClickListener(clickListener);
		findPreference("AppInfo").setOnPreferenceClickListener(clickListener);
		findPreference("AppSysInfo").setOnPreferenceClickListener(clickListener);
		findPreference("Exit").setOnPreferenceClickListener(clickListener);
		// If the entry is missing, the host activity closes instead of showing empty settings.
		AppEntry config = ConfigStore.getConfig(position);
		if (config != null) {
			updateMode(config.accessMode);
			disabledGetInfoPref.setChecked(config.disabledGetInfo);
		} else {
			getActivity().finish();
		}

		// The dialog is created after the preferences are set up, and showAppInfo depends on it
		// being ready.
		appInfoDialog = new AppInfoDialog(getActivity());
	}
	
	/** For the system, which recreates the fragment with its arguments. */
	public AppConfigFragment() {
		super();
	}

	public AppConfigFragment(int position) {
		super();
		this.position = position;
		Bundle arguments = new Bundle();
		// Putting the position in the arguments lets onCreate recover it after the system
		// recreates the fragment.
		arguments.putInt("Position", position);
		setArguments(arguments);
	}

	int position;
	AppInfoDialog appInfoDialog;
	
}
