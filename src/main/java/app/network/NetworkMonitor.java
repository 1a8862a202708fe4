/*
 * Holds one process-wide monitor built during class initialization, with an empty listener set and
 * connected assumed true. A ConnectivityReceiver is registered on the application context for
 * connectivity-change broadcasts. AppApplication.appContext must therefore be set before the class
 * is first touched.
 */
package app.network;

import android.content.IntentFilter;

import com.alnolix.midaza.AppApplication;

import java.util.HashSet;

public final class NetworkMonitor {
    public static final NetworkMonitor INSTANCE;
    /**
     * A HashSet, so adding the same listener twice keeps one entry. Guarded by the instance lock.
     */
    public HashSet<NetworkListener> listeners;
    public boolean connected;

    public interface NetworkListener {
        void onConnected();

        void onDisconnected();
    }

    static {
        NetworkMonitor networkMonitor = new NetworkMonitor();
        networkMonitor.listeners = new HashSet<>();
        // Starting at true means the first no-network broadcast triggers onDisconnected.
        networkMonitor.connected = true;
        ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(networkMonitor);
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        AppApplication.appContext.registerReceiver(connectivityReceiver, intentFilter);
        INSTANCE = networkMonitor;
    }

    public final synchronized void addListener(NetworkListener networkListener) {
        this.listeners.add(networkListener);
    }

    public final synchronized void removeListener(NetworkListener networkListener) {
        this.listeners.remove(networkListener);
    }

}
