/*
 * Looks up the system ConnectivityManager from the stored context on each get() call;
 * ConnectivityMonitor passes the application context.
 */
package app.events;

import android.content.Context;
import android.net.ConnectivityManager;

import app.util.ValueSupplier;

public final class ContextConnectivitySupplier implements ValueSupplier {
    public final Context context;

    public ContextConnectivitySupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        return (ConnectivityManager) this.context.getSystemService("connectivity");
    }
}
