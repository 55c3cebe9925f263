package my.zenberio.hideapp.ui;

/**
 * Change callback. The start code editor always passes (0, 0), while ModeDialog passes uid and the
 * new accessMode.
 */
public abstract interface OnUpdateListener {
  public abstract void onUpdate(int paramInt1, int paramInt2);
}
