// Test helpers. The data directory stands in for the installer's part: surefire points
// ANDROID_DATA into the build folder, and the app's folder data/my.zenberio.hideapp is made here
// as a device makes it at install time.
package my.zenberio.hideapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPackageManager;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.function.BooleanSupplier;

import my.zenberio.config.ConfigManager;
import my.zenberio.hideapp.ui.ConfigStore;
import my.zenberio.hideapp.xposed.Xposed;

public final class TestHost {
	private TestHost() {
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The app's data folder, as the installer leaves it. */
	public static void installDataDirectory() {
		new File(Environment.getDataDirectory(), "data/my.zenberio.hideapp").mkdirs();
	}

	/**
	 * A fresh install for each test: no database, no running service, and none of the state that
	 * Robolectric's reused sandbox keeps in static fields.
	 */
	public static void reset() throws Exception {
		installDataDirectory();
		File config = new File(Environment.getDataDirectory(), "data/my.zenberio.hideapp/Config");
		File[] files = config.listFiles();
		if (files != null)
			for (File file : files)
				file.delete();
		ShadowServiceRegistry.clear();
		clearStatics(ConfigManager.class);
		clearStatics(ConfigStore.class);
	}

	private static void clearStatics(Class<?> type) throws Exception {
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getType().isPrimitive())
				continue;
			field.setAccessible(true);
			if (Map.class.isAssignableFrom(field.getType()) && field.get(null) != null
					&& type == ConfigManager.class)
				((Map) field.get(null)).clear();
			else
				field.set(null, null);
		}
	}

	/** Starts the config service as the Xposed framework does in the system server. */
	public static void startService() throws Throwable {
		XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
		param.packageName = "android";
		param.classLoader = TestHost.class.getClassLoader();
		new Xposed().handleLoadPackage(param);
	}

	/**
	 * Installs a package under uid, with an activity in category (LAUNCHER, HOME) unless it is
	 * null.
	 */
	public static void install(String packageName, String label, int uid, String category) throws Exception {
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = packageName;
		app.nonLocalizedLabel = label;
		app.uid = uid;
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = app;
		ShadowPackageManager packages = shadowOf(context().getPackageManager());
		packages.installPackage(info);
		if (category != null) {
			ComponentName main = new ComponentName(packageName, packageName + ".Main");
			packages.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(category);
			packages.addIntentFilterForActivity(main, filter);
		}
	}

	/** Forgets what ConfigStore keeps in memory, so that it loads anew from the database. */
	public static void reloadStore() throws Exception {
		clearStatics(ConfigStore.class);
	}

	/** A context menu's item, chosen on the list row at position. */
	public static MenuItem contextItem(int id, int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a dialog's button; the dialog hands the press on through the main looper. */
	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/** Runs the main looper until condition holds: background tasks run on their own threads. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(10);
		}
	}
}
