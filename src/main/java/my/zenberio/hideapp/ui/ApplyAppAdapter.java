/*
 * Backs the apply-to-apps list. loadApps takes the app list cached by ConfigStore and the chosen
 * config. The selection is kept as a set of uids. saveApplied passes the config's mode and hidden
 * set, together with those uids, to ConfigStore.applyMode. hasData lets ApplyAppLoadTask skip the
 * list when there are no apps or no config.
 */
package my.zenberio.hideapp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import my.zenberio.hideapp.R;

/**
 * Check-list of cached apps. The chosen uids receive the mode and hidden set from one config.
 */
public final class ApplyAppAdapter extends BaseAdapter {

	private Context context;
	private int configId;
	/**
	 * The config whose mode and hidden set are applied. hasData treats null here as having no
	 * data.
	 */
	private AppEntry current;
	private List apps;
	/**
	 * Holds boxed uids, not package names or indices.
	 */
	private HashSet selected;
	LayoutInflater inflater;

	public ApplyAppAdapter(Context context, int configId) {
		super();
		this.context = context;
		this.apps = new ArrayList();
		this.configId = configId;
		this.selected = new HashSet();
	}
	
	public final void loadApps() {
		this.apps.addAll(ConfigStore.getCachedApps());
		this.current = ConfigStore.getConfig(this.configId);
	}

	public final void setSelected(boolean selected, int index) {
		AppEntry app = (AppEntry) this.apps.get(index);
		if (selected) {
			// Keyed by uid, so two rows that share a uid share one entry: checking either shows
			// both as checked, and unchecking either clears both.
			this.selected.add(app.uid);
		} else {
			this.selected.remove(app.uid);
		}
	}
	
	public final boolean hasData() {
		return this.apps.size() > 0 && this.current != null;
	}

	public final void saveApplied() {
		try {
			// Sends the current mode and a copy of the hidden set with the chosen uids, so that the
			// app itself, when chosen, keeps its list. Exceptions are ignored, so a failed apply
			// gives no feedback.
			HashSet packages = this.current.hiddenPackages == null ? null : new HashSet(this.current.hiddenPackages);
			ConfigStore.applyMode(this.current.accessMode, packages, this.selected);
		} catch (Exception e) {}
	}

	public final int getCount() {
		return this.apps.size();
	}

	public final Object getItem(int i) {
		return this.apps.get(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int index, View view, ViewGroup parent) {
		AppEntry app = (AppEntry) this.apps.get(index);
		ApplyAppHolder holder;
		if (view == null) {
			this.inflater = LayoutInflater.from(this.context);
			view = this.inflater.inflate(R.layout.apply_to_app_dialog_list_item,
					null);
			holder = new ApplyAppHolder(this);
			holder.icon = (ImageView) view
					.findViewById(R.id.apply_to_app_dialog_list_item_AppIcon);
			holder.name = (TextView) view
					.findViewById(R.id.apply_to_app_dialog_list_item_AppName);
			holder.packageText = (TextView) view
					.findViewById(R.id.apply_to_app_dialog_list_item_PackageName);
			holder.packageText.setTextColor(0xFF0000FF);
			holder.modeText = (TextView) view
					.findViewById(R.id.apply_to_app_dialog_list_item_mode);
			// The mode line is shown in magenta to set it apart from the blue package name.
			holder.modeText.setTextColor(0xFFFF00FF);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.apply_to_app_dialog_list_item_CheckBox);
			// As in AppSelectAdapter, the listener is attached once per inflated row, and the
			// index tag is refreshed on every bind below.
			holder.checkBox.setOnClickListener(new ApplyAppCheckListener(this));
			view.setTag(holder);
		} else {
			holder = (ApplyAppHolder) view.getTag();
		}
		holder.icon.setImageDrawable(app.getIcon());
		holder.checkBox.setTag(index);
		holder.checkBox.setChecked(this.selected.contains(app.uid));
		// getAppLabels lists one label per package sharing the uid, joined by newlines, so a
		// shared-uid row can span several lines.
		holder.name.setText("("+app.uid+") "+app.getAppLabels());
		holder.packageText.setText(app.packageName);
		
		// Each known accessMode value maps to a fixed description. An int field defaults to 0,
		// which reads as the global mode, and any unlisted value reads as unknown.
		switch(app.accessMode){
		case 0:
			holder.modeText.setText("工作模式: 全局模式");
			break;
		case 16:
			holder.modeText.setText("工作模式: 仅允许访问指定程序");
			break;
		case 14:
			holder.modeText.setText("工作模式: 无限制");			
			break;
		case 15:
			holder.modeText.setText("工作模式: 禁止访问指定程序");
			break;
		default:
			holder.modeText.setText("工作模式: 未知状态");
		}
		
		// A transparent colour for user apps clears the tint a recycled system-app row may still
		// carry.
		view.setBackgroundColor(
				app.systemApp ? 0x20FF0000 : 0x00FF0000);
		return view;
	}
}
