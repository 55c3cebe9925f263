package my.zenberio.hideapp.ui;

/**
 * Start code record: the code, the package it belongs to, and an action string.
 */
public final class StartCodeInfo {
  public String action;
  public String code;
  public String packageName;
}
