/*
 * Resolves and validates the unpacked skin detail bundle: a root folder holding every
 * RESOURCE_FILES entry, with a models subfolder holding MODEL_FILES. The bundle counts as ready
 * only when the downloaded archive is valid, matches BUNDLE_MD5, and both file sets pass
 * FileUtils.isFileValid. SkinDetailDownloadTask calls isBundleReady after a download and, on
 * failure, collectMissingFiles to report what is absent.
 */
package app.skinmodel;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import app.image.ChecksumUtils;
import app.image.FileUtils;
import app.image.LanguageUtils;
import com.alnolix.midaza.server.AppPaths;

public final class SkinDetailModelManager {

    static final String BUNDLE_URL = "https://cdn.example/android/model/skin_detail_bundle_v1.0.0_20260729.zip";
    static final String BUNDLE_MD5 = "acf6ed1c8855d4f68a8b0692001b6242";

    /**
     * Entries hold subfolder paths, so File(dir, entry) checks, for example, dir/Src/white.png
     * rather than a file directly in dir.
     */
    public static final String[] RESOURCE_FILES = {
            "Src/white.png",
            "Src/faceMask.png",
            "Src/new_face_mask.png",
            "Src/whiteT.png",
            "SkinDetial/detial.jpg",
            "SkinDetial/SoftLight.jpg",
            "SkinDetial/SoftLight_detial.jpg",
            "SkinDetial/strongLight.png",
            "SkinDetial/HighlightMask.png"
    };

    public static final String[] MODEL_FILES = {
            "facealivid.model",
            "facedt.model",
            "faceval.model"
    };

    /**
     * Neither field is set by this class. The context must be assigned before any path method
     * runs, and downloadNotifier before a download task reports.
     */
    public Context context;
    public DownloadListenerHub downloadNotifier;

    public static String buildBundlePath(Context context) {
        String path = AppPaths.getModelPath(context) + File.separator + LanguageUtils.getDirName(BUNDLE_URL);
        // The directory is ensured on every call, and getBundleDir, getModelsDir and isBundleReady
        // each call this again.
        FileUtils.ensureDirectory(path);
        return path;
    }

    public final String getBundleDir() {
        File dir = new File(buildBundlePath(context));
        dir = findBundleRoot(dir);
        return dir.getAbsolutePath();
    }

    public final String getModelsDir() {
        File bundleDir = findBundleRoot(new File(buildBundlePath(context)));
        // Models are looked up only under the resolved root, so a models folder elsewhere in the
        // archive is not found.
        return new File(bundleDir, "models").getAbsolutePath();
    }

    public final boolean isBundleReady() {
        String zipPath = AppPaths.getModelPath(context) + File.separator + LanguageUtils.getZipFileName(BUNDLE_URL);
        // The root is resolved twice, once through getBundleDir and once through getModelsDir, so
        // each check rescans the folder.
        return FileUtils.isFileValid(zipPath)
                && ChecksumUtils.verifyMd5(new File(zipPath), BUNDLE_MD5)
                && hasAllFiles(new File(getBundleDir()), RESOURCE_FILES)
                && hasAllFiles(new File(getModelsDir()), MODEL_FILES);
    }

    public static boolean hasAllFiles(File dir, String[] files) {
        for (String file : files) {
            if (!FileUtils.isFileValid(new File(dir, file).getAbsolutePath())) {
                return false;
            }
        }
        return true;
    }

    // The archive may unpack into a nested folder; use the first one holding all resources.
    public static File findBundleRoot(File dir) {
        // Only resources decide the root. A folder with all resources but no models is still
        // chosen, and isBundleReady then fails on the model check.
        if (hasAllFiles(dir, RESOURCE_FILES)) {
            return dir;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() && hasAllFiles(child, RESOURCE_FILES)) {
                    return child;
                }
            }
        }
        return dir;
    }

    /**
     * Appends without clearing, so one list can gather results from several calls, as the download
     * task does for resources and models.
     */
    public static void collectMissingFiles(File dir, String[] files, ArrayList<String> missing) {
        for (String file : files) {
            File target = new File(dir, file);
            if (!FileUtils.isFileValid(target.getAbsolutePath())) {
                missing.add(target.getAbsolutePath());
            }
        }
    }

}
