package app.image;

import android.os.Build;
import android.text.TextUtils;

/**
 * Language checks and names taken from download URLs.
 */
public final class LanguageUtils {
    /** True for the Chinese language code ("zh"). */
    public static boolean isChinese(String language) {
        return "zh".equalsIgnoreCase(language);
    }

    public static boolean isChineseLanguage(String language) {
        return isChinese(language);
    }

    /** True when model names this device (Build.MODEL, case ignored). */
    public static boolean matchesDevice(String model) {
        return model != null && model.equalsIgnoreCase(Build.MODEL);
    }

    /** The last path segment of url: ".../a/eye_01.zip" gives "eye_01.zip"; "" for an empty url. */
    public static String getZipFileName(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The file name of url without its extension: ".../a/eye_01.zip" gives "eye_01". */
    public static String getDirName(String url) {
        String name = getZipFileName(url);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String extractDirName(String url) {
        return getDirName(url);
    }

    public static String extractFolderName(String url) {
        return getDirName(url);
    }

    public static String getFileNameFromUrl(String url) {
        return getDirName(url);
    }

    public static String localize(String url) {
        return getDirName(url);
    }

    /** The file name of url followed by suffix (the item's name for its feature key). */
    public static String extractName(String url, String suffix) {
        return getZipFileName(url) + (suffix == null ? "" : suffix);
    }

    public static String buildFeature(String url, String name) {
        return extractName(url, name);
    }

    public static String buildLocalPath(String url, String name) {
        return extractName(url, name);
    }

    public static String resolveFeature(String url, String name) {
        return extractName(url, name);
    }
}
