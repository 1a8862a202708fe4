/*
 * Per-activity front end for rewarded ads. loadRewardAd registers this helper as the listener of
 * the shared RewardedAds, then shows a ready ad or starts a load through DetectAreaContinuation
 * and arms a 15-second timeout; RewardedAds later reports back through the helper's loading flag
 * and its two listener sets. pause cancels a pending timeout and destroy detaches the helper.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.billing2.SubscriptionManager;
import app.events.EventBus;
import app.events.model.LoadingStateEvent;
import app.image.ColorUtils;
import image.MainHandler;

import com.alnolix.midaza.utils.normal.AdRevenueTracker;
import com.alnolix.midaza.utils.normal.ToastHelper;

import logging.Logger2;

import rewarded.RewardedAdListener;
import rewarded.RewardedAdLoader;
import rewarded.RewardedListenerWrapper;

import adlifecycle.AdLoadTracker;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import midaza.bodyeditor.faceapp.R;

public final class RewardAdsHelper {
    /**
     * Stays null for pro users, so loadRewardAd does nothing for them.
     */
    public RewardedAds rewardAds;
    /**
     * Held weakly; each use re-reads it and stops or skips work when the activity is gone.
     */
    public final WeakReference<FragmentActivity> activityRef;
    /**
     * Blocks a second loadRewardAd until a callback, the timeout, pause or destroy clears it.
     */
    public boolean loading;
    public String rewardSlot;
    public String rewardLabel;
    public String rewardExtra;
    /**
     * Raw sets of RewardListener and RewardCompletedListener objects, cast back on each dispatch;
     * RewardedAds iterates both.
     */
    public final HashSet rewardListeners;
    public final HashSet completedListeners;

    public RewardAdsHelper(AppCompatActivity activity) {
        activityRef = new WeakReference<FragmentActivity>(activity);
        completedListeners = new HashSet();
        rewardListeners = new HashSet();
    }

    /**
     * Publishes the loading state as a LoadingStateEvent on the EventBus.
     */
    public static void setAdLoading(boolean isLoading) {
        EventBus bus = EventBus.getInstance();
        LoadingStateEvent event;
    	if (isLoading) {
    		event = new LoadingStateEvent(true);
    	} else {
    		event = new LoadingStateEvent(false);
    	}
        EventBus.post(event);
    }

    /**
     * Clears completed listeners but keeps rewardListeners, and unhooks RewardedAds only if this
     * helper is still its listener, leaving another helper's registration in place.
     */
    public final void destroy() {
        Logger2.log("RewardAdsHelper", "onDestroy");
        setAdLoading(false);
        loading = false;
        completedListeners.clear();

        RewardedAds rewardedAds = rewardAds;
        if (rewardedAds != null) {
        	if (this == rewardedAds.listener) {
        		rewardedAds.listener = null;
        		Logger2.log("RewardAds", "remove OnRewardedListener");
        	}
        }
    }

    /**
     * Acts only while a timeout is pending: it cancels it and tells the listeners of whichever
     * helper RewardedAds holds, not necessarily this one, that loading was canceled.
     */
    public final void pause() {
        Logger2.log("RewardAdsHelper", "onPause");
        RewardedAds rewardedAds = rewardAds;
        if (rewardedAds != null) {
        	RewardedAds.RewardTimeoutTask runnable = rewardedAds.timeoutTask;
        	if (runnable != null) {
        		MainHandler.handler.removeCallbacks(runnable);
        		rewardedAds.timeoutTask = null;
        		RewardAdsHelper helper = rewardedAds.listener;
				if (helper != null) {
				    helper.loading = false;
				    setAdLoading(false);
				    Logger2.log("RewardAdsHelper", " onCancel ");
				    for (Object iter : helper.rewardListeners) {
				        RewardAdsHelper.RewardListener listeners = (RewardAdsHelper.RewardListener) iter;
				        if (listeners != null) {
				            listeners.onLoadCanceled(helper.rewardSlot, helper.rewardLabel, helper.rewardExtra);
				        }
				    }
				}
        		Logger2.log("RewardAds", "cancel timeout runnable");
        	}
		}
	}

    public final void addRewardedListener(RewardAdsHelper.RewardListener listeners) {
        if (rewardListeners.contains(listeners)) return;
        rewardListeners.add(listeners);
    }

    public final void addCompletedListener(RewardAdsHelper.RewardCompletedListener listeners) {
        if (completedListeners.contains(listeners)) return;
        completedListeners.add(listeners);
    }

    /**
     * Order of checks: live activity, network, not already loading, non-pro user; the first that
     * fails ends the call without a callback, apart from the network toast.
     */
    public final void loadRewardAd(String placementId) {
        Activity activity = activityRef.get();
        if (activity == null) {
        	return;
        }
        if (!ColorUtils.isNetworkConnected(activity)) {
        	ToastHelper.showToast(activity.getString(R.string.no_network));
            return;
        }
        if (loading) {
            return;
        }
        // RewardedAds.instance is taken once and kept for later calls.
        if (rewardAds == null) {
            if (!SubscriptionManager.getInstance(activity).isPro()) {
            	rewardAds = RewardedAds.instance;
            }
        }
        if (rewardAds == null) return;

        loading = true;
        FragmentActivity fragmentActivity = activityRef.get();
        if (fragmentActivity != null) {
            RewardedAds rewardedAds = rewardAds;
            Logger2.log("RewardAds", "placementId = " + placementId);
            rewardedAds.placementId = placementId;
            rewardedAds.listener = this;

            Logger2.log("RewardAdsHelper", " onLoadStarted ");
            try {
           		fragmentActivity = activityRef.get();
                // A finishing activity keeps loading set but gets no start notification or
                // LoadingStateEvent.
                if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
                	loading = true;
                	setAdLoading(true);
                    for (Object iter : rewardListeners) {
                        RewardAdsHelper.RewardListener listeners = (RewardAdsHelper.RewardListener) iter;
                        if (listeners != null) listeners.onLoadStarted();
                    }
                } else {
                	loading = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                loading = false;
            }

            Logger2.log("RewardAds", "Call show reward ads");
            // When an ad is already available, it is shown at once and no timeout is armed; its
            // show and close callbacks end the loading state.
            if (DetectAreaContinuation.instance.isAdAvailable(placementId)) {
				Logger2.log("RewardAds", "Have video ads to play video ads directly");
				DetectAreaContinuation.instance.loader.show(activity);
			} else {
				// Setting timeoutTask marks a request as waiting; onRewardedAdLoadSuccess acts
				// only while it is set.
				rewardedAds.timeoutTask = rewardedAds.new RewardTimeoutTask();
				DetectAreaContinuation contin = 
				DetectAreaContinuation.instance;
				// A loader is built only once; when one already exists, nothing new is loaded here
				// and only the timeout is armed.
				if (contin.loader == null) {
				    Context activity2 = 
				    ActivityWatchdog.instance.getTopActivity();
				    // Without a tracked activity no loader is made, and the timeout later ends the
				    // request through dispatchRewardCompleted.
				    if (activity2 != null) {
				    	String rewardVideoUnitId = AdUnitIds.rewardVideoUnitId;
				    	RewardedAdLoader loader = new RewardedAdLoader();
				    	loader.state = 0;
				    	RewardedAdLoader.InitListener initListener = new RewardedAdLoader.InitListener(loader);
				    	loader.context = activity2.getApplicationContext() != null ? activity2.getApplicationContext()
				    	: activity2;
				    	loader.adUnitId = rewardVideoUnitId;
				    	Looper mainLooper = Looper.getMainLooper();
				    	loader.handler = new Handler(mainLooper);
				    	AdLoadTracker tracker = AdLoadTracker.instance;
				    	if (tracker != null) {
				    		synchronized (tracker.listeners) {
				    			tracker.listeners.add(initListener);
				    		}
				    	}
				    	contin.loader = loader;
				    	RewardedListenerWrapper wrapper = contin.listenerWrapper;
				    	RewardedAdListener adListener;
				    	// The loader listens through one RewardedListenerWrapper, created on first
				    	// use or repointed at rewardedAds.
				    	if ((Object) rewardedAds == wrapper && wrapper != null) {
				    		adListener = rewardedAds;
				    	} else {
				    		if (wrapper == null) {
				    			contin.listenerWrapper = new RewardedListenerWrapper(rewardedAds);
				    		} else {
				    			wrapper.delegate = rewardedAds;
				    		}
				    		adListener = contin.listenerWrapper;
				    	}
				    	loader.listener = adListener;
				    	loader.revenueTracker = new AdRevenueTracker(AdUnitIds.rewardVideoUnitId);
				    	contin.loader.load();
				    }
				}
	            // Fires after RewardedAds.timeoutMillis, 15000 ms, unless a load success or pause
	            // removes it first.
	            MainHandler.postDelayed(rewardedAds.timeoutTask, RewardedAds.timeoutMillis);
			}
        }
    }

    /**
     * Progress callbacks: onLoadStarted from loadRewardAd, onRewardStarted when the ad shows,
     * onLoadCanceled from pause, onRewardRefused when the ad closes without a reward.
     */
    public interface RewardListener {

        void onRewardRefused(String rewardSlot, String rewardLabel, String rewardExtra);

        void onLoadCanceled(String rewardSlot, String rewardLabel, String rewardExtra);

        void onRewardStarted();

        void onLoadStarted();
    }

    /**
     * onRewardCompleted fires on a reward, a show error or the timeout.
     */
    public interface RewardCompletedListener {

        void onRewardCompleted(String rewardSlot, String rewardLabel, String rewardExtra);

        void onRewardDismissed(String rewardSlot, String rewardLabel, String rewardExtra);
    }
}
