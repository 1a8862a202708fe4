package com.alnolix.midaza.net;

import android.content.BroadcastReceiver;

/**
 * 网络变化监听
 */
public abstract class NetworkReceiver extends BroadcastReceiver {
}
