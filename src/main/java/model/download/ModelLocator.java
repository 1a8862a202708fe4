/*
 * Holds the context and DownloadState that model download tasks report into.
 */
package model.download;

import android.content.Context;

import app.image.FileUtils;
import app.image.LanguageUtils;
import com.alnolix.midaza.server.AppPaths;

import java.io.File;

public final class ModelLocator {
    public Context context;
    public DownloadState state;

    /**
     * Joins the model path with the archive's file name and ensures that directory before
     * returning it.
     */
    public static String buildModelPath(Context context) {
        String basePath = AppPaths.getModelPath(context) + File.separator + LanguageUtils.getFileNameFromUrl("https://models.example/android/model/beauty_filter_v1.0.0_20260211.zip");
        FileUtils.ensureDirectory(basePath);
        return basePath;
    }
}
