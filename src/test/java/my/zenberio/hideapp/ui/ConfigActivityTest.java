package my.zenberio.hideapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import my.zenberio.config.ConfigManager;
import my.zenberio.hideapp.R;
import my.zenberio.hideapp.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {
	private ActivityController<ConfigActivity> listController;
	private ConfigActivity list;
	private ActivityController<ConfigFragmentActivity> screenController;

	@Before
	public void setUp() throws Throwable {
		TestHost.reset();
		TestHost.install("com.example.mail", "Mail", 10050, Intent.CATEGORY_LAUNCHER);
		TestHost.install("com.example.notes", "Notes", 10051, Intent.CATEGORY_LAUNCHER);
		TestHost.install("com.example.shared.one", "One", 10052, null);
		TestHost.install("com.example.shared.two", "Two", 10052, null);
		TestHost.install("com.example.home", "Home", 10053, Intent.CATEGORY_HOME);
		TestHost.startService();
	}

	private void openList() throws Exception {
		listController = Robolectric.buildActivity(ConfigActivity.class).setup();
		list = listController.get();
		TestHost.waitFor(() -> list.listView.getAdapter() != null);
	}

	private int row(String packageName) {
		for (int i = 0; i < list.adapter.getCount(); i++)
			if (((AppEntry) list.adapter.getItem(i)).packageName.equals(packageName))
				return i;
		throw new AssertionError(packageName);
	}

	private String rowText(String packageName, int id) {
		View view = list.adapter.getView(row(packageName), null, list.listView);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Opens a row's configuration screen as a tap does. */
	private Activity openScreen(String packageName) {
		int position = row(packageName);
		list.listView.performItemClick(null, position, position);
		return startNext();
	}

	private Activity startNext() {
		Intent intent = shadowOf(list).getNextStartedActivity();
		screenController = Robolectric.buildActivity(ConfigFragmentActivity.class, intent).setup();
		return screenController.get();
	}

	/** Turns the phone to landscape under the list and the screen over it. */
	private void turnThePhone() {
		Configuration landscape = new Configuration(list.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		landscape.screenWidthDp = landscape.screenHeightDp;
		landscape.screenHeightDp = list.getResources().getConfiguration().screenWidthDp;
		listController.configurationChange(landscape);
		screenController.configurationChange(landscape);
	}

	/** Leaves the screen through 退出, and hands its result back to the list. */
	private void leave(Activity screen, String exitKey) {
		click(screen, exitKey);
		assertTrue(screen.isFinishing());
		shadowOf(list).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
	}

	private static void click(Activity screen, String key) {
		Preference pref = ((PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content))
				.findPreference(key);
		pref.getOnPreferenceClickListener().onPreferenceClick(pref);
	}

	private static CharSequence summary(Activity screen, String key) {
		return ((PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content))
				.findPreference(key).getSummary();
	}

	private static void chooseMode(int radioId) {
		((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(radioId).performClick();
	}

	/** Waits for the app picker that a task opens, ticks the given packages and confirms. */
	private static void pickApps(String title, String... packageNames) throws Exception {
		TestHost.waitFor(() -> title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView apps = (ListView) dialog.findViewById(R.id.app_list_add_dialog_ListView);
		ListAdapter adapter = apps.getAdapter();
		for (String packageName : packageNames)
			for (int i = 0; i < adapter.getCount(); i++)
				if (((AppEntry) adapter.getItem(i)).packageName.equals(packageName))
					apps.performItemClick(adapter.getView(i, null, apps), i, i);
		TestHost.press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	private static AppEntry stored(String packageName) throws Exception {
		TestHost.reloadStore();
		ConfigStore.refreshApps(TestHost.context());
		return ConfigStore.findConfigByPackage(packageName);
	}

	@Test
	public void listShowsTheInstalledAppsWithTheirModes() throws Exception {
		AppEntry mail = new AppEntry();
		mail.uid = 10050;
		mail.packageName = "com.example.mail";
		mail.accessMode = 16;
		ConfigStore.saveConfig(mail);

		openList();

		assertEquals("(10050) Mail", rowText("com.example.mail", R.id.main_list_item_AppName));
		assertEquals("工作模式: 仅允许访问指定程序", rowText("com.example.mail", R.id.main_list_item_Mode));
		assertEquals("工作模式: 全局模式", rowText("com.example.notes", R.id.main_list_item_Mode));
		String shared = rowText(ConfigStore.findConfigByPackage("com.example.shared.two") == null
				? "com.example.shared.one" : "com.example.shared.two", R.id.main_list_item_AppName);
		assertTrue(shared, shared.startsWith("(10052) ") && shared.contains("One") && shared.contains("Two"));
		// The first start marks the home screen app, so that its list can hide apps.
		assertEquals("工作模式: 禁止访问指定程序", rowText("com.example.home", R.id.main_list_item_Mode));
		assertEquals(15, stored("com.example.home").accessMode);
	}

	@Test
	public void menusLaunchAppsAndOfferDebugOnlyWhenOn() throws Exception {
		openList();
		list.onContextItemSelected(TestHost.contextItem(Menu.FIRST + 10, row("com.example.mail")));
		assertEquals("com.example.mail", shadowOf(list).getNextStartedActivity().getComponent().getPackageName());

		RoboMenu menu = new RoboMenu();
		list.onCreateOptionsMenu(menu);
		list.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(Menu.FIRST + 2).isVisible());
		ConfigStore.setIntConfig("Debug", true);
		list.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(Menu.FIRST + 2).isVisible());
		shadowOf(list).clickMenuItem(Menu.FIRST + 2);
		assertEquals(ConfigViewActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void modeAndListSetInAScreenAreSavedOnLeavingItAfterTurningThePhone() throws Exception {
		openList();
		Activity screen = openScreen("com.example.notes");
		turnThePhone();
		assertSame(list, listController.get());
		assertSame(screen, screenController.get());
		// Other changes, and a restored process, make the system build the screen anew.
		screenController.recreate();
		screen = screenController.get();
		click(screen, "Mode");
		chooseMode(R.id.mode_Blacklist);
		assertEquals("当前模式: 禁止访问指定程序", summary(screen, "Mode").toString());
		click(screen, "AppList");
		pickApps("添加程序", "com.example.mail");
		leave(screen, "Exit");

		assertEquals("工作模式: 禁止访问指定程序", rowText("com.example.notes", R.id.main_list_item_Mode));
		assertEquals(15, ConfigManager.getIntRemote("Mode", "10051"));
		assertTrue(ConfigManager.getBoolRemote("10051", "com.example.mail"));
		AppEntry notes = stored("com.example.notes");
		assertEquals(15, notes.accessMode);
		assertEquals(new HashSet(Arrays.asList("com.example.mail")), notes.hiddenPackages);
	}

	@Test
	public void usingDefCopiesTheDefaultConfiguration() throws Exception {
		AppEntry def = ConfigStore.getConfig(-1);
		def.accessMode = 16;
		def.hiddenPackages = new HashSet(Arrays.asList("com.example.mail"));
		openList();
		Activity screen = openScreen("com.example.notes");

		click(screen, "UsingDef");

		AppEntry notes = ConfigStore.findConfigByPackage("com.example.notes");
		assertEquals(16, notes.accessMode);
		assertEquals(def.hiddenPackages, notes.hiddenPackages);
		assertNotSame(def.hiddenPackages, notes.hiddenPackages);
		assertEquals("当前模式: 仅允许访问指定程序", summary(screen, "Mode").toString());
	}

	@Test
	public void applyToAppGivesTheChosenAppsModeAndList() throws Exception {
		openList();
		AppEntry notes = ConfigStore.findConfigByPackage("com.example.notes");
		notes.accessMode = 15;
		notes.hiddenPackages = new HashSet(Arrays.asList("com.example.mail"));
		Activity screen = openScreen("com.example.notes");
		click(screen, "ApplyToApp");
		pickApps("选择程序", "com.example.shared.one", "com.example.notes");

		for (String packageName : new String[] { "com.example.shared.one", "com.example.notes" }) {
			AppEntry applied = stored(packageName);
			assertEquals(15, applied.accessMode);
			assertEquals(new HashSet(Arrays.asList("com.example.mail")), applied.hiddenPackages);
			assertEquals(15, ConfigManager.getIntRemote("Mode", Integer.toString(applied.uid)));
			assertTrue(ConfigManager.getBoolRemote(Integer.toString(applied.uid), "com.example.mail"));
		}

		openList();
		notes = ConfigStore.findConfigByPackage("com.example.notes");
		notes.accessMode = 14;
		notes.hiddenPackages = null;
		screen = openScreen("com.example.notes");
		click(screen, "ApplyToApp");
		pickApps("选择程序", "com.example.shared.one");

		AppEntry shared = stored("com.example.shared.one");
		assertEquals(14, shared.accessMode);
		assertTrue(shared.hiddenPackages.isEmpty());
		assertEquals(14, ConfigManager.getIntRemote("Mode", "10052"));
		assertTrue(!ConfigManager.hasBoolRemote("10052", "com.example.mail"));
	}

	@Test
	public void sharedScreenSavesSwitchesAndBothConfigurations() throws Exception {
		openList();
		shadowOf(list).clickMenuItem(Menu.FIRST);
		Activity screen = startNext();
		Preference inputDlg = ((PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content))
				.findPreference("Config_InputDlg");
		inputDlg.getOnPreferenceChangeListener().onPreferenceChange(inputDlg, true);
		click(screen, "Def_Mode");
		chooseMode(R.id.mode_Whitelist);
		click(screen, "Global_Mode");
		chooseMode(R.id.mode_Blacklist);
		leave(screen, "Config_Exit");

		assertTrue(ConfigStore.isIntConfigEnabled("Config_InputDlg"));
		assertEquals(1, ConfigManager.getIntRemote("IntConfig", "Config_InputDlg"));
		assertEquals(15, ConfigManager.getIntRemote("Mode", "Global"));
		TestHost.reloadStore();
		assertEquals(16, ConfigStore.getConfig(-1).accessMode);
		assertEquals(15, ConfigStore.getConfig(-2).accessMode);
	}

	/** Fills the open start code editor and confirms it. */
	private static void enterStartCode(String code, String action) {
		AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("启动代码", shadowOf(editor).getTitle().toString());
		((EditText) editor.findViewById(R.id.start_code_edit)).setText(code);
		((EditText) editor.findViewById(R.id.start_code_action)).setText(action);
		TestHost.press(editor, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void startCodeSavedForAPackageIsStoredAndListed() throws Exception {
		openList();
		Activity screen = openScreen("com.example.shared.one");
		click(screen, "StartCode");
		Intent intent = shadowOf(screen).getNextStartedActivity();
		StartCodeActivity codes = Robolectric.buildActivity(StartCodeActivity.class, intent).setup().get();
		ListView rows = (ListView) codes.findViewById(R.id.start_code_activity_ListView);
		assertEquals(2, rows.getAdapter().getCount());
		String packageName = ((PackageInfo) rows.getAdapter().getItem(0)).packageName;

		rows.performItemClick(null, 0, 0);
		enterStartCode("31", "com.example.OPEN");

		assertEquals("31", ConfigStore.getStartCode(packageName).code);
		assertEquals(packageName, ConfigManager.getStringRemote("StartCode", "31"));
		assertEquals("com.example.OPEN", ConfigManager.getStringRemote("Action", "31"));
		View row = rows.getAdapter().getView(0, null, rows);
		String text = ((TextView) row.findViewById(R.id.start_code_activity_list_item_AppName)).getText().toString();
		assertTrue(text, text.contains(packageName) && text.contains("启动代码: 31"));
	}

	@Test
	public void takingAnotherAppsStartCodeAsksFirst() throws Exception {
		StartCodeInfo mail = new StartCodeInfo();
		mail.code = "42";
		mail.packageName = "com.example.mail";
		ConfigStore.saveStartCode(null, mail);
		openList();
		Activity screen = openScreen("com.example.notes");

		click(screen, "StartCode");
		enterStartCode("42", "");
		AlertDialog replace = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("替换", shadowOf(replace).getTitle().toString());
		assertEquals("Mail",
				((TextView) replace.findViewById(R.id.hideapp_hootcode_messagebox_AppName)).getText().toString());
		TestHost.press(replace, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("com.example.mail", ConfigStore.findPackageByCode("42"));

		enterStartCode("42", "");
		TestHost.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("com.example.notes", ConfigStore.findPackageByCode("42"));
		assertEquals("com.example.notes", ConfigManager.getStringRemote("StartCode", "42"));
		assertNull(ConfigStore.getStartCode("com.example.mail"));

		// A code kept for an app that is gone is taken without asking.
		StartCodeInfo gone = new StartCodeInfo();
		gone.code = "77";
		gone.packageName = "com.example.gone";
		ConfigStore.saveStartCode(null, gone);
		click(screen, "StartCode");
		enterStartCode("77", "");
		assertEquals("com.example.notes", ConfigStore.findPackageByCode("77"));
		assertEquals("com.example.notes", ConfigManager.getStringRemote("StartCode", "77"));
	}

	@Test
	public void aUidWithoutPackagesHasNoStartCodeAndAnEmptyList() {
		ApplicationInfo gone = new ApplicationInfo();
		gone.packageName = "com.example.gone";
		gone.uid = 10099;
		AppEntry entry = new AppEntry();
		entry.bind(gone, TestHost.context().getPackageManager());
		assertFalse(entry.hasStartCode());
		assertTrue(entry.getPackageNameList().isEmpty());
	}

	@Test
	public void clearingTheOwnStartCodeAsksFirst() throws Exception {
		ConfigStore.saveStartCode(null, MainActivityTest.ownStartCode("2580"));
		openList();
		Activity screen = openScreen("my.zenberio.hideapp");

		click(screen, "StartCode");
		enterStartCode("", "");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除启动代码", shadowOf(confirm).getTitle().toString());
		TestHost.press(confirm, DialogInterface.BUTTON_NEGATIVE);

		assertEquals("2580", ConfigStore.getSelfStartCode());
		AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("2580", ((EditText) editor.findViewById(R.id.start_code_edit)).getText().toString());
	}
}
