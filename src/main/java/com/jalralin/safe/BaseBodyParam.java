/*
 * Builds a request body of package, device and locale facts, a hash of the signing certificate,
 * the MD5 of a bundled native library, a timestamp from AuthUtil and a Play Integrity token or
 * error. innerInit fills the fields. getSortJson then gathers each field of the class chain that
 * is not marked P2.a_2 into a key-sorted map, drops sign and produces JSON, which getEncryptText
 * hands to the native encoder. Integrity tokens are either fetched by blocking polling off the
 * main thread or requested through a callback. A static cache and a minimum interval between
 * requests are shared by all instances.
 */
package com.jalralin.safe;

import Q2.e_2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.LocaleList;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.c_2;
import com.google.android.play.core.integrity.x_2;
import com.google.android.play.core.integrity.y_2;
import com.google.gson.Gson;

import i6.m_2;
import i6.o_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.TreeMap;

import m7.b_2;

import r7.g_2;

public class BaseBodyParam {

    public static long getRequestTokenIntervalMs() {
        return mRequestTokenIntervalMs;
    }

    public static void setRequestTokenIntervalMs(long requestTokenIntervalMs) {
        mRequestTokenIntervalMs = requestTokenIntervalMs;
    }

    public String getTicket() {
        return ticket;
    }

    public String getAccessFlag() {
        return accessFlags;
    }

    public int getPaymentPlatform() {
        return paymentPlatform;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getIntegrityToken() {
        return integrityToken;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Each b_2 value is the key getSortJson writes for that field; a field without it would use
     * its Java name.
     */
    @b_2("packageName")
    private String packageName = "";

    @b_2("appSign")
    private String appSign = "";

    @b_2("apkSign")
    private String apkSign = "";

    @b_2("appVersion")
    private String appVersion = "";

    @b_2("osVersion")
    private String osVersion = "";

    @b_2("soMd5")
    private String soMd5 = "";

    /**
     * These defaults stay only if reading the configuration locale fails; failures in the inner
     * lookups set empty strings instead.
     */
    @b_2("language")
    private String language = "zh";

    @b_2("locate")
    private String locate = "china";

    @b_2("appLanguage")
    private String appLanguage = "zh";

    /**
     * Millisecond timestamp from AuthUtil.getTimeStamp, adjusted to server time once its time base
     * is set.
     */
    @b_2("stmp")
    private long stmp;

    /**
     * Drawn anew on each init, from 1 to 4 inclusive.
     */
    @b_2("rule")
    private int rule;

    @b_2("ticket")
    private String ticket = "";

    @b_2("uuid")
    private String uuid = "";

    /**
     * Never filled in this code, and removed from the sorted JSON, so the encoded text leaves it
     * out.
     */
    @b_2("sign")
    private String sign = "";

    @Deprecated
    @b_2("token")
    private String token = "";

    /**
     * Holds the Gson JSON of a Q2.b_2 holding token, status and message, not the bare token; see
     * the two setters below.
     */
    @b_2("integrityToken")
    private String integrityToken = "";

    /**
     * Stays -1 until setPaymentPlatform is called.
     */
    @b_2("paymentPlatform")
    private int paymentPlatform = -1;

    @b_2("purchaseToken")
    private String purchaseToken = "";

    @b_2("accessFlags")
    private String accessFlags = "";

    public BaseBodyParam init(Context context) {
        return init(context, false);
    }

    public BaseBodyParam init(Context context, boolean requestToken) {
        return init(context, requestToken, false);
    }

    /**
     * requestToken chooses whether an integrity token is sought at all; waitingForResult chooses
     * blocking on the result over a callback.
     */
    public BaseBodyParam init(Context context, boolean requestToken, boolean waitingForResult) {
        return innerInit(context, requestToken, waitingForResult);
    }

    public BaseBodyParam setAccessFlag(String accessFlags) {
        this.accessFlags = accessFlags;
        return this;
    }

    public BaseBodyParam setIntegrityToken(String integrityToken) {
        // Even an empty token is wrapped with status 200 and an empty message, so after this call
        // the field is a JSON object.
        Q2.b_2 data = new Q2.b_2();
        data.a = integrityToken;
        data.b = 200;
        data.c = ""; // http OK message
        this.integrityToken = new Gson().j(data);
        return this;
    }

    public BaseBodyParam setIntegrityError(Exception error) {
        // A null error leaves integrityToken untouched, so whatever setIntegrityToken stored
        // remains.
        if (null == error) {
            return this;
        }
        Q2.b_2 data = new Q2.b_2();
        data.a = "";
        // -999 marks an error that is not an ApiException; an ApiException supplies its own status
        // code. The empty token part replaces any token stored before.
        data.b = -999;
        if (error instanceof ApiException) {
            data.b = ((ApiException) error).getStatusCode();
        }
        data.c = error.getMessage();
        this.integrityToken = new Gson().j(data);
        return this;
    }

    public BaseBodyParam setToken(String token) {
        this.token = token;
        return this;
    }

    public BaseBodyParam setPaymentPlatform(int paymentPlatform) {
        this.paymentPlatform = paymentPlatform;
        return this;
    }

    public BaseBodyParam setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    public BaseBodyParam setSoMd5(String soMd5) {
        this.soMd5 = soMd5;
        return this;
    }

    public BaseBodyParam setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getEncryptText() {
        // Reads the current field values, so innerInit and any setters should run first.
        return AuthUtil.getEncodeText(getSortJson());
    }

    public String getSortJson() {
        Gson gson = new Gson();
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        ArrayList<Field> allField = new ArrayList<>();
        Class<?> tempClass = this.getClass();
        // Walks from the runtime class up to Object, so subclass fields, such as those of
        // ResourceBodyParam, are included along with these.
        while (!tempClass.getName().equalsIgnoreCase(Object.class.getName())) {
            Field[] fields = tempClass.getDeclaredFields();
            ArrayList<Field> arrayList = new ArrayList<>();
            for (Field field : fields) {
                // Fields marked P2.a_2, such as the shared request cache below, are skipped; other
                // fields, static or not, are included.
                if (!field.isAnnotationPresent(P2.a_2.class)) {
                    arrayList.add(field);
                }
            }
            allField.addAll(arrayList);
            tempClass = tempClass.getSuperclass();
        }

        for (Field field : allField) {
            try {
                field.setAccessible(true);
                Object value = field.get(this);
                String key = field.getName();
                if (field.isAnnotationPresent(b_2.class)) {
                    b_2 b = field.getAnnotation(b_2.class);
                    if (b != null) {
                        key = b.value();
                    }
                }

                // TreeMap sorts keys, giving a fixed order. Subclass fields are visited before
                // superclass ones, so if two fields shared a key, the superclass value would
                // overwrite the other.
                map.put(key, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        map.remove("sign");
        return gson.toJson(map);
    }

    /**
     * Static state shared by every instance: the time of the last request, the minimum interval,
     * and the last token and error, which are reused while no new request is needed.
     */
    @P2.a_2
    private static long mLastRequestTokenTimMs = 0;

    @P2.a_2
    private static long mRequestTokenIntervalMs = 3 * 1000; // 3s

    @P2.a_2
    private static String mLastIntegrityToken = "";

    @P2.a_2
    private static Exception mLastIntegrityException = null;

    public static void setLastIntegrityToken(String lastIntegrityToken) {
        mLastIntegrityToken = lastIntegrityToken;
    }

    public static void setLastIntegrityException(Exception e) {
        mLastIntegrityException = e;
    }

    public BaseBodyParam innerInit(Context context, boolean requestToken, boolean waitingForResult) {
        if (context == null) {
            Log.e("BaseBodyParam","context is null");
            return this;
        }
        packageName = context.getPackageName();
        Signature[] signs = null;
        String packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (null != info) {
                signs = info.signatures != null ? info.signatures : null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Ends as "empty" when no signatures are read, "error!" when the first cannot be hashed,
        // or else colon-separated upper-case hex of its SHA-1, e.g. bytes 0x0A, 0xFF give "0A:FF".
        // Only the first signature is used.
        String appSign = "empty";
        if (null != signs) {
            if (signs.length > 0) {
                Signature sign = signs[0];
                appSign = "error!";
                if (null != sign) {
                    byte[] digestBytes = sign.toByteArray();
                    if (null != digestBytes) {
                        try {
                            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");

                            byte[] digest = messageDigest.digest(digestBytes);
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < digest.length; i++) {
                                // Masking with 0xFF stops a byte such as -1 from becoming
                                // ffffffff; a single digit gets a leading zero, so 0x0A gives 0A.
                                String hexString = Integer.toHexString(digest[i] & 0xFF);
                                if (hexString.length() < 2) {
                                    stringBuilder.append(0);
                                }
                                stringBuilder.append(hexString.toUpperCase());
                                if (i != digest.length - 1) {
                                    stringBuilder.append(":");
                                }
                            }
                            appSign = stringBuilder.toString();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            }
        }
        this.appSign = appSign;
        try {
            // Flag 1 is PackageManager.GET_ACTIVITIES, but only versionName is read. If the
            // package is not found, appVersion keeps its previous value.
            appVersion = context.getPackageManager().getPackageInfo(this.packageName, 1).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        stmp = AuthUtil.getTimeStamp();
        rule = new Random().nextInt(4) + 1;

        apkSign = "";

        // cal so file md5
        // checkout so file path
        String soFilePath = context.getApplicationInfo().nativeLibraryDir + File.separator + "libisplayer.so";
        // Computed only while soMd5 is empty, so a value from setSoMd5 or an earlier init on this
        // object is kept.
        if (TextUtils.isEmpty(soMd5)) {
            String calSoMd5 = "";
            if (!TextUtils.isEmpty(soFilePath)) {
                File file = new File(soFilePath);
                if (file.exists()) {
                    BigInteger bi = null;
                    try {
                        byte[] buffer = new byte[8192];
                        int len = 0;
                        MessageDigest md = MessageDigest.getInstance("MD5");
                        FileInputStream fis = new FileInputStream(file);
                        while ((len = fis.read(buffer)) != -1) {
                            md.update(buffer, 0, len);
                        }
                        fis.close();
                        byte[] b = md.digest();
                        bi = new BigInteger(1, b);
                    } catch (NoSuchAlgorithmException | IOException e) {
                        e.printStackTrace();
                    }
                    if (bi != null) {
                        // BigInteger drops leading zeros, so the hex can be shorter than 32
                        // characters; a digest starting 0x0F gives text starting with a single f.
                        calSoMd5 = bi.toString(16);
                    }
                }
            }
            soMd5 = calSoMd5;
        }

        // get app locate lang code
        try {
            Locale locale = context.getResources().getConfiguration().locale;

            String locationTag = "";
            try {
                Locale ll = locale;
                // The first entry of the configured locale list takes precedence over the older
                // locale field; any failure leaves appLanguage empty.
                LocaleList ll1 = context.getResources().getConfiguration().getLocales();
                if (ll1 != null && ll1.size() > 0) {
                    ll = ll1.get(0);
                }
                locationTag = ll.toLanguageTag();
            } catch (Throwable tt) {}
            appLanguage = locationTag;

            String deviceLanguage = "";
            try {
                // language becomes a lower-cased language code and locate a lower-cased
                // three-letter ISO country code; a failure leaves either one empty.
                deviceLanguage = P2.b_2.a().getLanguage().toLowerCase(Locale.ENGLISH);
            } catch (Throwable t) {}
            String deviceRegion = "";
            language = deviceLanguage;
            try {
                deviceRegion = P2.b_2.a().getISO3Country().toLowerCase(Locale.ENGLISH);
            } catch (Throwable t) {}
            locate = deviceRegion;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // calc time and request if need
        if (requestToken) {
            requestTokenIfNeed(waitingForResult);
        } else {
            // Because the null error is ignored, integrityToken ends as the wrapped empty token
            // with status 200.
            setIntegrityToken("");
            setIntegrityError(null);
        }
        return this;
    }

    public boolean needRequest() {
        // True when the interval has passed or no token is cached. With the default 3000 ms, a
        // call 2000 ms after a request that cached a token returns false, but a cached empty token
        // forces a new request.
        if ((System.currentTimeMillis() - mLastRequestTokenTimMs > mRequestTokenIntervalMs)
                || TextUtils.isEmpty(mLastIntegrityToken)) {
            return true;
        }
        return false;
    }

    /**
     * When the cache is reused, the cached token is wrapped first, and a cached non-null error
     * then replaces it with the error entry.
     */
    public void requestTokenIfNeed(boolean waitingForResult) {
        if (needRequest()) {
            if (waitingForResult) {
                e_2 manager = e_2.e_3.a;
                String IntegrityToken = "";
                manager.g = null;
                // the token is waited for here, so this must not run on the main thread
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    g_2.a("IntegrityManager").b(null, "syncRequestStandardToken can not run in main thread");
                } else {
                    if (!manager.a()) {
                        g_2.a("IntegrityManager").b(null, "error mContext == null || mCloudProjectNumber == 0");
                    } else if (manager.e == null) {
                        // prepare the standard integrity token provider
                        c_2 integrityManager = C8.g_2.k(manager.b);
                        long cloudProjectNumber = manager.a;
                        manager.g = null;
                        byte setProperties = (byte) ((byte) (0 | 2) | 1);
                        if (setProperties != 3) {
                            StringBuilder missing = new StringBuilder();
                            if ((setProperties & 1) == 0) {
                                missing.append(" cloudProjectNumber");
                            }
                            if ((setProperties & 2) == 0) {
                                missing.append(" webViewRequestMode");
                            }
                            throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
                        }
                        // The provider is stored in manager.e, so later blocking calls skip this
                        // step and go straight to the token request.
                        Task providerTask = integrityManager.a(new x_2(cloudProjectNumber));
                        if (providerTask == null) {
                            g_2.a("IntegrityManager").b(null, "tokenProviderTask == null");
                        } else {
                            // Polls every 1 ms, blocking this thread until the task completes. An
                            // interrupt restores the flag and stops polling.
                            while (!providerTask.isComplete()) {
                                try {
                                    Thread.sleep(1L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    Thread.currentThread().interrupt();
                                    break;
                                }
                            }
                            c_2.c_3 provider;
                            try {
                                provider = (c_2.c_3) providerTask.getResult();
                            } catch (Throwable t) {
                                t.printStackTrace();
                                g_2.a("IntegrityManager").b(null, "tokenProviderTask exception = " + t.getMessage());
                                provider = null;
                            }
                            // The task's exception goes to manager.c, and the token request below
                            // then finds manager.e null and only logs.
                            if (provider == null) {
                                manager.c(providerTask.getException());
                            } else {
                                manager.e = provider;
                            }
                        }
                    }
                    if (!manager.a()) {
                        g_2.a("IntegrityManager").b(null, "error mContext == null || mCloudProjectNumber == 0");
                    } else {
                        c_2.c_3 provider = manager.e;
                        if (provider == null) {
                            g_2.a("IntegrityManager").b(null, "mStandardIntegrityTokenProvider == null");
                        } else {
                            manager.g = null;
                            int ignored = m_2.d;
                            o_2 verdictOptOut = o_2.i;
                            if (verdictOptOut == null) {
                                throw new NullPointerException("Null verdictOptOut");
                            }
                            y_2 tokenRequest = new y_2("", verdictOptOut);
                            Task tokenTask;
                            try {
                                tokenTask = provider.a(tokenRequest);
                            } catch (Throwable t) {
                                t.printStackTrace();
                                g_2.a("IntegrityManager").b(null, "integrityTokenTask e = " + t.getMessage());
                                tokenTask = null;
                            }
                            if (tokenTask == null) {
                                g_2.a("IntegrityManager").b(null, "integrityTokenTask == null");
                            } else {
                                while (!tokenTask.isComplete()) {
                                    try {
                                        Thread.sleep(1L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        Thread.currentThread().interrupt();
                                        break;
                                    }
                                }
                                try {
                                    // A failed or unfinished task makes getResult throw; the
                                    // exception goes to manager.c and IntegrityToken stays empty.
                                    manager.f = (c_2.b_2) tokenTask.getResult();
                                    IntegrityToken = manager.f.b();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    manager.c(e);
                                }
                            }
                        }
                    }
                }
                // manager.g was cleared at the start of this call, so it holds only an error from
                // this attempt.
                Exception exception = manager.g;
                // A main-thread call reaches here with an empty token and a null error, so nothing
                // is cached, though the request time below still advances.
                setIntegrityToken(IntegrityToken);
                setIntegrityError(exception);

                // An empty token with an error is cached as-is, so needRequest stays true and the
                // next call retries. If nothing was obtained and no error occurred, the cache stays.
                if (!TextUtils.isEmpty(IntegrityToken) || exception != null) {
                    mLastIntegrityToken = IntegrityToken;
                    mLastIntegrityException = exception;
                }
            } else {
                e_2 manager = e_2.e_3.a;
                // Returns before the result arrives; this object's integrityToken changes only
                // when a callback method runs, and it may be serialized before then.
                Q2.a_2 callback = new Q2.a_2() {
                    @Override
                    public void onSuccess(String token) {
                        setIntegrityToken(token);
                        setLastIntegrityToken(token);
                        setLastIntegrityException(null);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failure replaces the cached error but not the cached token, so an
                        // earlier non-empty token stays cached.
                        setIntegrityError(e);
                        setLastIntegrityException(e);
                    }
                };
                manager.b();
                manager.e(callback);
            }
            // Stamped when the request starts, not when it completes, so calls within the interval
            // reuse whatever is cached even while an asynchronous request is pending.
            mLastRequestTokenTimMs = System.currentTimeMillis();
        } else {
            setIntegrityToken(mLastIntegrityToken);
            setIntegrityError(mLastIntegrityException);
        }
    }
}
