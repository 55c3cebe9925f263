package my.zenberio.hideapp.ui;

import android.view.View;
import android.widget.AdapterView;

final class StartCodeItemClickListener implements AdapterView.OnItemClickListener {
  final StartCodeActivity activity;

  StartCodeItemClickListener(StartCodeActivity paramStartCodeActivity) {
    this.activity = paramStartCodeActivity;
  }

  /**
   * Opens the start code dialog for the tapped row, passing the row position unchanged.
   */
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    this.activity.showStartCodeDialog(paramInt);
  }
}
