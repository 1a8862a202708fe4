/*
 * Wraps a parcel's strong binder as an IObjectWrapper and recycles the parcel. Its Consumer method
 * accepts a Boolean and does nothing with it.
 */
package app.loader;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class BinderParcelConsumer implements io.reactivex.functions.Consumer {
    /**
     * The parcel is recycled here, so callers must not read it after this returns.
     */
    public static IObjectWrapper accept(Parcel parcel) {
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return asInterface;
    }

    @Override
    public void accept(Object obj) {
        // Any value that is not a Boolean (or null) throws ClassCastException on this cast.
        Boolean value = (Boolean) obj;
    }
}
