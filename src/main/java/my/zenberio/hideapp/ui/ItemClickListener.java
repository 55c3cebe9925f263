/*
 * Passes a tapped list row's position to the activity's editItemAt; the view and row id are not
 * used.
 */
package my.zenberio.hideapp.ui;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final ConfigViewActivity activity;

    ItemClickListener(ConfigViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.editItemAt(position);
    }
}
