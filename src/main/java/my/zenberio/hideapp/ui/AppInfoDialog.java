/*
 * Shows a dialog listing the details of every package that shares an AppEntry's uid, with one row
 * per PackageInfo from getPackageInfos.
 */
package my.zenberio.hideapp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import my.zenberio.hideapp.R;

public final class AppInfoDialog {
	
	PackageInfoAdapter adapter;
	Context context;

	public AppInfoDialog(Context context) {
		this.context = context;
		this.adapter = new PackageInfoAdapter(context);
	}

	public final void show(AppEntry appEntry) {
		View contentView = LayoutInflater.from(this.context).inflate(
				R.layout.app_info_view_dialog, null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.app_info_view_ListView);
		// A new adapter is created on each show, replacing the one from the constructor, so rows
		// from an earlier entry never carry over.
		this.adapter = new PackageInfoAdapter(this.context);
		listView.setAdapter(this.adapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("AppInfo");
		builder.setView(contentView);
		builder.setPositiveButton("确定", null);
		// Items are set before the dialog is shown. setItems does not notify the list, so the
		// order matters.
		this.adapter.setItems(appEntry.getPackageInfos());
		builder.create().show();
	}
}
