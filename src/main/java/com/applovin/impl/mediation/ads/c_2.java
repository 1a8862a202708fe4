/*
 * Holds one task as a kind code plus three untyped arguments, and run casts them according to that
 * kind. Kind 0 forwards to MaxAdViewImpl.m, kind 1 forwards to AssetDownloader.a, and any other
 * value sets a custom key/value attribute on the DeviceConfigs reached through an AppUtils2.
 */
package com.applovin.impl.mediation.ads;

import android.content.Context;
import android.util.Log;

import com.applovin.impl.h_2;
import com.vungle.ads.internal.downloader.AssetDownloadListener;
import com.vungle.ads.internal.downloader.AssetDownloader;
import com.vungle.ads.internal.downloader.DownloadRequest;

import crashreport.AppUtils2;
import crashreport.DeviceConfigs;

public final class c_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    /**
     * The kind comes last in the argument list. The three objects must have the types that the
     * chosen branch casts them to, or run throws ClassCastException.
     */
    public c_2(Object first, Object second, Object third, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
        this.d = third;
    }


    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                MaxAdViewImpl.m(
                        (MaxAdViewImpl) this.b,
                        (a_2.a_3) this.c,
                        (h_2) this.d);
                return;
            case 1:
                AssetDownloader.a(
                        (DownloadRequest) this.b,
                        (AssetDownloader) this.c,
                        (AssetDownloadListener) this.d);
                return;
            default:
                AppUtils2 target = (AppUtils2) this.b;
                String key = (String) this.c;
                String value = (String) this.d;
                DeviceConfigs configs = target.deviceConfigs;
                try {
                    // An IllegalArgumentException from setAttribute is rethrown only when the
                    // context is present and carries ApplicationInfo.FLAG_DEBUGGABLE, which has
                    // the value 2.
                    configs.core.attributes.setAttribute(key, value);

                } catch (IllegalArgumentException e) {
                    // With a null context the exception is always logged and dropped.
                    Context context = configs.context;
                    // rethrow only in debuggable builds
                    if (context != null && (context.getApplicationInfo().flags & 2) != 0) {
                        throw e;
                    }
                    Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null);

                }
        }
    }
}
