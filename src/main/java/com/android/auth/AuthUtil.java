/*
 * Keeps a clock offset between a server and this device and exposes three native text transforms.
 * initTimeBase fetches JSON from the given URL asynchronously with OkHttp. On a successful reply
 * with code 0, it stores the server time in milliseconds and the local time of that moment under
 * sTimeLock. getTimeStamp then moves the server time forward by the local time that has passed
 * since. The synchronized wrappers call native methods, so loadLibrary must run before any of
 * them.
 */
package com.android.auth;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.IOException;



import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@Keep
public class AuthUtil {
    private static final String TAG = "AuthUtil";
    /**
     * Local wall-clock milliseconds taken when the server time was stored; zero until the first
     * accepted reply.
     */
    private static long mClientTime;
    private static boolean mDebug;
    private static OkHttpClient mClient;
    /**
     * Server milliseconds from the last accepted reply; zero until set.
     */
    private static long mServerTime;
    /**
     * Guards the two time fields together, so getTimeStamp never mixes a new server time with an
     * old client time.
     */
    private static final Object sTimeLock = new Object();

    private AuthUtil() {
    }

    public static void setClientTime(long clientTime) {
        mClientTime = clientTime;
    }

    public static void setServerTime(long serverTime) {
        mServerTime = serverTime;
    }

    public static native String nativeGetDecodeText(String text);

    public static native String nativeGetEncodeText(String text);

    public static native String nativeGetRawSignedText(String text);


    /**
     * These are static synchronized, so all three wrappers share the class monitor and at most one
     * of these native calls runs at a time.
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

    /**
     * Example: server 1,000,000, client 400,000 and now 400,500 give 1,000,500. Before any sync
     * both fields are zero, so the local clock is returned.
     */
    public static long getTimeStamp() {
        synchronized (sTimeLock) {
            return mServerTime + System.currentTimeMillis() - mClientTime;
        }
    }

    public static void initTimeBase(String str) {
        // Once both bases are nonzero, later calls return here, so a stored offset is never
        // refreshed.
        if (mClientTime != 0 && mServerTime != 0) {
            return;
        }
        if (mClient == null) {
            // Created on first use and reused by later calls.
            mClient = new OkHttpClient().newBuilder().build();
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(str);
        Request request = requestBuilder.build();
        Call call = mClient.newCall(request);
        // enqueue returns at once and the callback runs later on an OkHttp thread, so
        // isServerTimeValid can still be false just after this call.
        call.enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException iOException) {
                iOException.printStackTrace();
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String json = body.string();
                            if (!TextUtils.isEmpty(json)) {
                                ServerResponse serverResponse = new Gson().fromJson(json, ServerResponse.class);
                                if (serverResponse != null && serverResponse.code == 0 && serverResponse.data != null) {
                                    synchronized (sTimeLock) {
                                        // The reply's timestamp is in seconds and may be
                                        // fractional; 12.5 becomes 12500 ms.
                                        setServerTime((long) (serverResponse.data.timestamp * 1000.0));
                                        setClientTime(System.currentTimeMillis());
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    // Closing in finally releases the response even when reading the body or
                    // parsing throws.
                    response.close();
                }
            }
        });
    }

    public static boolean isServerTimeValid() {
        return mServerTime != 0 && mClientTime != 0;
    }

    public static void loadLibrary(Context context) {
        if (mDebug) {
            LogUtil.init(context);
        }
        System.loadLibrary("safe_auth");
    }
}
