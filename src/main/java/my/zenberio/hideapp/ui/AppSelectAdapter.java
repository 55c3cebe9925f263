/*
 * Backs the add-app list. loadApps, run off the UI thread by AddAppLoadTask, fills apps from
 * ConfigStore, seeds the selection from the config's current hidden set, then sorts. Row and
 * checkbox clicks call setSelected with a list index, which is turned into a package name.
 * saveHidden hands the set to the config when the dialog is confirmed.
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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import my.zenberio.hideapp.R;

/**
 * Check-list of installed apps for choosing one config's hidden package set. The selection is
 * kept by package name.
 */
public final class AppSelectAdapter extends BaseAdapter {

	private Context context;
	private int configId;
	/**
	 * loadApps appends to this list without clearing it.
	 */
	private List apps;
	/**
	 * Holds package names rather than indices, so the selection is unaffected by sorting and view
	 * recycling. AppOrderComparator also reads it.
	 */
	HashSet selected;
	LayoutInflater inflater;

	public AppSelectAdapter(Context context, int configId) {
		super();
		this.context = context;
		this.apps = new ArrayList();
		this.configId = configId;
		this.selected = new HashSet();
	}
	
	public final void loadApps() {
		this.apps.addAll(ConfigStore.loadInstalledApps(this.context));
		try {
			// A missing config or a null hidden set throws here and is ignored, so nothing starts
			// selected.
			this.selected.addAll(ConfigStore.getConfig(this.configId).hiddenPackages);
		} catch (Exception e) {}
		// Sorting after the selection is seeded puts preselected apps at the top. Indices later
		// passed to setSelected refer to this sorted order.
		Collections.sort(this.apps, new AppOrderComparator(this));
	}

	public final void setSelected(boolean selected, int index) {
		AppEntry app = (AppEntry) this.apps.get(index);
		if (selected) {
			this.selected.add(app.packageName);
		} else {
			this.selected.remove(app.packageName);
		}
	}

	public final void saveHidden() {
		try {
			// The config receives this very set, not a copy, so later setSelected calls on this
			// adapter also change the config.
			ConfigStore.getConfig(this.configId).hiddenPackages = this.selected;
		} catch (Exception e) {
		}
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
		AppSelectHolder holder;
		// Listener and holder wiring happen only when a row is inflated. Recycled rows only have
		// their data rebound below.
		if (view == null) {
			this.inflater = LayoutInflater.from(this.context);
			view = this.inflater.inflate(R.layout.app_list_dialog_list_item,
					null);
			holder = new AppSelectHolder(this);
			holder.icon = (ImageView) view
					.findViewById(R.id.app_list_add_dialog_list_item_AppIcon);
			holder.name = (TextView) view
					.findViewById(R.id.app_list_add_dialog_list_item_AppName);
			holder.packageText = (TextView) view
					.findViewById(R.id.app_list_add_dialog_list_item_PackageName);
			holder.packageText.setTextColor(0xFF0000FF);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.app_list_add_dialog_list_item_CheckBox);
			holder.checkBox.setOnClickListener(new AppCheckClickListener(this));
			view.setTag(holder);
		} else {
			holder = (AppSelectHolder) view.getTag();
		}
		holder.icon.setImageDrawable(app.getIcon());
		// The tag is reset on every bind so the checkbox reports the right index when a recycled
		// row shows a different app.
		holder.checkBox.setTag(index);
		holder.checkBox.setChecked(this.selected.contains(app.packageName));
		// Example: uid 10023 with label Notes is shown as "(10023) Notes".
		holder.name.setText("(" + app.uid + ") " + app.getLabel());
		holder.packageText.setText(app.packageName);
		// System apps get a faint red tint. User apps get a fully transparent colour, which also
		// clears the tint left on a recycled row.
		view.setBackgroundColor(
				app.systemApp ? 0x20FF0000 : 0x00FF0000);
		return view;
	}
}
