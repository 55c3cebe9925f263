/*
 * Holds two lists of the same ConfigItem objects: loaded has everything read from the service, and
 * items has the rows shown. loadConfigs fills both from the three typed sets of maps. refresh
 * rebuilds items from loaded, with or without the per-uid entries. removeItem and duplicateItem
 * change both lists, so a later refresh keeps the change.
 */
package my.zenberio.hideapp.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import my.zenberio.config.ConfigManager;

/**
 * The config service's values, a row each: config name and value name, then the value.
 */
final class ConfigListAdapter extends BaseAdapter {
    private final ConfigViewActivity activity;
    /**
     * Items are matched between the two lists by identity, since ConfigItem does not override
     * equals.
     */
    private List loaded = new ArrayList();
    private List items = new ArrayList();

    ConfigListAdapter(ConfigViewActivity activity) {
        this.activity = activity;
    }

    /**
     * configs maps each config name to a map from value names to values. The casts expect String
     * keys and values of the given type. A null outer map adds nothing, and a null inner map skips
     * that config.
     */
    private static void addItems(List list, Map configs, int type) {
        if (configs == null)
            return;
        for (Object config : configs.entrySet()) {
            Map.Entry configEntry = (Map.Entry) config;
            Map values = (Map) configEntry.getValue();
            if (values == null)
                continue;
            for (Object value : values.entrySet()) {
                Map.Entry valueEntry = (Map.Entry) value;
                ConfigItem item = new ConfigItem();
                item.key = (String) configEntry.getKey();
                item.name = (String) valueEntry.getKey();
                item.type = type;
                if (type == ConfigItem.TYPE_STRING)
                    item.stringValue = (String) valueEntry.getValue();
                else if (type == ConfigItem.TYPE_BOOL)
                    item.boolValue = (Boolean) valueEntry.getValue();
                else
                    item.intValue = (Integer) valueEntry.getValue();
                list.add(item);
            }
        }
    }

    /**
     * Reads the service's values; runs off the UI thread. The list shows them all.
     */
    void loadConfigs() {
        List list = new ArrayList();
        addItems(list, ConfigManager.getStringMapsRemote(), ConfigItem.TYPE_STRING);
        addItems(list, ConfigManager.getBoolMapsRemote(), ConfigItem.TYPE_BOOL);
        addItems(list, ConfigManager.getIntMapsRemote(), ConfigItem.TYPE_INT);
        // Fresh lists are built and then assigned, so the lists the UI reads are only swapped,
        // never filled in place.
        loaded = list;
        // A separate copy, so filtering items never drops entries from loaded.
        items = new ArrayList(list);
    }

    /**
     * With exclude, the values kept under a uid (the per-app entries) are left out.
     */
    void refresh(boolean exclude) {
        List list = new ArrayList();
        for (Object obj : loaded) {
            ConfigItem item = (ConfigItem) obj;
            // Example: with exclude true, key 10123 is dropped, while IntConfig or StartCode
            // stays.
            if (!exclude || !TextUtils.isDigitsOnly(item.key))
                list.add(item);
        }
        items = list;
        notifyDataSetChanged();
    }

    void removeItem(int position) {
        // Removed by position from the shown list, then by identity from loaded.
        ConfigItem item = (ConfigItem) items.remove(position);
        loaded.remove(item);
        // An unsaved copy was never stored in the service, so there is nothing remote to remove.
        if (!item.unsaved)
            item.remove();
        notifyDataSetChanged();
    }

    /**
     * A copy of the row stands below it, to be edited.
     */
    void duplicateItem(int position) {
        ConfigItem item = (ConfigItem) items.get(position);
        ConfigItem copy = new ConfigItem();
        copy.key = item.key;
        copy.name = item.name;
        copy.type = item.type;
        copy.intValue = item.intValue;
        copy.stringValue = item.stringValue;
        copy.boolValue = item.boolValue;
        copy.unsaved = true;
        // Shown directly after the original.
        items.add(position + 1, copy);
        // Also placed after the original in loaded, so a refresh keeps it next to the original.
        loaded.add(loaded.indexOf(item) + 1, copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is; only its texts are rebound.
        if (view == null)
            view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        ConfigItem item = (ConfigItem) items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.key + " : " + item.name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.valueText());
        return view;
    }
}
