/*
 * Loads a JSON config from the network or from local storage, and runs one load on a background
 * thread with its results observed on the main thread. fetchJson downloads through downloadConfig
 * into a temp file and keeps the file at the output path only after it parses. loadLocalConfig
 * chooses between the saved download and the bundled raw resource by comparing versions. load
 * wires a ConfigLoadTask and the callbacks into one Rx pipeline, and Params carries the version
 * key, URL, output path and raw resource for one config.
 */
package com.alnolix.midaza.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import analytics.EventLogger;

import logging.Logger2;

import app.listener3.PathUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import app.image.FileUtils;
import app.image.IoUtils;

import okhttp3.ResponseBody;

public final class ConfigLoader {
    public boolean loading;
    public final Context context;
    public final String configPath;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final class Params {
        public String versionKey;
        public String url;
        public String outputPath;
        public int rawResource;

        @Override
        public final String toString() {
            return "Params{" + "mVersionKey='" + this.versionKey + '\'' + ", mUrl='" + this.url + '\'' + ", mOutputPath='" + this.outputPath + '\'' + ", mRawResource=" + this.rawResource + '}';
        }
    }

    public ConfigLoader(Context context) {
        this.context = context;
        this.configPath = PathUtils.join(new StringBuilder().append(AppPaths.getRemotePath(context)), File.separator, "config_update_android.json");
    }

    public final JSONObject fetchJson(String url, String outputPath) {
        String remotePath = AppPaths.getRemotePath(context);
        JSONObject json = null;
        File tempFile = null;
        try {
            tempFile = FileUtils.createTempFile(remotePath);
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.error("ConfigLoader", "create temp file failed", e);
        }
        // Without a temp file there is nothing to download into, so the method returns null.
        if (tempFile == null) return null;

        try {
            String jsonString = downloadConfig(tempFile, url);
            json = new JSONObject(jsonString);
            // The move happens only after the text parses, so an unparsable download never lands
            // at outputPath.
            FileUtils.moveFile(tempFile, new File(outputPath));
            return json;
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            // On failure both the temp file and any file at outputPath are deleted. A
            // NullPointerException from downloadConfig is not caught here and reaches the caller.
            tempFile.delete();
            FileUtils.deleteFile(outputPath);
            Logger2.error("ConfigLoader", "fetch json failed, " + url + ", " + outputPath, e);
            return null;
        }
    }

    public final String downloadConfig(File tempFile, String url) throws IOException {
        // execute() runs the request synchronously and blocks the calling thread.
        Response response = ApiFactory.getService(context).downloadBody(url).execute();
        ResponseBody body = (ResponseBody) response.body();
        okhttp3.Response rawResponse = response.raw();
        // The success flag is logged before the body check, so failed responses are recorded too.
        EventLogger.logSelectContent(context, "ConfigLoader", Boolean.toString(rawResponse.isSuccessful()));
        if (body != null) {
            // The body is written to disk and read back as UTF-8, leaving the bytes in tempFile
            // for fetchJson to move.
            FileUtils.writeStreamToFile(body.byteStream(), tempFile.getPath());
            return IoUtils.readFileToString(tempFile, "utf-8");
        }
        throw new NullPointerException("ResponseBody is null, message: " + rawResponse.message());
    }

    public final JSONObject loadLocalConfig(Params params) {
        JSONObject config = null;
        int builtInVersion = ConfigVersionUtils.readBuiltInVersion(context, params.versionKey);
        int remoteVersion = ConfigVersionUtils.getServerVersion(params.versionKey);
        // Example: built-in version 3, server version 5 and a valid file at outputPath read the
        // file. A server version of 3 or Integer.MAX_VALUE, or no file, goes straight to the raw
        // resource.
        boolean useDownloaded = FileUtils.isFileValid(params.outputPath) && remoteVersion != Integer.MAX_VALUE && builtInVersion < remoteVersion;
        if (useDownloaded) {
            try {
                config = new JSONObject(IoUtils.readFileToString(new File(params.outputPath), "utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
                // A saved copy that fails to parse is deleted, and the raw resource below is used
                // instead.
                FileUtils.deleteFile(params.outputPath);
                Logger2.error("ConfigLoader", "parse local json failed, " + params, e);
            }
        }
        if (config == null) {
            try {
                config = new JSONObject(IoUtils.readStreamToString(context.getResources().openRawResource(params.rawResource)));
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                Logger2.error("ConfigLoader", "parse raw json failed, " + params, e);
            }
        }
        // Null when the raw resource also cannot be read or parsed.
        return config;
    }

    public final void load(io.reactivex.functions.Consumer loadingConsumer, io.reactivex.functions.Function jsonProcessor, io.reactivex.functions.Consumer successConsumer, Params params) {
        this.loading = false;

        ConfigLoadTask task = new ConfigLoadTask(this, params, jsonProcessor, successConsumer);
        // The task runs on a new thread, and its result, error and completion are observed on the
        // main thread.
        io.reactivex.Observable observable = io.reactivex.Observable.fromCallable(task).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        TrueConsumer tracked = new TrueConsumer(loadingConsumer);

        // doOnSubscribe reports true once subscribe is called below, and LoadCompleteAction
        // reports false on completion.
        io.reactivex.Observable flowable = observable.doOnSubscribe(tracked);
        io.reactivex.internal.observers.LambdaObserver observer = new io.reactivex.internal.observers.LambdaObserver<>(new com.alnolix.midaza.server.CallbackDispatcher(this, successConsumer), new com.alnolix.midaza.server.ConfigErrorHandler(), new LoadCompleteAction(this, loadingConsumer), io.reactivex.internal.functions.Functions.emptyConsumer());
        flowable.subscribe(observer);
    }

}
