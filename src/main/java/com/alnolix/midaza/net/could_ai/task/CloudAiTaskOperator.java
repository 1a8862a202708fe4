/*
 * Runs one cloud AI job from the client side. buildParams turns a bitmap and an algorithm tag into
 * request parameters, uploadFiles checks the resolution, throttles, uploads every file and hands
 * the collected results to a TaskCallback, and startTask posts the create-task request to the
 * service URL configured for the task id. cancelUpload disposes pending upload and create-task
 * observers and, for some status values, asks the server to cancel with a bounded number of
 * attempts. The int status field is shared by all of these: the upload and create steps set it,
 * and cancelUpload resets it to STATUS_NONE. The instance registers with the EventBus on
 * construction and unregisters on the ON_DESTROY lifecycle event.
 */
package com.alnolix.midaza.net.could_ai.task;

import rxcore.RxObservable;
import rxcore.RxScheduler;
import rxcore.RxSingle;

import rxobservers.CompletionObserver;
import rxobservers.UploadDisposable;

import rxoperators.RxBuffer;
import rxoperators.RxFromList;

import rxsingle.RxObserveOnOperator;
import rxsingle.RxSubscribeOnOperator;

import eventbus.EventBus;

import cloudconfig.CloudConfig;

import http.MediaType;
import http.RequestBody;
import http.RequestBodyFactory;

import prefs.PrefsUtils;

import upload.CloudUploadSession;
import upload.UploadCountObserver;
import upload.UploadFileFunction;
import upload.UploadIndexObserver;

import rxschedulers.RxWorkSchedulers;

import api.CloudApiService;

import utils.AppContextHolder;
import app.graphics.overlay.BitmapUtils;
import app.image.DigestUtils;
import logging.Logger;

import rxandroid.MainThreadScheduler;
import rxandroid.RxSchedulers;

import rxcheck.PreconditionUtil;

import rxdisposable.UploadTaskHolder;

import app.core.Analytics;

import app.network.NetworkUtils;

import rxhelper.RxDisposer;

import rxfunctions.RxFunctions;

import prompt.PromptPrefs;

import retry.CancelTaskResultAction;
import retry.RetryOnErrorAction;

import geometry.ImageSize;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jalralin.safe.AuthUtil;
import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.net.could_ai.bean.CloudAIAlgorithmTags;
import com.alnolix.midaza.net.could_ai.bean.CloudAITaskParams;
import com.alnolix.midaza.net.could_ai.bean.PromptInfo;
import com.alnolix.midaza.server.ServerApiFactory;

import vip.VipManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nativelib.NativeLibHolder;

/**
 * Uploads task files, creates cloud AI tasks and cancels them.
 */
public class CloudAiTaskOperator implements LifecycleObserver, EventBus.EventSubscriber {
    private static final String TAG = "CloudAiTaskOperator";
    private static final int STATUS_NONE = 0;
    private static final int STATUS_UPLOAD = 1;
    private static final int STATUS_NEW_TASK = 4;

    /**
     * Set to STATUS_UPLOAD or STATUS_NEW_TASK by the methods here; onCancelRequested also treats
     * 11 to 13 as special, and cancelUpload treats 5 to 9 as a task already created on the server.
     */
    public int status = STATUS_NONE; // current task status
    public final Application application;
    public final CloudUploadSession uploadSession;
    /**
     * Read once from the AppData preferences, defaulting to an empty string; it goes into every
     * parameter set and into the sign hash in buildParams.
     */
    public final String uuid;
    public TaskListener listener;
    public String taskId;
    public String resMd5;
    /**
     * Time of the last accepted uploadFiles call, used for its 100 ms throttle.
     */
    public long lastRequestTime = 0;
    public boolean registered;
    /**
     * -10002 is reported for an invalid resolution and -10003 for a requested cancel.
     */
    public static final List<Integer> ERROR_CODES = Arrays.asList(-10001, -10002, -10003);
    /**
     * Created lazily in startTask to hold the create-task observer; cancelUpload releases it and
     * sets it to null, so the next startTask creates a fresh one.
     */
    public UploadTaskHolder uploadTaskHolder;

    /**
     * The calls in this class pass the task id, or in cancelTask the service key, as the first
     * argument of onFailed.
     */
    public interface TaskListener {
        void onSuccess(String resUrl, String resId, String resMd5);

        void onFailed(String resMd5, int status, int errorCode, PromptInfo promptInfo);

        void onResult(String resMd5);

        void onProgress(long progress);

        void onCancelled(String id);

        void onStatusChanged(int status, String id);
    }

    public CloudAiTaskOperator() {
        application = AppContextHolder.getApplication();
        NativeLibHolder nativeLibHolder;
        // The shared holder is created lazily under its lock, so concurrent constructors all end
        // up with the same instance.
        synchronized (NativeLibHolder.LOCK) {
            if (NativeLibHolder.instance == null) {
                NativeLibHolder.instance = new NativeLibHolder();
            }
            nativeLibHolder = NativeLibHolder.instance;
        }
        // the native auth library is loaded only once
        synchronized (NativeLibHolder.class) {
            // If loading throws, the exception is only printed and loaded stays false, so the next
            // constructed operator tries again.
            if (!nativeLibHolder.loaded) {
                try {
                    AuthUtil.loadLibrary(AppApplication.context);
                    nativeLibHolder.loaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        uploadSession = new CloudUploadSession();
        uuid = PrefsUtils.getPrefs(AppApplication.context, "AppData").getString("uuid", "");
        // registered starts out false in every new instance, so each constructor registers with
        // the bus.
        if (!registered) {
            EventBus.instance.register(this);
            registered = true;
        }
    }

    /**
     * Does nothing while idle or when status is 11, 12 or 13; otherwise it cancels first, which
     * resets status to STATUS_NONE, and then reports failure with status 6 and error code -10003.
     */
    @Override
    public final void onCancelRequested() {
        if (status != STATUS_NONE
            && status != 11
            && status != 13
            && status != 12) {
            cancelUpload();
            if (listener != null) {
                listener.onFailed(taskId, 6, -10003, null);
            }
        }
    }


    /**
     * Removes this subscriber directly from the bus's list while holding the bus's lock;
     * registered is cleared so a second destroy event does nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @SuppressWarnings("unused")
    private void doDestroy() {
        if (registered) {
            EventBus eventBus = EventBus.instance;
            synchronized (eventBus) {
                eventBus.subscribers.remove(this);
            }
            registered = false;
        }
        Logger.log(4, TAG, "doDestroy: ");
    }


    @Override
    public final void onReset() {

    }

    /**
     * The session's cancelled flag is set before its observers are disposed. If the server has to
     * be notified, the cancel request is sent before status is cleared, and the final log records
     * that status.
     */
    public final void cancelUpload() {
        CloudUploadSession session = uploadSession;
        if (session != null) {
            session.cancelled = true;
            if (session.uploadObserver != null && !session.uploadObserver.isDisposed()) {
                RxDisposer.dispose(session.uploadObserver);
            }
            if (session.taskObserver != null && !session.taskObserver.isDisposed()) {
                RxDisposer.dispose(session.taskObserver);
            }
        }
        if (uploadTaskHolder != null && !uploadTaskHolder.released) {
            uploadTaskHolder.release();
            uploadTaskHolder = null;
        }
        // a task already created on the server is cancelled there as well
        if (status > STATUS_NEW_TASK && status < 10) {
            // The task id is passed as the service key, so the cancel request goes to the same
            // configured service that startTask used.
            cancelTask(resMd5,  taskId);
        }
        Logger.log(4, TAG, "cancel: " + status);
        // With status back at STATUS_NONE, a later onCancelRequested does nothing until a new
        // upload or task starts.
        status = STATUS_NONE;
    }

    /**
     * msaasType is both the key for the service URL lookup and the path argument of the cancel
     * call. When there is no network it only logs and reports nothing to the listener; when no URL
     * is configured the listener gets error code -1.
     */
    private void cancelTask(String resMd5, String msaasType) {
        if (!NetworkUtils.isNetworkAvailable(application)) {
            Logger.log(3, TAG, "cancelTask: netWork error");
            return;
        }

        CloudAITaskParams cloudAITaskParams = new CloudAITaskParams();
        cloudAITaskParams.setResMd5(resMd5);
        // getInstance is called before the static isVip query and its return value is discarded.
        VipManager.getInstance(AppApplication.context);
        cloudAITaskParams.setVipType(VipManager.isVip() ? 1 : 0);
        // init is called here with false, whereas buildParams passes true.
        cloudAITaskParams.init(AppApplication.context, false);
        cloudAITaskParams.setUuid(uuid);
        Logger.log(4, TAG, "queryTask: " + msaasType + "  " + cloudAITaskParams);

        String serviceUrl = CloudConfig.getServiceUrl(msaasType);
        if (TextUtils.isEmpty(serviceUrl)) {
            Logger.i(TAG, "----------------------------");
            Logger.i(TAG, "-------------check cloud ai service config ---------------");
            Logger.i(TAG, "----------------------------");
            if (listener != null) {
                listener.onFailed(msaasType, status, -1, null);
            }
        } else {
            RequestBody requestBody = RequestBodyFactory.Companion.create(cloudAITaskParams.getSortJson(), MediaType.Companion.get("application/json"));
            CloudApiService serverApi = ServerApiFactory.create(application, serviceUrl);
            // The cancel request is allowed at most three attempts.
            requestWithRetry(msaasType, 3, requestBody, serverApi);
        }
    }

    /**
     * At zero or below it only logs. Otherwise it sends cancelTask on the background scheduler,
     * observes on the main thread, and gives both the result action and the error action the
     * count, body and service, so either of them can issue the call again.
     */
    public final void requestWithRetry(String msaasType, int retryCount, RequestBody requestBody, CloudApiService serverApi) {
        if (retryCount <= 0) {
            Logger.log(4, TAG, "cancelTask: retryCount <= 0");
        } else {
            serverApi.cancelTask(msaasType, requestBody)
                .subscribeOn(RxWorkSchedulers.BACKGROUND)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new CompletionObserver<>(
                    new CancelTaskResultAction(this, msaasType, retryCount, requestBody, serverApi),
                    new RetryOnErrorAction(this, msaasType, retryCount, requestBody, serverApi),
                    RxFunctions.EMPTY_ACTION));
        }
    }

    /**
     * Both resolution and resSize come from the bitmap, and the digest sent as resMd5 is a hash of
     * the bitmap hash, maskMd5 and uuid joined together. For a 1000 by 800 bitmap that is not a
     * hardware bitmap, the size is 1000 * 800 * 4 = 3,200,000 bytes, sent as resSize "3200", with
     * resolution "1000*800".
     */
    public final CloudAITaskParams buildParams(Bitmap resBitmap, String maskMd5, String tag) {
        String resMd5 = DigestUtils.hashBitmap(resBitmap);
        long resSize;
        if (BitmapUtils.isHardwareBitmap(resBitmap)) {
            resSize = resBitmap.getAllocationByteCount();
        } else {
            resSize = resBitmap.getWidth() * resBitmap.getHeight() * 4;
        }
        String sign = DigestUtils.hashString(TextUtils.concat(resMd5, maskMd5, uuid).toString());
        String resolution = resBitmap.getWidth() + "*" + resBitmap.getHeight();
        CloudAITaskParams cloudAITaskParams = new CloudAITaskParams();
        // A non-empty prompt_type preference is sent as resMd5 in place of the computed sign.
        if (!TextUtils.isEmpty(PromptPrefs.getPrefs().getString("prompt_type", ""))) {
            cloudAITaskParams.setResMd5(PromptPrefs.getPrefs().getString("prompt_type", ""));
        } else {
            cloudAITaskParams.setResMd5(sign);
        }
        // Integer division by 1000, so any size below 1000 bytes is sent as "0".
        cloudAITaskParams.setResSize(String.valueOf(resSize / 1000L));
        VipManager.getInstance(AppApplication.context);
        cloudAITaskParams.setVipType(VipManager.isVip() ? 1 : 0);
        String modelType;
        // Both the production and the -test tag of an algorithm map to the same model type; any
        // other tag gets "0".
        switch (tag) {
            case CloudAIAlgorithmTags.TAG_SOLOV2:
            case CloudAIAlgorithmTags.TAG_SOLOV2_TEST:
                modelType = "solov2";
                break;
            case CloudAIAlgorithmTags.TAG_INPAINT_TEST:
            case CloudAIAlgorithmTags.TAG_INPAINT:
                modelType = "inpaint";
                break;
            default:
                modelType = "0";
                break;
        }
        cloudAITaskParams.setModelType(modelType);
        cloudAITaskParams.setBucket("gs://sample_ai_central".replace("gs://", ""));
        cloudAITaskParams.setResolution(resolution);
        cloudAITaskParams.setPaymentPlatform(0);
        String accessFlag;
        // Production and test tags share an access flag; tags other than solov2 and inpaint send
        // an empty flag.
        switch (tag) {
            case CloudAIAlgorithmTags.TAG_SOLOV2:
                accessFlag = "0601.0021.00101";
                break;
            case CloudAIAlgorithmTags.TAG_SOLOV2_TEST:
                accessFlag = "0601.0021.00101";
                break;
            case CloudAIAlgorithmTags.TAG_INPAINT_TEST:
                accessFlag = "0601.0022.00101";
                break;
            case CloudAIAlgorithmTags.TAG_INPAINT:
                accessFlag = "0601.0022.00101";
                break;
            default:
                accessFlag = "";
                break;
        }
        cloudAITaskParams.setAccessFlag(accessFlag);
        cloudAITaskParams.init(application, true);
        String rs;
        // The stored purchase token is sent unless the isPurchaseTokenEmpty preference is set, in
        // which case an empty token is sent.
        if (!PromptPrefs.getPrefs().getBoolean("isPurchaseTokenEmpty", false)) {
            VipManager.getInstance(application);
            rs = PrefsUtils.getPrefs(AppApplication.context, "AppData").getString("key_google_purchase_token", "");
        } else {
            rs = "";
        }
        cloudAITaskParams.setPurchaseToken(rs);
        cloudAITaskParams.setUuid(uuid);
        return cloudAITaskParams;
    }

    /**
     * taskId selects the configured service, names the analytics event and is the path argument of
     * createTask. resMd5 is saved on the instance for a later cancel request. A missing service
     * URL reports error -1 and returns before status changes.
     */
    public final void startTask(String taskId, CloudAITaskParams cloudAITaskParams) {
        resMd5 = cloudAITaskParams.getResMd5();
        if (uploadTaskHolder == null)
            uploadTaskHolder = new UploadTaskHolder();
        Analytics.logEvent(application, "Ai_Task_" + taskId, "Task_Create");
        String serviceUrl = CloudConfig.getServiceUrl(taskId);
        if (TextUtils.isEmpty(serviceUrl)) {
            Logger.i(TAG, "----------------------------");
            Logger.i(TAG, "-------------check cloud ai service config ---------------");
            Logger.i(TAG, "----------------------------");
            if (listener != null) {
                listener.onFailed(taskId, status, -1, null);
            }
            return;
        }
        CloudApiService serverApi = ServerApiFactory.create(application, serviceUrl);
        status = STATUS_NEW_TASK;
        if (listener != null) {
            listener.onStatusChanged(status, taskId);
        }
        // This local copy has the same value just stored in the resMd5 field.
        String resMd5 = cloudAITaskParams.getResMd5();
        RequestBody requestBody = RequestBodyFactory.Companion.create(cloudAITaskParams.getSortJson(), MediaType.Companion.get("application/json"));
        RxObservable createTask = serverApi.createTask(taskId, requestBody)
            .subscribeOn(RxWorkSchedulers.BACKGROUND)
            .observeOn(RxSchedulers.mainThread());
        // UploadSuccessCallback receives this operator, the task id, resMd5, the parameters and
        // the upload session; UploadErrorCallback receives the operator and the task id.
        CompletionObserver observer = new CompletionObserver<>(
                new UploadSuccessCallback(this, taskId, resMd5, cloudAITaskParams, uploadSession),
                new UploadErrorCallback(this, taskId),
                RxFunctions.EMPTY_ACTION);
        createTask.subscribe(observer);
        UploadTaskHolder uploadTaskHolder = this.uploadTaskHolder;
        // Adding the observer to the holder lets cancelUpload release it together with any other
        // pending create-task work.
        if (uploadTaskHolder != null) {
            uploadTaskHolder.add(observer);
        }
    }

    public final void uploadFiles(CloudAITaskParams cloudAITaskParams, String taskId, String paramInfo,
                            ArrayList uploadInfoList) {
        // The resolution must be "W*H" with two positive integers. "1000*800" passes; "0*800",
        // "1000x800" (split gives one part) and a null resolution (the exception is caught) all
        // report -10002 and upload nothing.
        String resOriginalDir = cloudAITaskParams.getResolution();
        try {
            String[] split = resOriginalDir.split("\\*");
            if (split.length != 2 || Integer.parseInt(split[0]) <= 0 || Integer.parseInt(split[split.length - 1]) <= 0) {
                if (listener != null) {
                    listener.onFailed(taskId, status, -10002, null);
                }
                return;
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailed(taskId, status, -10002, null);
            }
            return;
        }

        // A call within 100 ms of the last accepted call returns silently without notifying the
        // listener. The timestamp is only updated once validation has passed.
        if (System.currentTimeMillis() - lastRequestTime < 100) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        status = STATUS_UPLOAD;
        if (listener != null) {
            listener.onStatusChanged(status, taskId);
        }
        CloudUploadSession cloudUploadSession = this.uploadSession;
        String userId = uuid;
        TaskCallback callback = new TaskCallback(this, cloudAITaskParams, taskId);
        // Clearing the flag keeps an earlier cancel from suppressing this run's callbacks.
        cloudUploadSession.cancelled = false;
        // An empty list goes straight to onUploadFailed without any upload work being scheduled.
        if (uploadInfoList.isEmpty()) {
            Logger.i("GoogleCloudFileOperator", "uploadFile uploadDataList is empty");
            if (!cloudUploadSession.cancelled) {
                callback.onUploadFailed("uploadDataList is empty");
            }
        } else {
            int size = uploadInfoList.size();
            // upload every file, collect the results into a list and deliver them on the main thread
            RxObservable uploads = new RxFromList<>(uploadInfoList).flatMap(
                    new UploadFileFunction(cloudUploadSession, taskId, paramInfo, userId, callback));
            PreconditionUtil.verifyPositive(16, "capacityHint");
            RxBuffer collected = new RxBuffer<>(uploads);
            RxScheduler scheduler = RxWorkSchedulers.BACKGROUND;
            PreconditionUtil.requireNonNull(scheduler, "scheduler is null");
            RxSubscribeOnOperator subscribed = new RxSubscribeOnOperator<>(collected, scheduler);
            MainThreadScheduler mainThread = RxSchedulers.mainThread();
            RxSingle single = new RxObserveOnOperator<>(subscribed, mainThread);
            // The file count is passed to the success observer; the error observer is constructed
            // with index 0.
            UploadCountObserver onSuccess = new UploadCountObserver(cloudUploadSession, size, callback);
            UploadIndexObserver onError = new UploadIndexObserver(0, cloudUploadSession, callback);
            UploadDisposable uploadObserver = new UploadDisposable<>(onSuccess, onError);
            single.subscribe(uploadObserver);
            // Kept on the session so cancelUpload can dispose the whole upload chain.
            cloudUploadSession.uploadObserver = uploadObserver;
        }
    }


    /**
     * Copies the measured resolution and size of an uploaded file into the parameters. A null
     * imageSize or a fileSize of -1 leaves the existing value. A fileSize of 2,500,000 becomes
     * "2500", and the resolution uses the same "W*H" form that uploadFiles validates.
     */
    public static void applyUploadInfo(CloudAITaskParams targetParams, CloudUploadSession.UploadFileInfo sourceInfo) {
        ImageSize imageSize = sourceInfo.imageSize;
        if (imageSize != null) {
            targetParams.setResolution(imageSize.width + "*" + imageSize.height);
        }
        long fileSize = sourceInfo.fileSize;
        if (fileSize != -1) {
            targetParams.setResSize(String.valueOf(fileSize / 1000));
        }
    }
}
