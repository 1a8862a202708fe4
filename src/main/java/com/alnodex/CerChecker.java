/*
 * Reads a JSON certificate record from the app assets and passes its package name, SHA-1 list and
 * signature to a native check, caching the result in the instance. The native library loads when
 * the class is first used. initKey places the public key file and hands its path to the native
 * init; check then runs the native comparison.
 */
package com.alnodex;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;

import assets.AssetUtils;

public class CerChecker {
    /**
     * -2 means no result yet. Any other value, including whatever the native check returned, is
     * given back by later calls without running the check again.
     */
    public int cachedResult = -2;

    private static native int init(String key);
    private static native int cerCheck(String[] sha1s, String packageName, String sign);

    public static CerInfo readCerInfo(Context context, String certFileName) {
        byte[] bytes = AssetUtils.readAsset(context, certFileName);
        // A missing or empty asset, a blank package name, an empty SHA-1 list or a blank signature
        // each yields null, so callers only ever get complete records.
        if (null == bytes || bytes.length <= 0) {
            return null;
        }
        CerInfo info = new Gson().fromJson(new String(bytes), CerInfo.class);
        if (TextUtils.isEmpty(info.packageName)) {
            return null;
        }
        if (null == info.sha1 || 0 == info.sha1.size()) {
            return null;
        }
        if (TextUtils.isEmpty(info.sign)) {
            return null;
        }
        return info;
    }

    public int check(Context context) {
        // The asset is read and parsed on every call, before the cache is consulted; a null record
        // gives -1.
        CerInfo info = readCerInfo(context, "cer.cer");
        if (info == null) {
            return -1;
        }
        if (-2 != cachedResult) {
            return cachedResult;
        }
        String[] strings = new String[info.sha1.size()];
        info.sha1.toArray(strings);
        cachedResult = cerCheck(strings, info.packageName, info.sign);
        return cachedResult;
    }

    static {
        System.loadLibrary("cer");
    }

    private static final String KEY_HASH = "bec17ab3f328e833accd10200cdcfa23";

    // Restores the public key into the cache dir when missing or altered; native code gets an empty path if that fails.
    public static void initKey(Context context) {
        String keyPath = context.getCacheDir().getAbsolutePath() + File.separator + "openssl_pub.key";
        String key = keyPath;
        File keyFile = new File(keyPath);
        File parentFile = keyFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if ((!keyFile.exists() || !TextUtils.equals(KEY_HASH, AssetUtils.computeMd5(keyFile))) &&
                !AssetUtils.copyAsset(context, "openssl_pub.key", keyPath)) {
            key = "";
        }
        init(key);
    }
}
