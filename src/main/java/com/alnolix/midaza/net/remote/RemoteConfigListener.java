/*
 * Callback that receives a config source's completion result with its success and updated flags.
 */
package com.alnolix.midaza.net.remote;

public interface RemoteConfigListener {
  void onComplete(BaseRemoteConfig token, boolean success, boolean updated);
}
