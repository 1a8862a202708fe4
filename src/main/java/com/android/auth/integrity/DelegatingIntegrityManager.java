/*
 * IntegrityManager that forwards calls to a Google or Huawei implementation chosen by class name
 * at init, kept as one shared instance through InstanceHolder. init loads the chosen class by
 * reflection, builds it with its first public constructor and initialises it with the same context
 * and config. Until that succeeds, each forwarding method does nothing, getException returns this
 * object's own error info and syncRequestStandardToken returns an empty string.
 */
package com.android.auth.integrity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

public final class DelegatingIntegrityManager extends BaseIntegrity {
    
    /**
     * Null before init, or when the chosen class could not be loaded or built.
     */
    public IntegrityManager delegate;

    @Override
    public final void createStandardIntegrityProvider(IntegrityCallback integrityCallback) {
        IntegrityManager integrityManager = this.delegate;
        if (integrityManager != null) {
            integrityManager.createStandardIntegrityProvider(integrityCallback);
        }
    }

    @Override
    public final IntegrityErrorInfo getException() {
        IntegrityManager integrityManager = this.delegate;
        if (integrityManager != null) {
            return integrityManager.getException();
        }
        return this.mErrorIntegrity;
    }

    @Override
    public final void init(Context context, IntegrityConfig param) {
        // super.init stores the context and config here too, so checkParam, isGoogle and isHuawei
        // on this object work even without a delegate.
        super.init(context, param);
        String str = "com.android.auth.integrity.GoogleIntegrityManager";
        // Only "huawei" in any letter case selects the Huawei class; any other value, including
        // empty, falls back to Google.
        if (!TextUtils.isEmpty(param.integrityType) && param.integrityType.equalsIgnoreCase("huawei")) {
            str = "com.android.auth.integrity.HuaweiIntegrityManager";
        }
        IntegrityManager manager = null;
        try {
            Class<?> cls = Class.forName(str);
            // Takes the first public constructor and calls it with no arguments; a class with no
            // public constructor, or one needing arguments, throws here and is caught below,
            // leaving delegate null.
            Constructor<?> constructor = cls.getConstructors()[0];
            constructor.setAccessible(true);
            manager = (IntegrityManager) constructor.newInstance(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Assigned even when null, so a failed later init drops any earlier delegate.
        this.delegate = manager;
        if (manager != null) {
            manager.init(context, param);
        }
    }

    @Override
    public final void requestStandardToken() {
        IntegrityManager integrityManager = this.delegate;
        if (integrityManager != null) {
            integrityManager.requestStandardToken();
        }
    }

    @Override
    public final void requestTraditionToken() {
        IntegrityManager integrityManager = this.delegate;
        if (integrityManager != null) {
            integrityManager.requestTraditionToken();
        }
    }

    /**
     * The callback goes only to the delegate; this object's own mCallback is left as it was, and
     * with no delegate the callback is dropped.
     */
    @Override
    public final void setCallback(IntegrityCallback integrityCallback) {
        IntegrityManager integrityManager = this.delegate;
        if (integrityManager != null) {
            integrityManager.setCallback(integrityCallback);
        }
    }

    @Override
    public final void showIntegrityLicenseDialog(Activity activity, IntegrityDialogCallback integrityDialogCallback) {
        IntegrityManager integrityManager = this.delegate;
        if (integrityManager != null) {
            integrityManager.showIntegrityLicenseDialog(activity, integrityDialogCallback);
        }
    }

    @Override
    public final String syncRequestStandardToken() {
        IntegrityManager integrityManager = this.delegate;
        if (integrityManager != null) {
            return integrityManager.syncRequestStandardToken();
        }
        return "";
    }

    @Override
    public final void requestStandardToken(IntegrityCallback integrityCallback) {
        IntegrityManager integrityManager = this.delegate;
        if (integrityManager != null) {
            integrityManager.requestStandardToken(integrityCallback);
        }
    }

    @Override
    public final void requestTraditionToken(IntegrityCallback integrityCallback) {
        IntegrityManager integrityManager = this.delegate;
        if (integrityManager != null) {
            integrityManager.requestTraditionToken(integrityCallback);
        }
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first used, and the JVM's class
     * initialisation makes that happen once.
     */
    public static final class InstanceHolder {
        
        public static final DelegatingIntegrityManager instance = new DelegatingIntegrityManager();
    }
}
