/*
 * Download callback for the skin detail bundle archive, reporting progress and outcome for one
 * bundle id through the manager's DownloadListenerHub. After a completed download it asks the
 * manager whether the archive, its checksum and both file sets are in place. If not, it logs every
 * missing resource path followed by every missing model path and reports failure. Only a complete
 * bundle goes to the onSuccess consumer.
 */
package app.skinmodel;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import app.net2.DownloadCall;
import app.skin.SkinBundleConsumer;
import download.SimpleDownloadCallback;
import logging.Logger2;

public final class SkinDetailDownloadTask extends SimpleDownloadCallback {

    public final SkinDetailModelManager manager;
    public final String bundleId;
    public final SkinBundleConsumer onSuccess;

    public SkinDetailDownloadTask(SkinDetailModelManager manager,
                                  Context context,
                                  String downloadDir,
                                  String targetFileName,
                                  String bundleId,
                                  SkinBundleConsumer onSuccess) {
        // The address and MD5 are manager constants, so every task targets the same archive; only
        // the directory, file name, bundleId and consumer vary.
        super(context,
                "",
                SkinDetailModelManager.BUNDLE_URL,
                downloadDir,
                targetFileName,
                SkinDetailModelManager.BUNDLE_MD5);
        this.manager = manager;
        this.bundleId = bundleId;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void onProgress(long bytesRead, long totalBytes, boolean done) {
        // An unknown length (totalBytes 0 or less) reports 0; otherwise 999 of 1000 bytes gives
        // 99.9, truncated to 99.
        int percent = totalBytes <= 0 ? 0 : (int) (bytesRead * 100.0f / totalBytes);
        manager.downloadNotifier.updateProgress(percent, bundleId);
    }

    @Override
    public final void onFailure(DownloadCall call, Throwable t) {
        super.onFailure(call, t);
        // Base failure handling runs first; listeners then get onFinished(false) and the id is
        // dropped from the downloading map.
        manager.downloadNotifier.onDownloadFailed(bundleId);
    }

    @Override
    public final void onSuccess(DownloadCall call, Object result) {
        super.reportSuccess();
        if (!manager.isBundleReady()) {
            ArrayList<String> missing = new ArrayList<>();
            // Resource paths are resolved under the bundle root and model paths under its models
            // folder, so the log lists both groups in that order.
            SkinDetailModelManager.collectMissingFiles(new File(manager.getBundleDir()),
                    SkinDetailModelManager.RESOURCE_FILES, missing);
            ArrayList<String> missingModels = new ArrayList<>();
            SkinDetailModelManager.collectMissingFiles(new File(manager.getModelsDir()),
                    SkinDetailModelManager.MODEL_FILES, missingModels);
            missing.addAll(missingModels);
            Logger2.log("SimpleDownloadCallback", "download success but required files are incomplete: "
                    + missing);
            manager.downloadNotifier.onDownloadFailed(bundleId);
            return;
        }
        onSuccess.accept(bundleId);
    }

}
