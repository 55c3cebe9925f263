package my.zenberio.hideapp.ui;

import android.content.DialogInterface;

final class EditorRetryClickListener implements DialogInterface.OnClickListener {
  final StartCodeEditor editor;

  EditorRetryClickListener(StartCodeEditor editor) {
    this.editor = editor;
  }

  /**
   * Reopens the editor so a different code can be entered.
   */
  public final void onClick(DialogInterface dialog, int which) {
    this.editor.show();
  }
}
