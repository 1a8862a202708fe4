/*
 * Holds a process-wide clock offset and thin wrappers around native encode, decode and sign
 * routines that take and return strings. initTimeBase fetches a server time over HTTP on a lazily
 * built shared client. Its response callback records that time in milliseconds together with the
 * local clock reading at that moment, and getTimeStamp later adds the local time elapsed since
 * then. The two time fields are shared statics, written together under sTimeLock in the callback
 * and read together under the same lock.
 */
package com.jalralin.safe;

import Y0.h_2;

import Z8.C_2;
import Z8.D_2;
import Z8.e_2;
import Z8.v_2;
import Z8.x_2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.IOException;

import m8.l_2;

@Keep
public class AuthUtil {
    private static final String TAG = "AuthUtil";
    /**
     * When true, loadLibrary sets up file logging through LogUtil before the library call.
     */
    private static boolean mDebug = false;

    /**
     * Local wall-clock reading taken when the server time arrived; zero means no time base yet.
     * Volatile, so the unlocked checks in initTimeBase and isServerTimeValid see values written on
     * the callback thread.
     */
    private static volatile long mClientTime = 0;
    private static volatile long mServerTime = 0;
    private static final Object sTimeLock = new Object();

    /**
     * Built on the first initTimeBase call that needs it, then reused by later calls.
     */
    private static v_2 mClient = null;

    private AuthUtil() {

    }

    public static void setClientTime(long clientTime) {
        mClientTime = clientTime;
    }

    public static void setServerTime(long serverTime) {
        mServerTime = serverTime;
    }

    /**
     * All three wrappers are synchronized on AuthUtil.class, so at most one of these native calls
     * runs at a time.
     */
    public static synchronized String getDecodeText(String text) {
        return nativeGetDecodeText(text);
    }

    public static synchronized String getEncodeText(String text) {
        return nativeGetEncodeText(text);
    }

    public static synchronized String getRawSignedText(String text) {
        return nativeGetRawSignedText(text);
    }

    public static long getTimeStamp() {
        synchronized (sTimeLock) {
            // Example: the server sent 100,000 ms when the local clock read 5,000; at local 8,000
            // this returns 103,000. With no time base both fields are zero, and the result is just
            // the local time.
            return mServerTime + System.currentTimeMillis() - mClientTime;
        }
    }

    /**
     * Returns early once both times are non-zero. Otherwise the request is handed off with a
     * callback, so the time base may not be set yet when this returns, and calls made after a
     * failed attempt fetch again.
     */
    public static void initTimeBase(String httpUrl) {
        if (mClientTime != 0 && mServerTime != 0) {
            return;
        }
        // time base api
        if (mClient == null) {
            v_2 client = new v_2();
            // copy the default client's settings into a new builder
            v_2.a_2 clientBuilder = new v_2.a_2();
            clientBuilder.a = client.b;
            clientBuilder.b = client.c;
            l_2.J((Iterable) client.d, clientBuilder.c);
            l_2.J((Iterable) client.f, clientBuilder.d);
            clientBuilder.e = client.g;
            clientBuilder.f = client.h;
            clientBuilder.g = client.i;
            clientBuilder.h = client.j;
            clientBuilder.i = client.k;
            clientBuilder.j = client.l;
            clientBuilder.k = client.m;
            clientBuilder.l = client.n;
            clientBuilder.m = client.o;
            clientBuilder.n = client.p;
            clientBuilder.o = client.q;
            clientBuilder.p = client.r;
            clientBuilder.q = client.s;
            clientBuilder.r = client.t;
            clientBuilder.s = client.u;
            clientBuilder.t = client.v;
            clientBuilder.u = client.w;
            clientBuilder.v = client.x;
            clientBuilder.w = client.y;
            clientBuilder.x = client.z;
            clientBuilder.y = client.A;
            clientBuilder.z = client.B;
            clientBuilder.A = client.C;
            clientBuilder.B = client.D;
            clientBuilder.C = client.E;
            mClient = new v_2(clientBuilder);
        }

        x_2.a_2 builder = new x_2.a_2();
        builder.e(httpUrl);
        x_2 request = builder.a();

        d9.e_2 call = new d9.e_2(mClient, request);

        call.q(new e_2() {
            @Override
            public void c(C_2 response) throws IOException {
                // When response.c() is false, the response is closed and ignored, leaving the time
                // base unset so a later initTimeBase retries.
                if (!response.c()) {
                    response.close();
                    return;
                }
                D_2 body = response.i;
                if (body == null) {
                    return;
                }
                Gson gson = new Gson();
                String data = body.k();
                if (TextUtils.isEmpty(data))
                    return;
                // The body is parsed as a_2; a null result, a non-zero a field or a missing c
                // leaves the time base unset.
                a_2 obj = (a_2) gson.c(a_2.class, data);
                if (obj == null || obj.a != 0)
                    return;
                a_2.a_3 result = obj.c;
                if (result == null)
                    return;
                synchronized (sTimeLock) {
                    // result.a is scaled by 1000 to milliseconds, e.g. 1234.5 becomes 1234500.
                    // Both fields are set inside one locked block, so getTimeStamp never pairs a
                    // new server time with an old client time.
                    AuthUtil.setServerTime((long)(result.a * 1000.0));
                    AuthUtil.setClientTime(System.currentTimeMillis());
                }
            }

            @Override
            public void f(IOException e) {
                // A network failure only prints the trace; the times stay zero, so the next
                // initTimeBase call tries again.
                e.printStackTrace();
            }
        });
    }

    public static boolean isServerTimeValid() {
        // True once both fields are non-zero, whether the response callback or the public setters
        // set them.
        return mServerTime != 0 && mClientTime != 0;
    }

    public static void loadLibrary(Context context)
    {
        if (mDebug) {
            LogUtil.init(context);
        }
        h_2 loader = new h_2();
        loader.d(context, "auth");
    }

    public static native String nativeGetDecodeText(String text);

    public static native String nativeGetEncodeText(String text);

    public static native String nativeGetRawSignedText(String text);
}
