/*
 * Keeps the hide-app settings in a SQLite file under the app's data directory, and copies each
 * change to a remote store through ConfigManager when its service is available. Static fields
 * cache the per-UID app list, the two built-in entries (IDs -1 and -2) and the start-code map.
 * They are filled lazily on first use and then changed in place by the save methods. Each
 * operation opens the database, does its work and closes it again; openDatabase creates the tables
 * and seeds three IntConfig flags only when the file is first made. Package lists are stored as
 * one string joined with "|:|", and parseAppList splits them back.
 */
package my.zenberio.hideapp.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import de.robv.android.xposed.XposedBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import my.zenberio.config.ConfigManager;
import my.zenberio.prefs.PrefsHelper;

public final class ConfigStore {
    private static PrefsHelper helper;
    /**
     * One AppEntry per distinct UID, in the order PackageManager lists installed applications; the
     * positions in this list are the indexes used by getConfig and persistConfig.
     */
    private static List cachedApps;
    /**
     * Every installed application, including those that share a UID; buildAppList fills it, and
     * loadInstalledApps returns it once it is set.
     */
    private static List installedApps;
    private static AppEntry globalConfig;
    private static AppEntry defaultConfig;
    /**
     * Keyed by package name, holding StartCodeInfo values; null until getStartCode, hasStartCode
     * or removeStartCode loads it.
     */
    private static HashMap startCodeMap;

    /**
     * Builds "a|:|b|:|c" in the set's iteration order, so the stored order follows hash order
     * rather than insertion order; a null or empty set gives "".
     */
    private static String joinAppList(HashSet set) {
        if (set != null) {
            String result = "";
            for (String item : (HashSet<String>) set) {
                // The first item starts the string, so no separator leads it.
                if (TextUtils.isEmpty(result))
                    result = item;
                else
                    result = result + "|:|" + item;
            }
            return result;
        }
        return "";
    }

    /**
     * Reads every AppConfig row by column position (UID, Mode, PackageName, AppList,
     * DisabledGetInfo, as created in openDatabase). Rows are keyed by package name, so a later row
     * for the same package replaces an earlier one. On failure it logs through XposedBridge and
     * returns the rows read so far.
     */
    private static HashMap loadAppConfigs(SQLiteDatabase database) {
        HashMap map = new HashMap();
        try {
            if (database != null) {
                Cursor cursor = database.rawQuery("SELECT * FROM AppConfig", null);
                while (cursor.moveToNext()) {
                    AppEntry entry = new AppEntry();
                    entry.uid = cursor.getInt(0);
                    entry.accessMode = cursor.getInt(1);
                    entry.packageName = cursor.getString(2);
                    entry.hiddenPackages = parseAppList(cursor.getString(3));
                    entry.disabledGetInfo = cursor.getInt(4) != 0;
                    map.put(entry.packageName, entry);
                }
                cursor.close();
            }
        } catch (Exception e) {
            XposedBridge.log("HideApp: getAppConfig error");
        }
        return map;
    }

    /**
     * Never returns null; an empty list stored here also stops getOrLoadApps from building the
     * list from the database later.
     */
    public static List getCachedApps() {
        if (cachedApps == null)
            cachedApps = new ArrayList();
        return cachedApps;
    }

    /**
     * The helper is created once from the application context; a null context before that first
     * creation returns null.
     */
    public static PrefsHelper getHelper(Context context) {
        if (helper == null && context != null)
            helper = new PrefsHelper(context.getApplicationContext());
        return helper;
    }

    /**
     * -1 selects the default entry and -2 the global entry, each loaded from DefConfig on first
     * request. Any other value indexes cachedApps: an index past the end, or no list at all, gives
     * null, and other negative values throw inside the try and also give null.
     */
    public static AppEntry getConfig(int index) {
        AppEntry result = null;
        if (index == -1) {
            if (defaultConfig == null)
                defaultConfig = loadDefaultConfig();
            result = defaultConfig;
        } else if (index == -2) {
            if (globalConfig == null)
                globalConfig = loadGlobalConfig();
            result =  globalConfig;
        } else {
            if (cachedApps != null && index < cachedApps.size()) {
                try {
                    result = (AppEntry) cachedApps.get(index);
                } catch (Exception ignore) { }
            }
        }
        return result;
    }

    /**
     * Sets the mode and hidden list on every cached entry whose uid is in uids, then saves each
     * one through one shared connection that is closed at the end. uids must hold Integer values,
     * because entry.uid is boxed for contains. A null or empty packages set clears each list to
     * null; nothing happens when uids is empty or the list has not been loaded.
     */
    public static void applyMode(int mode, HashSet packages, HashSet uids) {
        if (uids != null && uids.size() != 0 && cachedApps != null) {
            boolean clearList = packages == null || packages.size() == 0;
            SQLiteDatabase database = openDatabase();
            for (final Object obj : cachedApps) {
                AppEntry entry = (AppEntry) obj;
                if (uids.contains(entry.uid)) {
                    entry.accessMode = mode;
                    if (clearList) {
                        entry.hiddenPackages = null;
                    } else {
                        // Reuses the existing set after clearing it, so the new packages replace
                        // the old list instead of merging with it.
                        if (entry.hiddenPackages == null)
                            entry.hiddenPackages = new HashSet();
                        else
                            entry.hiddenPackages.clear();
                        entry.hiddenPackages.addAll(packages);
                    }
                    saveAppConfig(database, entry);
                }
            }
            if (database != null)
                database.close();
        }
    }

    /**
     * Pushes the entry to the remote store, then updates or inserts the row locally. An entry with
     * no hidden packages, mode 0 and DisabledGetInfo off is deleted instead, so the table holds
     * only entries that differ from that state, the same rule upgradeDatabase applies. An entry
     * with an empty package name is pushed but not stored.
     */
    private static void saveAppConfig(SQLiteDatabase database, AppEntry entry) {
        if (ConfigManager.isServiceAvailable())
            pushConfig(entry);
        try {
            if (database != null && !TextUtils.isEmpty(entry.packageName)) {
                boolean empty = entry.hiddenPackages == null || entry.hiddenPackages.size() == 0;
                if (empty && (entry.accessMode == 0) && !entry.disabledGetInfo) {
                    database.delete("AppConfig", "PackageName=?", new String[]{entry.packageName});
                } else {
                    // The table has no unique key, so the code looks for an existing row to choose
                    // between insert and update.
                    Cursor cursor = database.rawQuery("SELECT PackageName FROM AppConfig WHERE PackageName=?", new String[]{entry.packageName});
                    ContentValues values = new ContentValues();
                    values.put("UID", entry.uid);
                    values.put("Mode", entry.accessMode);
                    values.put("PackageName", entry.packageName);
                    values.put("AppList", joinAppList(entry.hiddenPackages));
                    values.put("DisabledGetInfo", entry.disabledGetInfo ? 1 : 0);
                    if (cursor == null || cursor.getCount() == 0)
                        database.insert("AppConfig", "UID",  values);
                    else
                        database.update("AppConfig", values, "PackageName=?", new String[]{entry.packageName});
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyPermissions(String filePath, int mode, int uid, int gid) {
        try {
            Class.forName("android.os.FileUtils").getMethod("setPermissions", String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE).invoke(null, filePath, mode, uid, gid);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * true is stored as 1 both remotely and locally. false removes the remote key but keeps a
     * local row with value 0.
     */
    public static void setIntConfig(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            if (ConfigManager.isServiceAvailable()) {
                if (value) {
                    ConfigManager.putIntRemote("IntConfig", key, 1);
                } else
                    ConfigManager.removeIntRemote("IntConfig", key);
            }
            SQLiteDatabase database = openDatabase();
            if (database != null) {
                try {
                    Cursor cursor = database.rawQuery("SELECT Name FROM IntConfig WHERE Name=?", new String[]{key});
                    ContentValues values = new ContentValues();
                    values.put("Name", key);
                    if (value)
                        values.put("Value", 1);
                    else
                        values.put("Value", 0);

                    if (cursor.getCount() == 0)
                        database.insert("IntConfig", "Name", values);
                    else
                        database.update("IntConfig", values, "Name=?", new String[]{key});
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                database.close();
            }
        }
    }

    /**
     * Writes one entry to the remote store and the database, opening and closing its own
     * connection.
     */
    public static void saveConfig(AppEntry entry) {
        if (ConfigManager.isServiceAvailable())
            pushConfig(entry);
        SQLiteDatabase database = openDatabase();
        if (database != null) {
            saveAppConfig(database, entry);
            database.close();
        }
    }

    /**
     * Reads the Value column (index 1) of the first matching row; a missing key, a missing
     * database or an error all give false. The three flags seeded by openDatabase start out as 1,
     * 1 and 0.
     */
    public static boolean isIntConfigEnabled(String key) {
        boolean result = false;
        if (!TextUtils.isEmpty(key)) {
            SQLiteDatabase database = openDatabase();
            if (database != null) {
                try {
                    Cursor cursor = database.rawQuery("SELECT * FROM IntConfig WHERE Name=?", new String[]{key});
                    if (cursor.moveToNext())
                        if (cursor.getInt(1) != 0)
                            result = true;
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                database.close();
            }
        }
        return result;
    }

    /**
     * key is the code the entry had before and value holds the new data. Remotely, both entries
     * under the old key are removed, then the new code is written or removed according to which
     * fields are set. Locally, the old row is deleted when the code changed; for example, renaming
     * "12" to "34" deletes row 12 and inserts 34. The result is true when insert or update
     * returned something other than -1, and false when the database could not be opened.
     */
    public static boolean saveStartCode(String key, StartCodeInfo value) {
        if (ConfigManager.isServiceAvailable()) {
            if (!TextUtils.isEmpty(key)) {
                ConfigManager.removeStringRemote("StartCode", key);
                ConfigManager.removeStringRemote("Action", key);
            }
            try {
                // An empty new code leaves only the removals under the old key.
                if (!TextUtils.isEmpty(value.code)) {
                    if (!TextUtils.isEmpty(value.packageName))
                        ConfigManager.putStringRemote("StartCode", value.code, value.packageName);
                    else
                        ConfigManager.removeStringRemote("StartCode", value.code);

                    if (!TextUtils.isEmpty(value.action))
                        ConfigManager.putStringRemote("Action", value.code, value.action);
                    else
                        ConfigManager.removeStringRemote("Action", value.code);
                }
            } catch (Exception e) { }
        }
        SQLiteDatabase database = openDatabase();
        long id = -1;
        if (database != null) {
            try {
                if (!TextUtils.isEmpty(key) && !key.equals(value.code))
                    database.delete("StartCode", "Code=?", new String[]{key});

                if (!TextUtils.isEmpty(value.code)) {
                    Cursor cursor = database.rawQuery("SELECT Code FROM StartCode WHERE Code=?", new String[]{value.code});
                    ContentValues values = new ContentValues();
                    values.put("Code", value.code);
                    values.put("PackageName", value.packageName);
                    values.put("Action", value.action);
                    if (cursor.getCount() == 0)
                        id = database.insert("StartCode", "Code", values);
                    else
                        id = database.update("StartCode", values, "Code=?", new String[]{value.code});
                    cursor.close();
                    // The in-memory map is keyed by package, so this replaces any earlier code for
                    // the same package; the map must already have been loaded by one of the lazy
                    // getters.
                    startCodeMap.put(value.packageName, value);
                } else {
                    startCodeMap.remove(value.packageName);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            database.close();
        }
        return id != -1;
    }

    /**
     * Returns the Code column (index 0) of the first row that targets this app's own package or
     * its config activity action; it gives null when there is no such row or an error occurs.
     */
    public static String getSelfStartCode() {
        try {
            SQLiteDatabase database = openDatabase();
            if (database != null) {
                String result = null;
                Cursor cursor = database.rawQuery("SELECT * FROM StartCode WHERE PackageName='my.zenberio.hideapp' OR Action='my.zenberio.hideapp.HIDE_APP_CONFIG_ACTIVITY'", null);
                if (cursor.getCount() > 0 && cursor.moveToNext())
                    result = cursor.getString(0);
                cursor.close();
                database.close();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keyed by package name, so only the last code per package stays in memory. It closes the
     * database it is given, so callers pass a fresh openDatabase(); a null database gives an empty
     * map.
     */
    private static HashMap loadStartCodes(SQLiteDatabase database) {
        HashMap map = new HashMap();
        try {
            if (database != null) {
                Cursor cursor = database.rawQuery("SELECT * FROM StartCode", null);
                while (cursor.moveToNext()) {
                    StartCodeInfo entry = new StartCodeInfo();
                    entry.code = cursor.getString(0);
                    entry.packageName = cursor.getString(1);
                    entry.action = cursor.getString(2);
                    map.put(entry.packageName, entry);
                }
                cursor.close();
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Always rebuilds from the database and PackageManager, unlike getOrLoadApps.
     */
    public static List refreshApps(Context context) {
        cachedApps = buildAppList(context);
        return cachedApps;
    }

    /**
     * A linear search over cachedApps. Only the first package of each UID has an entry, so a
     * package that shares its UID with an earlier one gives null.
     */
    public static AppEntry findConfigByPackage(String packageName) {
        if (!TextUtils.isEmpty(packageName) && (cachedApps != null)) {
            for (final Object obj : cachedApps) {
                AppEntry entry = (AppEntry) obj;
                if (entry.packageName.equals(packageName))
                    return entry;
            }
        }
        return null;
    }

    /**
     * -3 writes both built-in entries to DefConfig, but only the global entry is pushed remotely.
     * Any other value saves the cached entry at that position; an index out of range is caught and
     * ignored.
     */
    public static void persistConfig(int position) {
        if (position == -3) {
            // -3 stores both built-in configurations (ID -1 and ID -2)
            if (ConfigManager.isServiceAvailable())
                pushConfig(globalConfig);
            SQLiteDatabase database = openDatabase();
            if (database != null) {
                try {
                    if (defaultConfig != null) {
                        // DefConfig has no key either, so each ID is checked before choosing
                        // between insert and update.
                        Cursor cursor = database.rawQuery("SELECT ID FROM DefConfig WHERE ID=-1", null);
                        ContentValues values = new ContentValues();
                        values.put("ID", -1);
                        values.put("Mode", defaultConfig.accessMode);
                        values.put("AppList", joinAppList(defaultConfig.hiddenPackages));
                        if (cursor == null || cursor.getCount() == 0)
                            database.insert("DefConfig", "AppList", values);
                        else
                            database.update("DefConfig", values, "ID=-1", null);
                        cursor.close();
                    }
                    if (globalConfig != null) {
                        Cursor cursor = database.rawQuery("SELECT ID FROM DefConfig WHERE ID=-2", null);
                        ContentValues values = new ContentValues();
                        values.put("ID", -2);
                        values.put("Mode", globalConfig.accessMode);
                        values.put("AppList", joinAppList(globalConfig.hiddenPackages));
                        if (cursor == null || cursor.getCount() == 0)
                            database.insert("DefConfig", "AppList", values);
                        else
                            database.update("DefConfig", values, "ID=-2", null);
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                database.close();
            }
        } else if (cachedApps != null){
            try {
                AppEntry entry = (AppEntry) cachedApps.get(position);
                if (entry != null)
                    saveConfig(entry);
            } catch (Exception ignore) { }
        }
    }

    /**
     * Remote layout: the "Mode" group maps the uid text to the mode, and mode 0 removes the key
     * instead. A group named by the uid holds the DisabledGetInfo int and one bool per hidden
     * package. The null-key removal runs before the loop, so whatever it clears cannot include the
     * bools added afterwards.
     */
    private static void pushConfig(AppEntry entry) {
        try {
            String uid = entry.getUidText();
            if (entry.accessMode == 0)
                ConfigManager.removeIntRemote("Mode", uid);
            else
                ConfigManager.putIntRemote("Mode", uid, entry.accessMode);
            ConfigManager.putIntRemote(uid, "DisabledGetInfo", entry.disabledGetInfo ? 1 : 0);
            ConfigManager.removeBoolRemote(uid, null);
            if (entry.hiddenPackages != null && entry.hiddenPackages.size() > 0) {
                for (String hiddenPackage : (HashSet<String>) entry.hiddenPackages) {
                    ConfigManager.putBoolRemote(uid, hiddenPackage, true);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the list only the first time; later calls return the same list object.
     */
    public static List getOrLoadApps(Context context) {
        if (cachedApps == null)
            cachedApps = buildAppList(context);
        return cachedApps;
    }

    /**
     * Loads the map from a new connection on first use; an unknown package gives null.
     */
    public static StartCodeInfo getStartCode(String packageName) {
        if (startCodeMap == null)
            startCodeMap = loadStartCodes(openDatabase());
        return (StartCodeInfo) startCodeMap.get(packageName);
    }

    /**
     * Always returns an entry with uid -2. The Mode and AppList fields (columns 1 and 2) are
     * filled only if the DefConfig row exists.
     */
    private static AppEntry loadGlobalConfig() {
        AppEntry entry = new AppEntry();
        entry.uid = -2;
        SQLiteDatabase database = openDatabase();
        if (database != null) {
            try {
                Cursor cursor = database.rawQuery("SELECT * FROM DefConfig WHERE ID=-2", null);
                if (cursor.moveToNext()) {
                    entry.accessMode = cursor.getInt(1);
                    entry.hiddenPackages = parseAppList(cursor.getString(2));
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            database.close();
        }
        return entry;
    }

    /**
     * Versions below 19 first add the DisabledGetInfo column. Both branches then delete rows that
     * have mode 0 and DisabledGetInfo off or NULL. Any error is ignored.
     */
    public static void upgradeDatabase(int version) {
        SQLiteDatabase database = openDatabase();
        if (database != null) {
            try {
                if (version < 19) {
                    database.execSQL("ALTER TABLE AppConfig ADD DisabledGetInfo INT");
                    database.delete("AppConfig", "Mode=0 AND (DisabledGetInfo=0 OR DisabledGetInfo IS NULL)", null);
                } else {
                    database.delete("AppConfig", "Mode=0 AND (DisabledGetInfo=0 OR DisabledGetInfo IS NULL)", null);
                }
            } catch (Throwable throwable) { }
            database.close();
        }
    }

    /**
     * Returns installedApps once buildAppList has filled it. Otherwise it scans PackageManager
     * into a new list that is not stored, so every such call scans again.
     */
    public static List loadInstalledApps(Context context) {
        List result = null;
        if (installedApps != null)
            result = installedApps;
        else {
            result = new ArrayList();
            try {
                final PackageManager pm = context.getPackageManager();
                List<ApplicationInfo> installedPackages = pm.getInstalledApplications(0);
                for (ApplicationInfo info : installedPackages) {
                    AppEntry entry = new AppEntry();
                    entry.bind(info, pm);
                    result.add(entry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Always returns an entry with uid -1. Mode and AppList are read from the DefConfig row with
     * ID -1 if it exists.
     */
    private static AppEntry loadDefaultConfig() {
        AppEntry entry = new AppEntry();
        entry.uid = -1;
        SQLiteDatabase database = openDatabase();
        if (database != null) {
            try {
                Cursor cursor = database.rawQuery("SELECT * FROM DefConfig WHERE ID=-1", null);
                if (cursor.moveToNext()) {
                    entry.accessMode = cursor.getInt(1);
                    entry.hiddenPackages = parseAppList(cursor.getString(2));
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            database.close();
        }
        return entry;
    }

    /**
     * Removes the package only from the in-memory map; the StartCode table is left unchanged.
     */
    public static void removeStartCode(String key) {
        if (startCodeMap == null)
            startCodeMap = loadStartCodes(openDatabase());
        startCodeMap.remove(key);
    }

    /**
     * Opens /data/data/my.zenberio.hideapp/Config/Config.db, creating the directory with mode 0755
     * and the file with mode 0644 under this process's UID. The caller must close what it returns.
     * It returns null if the tables of a new file cannot be created, and also when an early step
     * throws.
     */
    private static SQLiteDatabase openDatabase() {
        File dbFile;
        File dataRoot;
        boolean isDbExisted;
        SQLiteDatabase database = null;
        try {
            dbFile = new File(Environment.getDataDirectory(), "data/my.zenberio.hideapp/Config/Config.db");
            isDbExisted = dbFile.exists();

            dataRoot = dbFile.getParentFile();
            // Others may read (the system server loads the settings from here); only this app writes.
            if (!dataRoot.exists()) {
                dataRoot.mkdir();
                applyPermissions(dataRoot.getAbsolutePath(), 0755, android.os.Process.myUid(), android.os.Process.myUid());
            }
            if (!isDbExisted && dbFile.createNewFile())
                applyPermissions(dbFile.getAbsolutePath(), 0644, android.os.Process.myUid(), android.os.Process.myUid());
            database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            // An existing file is returned as it is, so tables are created and flags seeded only
            // once, when the file is new.
            if (isDbExisted || database == null)
                return database;

            // A database whose tables cannot be created is closed and not handed out
            try {
                database.execSQL("CREATE TABLE IntConfig (Name,Value INT)");
                database.execSQL("CREATE TABLE DefConfig (ID INT,Mode INT,AppList)");
                database.execSQL("CREATE TABLE AppConfig (UID INT,Mode INT,PackageName,AppList,DisabledGetInfo)");
                database.execSQL("CREATE TABLE StartCode (Code,PackageName,Action)");

                if (ConfigManager.isServiceAvailable()) {
                    ConfigManager.putIntRemote("IntConfig", "Config_HideAppEnabled", 1);
                    ConfigManager.putIntRemote("IntConfig", "Config_StartCodeEnabled", 1);
                    ConfigManager.putIntRemote("IntConfig", "Config_InputDlg", 0);
                }
            } catch (Exception createError) {
                try {
                    database.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
                return null;
            }

            // One ContentValues is reused for all three rows; each put replaces the previous Name
            // and Value.
            if (database != null) {
                ContentValues values = new ContentValues();
                values.put("Name", "Config_HideAppEnabled");
                values.put("Value", 1);
                database.insert("IntConfig", "Name", values);
                values.put("Name", "Config_StartCodeEnabled");
                values.put("Value", 1);
                database.insert("IntConfig", "Name", values);
                values.put("Name", "Config_InputDlg");
                values.put("Value", 0);
                database.insert("IntConfig", "Name", values);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return database;
    }

    /**
     * Reads the saved configs and closes the database before scanning installed apps. The first
     * app seen for each UID gets a list entry, taken from its saved config if there is one or new
     * otherwise, and bind then refreshes it from ApplicationInfo. For example, packages a then b
     * sharing UID 10050 give only a's entry, and a config saved under b is not used. If the
     * database cannot be opened, the result is empty and installedApps is not refreshed.
     */
    private static List buildAppList(Context context) {
        List result = new ArrayList();
        try {
            SQLiteDatabase database = openDatabase();
            if (database != null) {
                HashMap map = loadAppConfigs(database);
                database.close();
                HashSet uids = new HashSet();
                final PackageManager pm = context.getPackageManager();

                List<ApplicationInfo> installedPackages = pm.getInstalledApplications(0);
                installedApps = new ArrayList();

                for (ApplicationInfo info : installedPackages) {
                    AppEntry entry = new AppEntry();
                    entry.bind(info, pm);
                    installedApps.add(entry);
                    // Only one configuration entry per shared UID
                    if (!uids.contains(info.uid)) {
                        uids.add(info.uid);
                        AppEntry app = (AppEntry) map.get(info.packageName);
                        if (app == null)
                            app = new AppEntry();
                        app.bind(info, pm);
                        result.add(app);
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loads the map on first use; the answer is true only for packages that have a code.
     */
    public static boolean hasStartCode(String packageName) {
        if (startCodeMap == null)
            startCodeMap = loadStartCodes(openDatabase());
        return startCodeMap.containsKey(packageName);
    }

    /**
     * Searches only the map already loaded, and gives null while the map is still null or when no
     * code matches.
     */
    public static String findPackageByCode(String code) {
        if (!TextUtils.isEmpty(code) && startCodeMap != null) {
            for (final Object obj : startCodeMap.values()) {
                StartCodeInfo info = (StartCodeInfo) obj;
                if (code.equals(info.code))
                    return info.packageName;
            }
        }
        return null;
    }

    /**
     * split takes a regex, so the pipes are escaped to match the literal "|:|". Empty pieces are
     * dropped, so "" gives an empty set and "a|:|b" gives {a, b}.
     */
    private static HashSet parseAppList(String appList) {
        final HashSet result = new HashSet();

        for (String item : appList.split("\\|:\\|")) {
            if (!TextUtils.isEmpty(item))
                result.add(item);
        }
        return result;
    }
}
