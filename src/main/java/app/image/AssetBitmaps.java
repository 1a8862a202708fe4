package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import logging.Logger2;

public final class AssetBitmaps {

    /**
     * Loads a bitmap from the given context's assets and a given file name.
     *
     * @param assetPath (Full Path) Name of the file from which the bitmap will be loaded
     * @return The loaded bitmap
     */
    public static Bitmap loadAssetBitmap(final Context context, final String assetPath, final BitmapFactory.Options decodeOptions) {
        InputStream is = null;
        Bitmap bm = null;
        try {
            is = context.getAssets().open(assetPath);
            bm = BitmapFactory.decodeStream(is, null, decodeOptions);
        } catch (final FileNotFoundException e) {
            Logger2.log("AssetUtils", StackTraces.stackTraceToString(e));
            e.printStackTrace();
        } catch (final IOException e) {
            Logger2.log("AssetUtils", StackTraces.stackTraceToString(e));
            e.printStackTrace();
        } catch (final NullPointerException e) {
            Logger2.log("AssetUtils", StackTraces.stackTraceToString(e));
            e.printStackTrace();
        } catch (final SecurityException e) {
            Logger2.log("AssetUtils", StackTraces.stackTraceToString(e));
            e.printStackTrace();
        } catch (final Exception e) {
            // Force reading full bitmap
            final BitmapFactory.Options options = new BitmapFactory.Options();
            try {
                if (null != is) {
                    is.close();
                }
                is = context.getAssets().open(assetPath);
                bm = BitmapFactory.decodeStream(is, null, options);
            } catch (final IOException e1) {
                Logger2.log("AssetUtils", StackTraces.stackTraceToString(e1));
                e1.printStackTrace();
            }
        } finally {
            if (null != is) {
                try {
                    is.close();
                    is = null;
                } catch (final Exception e2) {
                    Logger2.log("AssetUtils", StackTraces.stackTraceToString(e2));
                    e2.printStackTrace();
                }
            }
        }
        return bm;
    }

    /**
     * Loads a bitmap from the given context's assets and a given file name.
     *
     * @param assetPath (Full Path) Name of the file from which the bitmap will be loaded
     * @param options  Decode Options
     * @return The loaded bitmap
     * @throws OutOfMemoryError
     */
    public static Bitmap loadAssetBitmapWithRetry(final Context context, final String assetPath, final BitmapFactory.Options options) throws OutOfMemoryError {
        Bitmap bm = null;
        int numberOfRetries = 2;
        do {
            try {
                bm = loadAssetBitmap(context, assetPath, options);
                if (null == bm) {
                    return null;
                }
            } catch (final OutOfMemoryError e) {
                // Double the inSampleSize in order to load the bitmap with a smaller size
                System.gc();
                e.printStackTrace();
                // Up to three attempts are made, e.g. sizes 1, 2, 4, and options is left holding
                // 8. A starting inSampleSize of 0 is treated as 1 before doubling.
                options.inSampleSize = Math.max(1, options.inSampleSize) << 1;
                --numberOfRetries;
            } catch (final NullPointerException e2) {
                e2.printStackTrace();
                return null;
            } catch (final SecurityException e3) {
                e3.printStackTrace();
                return null;
            } catch (final Exception e4) {
                e4.printStackTrace();
                return null;
            }
        } while ((null == bm) && (numberOfRetries >= 0));
        if (null == bm) {
            // Reached only after every attempt ran out of memory.
            throw new OutOfMemoryError();
        }
        return bm;
    }

}
