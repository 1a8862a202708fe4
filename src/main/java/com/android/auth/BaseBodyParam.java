/*
 * Builds the body of an authentication request. innerInit fills app and device fields: signing
 * certificate SHA-1, version, SDK level, synced timestamp, a random rule, the MD5 of a native
 * library file and locale data. It then attaches an integrity token or the error from fetching
 * one. getSortJson serialises every non-excluded field of the runtime class and its superclasses
 * into key-sorted JSON without "sign", and getEncryptText passes that JSON to the native encoder
 * in AuthUtil. Static fields shared by all instances hold the last token, the last error and the
 * last request time. Within the reuse interval, a new body takes these stored results instead of
 * starting another request.
 */
package com.android.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.android.auth.integrity.DelegatingIntegrityManager;
import com.android.auth.integrity.IntegrityErrorInfo;
import com.google.gson.Gson;

import common.ExcludeField;
import com.alnolix.midaza.utils.CommonUtils2;

import com.google.gson.annotations.SerializedName;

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

public class BaseBodyParam {
    @SerializedName("rule")
    private int rule;        //1-4
    @SerializedName("packageName")
    private String packageName = ""; //包名
    @SerializedName("appSign")
    private String appSign = "";     //签名信息
    @SerializedName("appVersion")
    private String appVersion = "";   //应用版本号
    @SerializedName("osVersion")
    private String osVersion = "";   //os版本号
    @SerializedName("apkSign")
    private String apkSign = "";
    @SerializedName("soMd5")
    private String soMd5 = "";      //so 的 md5
    @SerializedName("stmp")
    private long stmp;              //时间戳
    @SerializedName("uuid")
    public String uuid = "";
    @SerializedName("language")
    private String language = "zh";       //当前语言 如中文"zh"
    @SerializedName("locate")
    private String locate = "china";        //当前地区
    @SerializedName("appLanguage")
    private String appLanguage = "zh";       //应用语言
    @SerializedName("ticket")
    private String ticket = "";

    @SerializedName("sign")
    private String sign = "";

    /**
     * Still written by setToken and included by getSortJson.
     */
    @SerializedName("token")
    @Deprecated
    private String token = "";

    public BaseBodyParam setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Holds Gson JSON of an IntegrityErrorInfo, never the bare token; see setIntegrityToken and
     * setIntegrityError.
     */
    @SerializedName("integrityToken")
    private String integrityToken = "";    //完整性token

    @SerializedName("paymentPlatform")
    private int paymentPlatform = -1;
    @SerializedName("purchaseToken")
    private String purchaseToken = "";
    @SerializedName("accessFlags")
    private String accessFlags = "";
    @SerializedName("appUserId")
    private String appUserId = "";

    public String getAccessFlag() {
        return accessFlags;
    }

    public BaseBodyParam setAccessFlag(String accessFlag) {
        this.accessFlags = accessFlag;
        return this;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    /**
     * Static, shared by every instance, and kept out of getSortJson by ExcludeField. The async
     * callback writes it, and the reuse path reads it.
     */
    @ExcludeField
    private static IntegrityErrorInfo mLastErrorIntegrity;

    public static void setLastErrorIntegrity(IntegrityErrorInfo error) {
        mLastErrorIntegrity = error;
    }

    @ExcludeField
    private static String mLastIntegrityToken = "";

    public static void setLastIntegrityToken(String token) {
        mLastIntegrityToken = token;
    }

    /**
     * token复用时间, 默认3秒
     */
    @ExcludeField
    private static long mRequestTokenIntervalMs = 3000L;

    public static long getRequestTokenIntervalMs() {
        return mRequestTokenIntervalMs;
    }

    /**
     * Applies to all instances. With 0, any elapsed millisecond since the last request makes
     * needRequest true.
     */
    public static void setRequestTokenIntervalMs(long requestTokenIntervalMs) {
        mRequestTokenIntervalMs = requestTokenIntervalMs;
    }

    /**
     * 标准完整性token请求时间，用于节流执行请求
     */
    @ExcludeField
    private static long mLastRequestTokenTimMs = 0L;

    public String getSign() {
        return  sign;
    }

    public String getTicket() {
        return  ticket;
    }

    public String getToken() {
        return  token;
    }

    public String getIntegrityToken() {
        return  integrityToken;
    }

    public BaseBodyParam setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    /**
     * Wraps the token in an IntegrityErrorInfo with code 200 and an empty error. An empty token,
     * as innerInit passes when requestToken is false, still yields JSON with code 200.
     */
    public BaseBodyParam setIntegrityToken(String integrityToken) {
        IntegrityErrorInfo ex = new IntegrityErrorInfo();
        ex.token = integrityToken;
        ex.code = 200;
        ex.error = "";
        this.integrityToken = new Gson().toJson(ex);
        return this;
    }

    /**
     * A null argument keeps the current value, for example when the reuse path finds no stored
     * error.
     */
    public BaseBodyParam setIntegrityError(IntegrityErrorInfo ex) {
        if (ex == null) {
            return this;
        }
        this.integrityToken = new Gson().toJson(ex);
        return this;
    }

    public int getPaymentPlatform() {
        return paymentPlatform;
    }

    /**
     * @param paymentPlatform 支付平台
     * @return BaseBodyParam
     */
    public BaseBodyParam setPaymentPlatform(int paymentPlatform) {
        this.paymentPlatform = paymentPlatform;
        return this;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * @param purchaseToken 验证token
     * @return BaseBodyParam
     */
    public BaseBodyParam setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    /**
     * Depends on the native library, so AuthUtil.loadLibrary must have run first.
     */
    public String getEncryptText() {
        return AuthUtil.getEncodeText(getSortJson());
    }

    /**
     * A TreeMap orders keys by serialised name, so the output order does not depend on field
     * declaration order.
     */
    public String getSortJson()  {
        Gson gson = new Gson();
        TreeMap <String, Object> map =  new TreeMap<>();
        ArrayList<Field> kFields = new ArrayList<>();
        // 先找到所有的字段
        for (Class<?> clazz = this.getClass(); !clazz.getName().equalsIgnoreCase(Object.class.getName()); clazz = clazz.getSuperclass()) {
            ArrayList<Field> responseDataFields = new ArrayList<>();
            Field[] fields =  clazz.getDeclaredFields();
            for (Field field: fields) {
                if (!field.isAnnotationPresent(ExcludeField.class)) {
                    responseDataFields.add(field);
                }
            }
            kFields.addAll(responseDataFields);
        }
        for (Field field: kFields) {
            try {
                field.setAccessible(true);  // 设置访问私有属性
                Object value = field.get(this);
                String key = field.getName();
                // The key is the SerializedName value when present, else the Java field name.
                if (field.isAnnotationPresent(SerializedName.class)) {
                    SerializedName annotation = field.getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        key = annotation.value();
                    }
                }
                map.put(key, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Dropped even when sign is set, so its value never appears in the output.
        map.remove("sign");
        return gson.toJson(map);
    }

    public BaseBodyParam init(Context context, boolean requestToken, boolean requestSync) {
        return innerInit(context, requestToken, requestSync);
    }

    public BaseBodyParam init(Context context) {
        // These overloads default requestToken and requestSync to false.
        return init(context, false, false);
    }

    public BaseBodyParam init(Context context, boolean requestToken) {
        return init(context, requestToken, false);
    }

    public BaseBodyParam innerInit(Context context, boolean requestToken, boolean requestSync) {
        // With a null context no field is filled, and the defaults stay.
        if(context == null) {
            Log.e("BaseBodyParam", "context is null");
            return this;
        }
        packageName = context.getPackageName();
        String appSignText = "error!";
        String packName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        Signature[] sig = null;
        try {
            // Only the first certificate is hashed below.
            PackageInfo pi = pm.getPackageInfo(packName, PackageManager.GET_SIGNATURES);
            if (pi != null) {
                sig = pi.signatures;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The value is "empty" when no signatures are found and stays "error!" if hashing throws.
        if(sig == null || sig.length <= 0){
            appSignText = "empty";
        }else{
            Signature signature  = sig[0];
            if (signature != null) {
                byte[] signatureBytes = signature.toByteArray();
                if (signatureBytes != null) {
                    try {
                        //知道包名了, 在进行sha1
                        MessageDigest md = MessageDigest.getInstance("SHA1");
                        byte[] digestBytes = md.digest(signatureBytes);

                        StringBuilder signSb = new StringBuilder();
                        String sha;
                        for(int i = 0; i < digestBytes.length;i++) {
                            // Each byte becomes two uppercase hex digits joined by colons. For
                            // example, 0x0A and 0xFF give "0A:FF", and SHA-1's 20 bytes give 59
                            // characters.
                            sha = Integer.toHexString(digestBytes[i] & 0xFF).toUpperCase();
                            if (sha.length() < 2) {
                                signSb.append(0);
                            }
                            signSb.append(sha);
                            if (i != digestBytes.length - 1) {
                                signSb.append(":");
                            }
                        }
                        appSignText = signSb.toString();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        this.appSign = appSignText;
        try {
            // If the lookup fails, appVersion keeps its earlier value, "" by default.
            appVersion = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        // Uses the synced server clock. Before initTimeBase succeeds, this equals the local clock.
        stmp = AuthUtil.getTimeStamp();
        // nextInt(4) yields 0 to 3, so rule is always 1 to 4.
        rule = new Random().nextInt(4) + 1;
        apkSign = "";
        String soPath = context.getApplicationInfo().nativeLibraryDir + File.separator + "libisplayer.so";
        // Hashing runs only while soMd5 is empty, so a value given to setSoMd5 before init is
        // kept.
        if (TextUtils.isEmpty(soMd5)) {
            soMd5 = "";
            if (!TextUtils.isEmpty(soPath)) {
                File file = new File(soPath);
                if(file.exists()) {
                    try {
                        MessageDigest messageDigest;
                        // Reads in 8 KB chunks; try-with-resources closes the stream even when a
                        // read fails.
                        try (FileInputStream in = new FileInputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int len;
                            messageDigest = MessageDigest.getInstance("MD5");
                            while ((len = in.read(buffer)) != -1) {
                                //该对象通过使用 update()方法处理数据
                                messageDigest.update(buffer, 0, len);
                            }
                        }
                        //获取 MD5 值
                        byte[] md5Bytes = messageDigest.digest();
                        // Signum 1 keeps the value positive. The hex string drops leading zeros,
                        // so a digest starting with 0x0F gives 31 characters instead of 32. A
                        // missing file leaves soMd5 as "".
                        BigInteger bigInt = new BigInteger(1, md5Bytes);
                        soMd5 = bigInt.toString(16);
                    } catch (NoSuchAlgorithmException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        try {
            // On failure the result is "" and not the "zh" default.
            language = CommonUtils2.getSystemLocale().getLanguage().toLowerCase(Locale.ENGLISH);
        } catch (Throwable throwable) {
            language = "";
        }
        try {
            String nativeAppLanguage = "";
            Locale currentLocale;
            try {
                // Starts from the deprecated Configuration.locale and switches to the first entry
                // of getLocales when that list is non-empty. toLanguageTag gives forms such as
                // "en-US". Any failure leaves "".
                currentLocale = context.getResources().getConfiguration().locale;
                LocaleList localeList = context.getResources().getConfiguration().getLocales();
                if (localeList != null && localeList.size() > 0) {
                    currentLocale = localeList.get(0);
                }
                nativeAppLanguage = currentLocale.toLanguageTag();
            } catch (Throwable e) {
                // 获取失败时保持为空
            }
            appLanguage = nativeAppLanguage;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // getISO3Country gives three letters, such as "usa" after lowercasing. It throws when
            // no such code exists, and the catch then sets "".
            locate = CommonUtils2.getSystemLocale().getISO3Country().toLowerCase(Locale.ENGLISH);
        } catch (Throwable throwable) {
            locate = "";
        }

        // 请求完整性token
        if(requestToken) {
            // requestSync becomes the force flag, which chooses a blocking or a callback request.
            requestTokenIfNeed(requestSync);
        } else {
            // Without a token request, the body carries the code-200 JSON with an empty token.
            setIntegrityToken("");
        }
        return this;
    }

    /**
     * 是否需要重新请求完整性token
     */
    public boolean needRequest() {
        // Example: interval 3000 and last request at 10,000. At 12,000 this is false if a token is
        // stored; at 13,001 it is true. The last time starts at 0, so the first call is true.
        long now = System.currentTimeMillis();
        return now - mLastRequestTokenTimMs > mRequestTokenIntervalMs
                || TextUtils.isEmpty(mLastIntegrityToken);
    }

    /**
     * 需要的情况下才请求标准完整性token
     */
    public void requestTokenIfNeed(boolean force) {
        if (needRequest()) {
            // Blocks the calling thread until syncRequestStandardToken returns.
            if (force) {
                // 同步请求获取token
                DelegatingIntegrityManager manager = DelegatingIntegrityManager.InstanceHolder.instance;
                String token = manager.syncRequestStandardToken();
                IntegrityErrorInfo ex = manager.getException();
                if (!TextUtils.isEmpty(token)) {
                    setIntegrityToken(token);
                } else {
                    setIntegrityError(ex);
                }
                // Stores the token even when it is empty, so needRequest stays true after a failed
                // request.
                setLastIntegrityToken(token);
                setLastErrorIntegrity(ex);
            } else {
                // 异步请求token
                DelegatingIntegrityManager.InstanceHolder.instance.requestStandardToken(new com.android.auth.integrity.IntegrityCallback() {
                    @Override
                    public void onFailure(IntegrityErrorInfo error) {
                        setIntegrityError(error);
                        setLastErrorIntegrity(error);
                    }

                    @Override
                    public void onSuccess(String integrityToken) {
                        setIntegrityToken(integrityToken);
                        setLastIntegrityToken(integrityToken);
                        setLastErrorIntegrity(null);
                    }
                });
            }
            // Stamped when the request starts, not when it ends. Another call within the interval
            // takes the reuse path even if the async result has not arrived yet.
            mLastRequestTokenTimMs = System.currentTimeMillis();
        } else {
            // 复用
            if (!TextUtils.isEmpty(mLastIntegrityToken)) {
                // Reuses the stored token, or else the stored error. A null error leaves the field
                // unchanged.
                setIntegrityToken(mLastIntegrityToken);
            } else {
                setIntegrityError(mLastErrorIntegrity);
            }
        }
    }

    /**
     * Calling this before init skips hashing the library file.
     */
    public BaseBodyParam setSoMd5(String md5) {
        soMd5 = md5;
        return this;
    }

}
