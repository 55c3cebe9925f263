package my.zenberio.hideapp.ui;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final StartCodeEditor editor;
  private final String originalCode;
  private final StartCodeInfo info;

  DeleteConfirmListener(StartCodeEditor editor, String originalCode, StartCodeInfo info) {
    this.editor = editor;
    this.originalCode = originalCode;
    this.info = info;
  }

  /**
   * Removes this app's own code, saves info under the original code, and notifies the callback.
   */
  public final void onClick(DialogInterface dialog, int which) {
    ConfigStore.removeStartCode("my.zenberio.hideapp");
    ConfigStore.saveStartCode(this.originalCode, this.info);
    if (this.editor.callback != null)
      this.editor.callback.onUpdate(0, 0);
  }
}
