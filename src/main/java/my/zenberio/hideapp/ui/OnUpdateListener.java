package my.zenberio.hideapp.ui;

/**
 * Change callback. The start code editor always passes (0, 0), while ModeDialog passes the config
 * id and the new accessMode.
 */
public interface OnUpdateListener {
  void onUpdate(int configId, int mode);
}
