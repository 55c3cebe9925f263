/*
 * Built for each edit dialog with the item being edited, or null for a new one, together with that
 * dialog's fields. On OK it builds a fresh ConfigItem from the fields, stores or removes it
 * through ConfigItem.put or remove, and asks the activity to reload its list.
 */
package my.zenberio.hideapp.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Saves the edit dialog's value into the config service, or with the box clear removes it. The
 * value's type follows the way the dialog shows it: after a " a string, true or false a bool,
 * anything else an int; an int that is no number saves nothing.
 */
final class ConfigSaveListener implements DialogInterface.OnClickListener {
    final ConfigViewActivity activity;
    private final ConfigItem item;
    private final EditText classNameEdit;
    private final EditText valueNameEdit;
    private final EditText valueEdit;
    private final CheckBox enabledCheckbox;

    ConfigSaveListener(ConfigViewActivity activity, ConfigItem item, EditText classNameEdit, EditText valueNameEdit,
            EditText valueEdit, CheckBox enabledCheckbox) {
        this.activity = activity;
        this.item = item;
        this.classNameEdit = classNameEdit;
        this.valueNameEdit = valueNameEdit;
        this.valueEdit = valueEdit;
        this.enabledCheckbox = enabledCheckbox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A new item is built so that the original still names the old place to remove from.
        ConfigItem edited = new ConfigItem();
        edited.key = classNameEdit.getText().toString();
        edited.name = valueNameEdit.getText().toString();
        String value = valueEdit.getText().toString();
        // Examples: "42 saves the string 42, 42 saves the int 42, and true saves the bool true.
        // True fails to parse as an int, so the method returns before anything is stored or
        // reloaded.
        if (value.startsWith("\"")) {
            edited.type = ConfigItem.TYPE_STRING;
            edited.stringValue = value.substring(1);
        } else if (value.equals("true") || value.equals("false")) {
            edited.type = ConfigItem.TYPE_BOOL;
            edited.boolValue = value.equals("true");
        } else {
            edited.type = ConfigItem.TYPE_INT;
            try {
                edited.intValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return;
            }
        }
        if (enabledCheckbox.isChecked()) {
            // An edited value leaves its old place, which its names or type may have changed; a
            // copy has none.
            if (item != null && !item.unsaved)
                item.remove();
            edited.put();
        } else {
            // Removal uses the names and type typed into the dialog, not those of the item opened.
            // A value retyped as another type is removed from that type's map.
            edited.remove();
        }
        // Reloaded after either branch so the list matches the service.
        activity.reloadConfigs();
    }
}
