/*
 * updateApps sorts the caller's list and takes it, refresh redraws, and getView binds each row
 * through a StartCodeListHolder with the icon and the HTML from describe. launch and
 * openAppSettings act on the PackageInfo at a row position and start activities with the stored
 * Context. Start codes are read through ConfigStore, and launch actions through ConfigManager.
 */
package my.zenberio.hideapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

/**
 * Adapter over PackageInfo entries showing icon, uid, label, package name and any start code. It
 * launches an app by its start-code action or by its launcher intent.
 */
public final class StartCodeListAdapter extends BaseAdapter {
  /**
   * Set when getView creates its first row, and null before that.
   */
  LayoutInflater inflater;
  PackageManager packageManager;
  private Context context;
  /**
   * Replaced by updateApps. Until then it is an empty list, so the list shows no rows.
   */
  private List apps;

  public StartCodeListAdapter(Context context) {
    this.context = context;
    this.apps = new ArrayList();
    this.packageManager = context.getPackageManager();
  }

  /**
   * Builds HTML such as "(10123) Label<br/>com.example.app". A magenta start code line is appended
   * when the package has one. On an exception, the text built so far is returned.
   */
  private String describe(PackageInfo packageInfo) {
    String text = "";
    try {
      // Read first, so an exception thrown here returns the empty text.
      StartCodeInfo startCodeInfo = ConfigStore.getStartCode(packageInfo.packageName);
      // Example: uid 10123 and the label Notes give (10123) Notes.
      text = "(" + packageInfo.applicationInfo.uid + ") " + packageInfo.applicationInfo.loadLabel(this.packageManager);
      text = text + "<br/>" + packageInfo.packageName;
      if (startCodeInfo != null)
        text = text + "<br/><font color=\"#ff00ff\">启动代码: " + startCodeInfo.code + "</font>";
      return text;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return text;
  }

  /**
   * updateApps does not notify the list, so call this after it.
   */
  public final void refresh() {
    notifyDataSetChanged();
  }

  public final void openAppSettings(int position) {
    // A package: URI opens the system details screen for that package.
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + ((PackageInfo) this.apps.get(position)).packageName));
    this.context.startActivity(intent);
  }

  /**
   * Sorts the caller's list in place and keeps that same list object, not a copy.
   */
  public final void updateApps(List packages) {
    // The comparator puts packages with a start code first, each group in case-insensitive name
    // order.
    Collections.sort(packages, new StartCodeComparator(this));
    this.apps = packages;
  }

  /**
   * Launch order: a remote Action found by the app's start code wins. Without one, this app opens
   * its own config activity by action, and any other app uses its launcher intent.
   */
  public final void launch(int position) {
    PackageInfo packageInfo = (PackageInfo) this.apps.get(position);
    // A null entry shows a toast and stops.
    if (packageInfo == null) {
      Toast.makeText(this.context.getApplicationContext(), "数据无效!", Toast.LENGTH_SHORT).show();
      return;
    }
    // The package's start code, or null when it has none.
    StartCodeInfo startCodeInfo = ConfigStore.getStartCode(packageInfo.packageName);
    String action = null;
    // Looked up only when the package has a start code. An empty or missing result falls through
    // to the default launch.
    if (startCodeInfo != null)
      action = ConfigManager.getStringRemote("Action", startCodeInfo.code);
    if (TextUtils.isEmpty(action)) {
      if (TextUtils.isEmpty(packageInfo.packageName))
        Toast.makeText(this.context.getApplicationContext(), "包名无效!", Toast.LENGTH_SHORT).show();
      else if (packageInfo.packageName.equals("my.zenberio.hideapp"))
        try {
          Intent intent = new Intent();
          intent.setAction("my.zenberio.hideapp.HIDE_APP_CONFIG_ACTIVITY");
          // NEW_TASK is needed because context is only known to be a Context, not an Activity.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          this.context.startActivity(intent);
        } catch (Exception ex) {
        }
      else
        try {
          // Null when the package has no launcher entry. In that case a toast is shown and nothing
          // starts.
          Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
          if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(launchIntent);
          } else {
            Toast.makeText(this.context.getApplicationContext(), "未找到可启动的Activi!", Toast.LENGTH_SHORT).show();
          }
        } catch (Exception ex) {
        }
    } else {
      // Launch failures in this branch are logged. The branches above discard them without a
      // trace.
      try {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  public final int getCount() {
    return this.apps.size();
  }

  public final Object getItem(int position) {
    return this.apps.get(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  /**
   * Rows are recycled through the StartCodeListHolder in the view tag. Icon and text are rebound on every
   * call.
   */
  public final View getView(int position, View view, ViewGroup group) {
    PackageInfo packageInfo = (PackageInfo) this.apps.get(position);
    StartCodeListHolder viewHolder;
    if (view == null) {
      // Created on first use and assigned again for each new row.
      this.inflater = LayoutInflater.from(this.context);
      view = this.inflater.inflate(R.layout.start_code_activity_list_item, null);
      // The holder keeps the icon and name views, so a recycled row needs no view lookups.
      viewHolder = new StartCodeListHolder(this);
      viewHolder.icon = ((ImageView) view.findViewById(R.id.start_code_activity_list_item_AppIcon));
      viewHolder.name = ((TextView) view.findViewById(R.id.start_code_activity_list_item_AppName));
      view.setTag(viewHolder);
    } else {
      viewHolder = (StartCodeListHolder) view.getTag();
    }
    viewHolder.icon.setImageDrawable(packageInfo.applicationInfo.loadIcon(this.packageManager));
    // describe reads ConfigStore at bind time, so a newly set start code appears once refresh
    // redraws.
    viewHolder.name.setText(Html.fromHtml(describe(packageInfo)));
    return view;
  }
}
