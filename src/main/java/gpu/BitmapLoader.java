/*
 * Turns an image name into a size-limited ARGB_8888 bitmap in two passes. load first decodes only
 * the bounds through decode and open, and picks a power-of-two sample size from them. It then
 * opens the source again to decode the pixels and, if they are still too large, scales them down.
 * open chooses the stream from the shape of the name. Every wrapper ends in load, and any failure,
 * including an out-of-memory error, is logged and becomes null.
 */
package gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a bitmap by name from a file, a content/file Uri or the assets, limited so its longer side
 * is at most maxSize (0: no limit). The source type the callers pass (0, 1, 2) is only a hint: the
 * name itself decides (an existing absolute file, a Uri, else an asset, else a file under the
 * app's files folder). Encrypted items are not decoded: when "encrypted" is set and the bytes are
 * not a plain image, the result is null.
 */
public final class BitmapLoader {

    private static final String TAG = "BitmapLoader";
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private BitmapLoader() {
    }

    public static Bitmap load(int type, int maxSize, Context context, String name, boolean encrypted) {
        if (context == null || name == null || name.isEmpty()) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // In the bounds-only pass decodeStream returns no bitmap but fills outWidth and
            // outHeight. A false result means no source could be opened.
            if (!decode(context, name, bounds, null)) {
                return null;
            }
            // The dimensions stay non-positive when the bytes are not a decodable image.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                if (encrypted) Log.w(TAG, "not a plain image, left undecoded: " + name);
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            int sample = 1;
            if (maxSize > 0) {
                // The sample doubles while the halved image would still reach maxSize. With longer
                // side 4000 and maxSize 1024, 4000/2=2000 gives 2, then 4000/4=1000 stops, so
                // decoding yields about 2000.
                while (longer / (sample * 2) >= maxSize) {
                    sample *= 2;
                }
            }
            options.inSampleSize = sample;
            Bitmap[] out = new Bitmap[1];
            // The first stream was used up, so decode opens the source again. Its boolean result
            // is ignored because a null bitmap is handled below.
            decode(context, name, options, out);
            Bitmap bitmap = out[0];
            if (bitmap == null || maxSize <= 0) {
                return bitmap;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (Math.max(w, h) <= maxSize) {
                return bitmap;
            }
            // This gives an exact fit after sampling: 2000 x 1500 with maxSize 1024 gets scale
            // 0.512 and becomes 1024 x 768. Each side is kept at least 1 pixel.
            float scale = maxSize / (float) Math.max(w, h);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
            // createScaledBitmap can hand back its input, so the source is recycled only when a
            // separate bitmap came back.
            if (scaled != bitmap) bitmap.recycle();
            return scaled;
        } catch (Throwable t) {
            Log.e(TAG, "load failed: " + name, t);
            return null;
        }
    }

    public static Bitmap loadBitmap(int type, int maxSize, Context context, String name, boolean encrypted) {
        return load(type, maxSize, context, name, encrypted);
    }

    public static Bitmap loadAsset(int type, int maxSize, Context context, String name, boolean encrypted) {
        return load(type, maxSize, context, name, encrypted);
    }

    public static Bitmap loadSampled(int type, int maxSize, Context context, String name, boolean encrypted) {
        return load(type, maxSize, context, name, encrypted);
    }

    public static Bitmap decodeBitmap(int type, int maxSize, Context context, String name, boolean encrypted) {
        return load(type, maxSize, context, name, encrypted);
    }

    public static Bitmap decode(int type, int maxSize, Context context, String name, boolean encrypted) {
        return load(type, maxSize, context, name, encrypted);
    }

    public static Bitmap decode(Context context, String name, int maxSize, boolean encrypted) {
        return load(0, maxSize, context, name, encrypted);
    }

    public static Bitmap loadScaled(Context context, String name, int maxSize, boolean encrypted) {
        return load(0, maxSize, context, name, encrypted);
    }

    /** Full size; fromFile is a hint like the type of load. */
    public static Bitmap loadResource(Context context, String name, boolean fromFile, String key, boolean encrypted) {
        // Passes type 2 or 0 as the hint and maxSize 0, so nothing is downscaled.
        return load(fromFile ? 2 : 0, 0, context, name, encrypted);
    }

    /** Decodes bounds (out == null) or the bitmap into out[0]; false when no source opens. */
    private static boolean decode(Context context, String name, BitmapFactory.Options options, Bitmap[] out) throws IOException {
        InputStream in = open(context, name);
        if (in == null) {
            Log.w(TAG, "no such image: " + name);
            return false;
        }
        // The stream is closed whether or not decoding throws.
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (out != null) out[0] = bitmap;
            return true;
        } finally {
            in.close();
        }
    }

    private static InputStream open(Context context, String name) throws IOException {
        // This is checked before the Uri schemes because this prefix also starts with "file:",
        // which would otherwise send it to the ContentResolver.
        if (name.startsWith(ASSET_PREFIX)) {
            return openAsset(context, name.substring(ASSET_PREFIX.length()));
        }
        if (name.startsWith("content:") || name.startsWith("file:") || name.startsWith("android.resource:")) {
            return context.getContentResolver().openInputStream(Uri.parse(name));
        }
        File file = new File(name);
        // Only an existing absolute path is read directly; relative names fall through to the
        // assets and then the files folder.
        if (file.isAbsolute() && file.isFile()) {
            return new FileInputStream(file);
        }
        // Asset paths are relative, so a leading slash is stripped: "/a/b.png" opens asset
        // "a/b.png".
        InputStream asset = openAsset(context, name.startsWith("/") ? name.substring(1) : name);
        if (asset != null) {
            return asset;
        }
        File local = new File(context.getFilesDir(), name);
        return local.isFile() ? new FileInputStream(local) : null;
    }

    private static InputStream openAsset(Context context, String path) {
        try {
            return context.getAssets().open(path);
        } catch (IOException e) {
            // A missing asset gives null so open can try the next source.
            return null;
        }
    }
}
