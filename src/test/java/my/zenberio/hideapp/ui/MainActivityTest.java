package my.zenberio.hideapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
	}

	private MainActivity start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return activity;
	}

	private void press(int... ids) {
		for (int id : ids)
			activity.findViewById(id).performClick();
	}

	private String input() {
		return ((EditText) activity.findViewById(R.id.main_input_bds_edit)).getText().toString();
	}

	private String result() {
		return ((EditText) activity.findViewById(R.id.main_input_jsjg_edit)).getText().toString();
	}

	static void swipeUp(View key) {
		long now = SystemClock.uptimeMillis();
		key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 50, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, -1000, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, -1000, 0));
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static StartCodeInfo ownStartCode(String code) {
		StartCodeInfo info = new StartCodeInfo();
		info.code = code;
		info.packageName = "my.zenberio.hideapp";
		info.action = "my.zenberio.hideapp.HIDE_APP_CONFIG_ACTIVITY";
		return info;
	}

	@Test
	public void keysAndOkShowTheResult() {
		start();
		press(R.id.main_input_1, R.id.main_input_add, R.id.main_input_2, R.id.main_input_multiply,
				R.id.main_input_3, R.id.main_input_ok);
		assertEquals("1+2*3", input());
		assertEquals("7", result());

		press(R.id.main_input_del, R.id.main_input_del, R.id.main_input_del, R.id.main_input_del,
				R.id.main_input_div, R.id.main_input_0, R.id.main_input_ok);
		assertEquals("1/0", input());
		assertEquals("err", result());
	}

	@Test
	public void unaryMinusPriorityFollowsTheChoice() {
		start();
		press(R.id.main_input_2, R.id.main_input_zs, R.id.main_input_sub, R.id.main_input_3, R.id.main_input_zs,
				R.id.main_input_2);

		shadowOf(activity).clickMenuItem(2);
		shadowOf(latestDialog()).clickOnItem(0);
		press(R.id.main_input_ok);
		assertEquals("512", result());

		shadowOf(activity).clickMenuItem(2);
		shadowOf(latestDialog()).clickOnItem(1);
		press(R.id.main_input_ok);
		assertEquals("0.00195313", result());
	}

	@Test
	public void clearRecordsTheExpressionForTheHistory() {
		start();
		press(R.id.main_input_1, R.id.main_input_2, R.id.main_input_add, R.id.main_input_3, R.id.main_input_clear);
		assertEquals("", input());

		shadowOf(activity).clickMenuItem(1);
		shadowOf(latestDialog()).clickOnItem(0);
		assertEquals("12+3", input());

		shadowOf(activity).clickMenuItem(1);
		TestHost.press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		shadowOf(activity).clickMenuItem(1);
		assertEquals("没有历史记录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void swipesInsertTheTopTexts() throws InterruptedException {
		start();
		swipeUp(activity.findViewById(R.id.main_input_sin));
		assertEquals("asin(", input());
		swipeUp(activity.findViewById(R.id.main_input_2));
		swipeUp(activity.findViewById(R.id.main_input_2));
		assertEquals("asin(b", input());
		swipeUp(activity.findViewById(R.id.main_input_2));
		assertEquals("asin(c", input());
		// A second later the key's last letter stays, and a new first letter follows it.
		Thread.sleep(1100);
		swipeUp(activity.findViewById(R.id.main_input_2));
		assertEquals("asin(ca", input());
		swipeUp(activity.findViewById(R.id.main_input_ok));
		assertEquals("asin(ca#", input());
	}

	@Test
	public void longPressesSwitchAngleModeAndDebug() {
		start();
		press(R.id.main_input_sin, R.id.main_input_9, R.id.main_input_0, R.id.main_input_ykh);
		assertEquals("1", result());
		activity.findViewById(R.id.main_input_0).performLongClick();
		assertEquals("→deg", ((MyButton) activity.findViewById(R.id.main_input_0)).getTopText());
		assertEquals("0.89399666", result());

		press(R.id.main_input_clear, R.id.main_input_3, R.id.main_input_3, R.id.main_input_2, R.id.main_input_8,
				R.id.main_input_4);
		activity.findViewById(R.id.main_input_5).performLongClick();
		assertTrue(ConfigStore.isIntConfigEnabled("Debug"));
		assertEquals("33284", input());
	}

	@Test
	public void stateSurvivesARestart() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		press(R.id.main_input_7, R.id.main_input_multiply, R.id.main_input_6);
		activity.findViewById(R.id.main_input_0).performLongClick();
		controller.pause().stop().destroy();

		start();
		assertEquals("7*6", input());
		assertEquals("→deg", ((MyButton) activity.findViewById(R.id.main_input_0)).getTopText());
	}

	@Test
	public void ownStartCodeOpensTheSettings() {
		ConfigStore.saveStartCode(null, ownStartCode("2580"));
		start();
		press(R.id.main_input_2, R.id.main_input_5, R.id.main_input_8, R.id.main_input_0, R.id.main_input_ok);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConfigActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startCodesOpenOtherAppsWhileEnabled() throws Throwable {
		TestHost.install("com.example.mail", "Mail", 10050, Intent.CATEGORY_LAUNCHER);
		TestHost.startService();
		StartCodeInfo mail = new StartCodeInfo();
		mail.code = "55";
		mail.packageName = "com.example.mail";
		ConfigStore.saveStartCode(null, mail);
		StartCodeInfo compose = new StartCodeInfo();
		compose.code = "66";
		compose.packageName = "com.example.notes";
		compose.action = "com.example.COMPOSE";
		ConfigStore.saveStartCode(null, compose);

		start();
		press(R.id.main_input_5, R.id.main_input_5, R.id.main_input_ok);
		assertEquals("com.example.mail", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		start();
		press(R.id.main_input_6, R.id.main_input_6, R.id.main_input_ok);
		assertEquals("com.example.COMPOSE", shadowOf(activity).getNextStartedActivity().getAction());

		ConfigStore.setIntConfig("Config_StartCodeEnabled", false);
		start();
		press(R.id.main_input_5, R.id.main_input_5, R.id.main_input_ok);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("55", result());
	}

	@Test
	public void firstRunDialogSavesTheStartCodeAndOpensTheFilledList() throws Throwable {
		TestHost.install("com.example.mail", "Mail", 10050, Intent.CATEGORY_LAUNCHER);
		TestHost.install("com.example.home", "Home", 10053, Intent.CATEGORY_HOME);
		TestHost.startService();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		AlertDialog dialog = latestDialog();
		assertEquals("设置启动代码", shadowOf(dialog).getTitle().toString());
		TestHost.press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertNull(ConfigStore.getSelfStartCode());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		controller.pause().resume();
		dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.start_code_input_edit)).setText("1379");
		TestHost.press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("1379", ConfigStore.getSelfStartCode());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConfigActivity.class.getName(), next.getComponent().getClassName());

		ConfigActivity list = Robolectric.buildActivity(ConfigActivity.class, next).setup().get();
		TestHost.waitFor(() -> list.listView.getAdapter() != null);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.adapter.getCount(); i++) {
			AppEntry app = (AppEntry) list.adapter.getItem(i);
			rows.add(app.packageName + "=" + app.accessMode);
		}
		assertTrue(rows.toString(), rows.contains("com.example.mail=0") && rows.contains("com.example.home=15"));
		assertEquals(15, ConfigManager.getIntRemote("Mode", "10053"));

		int shown = ShadowDialog.getShownDialogs().size();
		start();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	/** 帮助, the fourth item of a keypad's menu, shows the table on the unary minus. */
	static void assertHelpShowsTheTable(Activity keypad) {
		RoboMenu menu = new RoboMenu();
		keypad.onCreateOptionsMenu(menu);
		assertEquals("帮助", menu.getItem(3).getTitle().toString());
		shadowOf(keypad).clickMenuItem(menu.getItem(3).getItemId());
		AlertDialog help = latestDialog();
		assertEquals("help", shadowOf(help).getTitle().toString());
		String table = ((TextView) help.findViewById(R.id.info_dialog_infoview)).getText().toString();
		assertTrue(table, table.contains("2^(-(3^2)) != 2^((-3)^2)"));
	}

	@Test
	public void helpShowsTheMinusTable() {
		assertHelpShowsTheTable(start());
	}
}
