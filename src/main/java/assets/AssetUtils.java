/*
 * Copies bundled assets to files and reads them into memory. It keeps a copy in the app cache
 * directory, reused while its MD5 matches an expected value. getCachedAssetPath checks that file
 * with computeMd5 and falls back to copyAsset, and every stream goes through closeQuietly.
 * Failures come back as return values (false, an empty string or null) rather than exceptions.
 */
package assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class AssetUtils {

    /* ******************************** copy ******************************** */

    public static boolean copyAsset(Context context, String assetPath, String destPath) {
        // Returns false at once for a null context or an empty path. Missing parent directories
        // are created so the output file can be opened.
        if (context == null || TextUtils.isEmpty(assetPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }

        // copy file
        InputStream in = null;
        FileOutputStream out = null;
        try {
            File parent = new File(destPath).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Both streams are closed in finally whichever step fails. closeQuietly accepts the
            // null left by a stream that was never opened.
            out = new FileOutputStream(destPath);

            AssetManager am = context.getAssets();
            in = am.open(assetPath);
            final byte[] buffer = new byte[1024]; // 每次存取的字符个数
            int len = -1;   // 每次存取的字符个数
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // close input stream
            closeQuietly(in);
            // close output stream
            closeQuietly(out);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // pass
            }
        }
    }

    public static String getCachedAssetPath(Context context, String assetPath, String md5) {
        if (context == null || TextUtils.isEmpty(assetPath) || TextUtils.isEmpty(md5)) {
            return "";
        }

        // check cache file
        String cachePath = context.getCacheDir().getAbsolutePath() + File.separator + assetPath;
        File cacheFile = new File(cachePath);
        File parent = cacheFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The expected md5 must be lowercase hex to match, because computeMd5 formats with %02x
        // and the comparison is case-sensitive. A null digest never matches, so the asset is
        // copied again over the old file.
        if (cacheFile.exists()
                && TextUtils.equals(md5, computeMd5(cacheFile))) {
            // exist
            return cachePath;
        }

        // copy into cache dir
        if (copyAsset(context, assetPath, cachePath)) {
            return cachePath;
        } else {
            return "";
        }
    }

    /**
     * Reads the file in 8 KB chunks and returns 32 lowercase hex characters, each byte printed as
     * two digits (0x0a as 0a). Any error yields null.
     */
    public static String computeMd5(File file) {
        InputStream is = null;
        try {
            byte[] b = new byte[8192];
            int len = 0;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            is = new FileInputStream(file);
            while ((len = is.read(b)) != -1) {
                md5.update(b, 0, len);
            }
            byte[] digest = md5.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte a : digest) {
                String s = String.format("%02x", a);
                hexString.append(s);
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Returns the whole asset as a byte array, or null after printing the stack trace if it cannot
     * be opened or read. A null context also ends in null, because the resulting exception is
     * caught inside the try.
     */
    public static byte[] readAsset(Context context, String assetPath) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            final byte[] buffer = new byte[1024];
            int size = -1;
            while ((size = in.read(buffer)) > 0) {
                out.write(buffer, 0, size);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
        return null;
    }

}
