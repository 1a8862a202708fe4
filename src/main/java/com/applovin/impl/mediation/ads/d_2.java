/*
 * Holds a kind code and two arguments for deferred dispatch. Kind 0 calls MaxAdViewImpl.c, and
 * every other value calls AppLovinAdapterAdViewListener.a with the two casts.
 */
package com.applovin.impl.mediation.ads;

import com.applovin.impl.s2_2;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;

public final class d_2 implements Runnable {
    public final int a;

    public final Object b;
    public final Object c;

    public d_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                MaxAdViewImpl.c((MaxAdViewImpl) this.b, (s2_2) this.c);
                return;
            default:
                AppLovinAdapterAdViewListener.a(
                        (AppLovinAdapterAdViewListener) this.b, (AppLovinAd) this.c);
        }
    }
}
