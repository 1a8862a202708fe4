/*
 * Tracks whether the device has a default network and passes changes on to registered listeners. A
 * single instance is created on the first getInstance call. register() seeds
 * NetworkState.connected from the active network, then registers the callback, whose onAvailable
 * and onLost post a NetworkChangeTask to the main handler. That task stores the new state and,
 * only on a change, calls the monitor's listener, which copies the listener set under the
 * monitor's lock and notifies each entry.
 */
package app.events;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import app.util.LazyValue;
import app.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ConnectivityMonitor {
    public static volatile ConnectivityMonitor instance;
    /**
     * Raw set of ConnectivityWatcher.ConnectivityListener, copied under this monitor's lock before
     * each notification.
     */
    public final HashSet listeners = new HashSet();
    public boolean registered;
    public final NetworkState state;

    public static final class NetworkState {
        public boolean connected;
        /**
         * Network callbacks arrive off the main thread, so both hand the new state to the main
         * handler rather than touching connected here.
         */
        public final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public final void onAvailable(Network network) {
                NetworkChangeTask task = new NetworkChangeTask(NetworkState.this, true);
                ThreadUtil.getMainHandler().post(task);
            }

            @Override
            public final void onLost(Network network) {
                NetworkChangeTask task = new NetworkChangeTask(NetworkState.this, false);
                ThreadUtil.getMainHandler().post(task);
            }
        };
        public final ConnectivityWatcher.ConnectivityListener listener;
        public final LazyValue manager;

        public NetworkState(LazyValue manager, ConnectivityWatcher.ConnectivityListener listener) {
            this.manager = manager;
            this.listener = listener;
        }
    }

    public ConnectivityMonitor(Context context) {
        LazyValue manager = new LazyValue(new ContextConnectivitySupplier(context));
        ConnectivityWatcher.ConnectivityListener listener = new ConnectivityWatcher.ConnectivityListener() {
            @Override
            public final void onConnectivityChanged(boolean isConnected) {
                ThreadUtil.assertMainThread();
                ArrayList snapshot;
                synchronized (ConnectivityMonitor.this) {
                    snapshot = new ArrayList(ConnectivityMonitor.this.listeners);
                }
                Iterator it = snapshot.iterator();
                while (it.hasNext()) {
                    ((ConnectivityWatcher.ConnectivityListener) it.next()).onConnectivityChanged(isConnected);
                }
            }
        };
        this.state = new NetworkState(manager, listener);
    }

    public static ConnectivityMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (ConnectivityMonitor.class) {
                if (instance == null) {
                    // Uses the application context, so the long-lived singleton does not keep the
                    // caller's activity or service alive.
                    instance = new ConnectivityMonitor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final void register() {
        if (registered) {
            return;
        }
        // Registers only once at least one listener exists; with an empty set, registered stays
        // false so a later call can try again.
        if (!listeners.isEmpty()) {
            NetworkState networkState = state;
            boolean success = false;
            // Seeded before registering so a first callback that reports the current state counts
            // as no change and notifies nobody.
            networkState.connected = ((ConnectivityManager) networkState.manager.get()).getActiveNetwork() != null;
            try {
                ((ConnectivityManager) networkState.manager.get()).registerDefaultNetworkCallback(networkState.callback);
                success = true;
            } catch (RuntimeException e) {
                if (Log.isLoggable("ConnectivityMonitor", 5)) {
                    Log.w("ConnectivityMonitor", "Failed to register callback", e);
                }
            }
            // On failure registered stays false, so a later register() retries.
            registered = success;
        }
    }
}
