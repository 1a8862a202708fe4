/*
 * Holds a kind code and two arguments. Kind 0 calls MaxFullscreenAdImpl.b_2.f, kind 1 calls
 * AndroidPlatform.a with a ResultCallback, and every other value calls o6_2.y with AdMetaInfo.
 */
package com.applovin.impl.mediation.ads;

import com.applovin.impl.t2_2;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.o6_2;
import com.vungle.ads.internal.platform.AndroidPlatform;

import callback.ResultCallback;

public final class r_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * The kind is the first parameter. The objects are cast only when run executes, so wrong types
     * fail there rather than at construction.
     */
    public r_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }


    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                MaxFullscreenAdImpl.b_2.f((MaxFullscreenAdImpl.b_2) this.b, (t2_2) this.c);
                return;
            case 1:
                AndroidPlatform.a(
                        (AndroidPlatform) this.b, (ResultCallback) this.c);
                return;
            default:
                o6_2.y((o6_2) this.b, (AdMetaInfo) this.c);
        }
    }
}
