/*
 * Client-side binder proxy for the invalidation callback. onInvalidation writes the interface
 * token and table names into a Parcel and sends it as a one-way transaction with code 1 to remote.
 * asBinder returns the same remote, which must be set before either call.
 */
package room.invalidation;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy that forwards the names of invalidated tables to a remote callback.
 */
public final class MultiInstanceInvalidationProxy implements MultiInstanceInvalidationCallback {

    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final void onInvalidation(String[] tables) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
            data.writeStringArray(tables);
            // FLAG_ONEWAY with a null reply parcel means the call does not wait for the receiver
            // to handle it.
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycling in finally returns the Parcel to the pool even when transact throws.
            data.recycle();
        }
    }
}
