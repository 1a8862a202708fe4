/*
 * Binder interface for asking a remote install-referrer service for a Bundle, with a client Proxy
 * that marshals the call by hand. The proxy writes the interface token, a presence marker and the
 * request bundle, and makes a blocking transaction. It then rethrows any exception the remote side
 * wrote and reads back an optional Bundle.
 */
package install.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import binder.BinderStub;
import binder.ParcelHelper;
import binder.RemoteProxy;

public interface InstallReferrerService extends IInterface {
  Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

  abstract class Stub extends BinderStub implements InstallReferrerService {
    public static final int TRANSACTION_getInstallReferrer = 0;

    public static final class Proxy extends RemoteProxy implements InstallReferrerService {
      @Override
      public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        parcelObtain.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        int i = ParcelHelper.defaultFlags;
        // 1 marks a present Bundle, and the reply uses the same rule with 0 meaning null.
        parcelObtain.writeInt(1);
        // bundle must be non-null, or this throws NullPointerException before any transaction.
        bundle.writeToParcel(parcelObtain, 0);
        Parcel parcelObtain2 = Parcel.obtain();
        // On failure the reply parcel is recycled before rethrowing, and finally recycles the
        // request parcel in every case.
        try {
          // Flags 0 makes this a two-way call that blocks until the reply arrives.
          remote.transact(1, parcelObtain, parcelObtain2, 0);
          parcelObtain2.readException();
        } catch (RuntimeException | RemoteException e) {
          parcelObtain2.recycle();
          throw e;
        } finally {
          parcelObtain.recycle();
        }
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        bundle = parcelObtain2.readInt() != 0 ? creator.createFromParcel(parcelObtain2) : null;
        parcelObtain2.recycle();
        return bundle;
      }

      public Proxy(IBinder iBinder) {
        super(iBinder);
      }
    }
  }
}
