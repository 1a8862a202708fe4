/*
 * Queries the Play install referrer service and records whether the install came from an ad.
 * connect starts the client connection. On an OK response with a ready client, the referrer URL is
 * read, an event is logged according to whether it contains "gclid", and the ad flag is stored;
 * then any retry subscription is disposed and the connection ended. A disconnect or a non-OK
 * response calls scheduleRetry, which starts a one-second timer delivered to TokenCallback, and
 * retryPending lets this happen at most once per handler.
 */
package com.alnolix.midaza.utils.normal;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import java.util.concurrent.TimeUnit;

import analytics.EventLogger;
import app.storage2.AppDataStorage;
import io.reactivex.Single;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import logging.Logger2;
import io.reactivex.internal.functions.ObjectHelper;
import logging.Logger2;
import io.reactivex.schedulers.Schedulers;

public final class InstallReferrerHandler {

    public final Context appContext;

    /**
     * Cleared by the first scheduled retry and by a ready OK response, so later disconnects
     * schedule nothing.
     */
    public boolean retryPending = true;

    public final InstallReferrerClient referrerClient;

    public Disposable retrySubscription;

    public InstallReferrerHandler(Context context) {
        // The stored context is the application context, which the connection callback uses for
        // event logging.
        appContext = context.getApplicationContext();
        InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        referrerClient = client;
    }

    public static void scheduleRetry(InstallReferrerHandler handler) {
        // At most one retry is scheduled.
        if (handler.retryPending) {
            handler.retryPending = false;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            Scheduler scheduler = Schedulers.computation();
            ObjectHelper.requireNonNull(unit, "unit is null");
            ObjectHelper.requireNonNull(scheduler, "scheduler is null");
            // The code keeps no delay value; the retry waits one second.
            Single<Long> timer = Single.timer(1000L, unit, scheduler);
            Scheduler ioScheduler = Schedulers.io();
            // The timer counts on the computation scheduler, and TokenCallback receives its result
            // on an io thread.
            timer.subscribeOn(ioScheduler).observeOn(ioScheduler).subscribe(new TokenCallback(handler));
        }
    }

    public final void connect() {
        Logger2.log(3, "InstallReferrerHandler", "startConnection " + retryPending);
        InstallReferrerStateListener listener = new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerServiceDisconnected() {
                Logger2.log("onInstallReferrerServiceDisconnected " + retryPending, "InstallReferrerHandler");
                scheduleRetry(InstallReferrerHandler.this);
            }

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                InstallReferrerClient iClient = referrerClient;
                Logger2.log(3, "InstallReferrerHandler", "onInstallReferrerSetupFinished " + responseCode);
                // 0 is InstallReferrerResponse.OK; any other code falls through to scheduleRetry.
                if (responseCode == 0) {
                    Context context = appContext;
                    // If the client is not ready despite OK, nothing is read or retried, but the
                    // connection is still ended below.
                    if (iClient.isReady()) {
                        boolean fromAd = false;
                        retryPending = false;
                        try {
                            String referrerUrl = iClient.getInstallReferrer().getInstallReferrer();
                            Logger2.logMessage("InstallReferrerHandler", "handleInstallReferrer referrerUrl: " + referrerUrl);
                            if (!TextUtils.isEmpty(referrerUrl)) {
                                // Marks that a referrer was received. An empty URL leaves both
                                // this flag and the ad flag untouched.
                                AppDataStorage.getDefaultPrefs().putBoolean("InstallReferrerGeted", true);
                                boolean isFromAd = referrerUrl.contains("gclid");
                                if (isFromAd) {
                                    EventLogger.logSelectContent(context, "InstallReferrer", "fromAd");
                                } else {
                                    EventLogger.logSelectContent(context, "InstallReferrer", "from_google_self");
                                }
                                // The flag is sticky: a stored true stays true even when this URL
                                // has no "gclid"; otherwise the flag takes the value of isFromAd.
                                if (AppDataStorage.getDefaultPrefs().getBoolean("Key_Is_User_From_AD", false) || isFromAd) {
                                    fromAd = true;
                                }
                                AppDataStorage.getDefaultPrefs().putBoolean("Key_Is_User_From_AD", fromAd);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Disposing here stops a retry timer that is still pending from delivering to
                    // TokenCallback after a completed read.
                    Disposable subscription = retrySubscription;
                    if (subscription != null) {
                        subscription.dispose();
                    }
                    if (iClient != null) {
                        iClient.endConnection();
                        return;
                    }
                    return;
                }
                scheduleRetry(InstallReferrerHandler.this);
            }
        };
        referrerClient.startConnection(listener);
    }
}
