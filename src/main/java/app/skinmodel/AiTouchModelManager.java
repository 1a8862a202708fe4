/*
 * Locates and checks the AI touch model bundle on disk. Paths are the app model directory plus
 * names derived from the archive address. Readiness needs the downloaded archive, a matching MD5
 * and every MODEL_FILES entry. DownloadListenerHub relays download events to listeners, and
 * AiTouchModelDownloadTask calls isModelReady and getModelDir after a download to choose between
 * success and failure.
 */
package app.skinmodel;

import android.content.Context;

import java.io.File;

import app.image.ChecksumUtils;
import app.image.FileUtils;
import app.image.LanguageUtils;
import com.alnolix.midaza.server.AppPaths;

public final class AiTouchModelManager {

    static final String MODEL_URL = "https://cdn.example/android/model/skin_detail_ai_touch_bundle_v1.0.0_20260808.zip";
    static final String MODEL_MD5 = "14f2332d600ef1bc8956e5e3fc2d33e7";

    public static final String[] MODEL_FILES = {
            "rmAcneFix.model",
            "rmAcneGray.model",
                    "buffingGray.model"
    };

    public final Context context;
    public final DownloadListenerHub downloadNotifier;

    public AiTouchModelManager(Context context) {
        // The application context is kept so the manager does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.downloadNotifier = new DownloadListenerHub();
    }

    public static String buildModelPath(Context context) {
        // The directory is ensured on every call, including each call from getModelDir and
        // isModelReady.
        String path = AppPaths.getModelPath(context) + File.separator + LanguageUtils.getDirName(MODEL_URL);
        FileUtils.ensureDirectory(path);
        return path;
    }

    // The archive may unpack into a nested folder; use the first one holding all models.
    public final String getModelDir() {
        File dir = new File(buildModelPath(context));
        // Falls back to the top folder when no child qualifies; child order is whatever listFiles
        // returns, which is not sorted.
        if (!hasAllModelFiles(dir)) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory() && hasAllModelFiles(child)) {
                        dir = child;
                        break;
                    }
                }
            }
        }
        return dir.getAbsolutePath();
    }

    public final boolean isModelReady() {
        String zipPath = AppPaths.getModelPath(context) + File.separator + LanguageUtils.getZipFileName(MODEL_URL);
        // Checks run cheapest first: the file test, then the MD5 over the whole archive, then the
        // model files.
        return FileUtils.isFileValid(zipPath)
                && ChecksumUtils.verifyMd5(new File(zipPath), MODEL_MD5)
                && hasAllModelFiles(new File(getModelDir()));
    }

    public static boolean hasAllModelFiles(File dir) {
        for (String file : MODEL_FILES) {
            if (!new File(dir, file).isFile()) {
                return false;
            }
        }
        return true;
    }

}
