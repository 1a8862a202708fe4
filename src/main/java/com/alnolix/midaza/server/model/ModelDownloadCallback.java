/*
 * Connects a model download to the ModelDownloader that owns it. Progress and the final outcome go
 * to the downloader's optional listener, which is read from the downloader at each event rather
 * than kept here. A download is accepted only after the base class has saved it and the model.json
 * list in params.unzipDir passes ModelDownloader.Companion.check.
 */
package com.alnolix.midaza.server.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import download.SimpleDownloadCallback;


import app.image.IoUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.listener3.PathUtils;

import app.net2.DownloadCall;
import app.net2.DownloadCallbackAdapter;
import okhttp3.ResponseBody;

public final class ModelDownloadCallback extends SimpleDownloadCallback {
    public final ModelDownloader download;

    public ModelDownloadCallback(ModelDownloader modelDownloader, Context context, String md5, String url, String savePath, String targetFolder, String keyPrefix) {
        super(context, md5, url, savePath, targetFolder, keyPrefix);
        this.download = modelDownloader;
    }

    @Override // download.SimpleDownloadCallback
    public void onProgress(long current, long max, boolean done) {
        // Turns the counts into a percentage from 0 to 100, not a fraction: current 512 of max
        // 2048 gives 25.0.
        float progress = (current * 100.0f) / max;
        ModelDownloader.DownloadListener downloadListener = this.download.listener;
        if (downloadListener != null) {
            downloadListener.onProgress(progress);
        }
        Log.d("SimpleDownloadCallback", "progress: " + progress + ", url: " + this.download.params.url);
    }

    @Override // download.SimpleDownloadCallback
    public File convertResponse(DownloadCall call, DownloadCallbackAdapter.ProgressResponseBodyWrapper responseBody) throws IOException {
        // Routing through saveAndVerify means a response becomes a File only after the model list
        // check passes.
        return saveAndVerify(call, responseBody);
    }

    @Override // download.SimpleDownloadCallback
    public void onFailure(DownloadCall call, Throwable responseBody) {
        // The base failure handling runs first, and only then does the listener get
        // onFinished(false).
        super.onFailure(call, responseBody);
        ModelDownloader.DownloadListener downloadListener = this.download.listener;
        if (downloadListener != null) {
            downloadListener.onFinished(false);
        }
    }

    @Override // download.SimpleDownloadCallback
    public void onSuccess(DownloadCall call, Object responseBody) {
        File response = (File) responseBody;
        // The base success reporting runs before the listener hears onFinished(true).
        super.reportSuccess();
        ModelDownloader modelDownloader = this.download;
        ModelDownloader.DownloadListener downloadListener = modelDownloader.listener;
        ModelDownloader.Params params = modelDownloader.params;
        if (downloadListener != null) {
            downloadListener.onFinished(true);
        }
        Log.d("SimpleDownloadCallback", "success, zip path: " + response.getPath() + ", target:" + params.unzipDir + ", url: " + params.url);
    }

    @Override // download.SimpleDownloadCallback
    public File saveAndVerify(DownloadCall<File> call, ResponseBody response) throws IOException {
        // The base class saves the body first; anything it throws skips the model check.
        File file = super.saveAndVerify(call, response);
        ModelDownloader.Params params = this.download.params;
        File file2 = new File(PathUtils.joinPath(new StringBuilder().append(params.unzipDir), File.separator, "model.json"));
        List<ModelDownloader.ModelData> models = null;
        try {
            // A JsonSyntaxException is printed and leaves models null, which then fails the check
            // below. An IOException from reading the file is not caught here and propagates to the
            // caller.
            models = (List) new Gson().fromJson(IoUtils.readFileToString(file2, "UTF-8"), new ModelLoader$2().getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A missing list and a failed check are both reported as the same ERROR_MD5 IOException.
        if (models == null || !ModelDownloader.Companion.check(params.unzipDir, models)) {
            Log.e("SimpleDownloadCallback", "File corrupted, md5 is illegal, " + this.md5);
            throw new IOException("ERROR_MD5");
        }
        return file;
    }
}
