package my.zenberio.hideapp.ui;

import android.content.DialogInterface;

final class EditorCancelClickListener implements DialogInterface.OnClickListener {
  final StartCodeEditor editor;

  EditorCancelClickListener(StartCodeEditor editor) {
    this.editor = editor;
  }

  /**
   * Declining the delete reopens the editor with its stored values.
   */
  public final void onClick(DialogInterface dialog, int which) {
    this.editor.show();
  }
}
