/*
 * Shows the configuration entries in a list and lets them be added, edited, duplicated, removed or
 * reloaded. Loading runs in LoadConfigTask when the screen is created and in RefreshConfigTask on
 * reload; each task is handed the activity and the progress dialog shown just before it starts.
 * Option-menu and list context-menu selections both arrive in onMenuItemSelected. Every add or
 * edit path goes through showEditDialog, which passes the dialog's input views to
 * ConfigSaveListener for saving.
 */
package my.zenberio.hideapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import my.zenberio.config.ConfigManager;
import my.zenberio.hideapp.R;

public class ConfigViewActivity extends Activity {

    /**
     * Created in onCreate and read by the exclude, remove and duplicate actions; only the exclude
     * action checks it for null first.
     */
    ConfigListAdapter adapter;

    ListView listView;

    /**
     * Same pattern as the first load in onCreate, but it starts the refresh task instead of the
     * load task.
     */
    final void reloadConfigs() {
        ProgressDialog dialog = ProgressDialog.show(this, "请稍等", "准备数据..", true);
        new RefreshConfigTask(this, dialog).execute();
    }

    /**
     * A null item from the adapter opens nothing, unlike showEditDialog(null), which opens an
     * empty add form.
     */
    void editItemAt(int position) {
        ConfigItem item = (ConfigItem) adapter.getItem(position);
        if (item != null) {
            showEditDialog(item);
        }
    }

    /**
     * With a null item the fields keep the layout's defaults and the dialog works as an add form.
     * ConfigSaveListener receives the original item (null when adding) and the four input views,
     * so it reads whatever is in them when the positive button is pressed.
     */
    final void showEditDialog(ConfigItem item) {
        LayoutInflater factory = LayoutInflater.from(this);
        View dialogView = factory.inflate(R.layout.configview_edit_dialog, null);
        EditText classNameEdit = (EditText) dialogView.findViewById(R.id.configview_edit_dialog_ClassName);
        EditText valueNameEdit = (EditText) dialogView.findViewById(R.id.configview_edit_dialog_ValueName);
        EditText valueEdit = (EditText) dialogView.findViewById(R.id.configview_edit_dialog_Value);
        CheckBox enabledCheckbox = (CheckBox) dialogView.findViewById(R.id.configview_edit_dialog_EnableCheckBox);

        if (item != null) {
            classNameEdit.setText(item.key);
            valueNameEdit.setText(item.name);
            // String values are shown with a leading double quote, while bool and int values are
            // shown plain; any other type leaves the value field empty.
            if (item.type == ConfigItem.TYPE_STRING)
                valueEdit.setText("\"" + item.stringValue);
            else if (item.type == ConfigItem.TYPE_BOOL)
                valueEdit.setText(item.boolText());
            else if (item.type == ConfigItem.TYPE_INT)
                valueEdit.setText(Integer.toString(item.intValue));
            // Existing entries always open with the enable box ticked.
            enabledCheckbox.setChecked(true);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Edit");
        builder.setView(dialogView);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new ConfigSaveListener(this, item, classNameEdit, valueNameEdit, valueEdit,
                enabledCheckbox));
        builder.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // These ids run from Menu.FIRST to Menu.FIRST + 4 and must match the cases in
        // onMenuItemSelected; context-menu ids start at Menu.FIRST + 100, so the two sets cannot
        // collide.
        menu.add(0, Menu.FIRST, 0, "添加");
        menu.add(0, Menu.FIRST + 1, 0, "重新加载");
        menu.add(0, Menu.FIRST + 2, 0, "排除");
        menu.add(0, Menu.FIRST + 3, 0, "删除");
        menu.add(0, Menu.FIRST + 4, 0, "返回");
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configview_activity);
        CheckBox debugCheckBox = (CheckBox) findViewById(R.id.configview_activity_DebugCheckBox);
        // Reflects service availability only once, at the moment the screen opens.
        debugCheckBox.setChecked(ConfigManager.isServiceAvailable());
        listView = (ListView) findViewById(R.id.configview_activity_ListView);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnCreateContextMenuListener(new ContextMenuCreator(this));
        // The adapter is created before loading starts, so it exists by the time any menu action
        // can run.
        adapter = new ConfigListAdapter(this);
        ProgressDialog dialog = ProgressDialog.show(this, "请稍等", "准备数据..", true);
        new LoadConfigTask(this, dialog).execute();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case Menu.FIRST:
                showEditDialog(null);
                break;
            case Menu.FIRST + 1:
                reloadConfigs();
                break;
            case Menu.FIRST + 2:
                if (adapter != null)
                    adapter.refresh(true);
                break;
            // ConfirmInputListener reads the typed class name from the entry field when the
            // positive button is pressed.
            case Menu.FIRST + 3:
                final EditText entry = new EditText(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("输入需要删除的类名");
                builder.setView(entry);
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new ConfirmInputListener(this, entry));
                builder.create().show();
                break;
            case Menu.FIRST + 4:
                finish();
                break;
            // These ids cast the item's menu info to AdapterContextMenuInfo, so they only work
            // when chosen from the list's context menu, where that info carries the long-pressed
            // position.
            case Menu.FIRST + 100:
                AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                adapter.removeItem(menuInfo.position);
                break;
            case Menu.FIRST + 100 + 1:
                // Opens an empty add form rather than editing the pressed entry.
                showEditDialog(null);
                break;
            case Menu.FIRST + 100 + 2:
                menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                adapter.duplicateItem(menuInfo.position);
                break;
            default:
                return false;
        }
        return true;
    }
}
