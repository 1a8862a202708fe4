/*
 * Loads sticker bitmaps from content, file or asset URIs and keeps them in static in-memory
 * caches. On a miss, getBitmap and getOriginalBitmap call decodeBitmapFromUri. It first reads only
 * the bounds and EXIF orientation, then picks a power-of-two sample size (or 1 for the original),
 * and decodes, retrying once after an OutOfMemoryError. Decoded bitmaps pass through
 * ImageUtils.convertToSafeConfig before caching and again on each cache hit. The options used for
 * each decode are stored in optionsCache under the plain URI string.
 */
package app.sticker.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.ArrayMap;

import android.media.ExifInterface;

import app.geom.IntSize;

import app.image.AssetBitmaps;
import app.image.ImageUtils;
import app.image.IoUtils;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import logging.Logger2;

public final class EmojiBitmapHelper {

    /**
     * Keyed by the URI string for sampled decodes and by the URI string plus "#origin" for
     * full-size ones, so both sizes of one image can be cached together.
     */
    public static final ArrayMap<String, Bitmap> bitmapCache = new ArrayMap<>();
    /**
     * Holds the last decode options per URI string; sampled and original decodes share a key, so
     * the later one wins, and an entry is written even when the decode yields no bitmap.
     */
    public static final ArrayMap<String, BitmapFactory.Options> optionsCache = new ArrayMap<>();

    /**
     * Returns a cached bitmap or decodes a downsampled one and caches it. getOriginalBitmap keeps
     * its full-size decode in the same cache under a key of its own.
     */
    public static Bitmap getBitmap(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        Bitmap retBitmap = bitmapCache.get(uri.toString());
        // A missing or invalid entry triggers a fresh decode that replaces it.
        if (!ImageUtils.isValid(retBitmap)) {
            retBitmap = decodeBitmapFromUri(context, uri, false);
            if (ImageUtils.isValid(retBitmap)) {
                retBitmap = ImageUtils.convertToSafeConfig(retBitmap);
                if (ImageUtils.isValid(retBitmap)) {
                    Logger2.log("ItemStickerHelper", "Add Emoji Bitmap To Cache!");
                    bitmapCache.put(uri.toString(), retBitmap);
                }
            }
        } else {
            // Cache hits go through convertToSafeConfig as well, so hits and misses take the same
            // conversion step.
            retBitmap = ImageUtils.convertToSafeConfig(retBitmap);
        }
        return retBitmap;
    }

    public static Bitmap getOriginalBitmap(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        // The separate key keeps the full-size bitmap from overwriting the sampled one cached
        // under the bare URI.
        String key = uri.toString() + "#origin";
        Bitmap retBitmap = bitmapCache.get(key);
        if (!ImageUtils.isValid(retBitmap)) {
            retBitmap = decodeBitmapFromUri(context, uri, true);
            if (ImageUtils.isValid(retBitmap)) {
                retBitmap = ImageUtils.convertToSafeConfig(retBitmap);
                if (ImageUtils.isValid(retBitmap)) {
                    Logger2.log("ItemStickerHelper", "Add Emoji Bitmap To Cache!");
                    bitmapCache.put(key, retBitmap);
                }
            }
        } else {
            retBitmap = ImageUtils.convertToSafeConfig(retBitmap);
        }
        return retBitmap;
    }

    /**
     * Returns null when the URI is null, the bounds can't be read, or decoding fails twice with
     * OutOfMemoryError; isOrigin true decodes at full size.
     */
    public static Bitmap decodeBitmapFromUri(Context context, Uri imageUri, boolean isOrigin) {
        Logger2.log("ItemStickerHelper", "Get Emoji Bitmap From Disk!");
        Bitmap ret = null;
        if (imageUri != null) {
            final long startMs = System.currentTimeMillis();

            final BitmapFactory.Options bitmapConfig = new BitmapFactory.Options();
            ParcelFileDescriptor parcelFileDescriptor = null;
            InputStream imageInputStream = null;
            boolean needExchangeWH = false;

            {
                // Read the image bounds and EXIF orientation
                bitmapConfig.inJustDecodeBounds = true;

                // From API 29 a single file descriptor serves both the bounds decode and
                // ExifInterface; older versions reopen the stream because the bounds decode has
                // already read from it.
                if (Build.VERSION.SDK_INT >= 29) {
                    try {
                        parcelFileDescriptor = context.getContentResolver().openFileDescriptor(imageUri, "r");
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, bitmapConfig);
                        ExifInterface exifReader = new ExifInterface(fileDescriptor);
                        needExchangeWH = ImageUtils.needExchangeWH(exifReader);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        IoUtils.closeQuietly(parcelFileDescriptor);
                        IoUtils.closeQuietly(imageInputStream);
                    }
                } else {
                    try {
                        imageInputStream = context.getContentResolver().openInputStream(imageUri);
                        BitmapFactory.decodeStream(imageInputStream, null, bitmapConfig);
                        IoUtils.closeQuietly(imageInputStream);
                        imageInputStream = context.getContentResolver().openInputStream(imageUri);
                        ExifInterface exifReader = new ExifInterface(imageInputStream);
                        needExchangeWH = ImageUtils.needExchangeWH(exifReader);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        IoUtils.closeQuietly(parcelFileDescriptor);
                        IoUtils.closeQuietly(imageInputStream);
                    }
                }
            }

            IntSize imageSize = null;
            // BitmapFactory reports -1 sizes and a null MIME type when the bounds decode fails,
            // which also covers the case where opening the URI threw.
            if (bitmapConfig.outHeight != -1 && bitmapConfig.outWidth != -1 && bitmapConfig.outMimeType != null) {
                // For rotated images, width and height are swapped so the size matches the
                // displayed orientation.
                imageSize = new IntSize(needExchangeWH ? bitmapConfig.outHeight : bitmapConfig.outWidth,
                        needExchangeWH ? bitmapConfig.outWidth : bitmapConfig.outHeight);
                Logger2.log("decodefile", " getImageSize " + (System.currentTimeMillis() - startMs) + "  thread " + Thread.currentThread().getName());
            }

            if (imageSize == null || imageSize.width <= 0 || imageSize.height <= 0) {
                return null;
            }

            // Options for the actual decode
            final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            if (isOrigin) {
                decodeOptions.inSampleSize = 1;
            } else {
                // Compute sampleSize to avoid loading original texture
                int inSampleSize = 1;
                IntSize texSize = new IntSize(imageSize.width, imageSize.height);
                // Caps the longer side at 750 and scales the other side to keep the ratio:
                // 3000x2000 gives 750x500, and 1000x2000 gives 375x750.
                if (imageSize.width > 750 || imageSize.height > 750) {
                    if (imageSize.width < imageSize.height) {
                        texSize = new IntSize(imageSize.width * 750 / imageSize.height, 750);
                    } else {
                        texSize = new IntSize(750, imageSize.height * 750 / imageSize.width);
                    }
                }
                if (texSize.width > 0 && texSize.height > 0 && (imageSize.height > texSize.height || imageSize.width > texSize.width)) {
                    // Doubles the sample size until both sides fit: for 3000x2000 against 750x500
                    // it goes 1 to 2 to 4, where 750x500 no longer exceeds the target; images
                    // within 750 keep 1.
                    while (imageSize.height / inSampleSize > texSize.height || imageSize.width / inSampleSize > texSize.width) {
                        inSampleSize *= 2;
                    }
                }
                decodeOptions.inSampleSize = inSampleSize;
            }

            // Load bitmap from given uri, with retrying for OutOfMemory Error
            Bitmap decodedBitmap = null;
            // An empty URI string is only logged, and the bitmap stays null.
            if (TextUtils.isEmpty(imageUri.toString())) {
                Logger2.log("ItemStickerHelper", "loadBitmap failed: uri == null");
            } else if (imageUri.toString().startsWith("file:///android_asset/")) {
                decodedBitmap = AssetBitmaps.loadAssetBitmapWithRetry(context,
                        imageUri.toString().replaceAll("file:///android_asset/", ""),
                        decodeOptions
                );
            } else {
                try {
                    decodedBitmap = ImageUtils.decodeUriWithRetry(context, imageUri, decodeOptions, 1);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // One retry follows a garbage-collection request; a second OutOfMemoryError
                    // gives up and returns null after recording the options.
                    System.gc();
                    try {
                        decodedBitmap = ImageUtils.decodeUriWithRetry(context, imageUri, decodeOptions, 2);
                    } catch (OutOfMemoryError retryError) {
                        retryError.printStackTrace();
                        optionsCache.put(imageUri.toString(), decodeOptions);
                        return ret;
                    }
                }
            }
            if (decodedBitmap != null) {
                ret = decodedBitmap;
            }
            // Options are recorded even when decoding returned null.
            optionsCache.put(imageUri.toString(), decodeOptions);
        }
        return ret;
    }
}
