/*
 * Holds a kind code and four arguments for deferred dispatch. Kind 0 calls MaxFullscreenAdImpl.d
 * with the ad, two strings and an Activity. Every other value calls MraidJsLoader$downloadJs$1$2.b
 * with three files and an AdPayload.
 */
package com.applovin.impl.mediation.ads;

import android.app.Activity;

import com.vungle.ads.internal.load.MraidJsLoader$downloadJs$1$2;
import com.vungle.ads.internal.model.AdPayload;

import java.io.File;

public final class m_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * The kind is the last parameter, while the fields b through e keep the order of the four
     * objects.
     */
    public m_2(Object first, Object second, Object third, Object fourth, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
        this.d = third;
        this.e = fourth;
    }


    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                MaxFullscreenAdImpl.d(
                        (MaxFullscreenAdImpl) this.b,
                        (String) this.c,
                        (String) this.d,
                        (Activity) this.e);
                return;
            default:
                MraidJsLoader$downloadJs$1$2.b(
                        (File) this.b,
                        (File) this.c,
                        (AdPayload) this.d,
                        (File) this.e);
                return;
        }
    }
}
