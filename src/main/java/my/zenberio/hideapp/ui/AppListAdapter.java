/*
 * Supplies the rows of the app list: AppEntry items from ConfigStore, sorted by AppComparator.
 * reload fetches a fresh list through refreshApps and sorts it before storing it. refresh takes
 * the list from getOrLoadApps and sorts it in place. Neither one redraws the list;
 * notifyDataChanged does that. getView reuses rows through a ViewHolder and shows the uid with an
 * HTML summary, the mode text and a red tint for system apps. The position-based methods open
 * system settings, the info dialog or the app itself.
 */
package my.zenberio.hideapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import my.zenberio.config.ConfigManager;
import my.zenberio.hideapp.R;

public final class AppListAdapter extends BaseAdapter {
	/**
	 * Works out to 0x20FF0000: alpha 0x20 over full red, a faint red tint for system-app rows.
	 */
	private static final int COLOR_SYSTEM_APP = 0x20 << 24 | 0xff << 16;

	public AppListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
		this.infoDialog = new AppInfoDialog(context);
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		// Item ids are just positions, so they change whenever the list is re-sorted.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		AppEntry entry = (AppEntry) this.items.get(position);
		// A new row is inflated only when there is no recycled view to reuse; the holder is stored
		// in the view's tag so later calls skip findViewById.
		if (convertView == null) {
			this.inflater = LayoutInflater.from(this.context);
			convertView = this.inflater.inflate(R.layout.main_list_item_view,
					null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.main_list_item_AppIcon);
			holder.appNameView = (TextView) convertView
					.findViewById(R.id.main_list_item_AppName);
			holder.modeView = (TextView) convertView
					.findViewById(R.id.main_list_item_Mode);
			// The mode text color is set once here, since every row uses the same blue.
			holder.modeView.setTextColor(Color.BLUE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.icon.setImageDrawable(entry.getIcon());

		// For uid 10123 the text is "(10123) " followed by the entry's HTML summary, parsed as
		// HTML.
		String str = "(" + entry.uid + ") " + entry.getHtmlSummary();
		holder.appNameView.setText(Html.fromHtml(str));

		str = "";
		int accessMode = entry.accessMode;
		// Mode 14 and any unknown value each get their own label here, unlike the config screens,
		// which show "no restriction" for any value other than 15, 16 or 0.
		if (accessMode == 16) {
			str = "工作模式: 仅允许访问指定程序";
		} else if (accessMode == 15) {
			str = "工作模式: 禁止访问指定程序";
		} else if (accessMode == 0) {
			str = "工作模式: 全局模式";
		} else if (accessMode == 14) {
			str = "工作模式: 无限制";
		} else {
			str = "工作模式: 未知状态";
		}
		holder.modeView.setText(str);

		// 0xff << 16 is 0x00FF0000, which has zero alpha, so user-app rows are fully transparent.
		int color = 0xff << 16;
		if (entry.systemApp) {
			color = COLOR_SYSTEM_APP;
		}
		// The color is set on every call because a recycled view may still carry the previous
		// row's tint.
		convertView.setBackgroundColor(color);

		return convertView;
	}

	public final void openAppSettings(int position) {
		Uri uri = Uri.parse("package:"
				+ ((AppEntry) this.items.get(position)).packageName);
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
		this.context.startActivity(intent);
	}

	public final void showAppInfo(int position) {
		this.infoDialog
				.show(((AppEntry) this.items.get(position)));
	}

	/**
	 * Same launch order as the config screen: the start-code Action first, then this app's own
	 * config action, then the package's launch intent, with toasts for bad data.
	 */
	public final void launchApp(int position) {
		AppEntry entry = (AppEntry) this.items.get(position);
		if (entry == null) {
			Toast.makeText(this.context.getApplicationContext(), "数据无效!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		StartCodeInfo startCodeInfo = ConfigStore.getStartCode(entry.packageName);
		String action = null;
		if (startCodeInfo != null) {
			action = ConfigManager.getStringRemote("Action",
					startCodeInfo.code);
		}
		if (!TextUtils.isEmpty(action)) {
			try {
				Intent intent = new Intent();
				intent.setAction(action);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				this.context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (TextUtils.isEmpty(entry.packageName)) {
			Toast.makeText(this.context.getApplicationContext(), "包名无效!",
					Toast.LENGTH_SHORT).show();
		} else if (entry.packageName.equals("my.zenberio.hideapp")) {
			try {
				Intent intent = new Intent();
				intent.setAction("my.zenberio.hideapp.HIDE_APP_CONFIG_ACTIVITY");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				this.context.startActivity(intent);
			} catch (Exception e) {
			}
		} else {
			try {
				Intent intent = this.context.getPackageManager()
						.getLaunchIntentForPackage(entry.packageName);
				if (intent != null) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					this.context.startActivity(intent);
				} else {
					Toast.makeText(this.context.getApplicationContext(),
							"未找到可启动的Activi!", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
		}
	}

	public final void reload() {
		List list = ConfigStore.refreshApps(this.context);
		// Sorting happens before the assignment, so items is never left holding an unsorted list.
		sortItems(list);
		this.items = list;
	}

	public final void refresh() {
		this.items = ConfigStore.getOrLoadApps(this.context);
		// This sorts, in place, the very list object that getOrLoadApps returned.
		sortItems(this.items);
	}

	private void sortItems(List items) {
		Collections.sort((List<AppEntry>) items, new AppComparator(this));
	}

	public final void notifyDataChanged() {
		super.notifyDataSetChanged();
	}

	private List items;
	private Context context;
	AppInfoDialog infoDialog;
	LayoutInflater inflater;
}
