package room.invalidation;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Extends IInterface so implementations can be carried over Binder through asBinder.
 */
public interface MultiInstanceInvalidationCallback extends IInterface {
    /**
     * Called when one or more tables have been invalidated.
     *
     * @param tables The table names that have been invalidated.
     */
    void onInvalidation(String[] tables) throws RemoteException;
}
