package my.zenberio.hideapp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import my.zenberio.hideapp.R;

/**
 * Dialog for one package's start code and action. The callback gets onUpdate(0, 0) after each
 * save.
 */
public final class StartCodeEditor {
  OnUpdateListener callback;
  Context context;
  StartCodeInfo info;
  String originalCode;
  String packageName;
  PackageManager packageManager;
  private AlertDialog dialog;

  public StartCodeEditor(Context context, String packageName, OnUpdateListener callback) {
    this.context = context;
    this.packageName = packageName;
    this.packageManager = context.getPackageManager();
    this.callback = callback;
  }

  // Asks before removing this app's own start code.
  static void confirmDeleteStartCode(StartCodeEditor editor, String code, StartCodeInfo startCodeInfo) {
    // "No" reopens the editor through show. "Yes" removes this app's code and saves info. A
    // failure while building the dialog is only logged.
    try {
      View view = LayoutInflater.from(editor.context).inflate(R.layout.info_dialog, null);
      ((TextView) view.findViewById(R.id.info_dialog_infoview)).setText(Html.fromHtml("<font color=\"#ff0000\">你正在尝试删除本程序的启动代码，启动代码一旦被删除，将无法再进入设置界面，只能卸载重装，或者清除程序数据，这样当前的所有设置都会丢失!确定删除?</font>"));
      AlertDialog.Builder builder = new AlertDialog.Builder(editor.context);
      builder.setTitle("删除启动代码");
      builder.setView(view);
      builder.setNegativeButton("否", new EditorCancelClickListener(editor));
      builder.setPositiveButton("是", new DeleteConfirmListener(editor, code, startCodeInfo));
      builder.create().show();
    } catch (Exception exception) {
      Log.e("Xposed", "HideApp: StartCodeEditor->confirmDeleteStartCode " + exception.getMessage());
    }
  }

  // Saves a changed start code, asking first if another installed app already uses it.
  static void replaceStartCode(StartCodeEditor editor, String code, StartCodeInfo startCodeInfo) {
    try {
      // Finds which package already holds the new code. A match on the package being edited counts
      // as no conflict.
      String holder = ConfigStore.findPackageByCode(startCodeInfo.code);
      if ((holder != null) && (!holder.equals(editor.packageName))) {
        ApplicationInfo appInfo = null;
        try {
          appInfo = editor.packageManager.getApplicationInfo(holder, 0);
        } catch (PackageManager.NameNotFoundException notInstalled) {
        }
        if (appInfo != null) {
          View view = LayoutInflater.from(editor.context).inflate(R.layout.hideapp_hootcode_messagebox, null);
          TextView messageView = (TextView) view.findViewById(R.id.hideapp_hootcode_messagebox_TextView);
          // Stronger warning when the code belongs to this app itself, since without it the
          // settings screen can no longer be reached.
          if ("my.zenberio.hideapp".equals(holder))
            messageView.setText(Html.fromHtml("<font color=\"#ff0000\">你正在尝试替换本程序的启动代码，启动代码一旦被删除，将无法再进入设置界面，只能卸载重装，或者清除程序数据，这样当前的所有设置都会丢失!请在替换后设置新的启动代码，确认继续?</font>"));
          else
            messageView.setText("指定的代码已关联到此程序，替换？");
          TextView packageNameView = (TextView) view.findViewById(R.id.hideapp_hootcode_messagebox_PackageName);
          TextView appNameView = (TextView) view.findViewById(R.id.hideapp_hootcode_messagebox_AppName);
          ((ImageView) view.findViewById(R.id.hideapp_hootcode_messagebox_AppIcon)).setImageDrawable(appInfo.loadIcon(editor.packageManager));
          packageNameView.setText(appInfo.packageName);
          appNameView.setText(appInfo.loadLabel(editor.packageManager));
          AlertDialog.Builder builder = new AlertDialog.Builder(editor.context);
          builder.setTitle("替换");
          builder.setView(view);
          // "No" reopens the editor so another code can be entered. "Yes" moves the code from the
          // other package to this one.
          builder.setNegativeButton("否", new EditorRetryClickListener(editor));
          builder.setPositiveButton("是", new ReplaceConfirmListener(editor, holder, code, startCodeInfo));
          builder.create().show();
        } else {
          // A holder that is no longer installed loses its code without asking.
          ConfigStore.removeStartCode(holder);
          ConfigStore.saveStartCode(code, startCodeInfo);
          if (editor.callback != null)
            editor.callback.onUpdate(0, 0);
        }
      } else {
        // No other package holds the code, so it is saved directly under the original code.
        ConfigStore.saveStartCode(editor.originalCode, startCodeInfo);
        if (editor.callback != null)
          editor.callback.onUpdate(0, 0);
      }
    } catch (Exception ex) {
      Log.e("Xposed", "HideApp: StartCodeEditor->replaceStartCode " + ex.getMessage());
    }
  }

  /**
   * Returns early for an empty package name. Missing app info only leaves the icon and label
   * blank.
   */
  public final void show() {
    if (TextUtils.isEmpty(this.packageName))
      return;
    View view = LayoutInflater.from(this.context).inflate(R.layout.start_code_edit, null);
    try {
      ApplicationInfo appInfo = this.packageManager.getApplicationInfo(this.packageName, 0);
      if (appInfo != null) {
        ((ImageView) view.findViewById(R.id.start_code_AppIcon)).setImageDrawable(appInfo.loadIcon(this.packageManager));
        ((TextView) view.findViewById(R.id.start_code_info)).setText(appInfo.packageName + "\n(" + appInfo.uid + ") " + appInfo.loadLabel(this.packageManager));
      }
    } catch (Throwable ignore) {
    }
    // A fresh info and fresh fields are built on every call, so reopening through show reloads
    // stored values and discards unsaved edits.
    this.info = new StartCodeInfo();
    this.info.packageName = this.packageName;
    StartCodeInfo stored = ConfigStore.getStartCode(this.packageName);
    EditText codeInput = (EditText) view.findViewById(R.id.start_code_edit);
    EditText actionInput = (EditText) view.findViewById(R.id.start_code_action);
    if (stored != null) {
      // A stored record naming a different package ends the call without showing a dialog.
      if (!this.packageName.equals(stored.packageName))
        return;
      this.info.code = stored.code;
      this.info.action = stored.action;
      // originalCode stays null when the package has no code yet. The save listener compares the
      // new code against it.
      this.originalCode = this.info.code;
      codeInput.setText(this.originalCode);
      codeInput.setSelection(this.originalCode.length());
      actionInput.setText(this.info.action);
      actionInput.setSelection(this.info.action.length());
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
    builder.setTitle("启动代码");
    builder.setView(view);
    builder.setNegativeButton("取消", null);
    // Both fields are read only when OK is pressed.
    builder.setPositiveButton("确定", new StartCodeSaveListener(this, codeInput, actionInput));
    this.dialog = builder.create();
    this.dialog.show();
  }
}
