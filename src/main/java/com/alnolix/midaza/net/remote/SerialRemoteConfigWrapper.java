/*
 * Delegates every lookup and refresh to whichever module mConfig holds, starting with
 * FirebaseConfigModule. A failed completion broadcast from the Firebase module swaps in a new
 * LocalConfigModule. Listeners registered on the wrapper hear about a successful Firebase result
 * and about the local module's completions; the Firebase failure itself is not forwarded.
 */
package com.alnolix.midaza.net.remote;

import android.content.Context;

import androidx.annotation.Keep;

import logging.Logger2;

/**
 * Reads values from the Firebase config module and switches to the local config module
 * when the Firebase fetch fails.
 */
@Keep
public class SerialRemoteConfigWrapper extends BaseRemoteConfig {
    private final String TAG = "SerialRemoteConfigWrapper";
    /**
     * This is reassigned from the completion callback, so reads go to the Firebase module until a
     * failure and to the local module afterwards.
     */
    private BaseRemoteConfig mConfig;

    public SerialRemoteConfigWrapper(Context context) {
        super(context);
        mConfig = new FirebaseConfigModule(context);
        mConfig.addOnCompleteListener(new RemoteConfigListener() {
            @Override
            public void onComplete(BaseRemoteConfig baseRemoteConfig, boolean success, boolean updated) {
                Logger2.log("SerialRemoteConfigWrapper", "Firebase fetch, isSuccessful=" + success + ", isUpdated=" + updated);
                if (success) {
                    dispatchComplete(baseRemoteConfig, success, updated);
                } else {
                    // The failure listener stays registered on the Firebase module, so each later
                    // failure broadcast builds another LocalConfigModule. From then on, only
                    // completions of the newest local module reach the wrapper's listeners.
                    mConfig = new LocalConfigModule(context);
                    mConfig.addOnCompleteListener(new RemoteConfigListener() {
                        @Override
                        public void onComplete(BaseRemoteConfig baseRemoteConfig, boolean success, boolean updated) {
                            Logger2.log("SerialRemoteConfigWrapper", "Mopub fetch success");
                            dispatchComplete(baseRemoteConfig, success, updated);
                        }
                    });
                }
            }
        });
    }

    @Override
    public String getString(String key) {
        return mConfig.getString(key);
    }

    @Override
    public void refreshConfig(RemoteConfigListener listener) {
        mConfig.refreshConfig(listener);
    }

    @Override
    public int getPriority() {
        //World's largest integer!!!
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean getBoolean(String key) { return  mConfig.getBoolean(key);}

    @Override
    public long getLong(String key) {return  mConfig.getLong(key);}

    @Override
    public double getDouble(String key) {return mConfig.getDouble(key);}
}
