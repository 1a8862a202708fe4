/*
 * Applies one network callback on the main thread: it records the new connected value and calls
 * the listener only on a change, so onAvailable while already connected notifies no one.
 */
package app.events;

import app.util.ThreadUtil;

public final class NetworkChangeTask implements Runnable {
    public final ConnectivityMonitor.NetworkState state;
    public final boolean connected;

    public NetworkChangeTask(ConnectivityMonitor.NetworkState state, boolean connected) {
        this.state = state;
        this.connected = connected;
    }

    @Override
    public final void run() {
        ThreadUtil.assertMainThread();
        boolean wasConnected = this.state.connected;
        boolean isConnected = this.connected;
        this.state.connected = isConnected;
        if (wasConnected != isConnected) {
            this.state.listener.onConnectivityChanged(isConnected);
        }
    }
}
