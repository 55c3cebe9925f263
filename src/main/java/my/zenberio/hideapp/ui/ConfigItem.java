/*
 * A plain holder used by the debug config screen. ConfigListAdapter fills it from the service's
 * maps, valueText renders it for the edit dialog, and put and remove send it back to the service
 * through ConfigManager under key and name, with the call chosen by type.
 */
package my.zenberio.hideapp.ui;

import my.zenberio.config.ConfigManager;

/**
 * One value of the config service: the config name (IntConfig, StartCode, Mode, a uid…), the
 * value's name in it, and the value of its type.
 */
final class ConfigItem {
    /**
     * TYPE_INT is 0, the default for an int field, so an item whose type is never set counts as an
     * int.
     */
    static final int TYPE_INT = 0;
    static final int TYPE_STRING = 1;
    static final int TYPE_BOOL = 2;

    String key;
    String name;
    int type;
    int intValue;
    String stringValue;
    boolean boolValue;
    /** A copy made by 复制: not stored in the service until it is saved. */
    boolean unsaved;

    String boolText() {
        return boolValue ? "true" : "false";
    }

    /**
     * The value as the edit dialog shows it: a string after a ".
     */
    String valueText() {
        // For example, the string abc shows as "abc, the int 1 as 1, and a true bool as true.
        // ConfigSaveListener reads this same form back.
        if (type == TYPE_STRING)
            return "\"" + stringValue;
        if (type == TYPE_BOOL)
            return boolText();
        return Integer.toString(intValue);
    }

    void put() {
        // Any type other than string or bool is put as an int.
        if (type == TYPE_STRING)
            ConfigManager.putStringRemote(key, name, stringValue);
        else if (type == TYPE_BOOL)
            ConfigManager.putBoolRemote(key, name, boolValue);
        else
            ConfigManager.putIntRemote(key, name, intValue);
    }

    void remove() {
        // Removes under key and name only in the map for this item's type. A value with the same
        // name but another type stays.
        if (type == TYPE_STRING)
            ConfigManager.removeStringRemote(key, name);
        else if (type == TYPE_BOOL)
            ConfigManager.removeBoolRemote(key, name);
        else
            ConfigManager.removeIntRemote(key, name);
    }
}
