/*
 * Base for config sources: subclasses supply the typed lookups and a priority. This class keeps
 * the application context and a listener list that dispatchComplete notifies when a refresh
 * finishes.
 */
package com.alnolix.midaza.net.remote;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRemoteConfig {
    protected Context mContext;
    private List<RemoteConfigListener> mOnRemoteConfigFetchListeners = new ArrayList<>();

    public BaseRemoteConfig(Context context) {
        // The passed context must be non-null, since only its application context is kept.
        mContext = context.getApplicationContext();
    }

    //get app config
    public abstract String getString(String key);

    public abstract boolean getBoolean(String key);

    public abstract long getLong(String key);

    public abstract double getDouble(String key);

    //refresh config
    public void refreshConfig(RemoteConfigListener listener) {
        // Without an override, a refresh ends at once as unsuccessful and not updated. Only the
        // given listener hears it; the registered listeners do not.
        if (listener != null) {
            listener.onComplete(this, false, false);
        }
    }

    //get priority of getting
    public abstract int getPriority();

    //add listener of refresh config
    public void addOnCompleteListener(RemoteConfigListener listener) {
        // Null is ignored. The same listener added twice is called twice per dispatch.
        if (listener != null) {
            mOnRemoteConfigFetchListeners.add(listener);
        }
    }

    //remove listener of refresh config
    public void removeOnCompleteListener(RemoteConfigListener listener) {
        if (listener != null) {
            mOnRemoteConfigFetchListeners.remove(listener);
        }
    }

    //notify all listeners of complete
    public void dispatchComplete(
            BaseRemoteConfig remoteConfig, boolean isSuccessful, boolean isUpdated) {
        // Walking from the end lets a listener remove itself inside onComplete without shifting
        // the listeners not yet called.
        for (int i = mOnRemoteConfigFetchListeners.size() - 1; i >= 0; i--) {
            RemoteConfigListener listener = mOnRemoteConfigFetchListeners.get(i);
            if (listener != null) {
                listener.onComplete(remoteConfig, isSuccessful, isUpdated);
            }
        }
    }

}
