// Stand-in for Firebase Remote Config's component registrar factory: the component it makes is the FirebaseRemoteConfig stand-in.
package com.google.firebase.remoteconfig;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;

public final class RemoteConfigRegistrar {
    private RemoteConfigRegistrar() {
    }

    /** Creates the remote config component for the container; the qualified executor is not needed here. */
    public static Object a(Qualified<?> executor, ComponentContainer container) {
        return FirebaseRemoteConfig.getInstance();
    }
}
