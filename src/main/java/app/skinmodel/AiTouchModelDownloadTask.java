/*
 * Download callback for the AI touch model archive, reporting progress and outcome for one model
 * id through the manager's DownloadListenerHub. A finished download counts only if the manager
 * then sees a checksum-valid archive and all model files. Otherwise the missing file paths are
 * logged and listeners get a failure. Only a complete set reaches the onSuccess consumer.
 */
package app.skinmodel;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import app.net2.DownloadCall;
import app.skin.AiTouchBundleConsumer;
import download.SimpleDownloadCallback;
import logging.Logger2;

public final class AiTouchModelDownloadTask extends SimpleDownloadCallback {

    public final AiTouchModelManager manager;
    public final String modelId;
    public final AiTouchBundleConsumer onSuccess;

    public AiTouchModelDownloadTask(AiTouchModelManager manager,
                                    Context context,
                                    String downloadDir,
                                    String targetFileName,
                                    String modelId,
                                    AiTouchBundleConsumer onSuccess) {
        // The address and MD5 come from manager constants, so every task fetches the same archive;
        // only the directory, file name, id and consumer vary.
        super(context, "", AiTouchModelManager.MODEL_URL, downloadDir, targetFileName, AiTouchModelManager.MODEL_MD5);
        this.manager = manager;
        this.modelId = modelId;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void onProgress(long bytesRead, long totalBytes, boolean done) {
        // An unknown or empty length (totalBytes 0 or less) reports 0; otherwise, for example, 512
        // of 2048 bytes gives 25.0 and so 25 percent.
        int percent = totalBytes <= 0 ? 0 : (int) (bytesRead * 100.0f / totalBytes);
        manager.downloadNotifier.updateProgress(percent, modelId);
    }

    @Override
    public final void onFailure(DownloadCall call, Throwable t) {
        super.onFailure(call, t);
        // Base handling runs first, then listeners hear onFinished(false) and the id leaves the
        // downloading map.
        manager.downloadNotifier.onDownloadFailed(modelId);
    }

    @Override
    public final void onSuccess(DownloadCall call, Object result) {
        super.reportSuccess();
        if (!manager.isModelReady()) {
            ArrayList<String> missing = new ArrayList<>();
            File modelDir = new File(manager.getModelDir());
            // Paths are checked under the resolved model folder, so the log shows where the files
            // were expected after nested-folder lookup.
            for (String name : AiTouchModelManager.MODEL_FILES) {
                File modelFile = new File(modelDir, name);
                if (!modelFile.isFile()) {
                    missing.add(modelFile.getAbsolutePath());
                }
            }
            Logger2.log("SimpleDownloadCallback", "download success but required models are incomplete: " + missing);
            manager.downloadNotifier.onDownloadFailed(modelId);
            return;
        }
        onSuccess.accept(modelId);
    }
}
