package my.zenberio.hideapp.ui;

import android.view.ContextMenu;
import android.view.View;

final class ContextMenuListener implements View.OnCreateContextMenuListener {
  final StartCodeActivity activity;

  ContextMenuListener(StartCodeActivity activity) {
    this.activity = activity;
  }

  /**
   * Item ids 101 and 105 identify the two choices when one is selected. Both items sit in group 0
   * with order 0.
   */
  public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    menu.setHeaderTitle("操作");
    menu.add(0, 101, 0, "启动");
    menu.add(0, 105, 0, "应用程序系统信息");
  }
}
