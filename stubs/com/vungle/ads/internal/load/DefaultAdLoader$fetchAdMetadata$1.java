// Stand-in for a Vungle SDK internal that shares a merged runnable with the app (MediationTaskRunnable); no Vungle SDK in this build.
package com.vungle.ads.internal.load;

public final class DefaultAdLoader$fetchAdMetadata$1 {
    public static void a(DefaultAdLoader loader, Throwable error) {
        // no Vungle SDK in this build
    }
}
