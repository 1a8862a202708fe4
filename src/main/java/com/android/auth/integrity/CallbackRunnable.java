/*
 * Runnable that carries a target, a payload and a kind, and on run dispatches on the kind: kind 0
 * passes the payload as a String token to an IntegrityCallback through
 * BaseIntegrity.deliverSuccess, and any other kind passes it as bytes to we_2.a.
 */
package com.android.auth.integrity;

import com.inmobi.media.we_2;

import java.io.Serializable;

public final class CallbackRunnable implements Runnable {

    // 0 delivers a token to an IntegrityCallback; any other value hands bytes to we_2
    public final int kind;

    public final Object target;

    public final Serializable payload;

    public CallbackRunnable(Object target, Serializable payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BaseIntegrity.deliverSuccess((IntegrityCallback) this.target, (String) this.payload);
                return;
            default:
                we_2.a((we_2) this.target, (byte[]) this.payload);
                return;
        }
    }
}
