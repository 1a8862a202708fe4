package app.image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import app.fentarel.EditorCacheDirs;

/**
 * The app's cache folder (cacheDir/Midaza, remembered in preferences; see EditorCacheDirs) and
 * conversions between paths and Uris.
 */
public final class CacheFolderUtils {
    public static String getCacheFolder(Context context) {
        return EditorCacheDirs.INSTANCE.cacheDir(context);
    }

    public static String getCacheFolderPath(Context context) {
        return getCacheFolder(context);
    }

    public static String getCachePath(Context context) {
        return getCacheFolder(context);
    }

    /** The folder for work files of the cloud tasks; the same cache folder. */
    public static String getWorkFolder(Context context) {
        return getCacheFolder(context);
    }

    public static String getPeachDir(Context context) {
        return getCacheFolder(context);
    }

    public static String getTorsaViaDir(Context context) {
        return getCacheFolder(context);
    }

    /** A path for a local path or file Uri (its path); null for a Uri with no path. */
    public static String getPathFromUri(Uri uri) {
        return uri.getPath();
    }

    /** The file path behind a file or content Uri; for content, the media store's data column. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null) return path;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return uri.toString();
        }
        return uri.getPath();
    }

    public static String getCachePath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    /** A file Uri for a local path ("/..."); any other text is parsed as a Uri. */
    public static Uri toUri(String path) {
        if (path != null && path.startsWith("/")) return Uri.fromFile(new File(path));
        return Uri.parse(path == null ? "" : path);
    }

    public static Uri pathToUri(String path) {
        return toUri(path);
    }

    public static Uri parseUri(String path) {
        return toUri(path);
    }
}
