package my.zenberio.hideapp.ui;

import android.content.DialogInterface;

final class EditorRetryClickListener implements DialogInterface.OnClickListener {
  final StartCodeEditor editor;

  EditorRetryClickListener(StartCodeEditor paramStartCodeEditor) {
    this.editor = paramStartCodeEditor;
  }

  /**
   * Reopens the editor so a different code can be entered.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.editor.show2();
  }
}
