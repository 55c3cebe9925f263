/*
 * Keeps typed configuration groups (string, boolean, int and list values, each group reached by a
 * name) in static maps inside one process and publishes them as a binder service under a name that
 * depends on the Android release. startServer creates the instance, registers it with the hidden
 * ServiceManager and starts a looper thread. Other code reaches the data through the static
 * *Remote helpers, which look the service up once and cache the interface. reloadFromDatabase
 * fills the maps from a read-only SQLite file by calling those same helpers, which in the server
 * process resolve to the local instance. Every operation catches its own errors and falls back to
 * a default value.
 */
package my.zenberio.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import my.zenberio.hideapp.xposed.Xposed;

/**
 * 应用配置文件管理中心
 *
 */
public final class ConfigManager extends ConfigStub {
	/**
	 * Each map goes from a group name to an inner HashMap (for listMaps, an ArrayList), created
	 * lazily by the first put or add for that group. Being static, they are shared by every
	 * instance and every binder call in the process.
	 */
	private static Map stringMaps = new HashMap();
	private static Map boolMaps = new HashMap();
	private static Map intMaps = new HashMap();
	private static Map listMaps = new HashMap();

	/**
	 * Set only by startServer and reset to null if registration throws; isServiceAvailable treats
	 * a non-null value as a server running in this process.
	 */
	private static ConfigManager localInstance = null; // 服务端实例
	/**
	 * Cached by connectService after the first successful lookup. While the service is not
	 * registered it stays null, so every later call retries the lookup.
	 */
	private static IConfigService remoteService = null; // 客户端实例
	/**
	 * Assigned on the looper thread that startServer starts, so it can still be null right after
	 * startServer returns.
	 */
	static Handler serverHandler = null; // 服务端handler

	private static Thread serverThread = null; // 服务端线程

	public static void startServer(final ClassLoader classLoader) {
		try {
			// Created before registration so that the catch below can discard it if any later step
			// fails.
			localInstance = new ConfigManager();

			// ServiceManager is a hidden platform class, so it is loaded by name through the
			// supplied loader and without running its static initialiser.
			final Class CLS = Class.forName("android.os.ServiceManager",
					false, classLoader);
			final Method addServiceMethod;
			// From API 16 the three-argument addService overload is used, with true for its
			// boolean flag; older releases only accept name and binder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				addServiceMethod = CLS.getDeclaredMethod("addService",
						String.class, IBinder.class, boolean.class);
				addServiceMethod.invoke(null, serviceName(), localInstance,
						true);
			} else {
				addServiceMethod = CLS.getDeclaredMethod("addService",
						String.class, IBinder.class);
				addServiceMethod.invoke(null, serviceName(), localInstance);
			}
			// The looper thread starts only after registration has succeeded; an exception above
			// skips it.
			serverThread = new Thread(new ServerLooper());
			serverThread.start();
		} catch (Throwable e) {
			// With the instance cleared, isServiceAvailable falls back to a remote lookup.
			localInstance = null;
			Xposed.log("ConfigServer start err3: " + e);
		}
	}

	public static boolean isServiceAvailable() {
		// The second check also caches the client interface as a side effect.
		return localInstance != null || connectService() != null;
	}

	private static String serviceName() {
		// Server and clients both build the name here, so they agree on one device: API 21 and
		// later give "user.HideAppConfig", earlier releases "HideAppConfig".
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "user." : "")
				+ "HideAppConfig";
	}

	private static IConfigService connectService() {
		if (remoteService == null) {
			try {
				final Class CLS = Class.forName("android.os.ServiceManager");
				final Method getServiceMethod = CLS.getDeclaredMethod(
						"getService", String.class);

				final IBinder b = (IBinder) getServiceMethod.invoke(null,
						serviceName());
				if (b == null)
					remoteService = null;
				else {
					// In the registering process, attachInterface in ConfigStub makes
					// queryLocalInterface return the ConfigManager itself, so calls run directly
					// on the static maps. Elsewhere the raw binder is wrapped in a ConfigProxy.
					IInterface in = b
							.queryLocalInterface(IConfigService.DESCRIPTOR);
					if ((in != null) && (in instanceof IConfigService)) {
						remoteService = (IConfigService) in;
					} else {
						remoteService = new ConfigProxy(b);
					}
				}
			} catch (final Throwable t) {
				// A failed lookup leaves remoteService as it was (null on first use), and that
				// value is returned.
				Xposed.log("get client err");
			}
		}
		return remoteService;
	}
	@Override
	public final void addListItem(String name, String item) {
		try {
			ArrayList strs = (ArrayList) listMaps.get(name);
			if (strs == null) {
				strs = new ArrayList();
				listMaps.put(name, strs);
			}
			strs.add(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public final void addListItems(String name, String items) {
		try {
			ArrayList strs = (ArrayList) listMaps.get(name);
			if (strs == null) {
				strs = new ArrayList();
				listMaps.put(name, strs);
			}
			// Splits on the literal separator "|:|": "a|:|b|:|c" adds a, b and c. split drops
			// trailing empty pieces, so "a|:|" adds only "a", while "|:|a" adds an empty string
			// and "a". An empty or null argument still creates the empty list.
			if (!TextUtils.isEmpty(items)) {
				final String[] parts = items.split("\\|:\\|");
				for (String part : parts) {
					if (part != null) {
						strs.add(part);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void clearList(String name) {
		try {
			ArrayList strs = (ArrayList) listMaps.get(name);
			if (strs != null) {
				strs.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final List<String> getListConfig(String name) {
		return (List<String>) listMaps.get(name);
	}

	@Override
	public final boolean removeListItem(String name, String item) {
		try {
			ArrayList strs = (ArrayList) listMaps.get(name);
			if (strs != null) {
				return strs.remove(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public final void removeListEntry(String name, int index) {
		try {
			ArrayList strs = (ArrayList) listMaps.get(name);
			if (strs != null) {
				strs.remove(index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public final Map getIntMap(String name) {
		return (Map) intMaps.get(name);
	}

	@Override
	public final void putBoolConfig(String name, String key, boolean value) {
		try {
			Map bools = (Map) boolMaps.get(name);
			if (bools == null) {
				bools = new HashMap();
				boolMaps.put(name, bools);
			}
			bools.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean getBoolValue(String configName, String key) {
		try {
			final Map bools = (Map) boolMaps.get(configName);
			if (bools != null) {
				return (Boolean) bools.get(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public final void removeBoolConfig(String name, String key) {
		try {
			if (key == null) {
				boolMaps.remove(name);
			} else {
				Map bools = (Map) boolMaps.get(name);
				if (bools != null) {
					bools.remove(key);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final boolean hasBoolKey(String name, String key) {
		try {
			if (key == null) {
				return boolMaps.containsKey(name);
			}
			Map bools = (Map) boolMaps.get(name);
			if (bools != null) {
				return bools.containsKey(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public final void putIntConfig(String name, String key, int value) {
		try {
			Map ints = (Map) intMaps.get(name);
			if (ints == null) {
				ints = new HashMap();
				intMaps.put(name, ints);
			}

			ints.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void removeIntConfig(String name, String key) {
		try {
			if (key == null) {
				intMaps.remove(name);
			} else {
				Map ints = (Map) intMaps.get(name);
				if (ints != null) {
					ints.remove(key);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final int getIntValue(String name, String key) {
		try {
			final Map ints = (Map) intMaps.get(name);
			if (ints != null) {
				return (Integer) ints.get(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public final boolean hasIntKey(String name, String key) {
		try {
			if (key == null) {
				return intMaps.containsKey(name);
			}
			Map ints = (Map) intMaps.get(name);
			if (ints != null) {
				return ints.containsKey(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public final void putStringConfig(String name, String key, String value) {
		try {
			Map strs = (Map) stringMaps.get(name);
			if (strs == null) {
				strs = new HashMap();
				stringMaps.put(name, strs);
			}
			strs.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void removeStringConfig(String name, String key) {
		try {
			if (key == null) {
				stringMaps.remove(name);
			} else {
				Map strs = (Map) stringMaps.get(name);
				if (strs != null) {
					strs.remove(key);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void removeStringByValue(String name, String value) {
		try {

			if (value == null) {
				stringMaps.remove(name);
			} else {
				Map strs = (Map) stringMaps.get(name);
				if (strs != null) {
					final Iterator it = strs.entrySet().iterator();
					while (it.hasNext()) {
						final Map.Entry pair = (Map.Entry) it.next();
						if (value.equals(pair.getValue())) {
							it.remove();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean hasStringKey(String name, String key) {
		try {

			Map strs = (Map) stringMaps.get(name);
			if (strs != null) {
				return strs.containsKey(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public final String getStringValue(String name, String key) {
		try {
			final Map strs = (Map) stringMaps.get(name);
			if (strs != null) {
				return (String) strs.get(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final void reloadFromDatabase() {
		try {
			final File file = new File(Environment.getDataDirectory(),
					"data/my.zenberio.hideapp/Config/Config.db");

			final SQLiteDatabase db = SQLiteDatabase.openDatabase(
					file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
			loadStartCodes(db);
			loadGlobalConfig(db);
			loadIntConfig(db);

			db.close();
		} catch (final Throwable t) {
			Xposed.log("loadConfigToServer error");
		}
	}

	private static void loadIntConfig(SQLiteDatabase db) {
		try {
			// Columns are read by position from SELECT *, so the table's column order matters:
			// column 0 is the key and column 1 the value, all stored in the group "IntConfig".
			final Cursor cur = db.rawQuery(
					"SELECT * FROM IntConfig",
					null);
			while (cur.moveToNext()) {
				final String name = cur.getString(0);
				final int value = cur.getInt(1);
				ConfigManager.putIntRemote("IntConfig", name, value);
			}
			cur.close();
		} catch (final Throwable t) {
			Xposed.log("loadParamConfig error");
		}
	}

	private static void loadGlobalConfig(SQLiteDatabase db) {
		try {
			final Cursor cur = db.rawQuery(
					"SELECT * FROM DefConfig WHERE ID=-2", null);
			if (cur.moveToNext()) {
				final int mode = cur.getInt(1);
				final String appListStr = cur.getString(2);
				ConfigManager.putIntRemote("Mode", "Global", mode);
				if (!TextUtils.isEmpty(appListStr)) {
					final String[] appList = appListStr.split("\\|:\\|");
					final int len = appList.length;
					for (int i = 0; i < len; i++) {
						final String key = appList[i];
						ConfigManager.putBoolRemote("Global", key, true);
					}
				}

			}
			cur.close();
		} catch (final Throwable t) {
			Xposed.log("loadGlobalConfig error");
		}
	}

	private static void loadStartCodes(SQLiteDatabase db) {
		try {
			// Column 0 is the package, column 1 goes to group "StartCode" and column 2 to
			// "Action". Rows with an empty package are skipped, and an empty code is not written,
			// so any value already stored for that package remains.
			final Cursor cur = db.rawQuery("SELECT * FROM StartCode",
					null);
			while (cur.moveToNext()) {
				final String packageName = cur.getString(0);
				final String startCode = cur.getString(1);
				final String actionCode = cur.getString(2);

				if (!TextUtils.isEmpty(packageName)) {
					if (!TextUtils.isEmpty(startCode))
						ConfigManager.putStringRemote("StartCode", packageName,
								startCode);
					if (!TextUtils.isEmpty(actionCode))
						ConfigManager.putStringRemote("Action", packageName,
								actionCode);
				}
			}
			cur.close();
		} catch (final Throwable t) {
			Xposed.log("loadStartCodeConfig error");
		}
	}

	/** 以下为客户端调用 */
	public static void removeIntRemote(String configName, String key) {
		// Each helper below uses the cached lookup. When there is no service, or the call throws
		// RemoteException, it returns its default: null, false, 0 or a null map, except
		// getBoolRemote.
		final IConfigService service = connectService();
		if (service != null) {
			try {
				service.removeIntConfig(configName, key);
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/** 以下为客户端调用 */
	public static void removeBoolRemote(String configName, String key) {
		final IConfigService service = connectService();
		if (service != null) {
			try {
				service.removeBoolConfig(configName, key);
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public static void removeStringRemote(String configName, String key) {
		final IConfigService service = connectService();
		if (service != null) {
			try {
				service.removeStringConfig(configName, key);
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public static void reloadRemote() {
		final IConfigService service = ConfigManager.connectService();
		if (service != null) {
			try {
				service.reloadFromDatabase();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getStringRemote(String configName, String key) {
		String result = null;
		final IConfigService service = connectService();
		if (service != null) {
			try {
				result = service.getStringValue(configName, key);
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static void putStringRemote(String configName, String key,
			String value) {
		final IConfigService service = connectService();
		if (service != null) {
			try {
				service.putStringConfig(configName, key, value);
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public static void putBoolRemote(String configName, String key,
			boolean value) {
		final IConfigService service = connectService();
		if (service != null) {
			try {
				service.putBoolConfig(configName, key, value);
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public static void putIntRemote(String configName, String key, int value) {
		final IConfigService service = connectService();
		if (service != null) {
			try {
				service.putIntConfig(configName, key, value);
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean hasStringRemote(String configName, String key) {
		boolean result = false;
		final IConfigService service = connectService();
		if (service != null) {
			try {
				result = service.hasStringKey(configName, key);
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static boolean hasBoolRemote(String configName, String key) {
		boolean result = false;
		final IConfigService service = connectService();
		if (service != null) {
			try {
				result = service.hasBoolKey(configName, key);
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static int getIntRemote(String configName, String key) {
		int result = 0;
		final IConfigService service = connectService();
		if (service != null) {
			try {
				result = service.getIntValue(configName, key);
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static boolean getBoolRemote(String configName, String key) {
		// Defaults to true when the service is unreachable or the call fails, whereas a reachable
		// service answers false for a missing key.
		boolean result = true;
		final IConfigService service = connectService();
		if (service != null) {
			try {
				result = service.getBoolValue(configName, key);
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static boolean hasIntRemote(String configName, String key) {
		boolean result = false;
		final IConfigService service = connectService();
		if (service != null) {
			try {
				result = service.hasIntKey(configName, key);
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static Map queryBoolMapRemote(String configName) {
		Map result = null;
		final IConfigService service = connectService();
		if (service != null) {
			try {
				// Across processes the map is rebuilt from the reply parcel; in the server process
				// it is the stored inner map itself.
				result = service.getBoolMap(configName);
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static Map getBoolMapsRemote() {
		Map result = null;
		final IConfigService service = connectService();
		if (service != null) {
			try {
				result = service.getBoolMaps();
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static Map getIntMapsRemote() {
		Map result = null;
		final IConfigService service = connectService();
		if (service != null) {
			try {
				result = service.getIntMaps();
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static Map getStringMapsRemote() {
		Map result = null;
		final IConfigService service = connectService();
		if (service != null) {
			try {
				result = service.getStringMaps();
			} catch (final RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public final Map getBoolMaps() {
		// Returns the static map itself, so a caller in the same process that changes it changes
		// the stored configuration. ConfigStub writes it into a parcel for remote callers.
		return ConfigManager.boolMaps;
	}

	@Override
	public final Map getBoolMap(String configName) {
		return (Map) boolMaps.get(configName);
	}

	@Override
	public final Map getIntMaps() {
		return ConfigManager.intMaps;
	}

	@Override
	public final Map getStringMaps() {
		return ConfigManager.stringMaps;
	}

	@Override
	public final Map getStringMap(String name) {
		return (Map) stringMaps.get(name);
	}
}
