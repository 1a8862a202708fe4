/*
 * App Startup initializer that configures the shared DelegatingIntegrityManager from the
 * application's manifest meta-data: provider type, Google project number and Huawei app id. It
 * reads the three keys, parses both numbers, builds an IntegrityConfig and calls init, which
 * chooses and initialises the delegate. Any failure is logged and the shared instance is still
 * returned, without init.
 */
package com.android.auth.integrity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import androidx.annotation.Keep;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import logging.Logger;

@Keep
public class IntegrityInitializer implements Initializer<DelegatingIntegrityManager> {

    private static final String TAG = "IntegrityInitializer";

    private static final String META_KEY_HUAWEI_APP_ID = "com.android.auth.HuaweiAppId";
    private static final String META_KEY_INTEGRITY_TYPE = "com.android.auth.IntegrityType";
    private static final String META_KEY_PROJECT_ID = "com.android.auth.IntegrityProjectNumber";

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // No dependencies, so App Startup does not wait on other initializers before running this
        // one.
        return Collections.emptyList();
    }

    @Override
    public DelegatingIntegrityManager create(Context context) {
        DelegatingIntegrityManager delegate = DelegatingIntegrityManager.InstanceHolder.instance;
        try {
            PackageManager packageManager = context.getPackageManager();
            BaseBundle metaData = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Logger.tag(TAG).log(null, "IntegrityInitializer metaData = " + metaData);
            if (metaData != null) {
                // Missing keys fall back to "google" and "0", so a manifest with no ids passes
                // init but fails checkParam later.
                String strType = metaData.getString(META_KEY_INTEGRITY_TYPE, "google");
                String strProjectNumber = metaData.getString(META_KEY_PROJECT_ID, "0");
                String strHuaweiAppId = metaData.getString(META_KEY_HUAWEI_APP_ID, "0");
                Logger.tag(TAG).log(null, "IntegrityInitializer strType = " + strType
                        + ", strProjectNumber = " + strProjectNumber
                        + ", strHuaweiAppId = " + strHuaweiAppId);
                
                long projectNumber = 0;
                long huaweiAppId = 0;
                try {
                    // A "number-" prefix is stripped before parsing, so "number-123" becomes 123;
                    // the Huawei id is parsed as it is.
                    strProjectNumber = strProjectNumber.replace("number-", "");
                    projectNumber = Long.parseLong(strProjectNumber);
                    // A value that is not a valid long throws and skips init entirely, so a Huawei
                    // id of "abc" leaves even a valid Google setup without init.
                    huaweiAppId = Long.parseLong(strHuaweiAppId);
                    IntegrityConfig param = new IntegrityConfig();
                    param.huaweiAppId = huaweiAppId;
                    param.integrityType = strType;
                    param.googleProjectNumber = projectNumber;
                    delegate.init(context, param);
                    Logger.tag(TAG).log(null, "IntegrityInitializer strType = " + strType
                            + ", projectNumber = " + projectNumber
                            + ", huaweiAppId = " + huaweiAppId);
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.tag(TAG).log(null, "IntegrityInitializer create error fProjectNumber = " + strProjectNumber);
                }
            } else {
                Logger.tag(TAG).log(null, "IntegrityInitializer create error metaData = null");
            }
        } catch (Throwable e2) {
            // Covers a failed application info lookup; the instance is returned either way.
            e2.printStackTrace();
        }
        return delegate;
    }
}
