package my.zenberio.hideapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import my.zenberio.config.ConfigManager;
import my.zenberio.hideapp.R;
import my.zenberio.hideapp.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfigViewActivityTest {
	private ConfigViewActivity viewer;

	@Before
	public void setUp() throws Throwable {
		TestHost.reset();
		TestHost.startService();
		ConfigStore.setIntConfig("Debug", true);
		viewer = Robolectric.buildActivity(ConfigViewActivity.class).setup().get();
		TestHost.waitFor(() -> viewer.listView.getAdapter() != null);
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < viewer.adapter.getCount(); i++) {
			ConfigItem item = (ConfigItem) viewer.adapter.getItem(i);
			rows.add(item.key + "/" + item.name + "=" + item.valueText());
		}
		return rows;
	}

	/**
	 * Fills the edit dialog and confirms it, then waits for the list to load anew. The box is left
	 * as it opens unless enabled is false.
	 */
	private void save(String className, String valueName, String value, boolean enabled) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.configview_edit_dialog_ClassName)).setText(className);
		((EditText) dialog.findViewById(R.id.configview_edit_dialog_ValueName)).setText(valueName);
		((EditText) dialog.findViewById(R.id.configview_edit_dialog_Value)).setText(value);
		if (!enabled)
			((CheckBox) dialog.findViewById(R.id.configview_edit_dialog_EnableCheckBox)).setChecked(false);
		TestHost.press(dialog, DialogInterface.BUTTON_POSITIVE);
		TestHost.waitFor(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
	}

	private void add(String className, String valueName, String value) throws Exception {
		shadowOf(viewer).clickMenuItem(Menu.FIRST);
		save(className, valueName, value, true);
	}

	private void contextMenu(int id, int position) {
		viewer.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, TestHost.contextItem(id, position));
	}

	@Test
	public void listShowsTheServiceValues() throws Exception {
		AppEntry mail = new AppEntry();
		mail.uid = 10050;
		mail.packageName = "com.example.mail";
		mail.accessMode = 15;
		ConfigStore.saveConfig(mail);
		shadowOf(viewer).clickMenuItem(Menu.FIRST + 1);
		TestHost.waitFor(() -> rows().contains("Mode/10050=15"));

		assertTrue(rows().contains("IntConfig/Debug=1"));
		assertTrue(rows().contains("10050/DisabledGetInfo=0"));
		shadowOf(viewer).clickMenuItem(Menu.FIRST + 2);
		assertTrue(rows().contains("Mode/10050=15"));
		assertFalse(rows().contains("10050/DisabledGetInfo=0"));
	}

	@Test
	public void editDialogPutsEachTypeAndRemovesWithTheBoxClear() throws Exception {
		add("Test", "count", "5");
		add("Test", "name", "\"hello");
		add("Test", "on", "true");
		assertEquals(5, ConfigManager.getIntRemote("Test", "count"));
		assertEquals("hello", ConfigManager.getStringRemote("Test", "name"));
		assertTrue(ConfigManager.getBoolRemote("Test", "on"));
		assertTrue(rows().contains("Test/name=\"hello"));

		add("Test", "bad", "five");
		assertFalse(ConfigManager.hasIntRemote("Test", "bad"));
		assertFalse(ConfigManager.hasStringRemote("Test", "bad"));

		viewer.editItemAt(rows().indexOf("Test/count=5"));
		save("Test", "total", "6", true);
		assertFalse(ConfigManager.hasIntRemote("Test", "count"));
		assertEquals(6, ConfigManager.getIntRemote("Test", "total"));

		viewer.editItemAt(rows().indexOf("Test/total=6"));
		save("Test", "total", "6", false);
		assertFalse(ConfigManager.hasIntRemote("Test", "total"));
	}

	@Test
	public void rowMenuCopiesAndDeletes() throws Exception {
		add("Test", "count", "5");
		int row = rows().indexOf("Test/count=5");
		contextMenu(Menu.FIRST + 102, row);
		assertEquals("Test/count=5", rows().get(row + 1));
		contextMenu(Menu.FIRST + 100, row + 1);
		assertEquals(5, ConfigManager.getIntRemote("Test", "count"));
		contextMenu(Menu.FIRST + 102, row);
		viewer.editItemAt(row + 1);
		save("Test", "count2", "5", true);
		assertEquals(5, ConfigManager.getIntRemote("Test", "count"));
		assertEquals(5, ConfigManager.getIntRemote("Test", "count2"));

		contextMenu(Menu.FIRST + 100, rows().indexOf("Test/count=5"));
		assertFalse(ConfigManager.hasIntRemote("Test", "count"));
	}

	@Test
	public void deleteByNameRemovesTheWholeConfig() throws Exception {
		add("Test", "count", "5");
		add("Test", "name", "\"hello");
		shadowOf(viewer).clickMenuItem(Menu.FIRST + 3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Test");
		TestHost.press(dialog, DialogInterface.BUTTON_POSITIVE);

		assertFalse(ConfigManager.hasIntRemote("Test", "count"));
		assertFalse(ConfigManager.hasStringRemote("Test", "name"));
		assertTrue(ConfigManager.hasIntRemote("IntConfig", "Debug"));
	}
}
