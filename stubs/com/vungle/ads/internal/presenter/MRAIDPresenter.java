// Stand-in for a Vungle SDK internal that shares a merged runnable with the app (AutoAdjustRunnable); no Vungle SDK in this build.
package com.vungle.ads.internal.presenter;

public final class MRAIDPresenter {
    public static void a(MRAIDPresenter presenter) {
        // no Vungle SDK in this build
    }
}
