/*
 * Builds a context menu for the views it is attached to: a header and three items in group 0 with
 * IDs 101, 102 and 103, all at order 0. Menu selection handling has to match these IDs.
 */
package my.zenberio.hideapp.ui;

import android.view.ContextMenu;
import android.view.View;

final class ContextMenuCreator implements View.OnCreateContextMenuListener {

    final ConfigViewActivity activity;

    ContextMenuCreator(ConfigViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("操作");
        menu.add(0, 101, 0, "删除");
        menu.add(0, 102, 0, "添加");
        menu.add(0, 103, 0, "复制");
    }
}
