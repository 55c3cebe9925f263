package my.zenberio.hideapp.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Applies the edited code and action, then deletes, resaves or replaces the code depending on the
 * entry.
 */
final class StartCodeSaveListener implements DialogInterface.OnClickListener {
  final StartCodeEditor editor;
  private final EditText codeInput;
  private final EditText actionInput;

  StartCodeSaveListener(StartCodeEditor editor, EditText codeInput, EditText actionInput) {
    this.editor = editor;
    this.codeInput = codeInput;
    this.actionInput = actionInput;
  }

  public final void onClick(DialogInterface dialog, int which) {
    this.editor.info.code = this.codeInput.getText().toString();
    this.editor.info.action = this.actionInput.getText().toString();
    // An empty code means deletion. For this app it needs confirmation first. For any other
    // package it happens at once, by saving with a null code.
    if (TextUtils.isEmpty(this.editor.info.code)) {
      if (this.editor.packageName.equals("my.zenberio.hideapp")) {
        StartCodeEditor.confirmDeleteStartCode(this.editor, this.editor.originalCode, this.editor.info);
      } else {
        this.editor.info.code = null;
        ConfigStore.saveStartCode(this.editor.originalCode, this.editor.info);
        if (this.editor.callback != null)
          this.editor.callback.onUpdate(0, 0);
      }
    } else if (this.editor.info.code.equals(this.editor.originalCode)) {
      // Code unchanged: only the action may differ, so it is saved without checking for conflicts.
      ConfigStore.saveStartCode(this.editor.originalCode, this.editor.info);
      if (this.editor.callback != null)
        this.editor.callback.onUpdate(0, 0);
    } else {
      // A new code goes through replaceStartCode, which checks whether another package already
      // holds it.
      StartCodeEditor.replaceStartCode(this.editor, this.editor.originalCode, this.editor.info);
    }
  }
}
