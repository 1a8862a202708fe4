/*
 * On each connectivity broadcast, compares the current network state with the monitor's last known
 * state. It notifies listeners while holding the monitor's lock, the same lock that addListener
 * and removeListener use.
 */
package app.network;

import android.content.Context;
import android.content.Intent;

import com.alnolix.midaza.net.NetworkReceiver;

import app.image.ColorUtils;

public final class ConnectivityReceiver extends NetworkReceiver {
    public final NetworkMonitor monitor;

    public ConnectivityReceiver(NetworkMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override // com.alnolix.midaza.net.NetworkReceiver
    public final void onReceive(Context context, Intent intent) {
        boolean isConnected = ColorUtils.isNetworkConnected(context);
        // onConnected fires on every broadcast that finds a network, even when connected was
        // already true.
        if (isConnected) {
            NetworkMonitor networkMonitor = this.monitor;
            synchronized (networkMonitor) {
                for (NetworkMonitor.NetworkListener networkListener : networkMonitor.listeners) {
                    networkListener.onConnected();
                }
            }
        }
        NetworkMonitor networkMonitor2 = this.monitor;
        // onDisconnected fires only on a change from connected to not connected, so two no-network
        // broadcasts in a row notify once.
        if (networkMonitor2.connected && !isConnected) {
            synchronized (networkMonitor2) {
                for (NetworkMonitor.NetworkListener networkListener2 : networkMonitor2.listeners) {
                    networkListener2.onDisconnected();
                }
            }
        }
        // Recorded after both notification passes and outside the lock.
        this.monitor.connected = isConnected;
    }
}
