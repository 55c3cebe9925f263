/*
 * Lists installed apps through AppListAdapter, which a DataLoadTask fills while a progress dialog
 * shows. Tapping a row, or the 全局设置 menu item with -3, records the position in editPosition and
 * starts ConfigFragmentActivity. onActivityResult then persists that position's entry and
 * refreshes the list. Long-press items launch the app or open its info screens. The options menu
 * also reloads the list, opens ConfigViewActivity when Debug is on, or finishes. needsUpgrade,
 * doUpgrade and markHomeLaunchers work on the stored settings and config entries.
 */
package my.zenberio.hideapp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import my.zenberio.hideapp.R;
import my.zenberio.prefs.PrefsHelper;

/**
 * 设置界面: every installed app by uid with its mode. A row opens that app's configuration, the
 * menu the shared one; what was changed there is saved when the screen comes back.
 */
public class ConfigActivity extends Activity implements AdapterView.OnItemClickListener
{
	AppListAdapter adapter;
	ListView listView;
	/**
	 * The row whose configuration screen is open, or -3 for the shared configuration.
	 */
	private int editPosition;

	/**
	 * These ids are used as case labels, so each must stay a final field set to a constant.
	 * Options ids and context ids must not collide.
	 */
	private final int globalMenuId = Menu.FIRST;
	private final int reloadMenuId = Menu.FIRST + 1;
	private final int debugMenuId = Menu.FIRST + 2;
	private final int exitMenuId = Menu.FIRST + 3;
	private final int launchMenuId = Menu.FIRST + 10;
	private final int infoMenuId = Menu.FIRST + 11;
	private final int sysInfoMenuId = Menu.FIRST + 12;

	private int versionCode()
	{
		try
		{
			return this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// An unknown package name yields 0.
			return 0;
		}
	}

	/**
	 * True while the settings hold an older version than the installed package.
	 */
	final boolean needsUpgrade()
	{
		// For example, a stored 3 against an installed 5 gives true. With no stored value, the
		// default 0 is compared, so an installed 5 also gives true.
		return ConfigStore.getHelper(this).getInt("version", 0) < this.versionCode();
	}

	final void doUpgrade()
	{
		PrefsHelper helper = ConfigStore.getHelper(this);
		// The old version is passed before the new one is written. In the other order,
		// upgradeDatabase would receive the new number instead of the one it upgrades from.
		ConfigStore.upgradeDatabase(helper.getInt("version", 0));
		helper.putInt("version", this.versionCode());
		helper.commit();
	}

	/**
	 * Home screen apps without a mode get the blacklist mode, so that their list can hide apps.
	 */
	final void markHomeLaunchers()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Every activity that answers the home intent counts, so several launchers can be changed
		// in one pass.
		for (ResolveInfo info : this.getPackageManager().queryIntentActivities(intent, 0))
		{
			AppEntry entry = ConfigStore.findConfigByPackage(info.activityInfo.packageName);
			// Packages with no entry are skipped, and entries with any mode other than 0 are left
			// as they are.
			if (entry != null && entry.accessMode == 0)
			{
				entry.accessMode = 15;
				ConfigStore.saveConfig(entry);
			}
		}
	}

	private void openConfig(int position)
	{
		// Set before the screen opens, because onActivityResult gets only the request code and
		// uses this field to know which entry to save.
		this.editPosition = position;
		Intent intent = new Intent(this, ConfigFragmentActivity.class);
		intent.putExtra("Position", position);
		// Request code 1. onActivityResult does not check it.
		this.startActivityForResult(intent, 1);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.config_activity);
		this.listView = (ListView) this.findViewById(R.id.config_activity_ListView);
		this.listView.setOnItemClickListener(this);
		this.registerForContextMenu(this.listView);
		this.adapter = new AppListAdapter(this);
		// An indeterminate dialog, passed along with the activity to DataLoadTask.
		ProgressDialog dialog = ProgressDialog.show(this, "请稍等", "读取已安装程序..", true);
		new DataLoadTask(this, dialog).execute();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		this.openConfig(position);
	}

	/**
	 * Whatever the result, the configuration screen may have changed its entry in memory.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// requestCode and resultCode are ignored, so a cancelled screen is saved too. With -3, the
		// shared entry is the one persisted.
		ConfigStore.persistConfig(this.editPosition);
		// refresh and then notifyDataChanged redraw the rows with the saved mode.
		this.adapter.refresh();
		this.adapter.notifyDataChanged();
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		menu.setHeaderTitle("操作");
		menu.add(0, this.launchMenuId, 0, "启动");
		menu.add(0, this.infoMenuId, 0, "应用程序信息");
		menu.add(0, this.sysInfoMenuId, 0, "应用程序系统信息");
	}

	public boolean onContextItemSelected(MenuItem item)
	{
		// The position of the long-pressed row, taken from the list's context menu info.
		int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		switch (item.getItemId())
		{
		case launchMenuId:
			this.adapter.launchApp(position);
			return true;
		case infoMenuId:
			this.adapter.showAppInfo(position);
			return true;
		case sysInfoMenuId:
			this.adapter.openAppSettings(position);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, this.globalMenuId, 0, "全局设置");
		menu.add(0, this.reloadMenuId, 0, "刷新");
		menu.add(0, this.debugMenuId, 0, "调试");
		menu.add(0, this.exitMenuId, 0, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Runs each time the menu opens, so turning Debug on or off takes effect without
		// recreating the menu.
		menu.findItem(this.debugMenuId).setVisible(ConfigStore.isIntConfigEnabled("Debug"));
		return super.onPrepareOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case globalMenuId:
			// -3 selects the shared configuration, here and in ConfigFragmentActivity alike.
			this.openConfig(-3);
			return true;
		case reloadMenuId:
			// reload rereads the data and notifyDataChanged redraws it. Unlike the result path,
			// nothing is persisted first.
			this.adapter.reload();
			this.adapter.notifyDataChanged();
			return true;
		case debugMenuId:
			this.startActivity(new Intent(this, ConfigViewActivity.class));
			return true;
		case exitMenuId:
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
