package my.zenberio.hideapp.ui;

import android.content.DialogInterface;

/**
 * Confirms taking a code away from another package.
 */
final class ReplaceConfirmListener implements DialogInterface.OnClickListener {
  final StartCodeEditor editor;
  private final String oldPackageName;
  private final String originalCode;
  private final StartCodeInfo info;

  ReplaceConfirmListener(StartCodeEditor editor, String oldPackageName, String originalCode, StartCodeInfo info) {
    this.editor = editor;
    this.oldPackageName = oldPackageName;
    this.originalCode = originalCode;
    this.info = info;
  }

  /**
   * The previous holder's code is removed before the code is saved for the edited package.
   */
  public final void onClick(DialogInterface dialog, int which) {
    ConfigStore.removeStartCode(this.oldPackageName);
    ConfigStore.saveStartCode(this.originalCode, this.info);
    if (this.editor.callback != null)
      this.editor.callback.onUpdate(0, 0);
  }
}
