/*
 * Lists PackageInfo objects for the app-info dialog. Each row shows the package icon and a text
 * block with uid, label, package name, target SDK, version and APK path. setItems replaces the
 * whole list. The PackageManager is taken from the context once, in the constructor, and used for
 * labels and icons.
 */
package my.zenberio.hideapp.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import my.zenberio.hideapp.R;

public final class PackageInfoAdapter extends BaseAdapter {

	private Context context;
	private List items;
	PackageManager packageManager;
	LayoutInflater inflater;
	
	public PackageInfoAdapter(Context context) {
		super();
		this.context = context;
		this.items = new ArrayList();
		this.packageManager = context.getPackageManager();
	}

	/**
	 * Builds the text one field at a time inside a single try. If a field throws, only the lines
	 * built before it are returned; a null applicationInfo gives an empty string. Example:
	 * versionName "1.2" and versionCode 12 give the line "版本: 1.2 (12)".
	 */
	private String describe(PackageInfo packageInfo) {
		String text = "";
		try {
			text = "UID: " + packageInfo.applicationInfo.uid;
			text += "\n名称: " + packageInfo.applicationInfo.loadLabel(this.packageManager);
			text += "\n包名: " + packageInfo.packageName;
			text += "\nSDK: " + packageInfo.applicationInfo.targetSdkVersion;
			text += "\n版本: " + packageInfo.versionName + " ("
					+ packageInfo.versionCode + ")";
			text += "\n文件: " + packageInfo.applicationInfo.sourceDir;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	public final void setItems(List items) {
		// Keeps the caller's list itself and does not notify the list view. AppInfoDialog calls it
		// before showing the dialog.
		this.items = items;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		PackageInfo packageInfo = (PackageInfo) this.items.get(position);
		PackageInfoHolder holder;
		// Child views are looked up once per inflated row and kept in the holder, which recycled
		// rows reuse.
		if (view == null) {
			this.inflater = LayoutInflater.from(this.context);
			view = this.inflater.inflate(R.layout.app_info_view_list_item, null);
			holder = new PackageInfoHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.app_info_view_AppIcon);
			holder.info = (TextView) view.findViewById(R.id.app_info_view_info);
			view.setTag(holder);
		} else {
			holder = (PackageInfoHolder) view.getTag();
		}
		// The icon is loaded from the PackageManager again on every bind, not cached.
		holder.icon.setImageDrawable(packageInfo.applicationInfo
				.loadIcon(this.packageManager));
		holder.info.setText(describe(packageInfo));
		return view;
	}
}
