/*
 * Holds a kind code, an object, a Serializable and another object. Kind 0 calls
 * MaxFullscreenAdImpl.b_2.a with a String and a MaxError. Other kinds write a byte array to the
 * target's a stream.
 */
package com.applovin.impl.mediation.ads;

import com.applovin.mediation.MaxError;
import com.google.android.exoplayer2.source.rtsp.g_2;

import java.io.Serializable;

public final class o_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Serializable c;
    public final Object d;

    public o_2(Object first, Serializable serializable, Object second, int kind) {
        this.a = kind;
        this.b = first;
        this.c = serializable;
        this.d = second;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                MaxFullscreenAdImpl.b_2.a(
                        (MaxFullscreenAdImpl.b_2) this.b,
                        (String) this.c,
                        (MaxError) this.d);
                return;
            default:
                g_2.e_2 target = (g_2.e_2) this.b;
                byte[] data = (byte[]) this.c;
                // A null target throws NullPointerException here, outside the try, so it reaches
                // the caller of run.
                target.getClass();
                try {
                    // Any failure from write is swallowed, and those bytes are lost without
                    // notice.
                    target.a.write(data);
                } catch (Exception unused) {
                }
        }
    }

}
