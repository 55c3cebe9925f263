/*
 * Builds a one-button AlertDialog around the info_dialog layout, with the HTML text rendered into
 * its text view.
 */
package my.zenberio.hideapp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import my.zenberio.hideapp.R;

/**
 * A message dialog whose text is given as HTML.
 */
public final class InfoDialog {
	private final Context context;

	public InfoDialog(Context context) {
		this.context = context;
	}

	public final void showInfo(String title, String html) {
		// Inflated with no parent, since the dialog hosts the view.
		View view = LayoutInflater.from(this.context).inflate(R.layout.info_dialog, null);
		((TextView) view.findViewById(R.id.info_dialog_infoview)).setText(Html.fromHtml(html));
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle(title);
		builder.setView(view);
		// No listener is set, so the button only closes the dialog.
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}
}
