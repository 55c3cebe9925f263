package my.zenberio.hideapp.ui;

import android.view.View;
import android.widget.AdapterView;

final class StartCodeItemClickListener implements AdapterView.OnItemClickListener {
  final StartCodeActivity activity;

  StartCodeItemClickListener(StartCodeActivity activity) {
    this.activity = activity;
  }

  /**
   * Opens the start code dialog for the tapped row, passing the row position unchanged.
   */
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    this.activity.showStartCodeDialog(position);
  }
}
