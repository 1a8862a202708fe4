/*
 * Runnable that reports a LocalConfigModule's completion to itself, flagging both success and
 * update.
 */
package com.alnolix.midaza.net.remote;

public final class ConfigDispatchTask implements Runnable {
  public final LocalConfigModule token;

  public ConfigDispatchTask(LocalConfigModule token) {
    this.token = token;
  }

  @Override
  public void run() {
    token.dispatchComplete(token, true, true);
  }
}
