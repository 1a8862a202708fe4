/*
 * Play Integrity implementation with two token paths. The standard path first prepares a token
 * provider from the configured cloud project number and caches it in a volatile field, then
 * requests tokens from it; the asynchronous form chains prepare and request through task
 * listeners, while the synchronous form polls each task until complete on a non-main thread. The
 * classic path builds a new request with a random nonce on every call. Results reach callers
 * through notifySuccess and notifyFailure, and the last standard token is kept so
 * showIntegrityDialog can show a dialog for it.
 */
package com.android.auth.integrity;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import androidx.annotation.Keep;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityServiceException;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.google.android.play.core.integrity.StandardIntegrityException;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityToken;
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider;
import com.google.android.play.core.integrity.StandardIntegrityManagerFactory;
import com.google.android.play.core.integrity.e1_2;
import com.google.android.play.core.integrity.i_2;
import com.google.android.play.core.integrity.u0_2;
import com.google.android.play.core.integrity.v0_2;
import com.google.android.play.core.integrity.w0_2;

import java.util.UUID;

import logging.Logger;
import mi.n_2;
import mi.p_2;

@Keep
public class GoogleIntegrityManager extends BaseIntegrity {

    private static final String TAG = "GoogleIntegrityManager";
    /**
     * Set by each successful standard request and read only by showIntegrityDialog; it stays null
     * until one succeeds.
     */
    private StandardIntegrityToken mLastStandardIntegrityRequest = null;
    /**
     * Volatile because listener callbacks and the synchronous path can set or clear it on
     * different threads; null means a provider must be prepared again.
     */
    private volatile StandardIntegrityTokenProvider mStandardIntegrityTokenProvider = null;

    /**
     * Fills the shared error info first, then runs the type-specific handlers; a null exception is
     * ignored.
     */
    private void handleException(IntegrityCallback cb, Exception exc) {
        if (exc != null) {
            fillErrorIntegrity(exc);
            if (exc instanceof StandardIntegrityException) {
                handleStandardIntegrityException(cb, (StandardIntegrityException) exc);
            }
            if (exc instanceof IntegrityServiceException) {
                handleIntegrityServiceException((IntegrityServiceException) exc);
            }
        }
    }

    private void handleIntegrityServiceException(IntegrityServiceException exc) {
        exc.a();
    }

    private void handleStandardIntegrityException(IntegrityCallback cb, StandardIntegrityException exc) {
        // Provider no longer usable: drop it and create a new one
        if (exc.getErrorCode() == -19) {
            // Clearing must come first because createStandardIntegrityProvider returns at once
            // while a provider is cached; once the new one is prepared, its success listener also
            // requests a token for cb.
            mStandardIntegrityTokenProvider = null;
            createStandardIntegrityProvider(cb);
        }
    }

    /**
     * Blocking form of standardRequestToken: returns the token, or an empty string when params are
     * invalid, no provider is cached, the request cannot start or it fails. A failure is passed to
     * handleException with the stored callback, which may be null, instead of being returned.
     */
    private String innerSyncRequestStandardToken() {
        String token = "";
        if (!checkParam()) {
            Logger.tag(TAG).log(null, "error mContext == null || mCloudProjectNumber == 0");
            return token;
        }
        StandardIntegrityTokenProvider provider = mStandardIntegrityTokenProvider;
        if (provider == null) {
            Logger.tag(TAG).log(null, "mStandardIntegrityTokenProvider == null");
            return token;
        }

        // Reset before the request so the error info reflects only this attempt.
        resetException();
        int builderDefault = n_2.c;
        p_2 verdictOptOut = p_2.g;
        if (verdictOptOut == null) {
            throw new NullPointerException("Null verdictOptOut");
        }
        w0_2 tokenRequest = new w0_2("", verdictOptOut);
        Task<StandardIntegrityToken> task = null;
        try {
            task = provider.request(tokenRequest);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.tag(TAG).log(null, "integrityTokenTask e = " + e.getMessage());
        }
        if (task == null) {
            Logger.tag(TAG).log(null, "integrityTokenTask == null");
            return "";
        }
        // Block until the request finishes
        while (!task.isComplete()) {
            try {
                // Polls every millisecond; an interrupt is printed and ignored, so the loop ends
                // only when the task completes.
                Thread.sleep(1L);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }
        try {
            // getResult throws when the task failed, which routes the failure to handleException
            // and leaves token empty.
            StandardIntegrityToken integrityToken = task.getResult();
            mLastStandardIntegrityRequest = integrityToken;
            token = integrityToken.token();
        } catch (Exception e3) {
            e3.printStackTrace();
            handleException(mCallback.get(), e3);
        }
        return token;
    }

    /**
     * Asynchronous standard request that needs a cached provider; validation failures go out
     * through notifyFailure on the main thread, and the request's outcome arrives through the task
     * listeners below.
     */
    private void standardRequestToken(final IntegrityCallback integrityCallback) {
        if (!checkParam()) {
            Logger.tag(TAG).log(null, "error mContext == null || mCloudProjectNumber == 0");
            notifyFailure(integrityCallback, new Exception("error mContext == null || mCloudProjectNumber == 0"));
            return;
        }
        StandardIntegrityTokenProvider provider = mStandardIntegrityTokenProvider;
        if (provider == null) {
            Logger.tag(TAG).log(null, "mStandardIntegrityTokenProvider == null");
            notifyFailure(integrityCallback, new Exception("mStandardIntegrityTokenProvider == null"));
            return;
        }

        int builderDefault = n_2.c;
        p_2 verdictOptOut = p_2.g;
        if (verdictOptOut == null) {
            throw new NullPointerException("Null verdictOptOut");
        }
        w0_2 tokenRequest = new w0_2("", verdictOptOut);
        resetException();
        Task task = provider.request(tokenRequest);
        task.addOnSuccessListener(new OnSuccessListener() {
            @Override
            public final void onSuccess(Object o) {
                // The token is kept for showIntegrityDialog before the success callback is posted.
                StandardIntegrityToken request = (StandardIntegrityToken) o;
                String token = request.token();
                mLastStandardIntegrityRequest = request;
                notifySuccess(integrityCallback, token);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                // handleException runs before notifyFailure, so a -19 error has already cleared
                // the provider and started preparing a new one when the caller is told.
                handleException(integrityCallback, exc);
                notifyFailure(integrityCallback, exc);
            }
        });
    }

    /**
     * Prepares and caches a provider on the calling thread, doing nothing if one is already
     * cached. The result is visible only through the field; on failure the task's exception goes
     * to handleException with the stored callback.
     */
    private void syncCreateStandardIntegrityProvider() {
        StandardIntegrityTokenProvider provider = null;
        if (!checkParam()) {
            Logger.tag(TAG).log(null, "error mContext == null || mCloudProjectNumber == 0");
            return;
        }
        if (mStandardIntegrityTokenProvider == null) {
            StandardIntegrityManager integrityManager = StandardIntegrityManagerFactory.create(mContext);
            long projectNumber = mConfigInfo.googleProjectNumber;
            resetException();
            // Required-property check of the prepare request; both properties are always set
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
            Task<StandardIntegrityTokenProvider> tokenProviderTask =
                    integrityManager.prepareIntegrityToken(new v0_2(projectNumber));
            if (tokenProviderTask == null) {
                Logger.tag(TAG).log(null, "tokenProviderTask == null");
                return;
            }
            // Block until the provider is prepared
            while (!tokenProviderTask.isComplete()) {
                try {
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            
            try {
                // getResult throws if preparation failed; that is caught so the task's own
                // exception can be read below.
                provider = tokenProviderTask.getResult();
            } catch (Throwable e2) {
                e2.printStackTrace();
                Logger.tag(TAG).log(null, "tokenProviderTask exception = " + e2.getMessage());
            }
            
            if (provider == null) {
                Exception e3 = tokenProviderTask.getException();
                handleException(mCallback.get(), e3);
            } else {
                // Only a non-null result is cached, so a failed prepare leaves the field null and
                // the next call tries again.
                mStandardIntegrityTokenProvider = provider;
            }
        }
    }

    /**
     * Asynchronous counterpart of syncCreateStandardIntegrityProvider. With no cached provider and
     * valid params it prepares one and, on success, caches it and at once requests a token for the
     * callback, so the callback gets a token rather than just a provider. With a provider already
     * cached it returns without calling the callback; with invalid params it only logs.
     */
    @Override
    public void createStandardIntegrityProvider(final IntegrityCallback integrityCallback) {
        if (mStandardIntegrityTokenProvider != null) {
            return;
        }
        if (checkParam()) {
            StandardIntegrityManager integrityManager = StandardIntegrityManagerFactory.create(mContext);
            long projectNumber = mConfigInfo.googleProjectNumber;
            resetException();
            // Required-property check of the prepare request; both properties are always set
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
            integrityManager.prepareIntegrityToken(new v0_2(projectNumber)).addOnSuccessListener(new OnSuccessListener() {
                @Override
                public final void onSuccess(Object o) {
                    // Cached before the request so the standardRequestToken call that follows
                    // finds it.
                    mStandardIntegrityTokenProvider = (StandardIntegrityTokenProvider) o;
                    standardRequestToken(integrityCallback);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public final void onFailure(Exception exc) {
                    handleException(integrityCallback, exc);
                    notifyFailure(integrityCallback, exc);
                }
            });
            return;
        }
        Logger.tag(TAG).log(null, "createStandardIntegrityProvider error mContext == null || mCloudProjectNumber == 0");
    }

    /**
     * Overwrites every field of the shared error info: the code is -999 unless the exception is an
     * ApiException, whose status code is used; e.g. a plain Exception gives code -999 with its
     * message as error.
     */
    @Override
    public void fillErrorIntegrity(Exception exc) {
        super.fillErrorIntegrity(exc);
        mErrorIntegrity.token = "";
        mErrorIntegrity.code = -999;
        if (exc instanceof ApiException) {
            mErrorIntegrity.code = ((ApiException) exc).getStatusCode();
        }
        mErrorIntegrity.error = exc.getMessage();
        mErrorIntegrity.exception = exc;
    }

    @Deprecated
    public String localDecodeToken(String token, String str2, String str3) {
        return "";
    }

    /**
     * Uses the callback stored by setCallback, which is null if none was set or it was collected.
     */
    @Override
    @Deprecated
    public void requestStandardToken() {
        requestStandardToken(mCallback.get());
    }

    @Override
    @Deprecated
    public void requestTraditionToken() {
        requestTraditionToken(mCallback.get());
    }

    /**
     * Does nothing unless there is an activity, a previous standard token and a type from 1 to 3.
     * The dialog result maps 3 to onRetry, 1 to onAccepted, 2 to onDeclined and 0 to onDismissed;
     * any other value calls nothing, and a failed task calls onDismissed.
     */
    @Override
    public void showIntegrityDialog(Activity activity, int i, final IntegrityDialogCallback cb) {
        if (activity == null) {
            return;
        }
        if (mLastStandardIntegrityRequest == null) {
            return;
        }
        if (i < 1 || i > 3) {
            return;
        }
        mLastStandardIntegrityRequest.showDialog(activity, i).addOnCompleteListener(task -> {
            try {
                int result = (Integer) task.getResult();
                if (result == 3) {
                    if (cb != null) {
                        cb.onRetry();
                    }
                } else if (result == 1) {
                    if (cb != null) {
                        cb.onAccepted();
                    }
                }
                if (result == 2) {
                    if (cb != null) {
                        cb.onDeclined();
                    }
                }
                if (result == 0) {
                    if (cb != null) {
                        cb.onDismissed();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                if (cb != null) {
                    cb.onDismissed();
                }
            }
        });
    }

    @Override
    public void showIntegrityLicenseDialog(Activity activity, IntegrityDialogCallback integrityDialogCallback) {
        // Uses dialog type 1, so it does nothing under the same conditions as showIntegrityDialog.
        showIntegrityDialog(activity, 1, integrityDialogCallback);
    }

    /**
     * Refuses the main thread because both steps below poll their tasks until complete; it
     * prepares a provider if none is cached, then requests a token, returning an empty string on
     * any failure.
     */
    @Override
    @Deprecated
    public String syncRequestStandardToken() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger.tag(TAG).log(null, "syncRequestStandardToken can not run in main thread");
            return "";
        }
        syncCreateStandardIntegrityProvider();
        return innerSyncRequestStandardToken();
    }

    /**
     * Both branches end in standardRequestToken for this callback: with no provider, the prepare
     * step's success listener makes the request.
     */
    @Override
    @Deprecated
    public void requestStandardToken(IntegrityCallback callback) {
        if (mStandardIntegrityTokenProvider == null) {
            createStandardIntegrityProvider(callback);
        } else {
            standardRequestToken(callback);
        }
    }

    @Override
    @Deprecated
    public void requestTraditionToken(final IntegrityCallback integrityCallback) {
        if (!checkParam()) {
            Logger.tag(TAG).log(null, "error mContext == null || mCloudProjectNumber == 0");
            notifyFailure(integrityCallback, new Exception("error mContext == null || mCloudProjectNumber == 0"));
            return;
        }

        long projectNumber = mConfigInfo.googleProjectNumber;
        // A new nonce per call from a random UUID, Base64-encoded with the DEFAULT flag, which
        // appends a trailing newline.
        String nonce = Base64.encodeToString(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT);
        Long cloudProjectNumber = projectNumber;
        if (nonce == null) {
            throw new NullPointerException("Null nonce");
        }
        u0_2 tokenRequest = new u0_2(nonce, cloudProjectNumber);
        Context context = mContext;
        e1_2 component;
        // Lazily creates the shared integrity component
        synchronized (i_2.class) {
            // Under the lock on i_2.class only the first call creates the component and later
            // calls reuse i_2.a; the application context is preferred, with the given context used
            // when it is null.
            if (i_2.a == null) {
                Context applicationContext = context.getApplicationContext();
                i_2.a = new e1_2(applicationContext != null ? applicationContext : context);
            }
            component = i_2.a;
        }
        ((com.android.auth.integrity.IntegrityManager) component.a.a()).requestIntegrityToken(tokenRequest).addOnSuccessListener(new OnSuccessListener() {
            @Override
            public final void onSuccess(Object o) {
                String str = ((IntegrityTokenResponse) o).token();
                notifySuccess(integrityCallback, str);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception exc) {
                // Unlike the standard path, failures here skip handleException, though
                // notifyFailure still fills the shared error info.
                notifyFailure(integrityCallback, exc);
            }
        });
    }
}
