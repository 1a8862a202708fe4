/*
 * Default IntegrityManager that holds the state subclasses share: the application context and
 * config set by init, a weak reference to the callback from setCallback, a main-looper Handler and
 * one reusable IntegrityErrorInfo. The token and dialog methods here are empty or return an empty
 * string, so subclasses supply the behaviour. Results reach callers through notifySuccess and
 * notifyFailure, which post to the main thread, so callbacks run there. On failure,
 * fillErrorIntegrity (a no-op here) fills the shared error object before it is handed to the
 * callback.
 */
package com.android.auth.integrity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;

@Keep
public class BaseIntegrity implements IntegrityManager {

    private static final String TAG = "IntegrityManager";

    protected Context mContext = null;
    protected IntegrityConfig mConfigInfo = new IntegrityConfig();
    /**
     * Held weakly, so storing a callback does not keep it alive; get() can return null once it is
     * collected, and code that reads it must cope with null.
     */
    protected WeakReference<IntegrityCallback> mCallback = new WeakReference<>(null);
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * One error object is reused for every failure: resetException clears it in place and
     * fillErrorIntegrity overwrites it, so a callback holding it sees later changes.
     */
    protected IntegrityErrorInfo mErrorIntegrity = new IntegrityErrorInfo();

    /**
     * Reached on the main thread from CallbackRunnable with kind 0; a null callback simply drops
     * the token.
     */
    public static void deliverSuccess(final IntegrityCallback callback, String token) {
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public boolean checkParam() {
        // && binds tighter than ||, so the check fails only when there is no context or both ids
        // are 0; e.g. project 123 with app id 0 passes.
        if (mContext == null || mConfigInfo.googleProjectNumber == 0 && mConfigInfo.huaweiAppId == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void createStandardIntegrityProvider(IntegrityCallback callback) {

    }

    public void fillErrorIntegrity(Exception e) {

    }

    @Override
    public IntegrityErrorInfo getException() {
        return mErrorIntegrity;
    }

    @Override
    public void init(Context context, IntegrityConfig param) {
        // A null context leaves earlier state, including the config, untouched.
        if (context == null) {
            return;
        }
        // The application context is kept instead of the caller's, so an Activity passed in is not
        // retained.
        mContext = context.getApplicationContext();
        mConfigInfo = param;
    }

    public boolean isGoogle() {
        // Case-insensitive match; null or empty counts as not Google, so "GOOGLE" gives true and
        // "" gives false.
        if (TextUtils.isEmpty(mConfigInfo.integrityType) || !mConfigInfo.integrityType.equalsIgnoreCase("google")) {
            return false;
        }
        return true;
    }

    public boolean isHuawei() {
        if (TextUtils.isEmpty(mConfigInfo.integrityType) || !mConfigInfo.integrityType.equalsIgnoreCase("huawei")) {
            return false;
        }
        return true;
    }

    public void notifyFailure(final IntegrityCallback integrityCallback, final Exception exc) {
        // Filling the error and calling back both happen in the posted task, so fillErrorIntegrity
        // also runs on the main thread.
        mHandler.post(() -> {
            fillErrorIntegrity(exc);
            if (integrityCallback != null) {
                integrityCallback.onFailure(mErrorIntegrity);
            }
        });
    }

    public void notifySuccess(final IntegrityCallback integrityCallback, String token) {
        // Kind 0 makes CallbackRunnable call deliverSuccess with this callback and token.
        mHandler.post(new CallbackRunnable(integrityCallback, token, 0));
    }

    @Override
    public void requestStandardToken() {

    }

    @Override
    public void requestTraditionToken() {

    }

    /**
     * Clears the shared error object before a new request so a stale code or message is not
     * reported for it.
     */
    public void resetException() {
        if (mErrorIntegrity == null) {
            return;
        }
        mErrorIntegrity.exception = null;
        mErrorIntegrity.error = "";
        mErrorIntegrity.token = "";
        mErrorIntegrity.code = 0;
    }

    @Override
    public void setCallback(IntegrityCallback callback) {
        // Replaces the reference on each call; passing null clears it.
        mCallback = new WeakReference<>(callback);
    }

    public void showIntegrityDialog(Activity activity, int type, IntegrityDialogCallback cb) {
    }

    @Override
    public void showIntegrityLicenseDialog(Activity activity, IntegrityDialogCallback integrityDialogCallback) {
    }

    @Override
    public String syncRequestStandardToken() {
        return "";
    }

    @Override
    public void requestStandardToken(IntegrityCallback callback) {
    }

    @Override
    public void requestTraditionToken(IntegrityCallback callback) {
    }
}
