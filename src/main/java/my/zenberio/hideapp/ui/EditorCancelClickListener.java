package my.zenberio.hideapp.ui;

import android.content.DialogInterface;

final class EditorCancelClickListener implements DialogInterface.OnClickListener {
  final StartCodeEditor editor;

  EditorCancelClickListener(StartCodeEditor paramStartCodeEditor) {
    this.editor = paramStartCodeEditor;
  }

  /**
   * Declining the delete reopens the editor with its stored values.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.editor.show2();
  }
}
