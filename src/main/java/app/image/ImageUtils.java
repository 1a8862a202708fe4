/*
 * Static Android bitmap helpers for decoding, resizing, cropping, rotating, converting pixel
 * configs, recycling, saving and scanning pixels. Decoding from a content Uri depends on the SDK
 * level. Below Q it reads an InputStream; from Q on it reads a ParcelFileDescriptor. Either way
 * the EXIF orientation is read, so decodeUriWithOrientation can turn the bitmap upright through
 * applyMatrix and getImageSize can swap width and height. Allocation inside applyMatrix and the
 * config converters goes through createBitmapSafely, which retries after requesting garbage
 * collection. The class keeps no state, and only rotate (when asked), replaceWithArgb8888,
 * decodeUriWithOrientation and decodeUriWithRetry recycle a bitmap they were given or decoded.
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.geom.IntSize;
import app.filter3.LogHelper;
import logging.Logger2;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {

  // HSV of the average color of the opaque pixels whose brightness is at least
  // the midpoint between the darkest and the brightest opaque pixel
  public static float[] averageHsv(Bitmap bitmap) {
    // hsv is reused as scratch for each per-pixel conversion in both passes and then receives the
    // averaged color, so it is also what the Throwable branch returns, holding whatever it last
    // held.
    float[] hsv = new float[3];
    float min = Float.MAX_VALUE;
    float max = Float.MIN_VALUE;
    try {
      try {
        for(int y = 0; y < bitmap.getHeight(); y++) {
          
          // Pixels are read one row at a time, so only width ints are held at once instead of the
          // whole bitmap.
          int[] pixels = new int[bitmap.getWidth()];
          bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, y, bitmap.getWidth(), 1);
          
          for (int pixel : pixels) {
            // Pixels with any transparency are left out of both passes.
            if (Color.alpha(pixel) < 255) {
              continue;
            }
            Color.colorToHSV(pixel, hsv);
            float lightness = hsv[2];
            if (lightness < min) {
              min = lightness;
            }
            if (lightness > max) {
              max = lightness;
            }
          }
        }
        
        // 50%
        float selectedLightness = (min + max) / 2f;
        
        // Example: opaque values spanning 0.2 to 0.8 give a threshold of 0.5, so only pixels with
        // a value of 0.5 or more are summed below.
        long count = 0;
        long sumRed = 0;
        long sumGreen = 0;
        long sumBlue = 0;
        
        for(int y = 0; y < bitmap.getHeight(); y++) {
          
          int[] pixels = new int[bitmap.getWidth()];
          bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, y, bitmap.getWidth(), 1);
          
          for (int pixel : pixels) {
            if (Color.alpha(pixel) < 255) {
              continue;
            }
            
            Color.colorToHSV(pixel, hsv);
            float lightness = hsv[2];
            if (lightness < selectedLightness ) {
              continue;
            }
            count++;
            sumRed += Color.red(pixel);
            sumGreen += Color.green(pixel);
            sumBlue += Color.blue(pixel);
          }
        }
        
        // Integer division of the channel sums gives the mean per channel; when no pixel passed,
        // count is 0, the long division throws ArithmeticException and the catch below returns
        // three zeros.
        int red = (int) (sumRed / count);
        int green = (int) (sumGreen / count);
        int blue = (int) (sumBlue / count);
        // RGBToHSV overwrites the scratch array with the average color's hue (0 to 360),
        // saturation and value.
        Color.RGBToHSV(red, green, blue, hsv);
        
        return hsv;
      } catch (Exception exception) {
        exception.printStackTrace();
        return new float[3];
      }
    } catch (Throwable throwable) {
      // Errors that are not Exceptions end here and return the scratch array with its last
      // contents rather than a fresh array.
      return hsv;
    }
  }

  /**
   * Null and already recycled bitmaps are skipped, so calling this twice on the same bitmap does
   * nothing the second time.
   */
  public static void recycleBitmap(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
      bitmap.isRecycled();
    }
  }

  /**
   * Each element goes through recycleBitmap, so null entries in the array are skipped.
   */
  public static void recycleAll(Bitmap... arr){
    for(Bitmap bmp : arr){
      recycleBitmap(bmp);
    }
  }
  
  /**
   * Rotates about the center into a new filtered bitmap sized to the rotated bounds, as
   * Bitmap.createBitmap with a matrix produces; a 100x50 source turned 90 degrees comes back
   * 50x100. An invalid source returns null.
   */
  public static Bitmap rotate(Bitmap bitmap, float degree, boolean recycleSource) {
    if (!isValid(bitmap)) {
      return null;
    }
    
    Matrix matrix = new Matrix();
    matrix.setRotate(degree, (float)bitmap.getWidth() / 2f, (float)bitmap.getHeight() / 2f);

    Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    
    // The source is recycled only after the new bitmap exists, because createBitmap reads from it.
    if (recycleSource) {
      recycleBitmap(bitmap);
    }
    return dstBitmap;
  }

  /**
   * Writes at quality 100 (ignored by lossless PNG) and returns true only when compress reports
   * success; a null path or invalid bitmap returns false without touching the file.
   */
  public static boolean saveToFile(Bitmap bitmap, Bitmap.CompressFormat format, String toUrl) {
    if (toUrl == null || !isValid(bitmap)) {
      return false;
    }
    
    File file = new File(toUrl);
    // The old file is gone once this runs, even if compression later fails.
    if (file.exists()) {
      file.delete();
    }
    try (FileOutputStream stream = new FileOutputStream(file)) {
      
      boolean result = bitmap.compress(format, 100, stream);
      
      stream.flush();
      stream.close();
      
      if (result) {
        return true;
      }
    } catch (Throwable th) {
      // Any Throwable, including failure to open the path, is printed and the method falls through
      // to return false.
      th.printStackTrace();
    }
    return false;
  }

  /**
   * Stretches to exactly newWidth x newHeight, so the aspect ratio changes when the two factors
   * differ; 200x100 to 100x100 uses factors 0.5 and 1. The same instance comes back when the size
   * already matches, so a caller that recycles the source should first compare the result with it.
   */
  public static Bitmap scale(Bitmap origin, int newWidth, int newHeight) {
    if (origin == null) {
      return null;
    }
    if (origin.getWidth() == newWidth && origin.getHeight() == newHeight) {
      return origin;
    }

    int oWidth = origin.getWidth();
    int oHeight = origin.getHeight();

    Matrix m = new Matrix();
    m.postScale((float) newWidth / (float) oWidth, (float) newHeight / (float) oHeight);
    return Bitmap.createBitmap(origin, 0, 0, oWidth, oHeight, m, true);
  }

  /**
   * Stays 1 for non-positive source sizes and whenever the target fits within the source on both
   * axes. Otherwise, example: source 100x100 with target 800x800 gives halves of 400; 400/1 and
   * 400/2 exceed 100 but 400/4 does not, so the result is 4.
   */
  public static int calculateInSampleSize(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
    int inSampleSize = 1;
    
    if (sourceWidth <= 0 || sourceHeight <= 0) {
      return inSampleSize;
    }

    if (targetHeight > sourceHeight || targetWidth > sourceWidth) {

      final int halfHeight = targetHeight / 2;
      final int halfWidth = targetWidth / 2;

      // Double the sample size while either half target dimension, divided by it,
      // still exceeds the source dimension.
      while ((halfHeight / inSampleSize) > sourceHeight
             || (halfWidth / inSampleSize) > sourceWidth) {
        inSampleSize *= 2;
      }
    }

    return inSampleSize;
  }

  /**
   * Redraws a valid bitmap whose config is not ARGB_8888, including a null config, onto a new
   * ARGB_8888 bitmap of the same size. The source comes back unchanged when invalid, already
   * ARGB_8888, or when allocation fails. It is not recycled here, so after a conversion the caller
   * holds both bitmaps.
   */
  public static Bitmap convertToArgb8888(Bitmap source) {
    Bitmap.Config preferConfig = Bitmap.Config.ARGB_8888;
    
    if(!isValid(source)) {
      return source;
    }
    
    Bitmap.Config config = source.getConfig();
    
    // already in the preferred config, nothing to convert
    if(config != null) {
      if(config != null && TextUtils.equals(preferConfig.name(),config.name())) {
        return source;
      }
    }
    
    int bmpWidth = source.getWidth();
    int bmpHeight = source.getHeight();
    
    RectF rect = new RectF(0, 0, bmpWidth, bmpHeight);
    Bitmap dstBitmap = createBitmapSafely(bmpWidth, bmpHeight, preferConfig);
    if (dstBitmap != null) {
      Canvas canvas = new Canvas(dstBitmap);
      // A null source rect draws the whole bitmap, and the destination rect equals the new
      // bitmap's size, so pixels map one to one without scaling.
      canvas.drawBitmap(source, null, rect, null);
      return dstBitmap;
    }
    return source;
  }

  /**
   * Like convertToArgb8888, but RGB_565 is also kept as it is; any other config, or a null one, is
   * redrawn into a new ARGB_8888 copy, for example an RGBA_F16 bitmap.
   */
  public static Bitmap convertToSafeConfig(Bitmap source) {
    if(!isValid(source)) {
      return source;
    }
    
    Bitmap.Config config = source.getConfig();
    // ARGB_8888 and RGB_565 bitmaps are kept as they are
    
    if(config == null || !(TextUtils.equals(Bitmap.Config.ARGB_8888.name(), config.name())
                           || TextUtils.equals(Bitmap.Config.RGB_565.name(), config.name()))) {
      int bmpWidth = source.getWidth();
      int bmpHeight = source.getHeight();
         
      RectF rect = new RectF(0, 0, bmpWidth, bmpHeight);
      Bitmap dstBitmap = createBitmapSafely(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
      if (dstBitmap != null) {
        Canvas canvas = new Canvas(dstBitmap);
        canvas.drawBitmap(source, null, rect, null);
        return dstBitmap;
      }
    }
    return source;
  }

  /**
   * Makes up to three allocation attempts, requesting garbage collection twice before the second
   * and the third, and returns null if all fail. Throwables, including OutOfMemoryError and the
   * IllegalArgumentException thrown for non-positive sizes, are printed and not propagated.
   */
  public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config) {
    Bitmap bitmap = null;
    boolean hasThrowable = false;
    try {
      bitmap = Bitmap.createBitmap(width, height, config);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      hasThrowable = true;
    }
    if (bitmap == null || hasThrowable) {
      System.gc();
      System.gc();
      hasThrowable = false;
      try {
        bitmap = Bitmap.createBitmap(width, height, config);
      } catch (Throwable throwable) {
        throwable.printStackTrace();
        hasThrowable = true;
      }
    }
    if (bitmap == null || hasThrowable) {
      System.gc();
      System.gc();
      try {
        bitmap = Bitmap.createBitmap(width, height, config);
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }
    return bitmap;
  }

  /**
   * Builds a 1x1 bitmap filled with the given color using the same three-attempt retry as
   * createBitmapSafely; null when every attempt fails.
   */
  public static Bitmap createSolidBitmap(int solidColor, Bitmap.Config config) {
    Bitmap bmpTransparent = null;
    boolean hasThrowable = false;
    try {
      bmpTransparent = Bitmap.createBitmap(1, 1, config);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      hasThrowable = true;
    }
    if (bmpTransparent == null || hasThrowable) {
      System.gc();
      System.gc();
      hasThrowable = false;
      try {
        bmpTransparent = Bitmap.createBitmap(1, 1, config);
      } catch (Throwable throwable) {
        throwable.printStackTrace();
        hasThrowable = true;
      }
    }
    if (bmpTransparent == null || hasThrowable) {
      System.gc();
      System.gc();
      hasThrowable = false;
      try {
        bmpTransparent = Bitmap.createBitmap(1, 1, config);
      } catch (Throwable throwable) {
        throwable.printStackTrace();
        hasThrowable = true;
      }
    }
    // The fill runs only when the last attempt succeeded; the new pixel starts transparent, so
    // drawing over it leaves the given color, alpha included.
    if (bmpTransparent != null && !hasThrowable) {
      Canvas canvas = new Canvas(bmpTransparent);
      Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
      backgroundPaint.setColor(solidColor);
      canvas.drawRect(0, 0, 1, 1, backgroundPaint);
    }
    return bmpTransparent;
  }

  /**
   * Moving the center to the origin, rotating by 0 and moving back composes to the identity, so
   * the result is an unrotated same-size copy made through applyMatrix; null input gives null.
   */
  public static Bitmap copyCentered(Bitmap source) {
    if (source != null) {
      int wid = source.getWidth();
      int hei = source.getHeight();

      Matrix matrix = new Matrix();
      matrix.postTranslate(-source.getWidth() / 2.0f, -source.getHeight() / 2.0f);
      matrix.postRotate(0f);
      matrix.postTranslate(wid / 2.0f, hei / 2.0f);

      return applyMatrix(source, matrix);
    } else {
      return null;
    }
  }

  /**
   * Draws the source through the matrix onto a new bitmap sized to the mapped bounds, shifting the
   * canvas by the bounds' top-left so content mapped to negative coordinates still lands inside.
   * Example: a 100x50 source rotated 90 degrees about the origin maps to left -50, top 0, right 0,
   * bottom 100, giving a 50x100 bitmap drawn after a translate of (50, 0). On failure the source
   * itself is returned.
   */
  public static Bitmap applyMatrix(Bitmap source, Matrix matrix) {
    Bitmap ret = source;
    try {
      int bmpWidth = source.getWidth();
      int bmpHeight = source.getHeight();
      Rect rectSrc = new Rect(0, 0, bmpWidth, bmpHeight);
      RectF rectDst = new RectF(0, 0, bmpWidth, bmpHeight);
      Bitmap.Config config = source.getConfig();
      // A null config falls back to RGB_565, which stores no alpha.
      if (config == null) {
        config = Bitmap.Config.RGB_565;
      }
      if (matrix.isIdentity()) {
        // This path allocates directly with Bitmap.createBitmap, so a failure here goes to the
        // catch and returns the source.
        ret = Bitmap.createBitmap(bmpWidth, bmpHeight, config);
        Canvas canvas = new Canvas(ret);
        canvas.drawBitmap(source, rectSrc, rectDst, null);
        return ret;
      }

      /**
       * map rect with matrix
       */
      RectF rect = new RectF();
      matrix.mapRect(rect, rectDst);
      // Mapped sizes are rounded: a scale of 0.333 on 100 px gives 33.3, rounded to 33.
      ret = createBitmapSafely(Math.round(rect.width()),
                               Math.round(rect.height()),
                               config
      );
      if (ret == null) {
        Logger2.log("ImageUtils", "Create new bitmap failed when matrix is not identity");
        return source;
      }

      Canvas canvas = new Canvas(ret);

      // Translating before concat means each point is mapped by the matrix first and then shifted,
      // matching the bounds computed above.
      canvas.translate(-rect.left, -rect.top);
      canvas.concat(matrix);

      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

      canvas.drawBitmap(source, rectSrc, rectDst, paint);
    } catch (Throwable th) {
      th.printStackTrace();
      ret = source;
    }

    return ret;
  }

  /**
   * Unlike convertToArgb8888 this always copies, with no validity check, and always recycles the
   * input, so the passed reference must not be used afterwards.
   */
  public static Bitmap replaceWithArgb8888(Bitmap bitmap) {
    Bitmap.Config config = Bitmap.Config.ARGB_8888;
    
    Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
    Canvas canvas = new Canvas(newBitmap);
    canvas.drawBitmap(bitmap, new Matrix(), null);
    
    bitmap.recycle();
    
    return newBitmap;
  }

  /**
   * Scales uniformly so the longer side becomes maxSideInPx, enlarging smaller sources too:
   * 400x200 with 100 gives scale 0.25 and a 100x50 result.
   */
  public static Bitmap scaleToMaxSide(Bitmap source, float maxSideInPx) {
    int width = source.getWidth();
    int height = source.getHeight();
    float maxSide = Math.max(width, height);
    float scale = maxSideInPx / maxSide;
    Matrix matrix = new Matrix();
    matrix.postScale(scale, scale);
    return applyMatrix(source, matrix);
  }
  
  /**
   * maxLength becomes the longer side (the height when both are equal), the other side follows the
   * aspect ratio truncated toward zero, and an odd width is raised by one. Example: 300x200 with
   * 101 gives width 101, height (int)(101/1.5)=67, then width 102.
   */
  public static Bitmap scaleToEvenWidth(Bitmap source, float maxLength) {
    int width = source.getWidth();
    int height = source.getHeight();
    float aspect = width * 1.0f / height;
    int newWidth;
    int newHeight;
    if (width > height) {
      newWidth = (int) maxLength;
      newHeight = (int) (newWidth / aspect);
    } else {
      newHeight = (int) maxLength;
      newWidth = (int) (newHeight * aspect);
    }
    if (newWidth % 2 != 0) {
      newWidth ++;
    }
    return scale(source, newWidth, newHeight);
  }

  /**
   * Clamps the rectangle to the source, then truncates to ints; (-10, 20, 50, 300) on a 100x200
   * source becomes (0, 20, 50, 200), a 50x180 crop. When the clamped rect covers the whole
   * immutable source, Bitmap.createBitmap may return the source instance itself.
   */
  public static Bitmap crop(Bitmap source, RectF cropPosition) {
    int sourceW = source.getWidth();
    int sourceH = source.getHeight();
    RectF rect = new RectF(Math.max(0, cropPosition.left),
                           Math.max(0, cropPosition.top),
                           Math.min(sourceW, cropPosition.right),
                           Math.min(sourceH, cropPosition.bottom)
    );

    float newWid = rect.width();
    float newHei = rect.height();

    // An empty or fully outside rectangle yields a new transparent 1x1 bitmap rather than null.
    if (newWid <= 0 || newHei <= 0) {
      return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    return Bitmap.createBitmap(source,
                               (int) rect.left,
                               (int) rect.top,
                               (int) newWid,
                               (int) newHei
    );
  }

  /**
   * Always allocates a new bitmap of exactly the target size and config; returns null only for an
   * invalid source, which is not recycled.
   */
  public static Bitmap centerCrop(Bitmap source, int targetWidth, int targetHeight, Bitmap.Config bitmapConfig) {
    if(!isValid(source)) return null;

    float widthRatio = targetWidth / (float) source.getWidth();
    float heightRatio = targetHeight / (float) source.getHeight();

    Bitmap cropImage = Bitmap.createBitmap(targetWidth, targetHeight, bitmapConfig);
    Canvas canvas = new Canvas(cropImage);

    Matrix transformation = new Matrix();
    // Scaling by the larger ratio fills the target, and translating by the scaled sizes then
    // centers it. For example, 200x100 into 100x100: ratios 0.5 and 1 give scale 1, and the
    // translation of (-50,0) keeps the middle 100 columns.
    float scale = Math.max(widthRatio, heightRatio);
    transformation.postScale(scale, scale);
    transformation.postTranslate((targetWidth - source.getWidth() * scale) / 2f, (targetHeight - source.getHeight() * scale) / 2f);

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    canvas.drawBitmap(source, transformation, paint);
    return cropImage;
  }

  /**
   * Returns a new ARGB_8888 bitmap as large as the whole source, in which only the rectangle grown
   * by 20% about its center is copied at the same position and the rest stays transparent.
   * Example: (40,40,60,60) grows to (38,38,62,62).
   */
  public static Bitmap cropExpanded(Bitmap source, RectF rect) {
    // Calculate center
    float centerX = (rect.left + rect.right) / 2;
    float centerY = (rect.top + rect.bottom) / 2;

    // Increase width and height by 20%
    float newWidth = rect.width() * 1.2f;
    float newHeight = rect.height() * 1.2f;

    // Recalculate left, right, top, and bottom
    RectF expandedRect = new RectF(centerX - newWidth / 2,
                                   centerY - newHeight / 2,
                                   centerX + newWidth / 2,
                                   centerY + newHeight / 2
    );

    // Create a new bitmap for the cropped image
    Bitmap croppedBitmap = Bitmap.createBitmap(source.getWidth(),
                                               source.getHeight(),
                                               Bitmap.Config.ARGB_8888
    );
    Canvas canvas = new Canvas(croppedBitmap);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Source and destination use the same integer rect, so pixels are copied one to one without
    // scaling or moving.
    canvas.drawBitmap(source,
                      new Rect((int) expandedRect.left,
                               (int) expandedRect.top,
                               (int) expandedRect.right,
                               (int) expandedRect.bottom
                      ),
                      new Rect((int) expandedRect.left,
                               (int) expandedRect.top,
                               (int) expandedRect.right,
                               (int) expandedRect.bottom
                      ),
                      paint
    );

    return croppedBitmap;
  }

  /**
   * @return null if any error occured, caller should not re-interpret result or throw exception
   */
  public static Bitmap decodeByteArraySafely(byte[] byteArray, BitmapFactory.Options options) {
    // An empty array returns null at once. Decoding repeats while decodeByteArray returns null, up
    // to four calls as tryNum goes from 3 to -1, but stops after one call when inJustDecodeBounds
    // is set, since that mode returns null and only fills the out fields.
    Bitmap bitmap = null;

    int tryNum = 3;
    do {
      try {
        if (byteArray.length > 0) {
          bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
        } else {
          break;
        }
      } catch(OutOfMemoryError oom){
        System.gc();
        oom.printStackTrace();
        // Each caught error doubles (OutOfMemoryError) or quadruples (other exceptions)
        // options.inSampleSize before returning null, so a caller reusing the same options decodes
        // a coarser sample next time.
        options.inSampleSize <<= 1;
        Logger2.log("ImageUtils", StackTraces.stackTraceToString(oom));
        oom.printStackTrace();
        return null;
      } catch(NullPointerException ex) {
        // A null array fails at its length check inside the try and lands in this branch.
        options.inSampleSize <<= 2;
        Logger2.log("ImageUtils", StackTraces.stackTraceToString(ex));
        ex.printStackTrace();
        return null;
      } catch (Exception ex) {
        options.inSampleSize <<= 2;
        Logger2.log("ImageUtils", StackTraces.stackTraceToString(ex));
        ex.printStackTrace();
        return null;
      }

      if (bitmap == null) {
        tryNum--;
      }
    } while (!options.inJustDecodeBounds && bitmap == null && tryNum >= 0);
    return bitmap;
  }

  /**
   * Any Throwable, such as OutOfMemoryError or an unknown resource id, yields null; decodeResource
   * also returns null when the data cannot be decoded.
   */
  public static Bitmap decodeResourceSafely(Resources resource, int res) {
    try {
      return BitmapFactory.decodeResource(resource, res);
    } catch (Throwable ex) {
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * Valid bitmaps report getAllocationByteCount, which can exceed the pixel bytes when the buffer
   * is reused and larger. A non-null but invalid bitmap is estimated at 4 bytes per pixel, so
   * 100x50 gives 20000; null gives 0.
   */
  public static int getByteCount(Bitmap bitmap) {
    if (bitmap == null) {
      return 0;
    } else if (!isValid(bitmap)) {
      return bitmap.getWidth() * bitmap.getHeight() * 4;
    } else {
      return bitmap.getAllocationByteCount();
    }
  }
  
  /**
   * Reads only the header bounds and returns the size as displayed: for EXIF orientations with a
   * quarter turn, width and height are swapped, so a 4000x3000 file tagged ROTATE_90 reports
   * 3000x4000. Returns null when FileUtils.isFileValid rejects the path or the bounds could not be
   * read.
   */
  public static IntSize getImageSize(Context context, String urlStr) {
    if (!FileUtils.isFileValid(urlStr)) {
      return null;
    }

    long time2 = System.currentTimeMillis();
    
    IntSize size = null;
    boolean exchangeWH = false;
    BitmapFactory.Options boundOpts = null;
    if (FileUtils.isFileValid(urlStr)) {
      boundOpts = new BitmapFactory.Options();
      boundOpts.inJustDecodeBounds = true;
      Uri fileUri = CacheFolderUtils.toUri(urlStr);
      ParcelFileDescriptor fileDescription = null;
      InputStream fs = null;
      try {
        // Below Build.VERSION_CODES.Q
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
          fs = context.getContentResolver().openInputStream(fileUri);
          // Below Q the orientation comes from the file path itself, while from Q on it is read
          // from the same descriptor used for the bounds.
          exchangeWH = needExchangeWHForFile(urlStr);
          BitmapFactory.decodeStream(fs, null, boundOpts);
        } else {
          fileDescription = context.getContentResolver().openFileDescriptor(fileUri, "r");
          FileDescriptor fd = fileDescription.getFileDescriptor();
          BitmapFactory.decodeFileDescriptor(fd, null, boundOpts);
          exchangeWH = needExchangeWH(new ExifInterface(fd));
        }
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        IoUtils.closeQuietly(fileDescription);
        IoUtils.closeQuietly(fs);
      }
      // BitmapFactory sets outWidth and outHeight to -1 on decode failure, and outMimeType stays
      // null when decoding failed or never ran, so this check also covers the exceptions swallowed
      // above.
      if (boundOpts.outHeight != -1 && boundOpts.outWidth != -1 && boundOpts.outMimeType != null) {
        int w = boundOpts.outWidth;
        int h = boundOpts.outHeight;
        
        if (!exchangeWH) {
          size = new IntSize(w, h);
        } else {
          size = new IntSize(h, w);
        }
        Logger2.log("decodefile", " getImageSize " + (System.currentTimeMillis() - time2) +"  thread " + Thread.currentThread().getName());
      }
    }
    
    return size;
  }

  /**
   * Finds the tight box of pixels with alpha of at least 20 out of 255, left/top inclusive and
   * right/bottom exclusive, or (0,0,0,0) when none qualifies. Rows are scanned from top and bottom
   * first, then columns from left and right within those rows. Example: in a 10x10 bitmap whose
   * only visible pixels are (2,3) and (5,7), the result is (2,3,6,8).
   */
  public static RectF getNonTransparentBounds(Bitmap bitmap) {
    long now = System.currentTimeMillis();
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    // The whole bitmap is copied into one array of w*h ints, so a 4000x3000 bitmap takes 48 MB
    // here.
    int[] pixels = new int[w * h];
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
    final int alphaThreshold = 20; // 阈值，可根据情况调整

    int m = -1, n = -1, i = -1, j = -1;

    // 找出顶部边界
    boolean shouldBreak = false;
    for (int y = 0; y < h && !shouldBreak; y++) {
      for (int x = 0; x < w; x++) {
        int pixel = pixels[y * w + x];
        // Colors are packed ARGB, so the top byte is alpha; the unsigned shift and mask keep it in
        // 0..255.
        int alpha = (pixel >>> 24) & 0xFF;
        if (alpha >= alphaThreshold) {
          m = y;
          shouldBreak = true; // 找到顶部边界后结束循环
          break;
        }
      }
    }

    // No row holds a qualifying pixel, so the remaining scans are skipped.
    if (m == -1) {
      return new RectF(0, 0, 0, 0);
    }
    // 找出底部边界
    shouldBreak = false; // 重置标志
    for (int y = h - 1; y >= 0 && !shouldBreak; y--) {
      for (int x = 0; x < w; x++) {
        int pixel = pixels[y * w + x];
        int alpha = (pixel >>> 24) & 0xFF;
        if (alpha >= alphaThreshold) {
          n = y;
          shouldBreak = true; // 找到底部边界后结束循环
          break;
        }
      }
    }

    // 找出左侧边界
    shouldBreak = false; // 重置标志
    for (int x = 0; x < w && !shouldBreak; x++) {
      // Only rows m to n are checked, because rows outside them hold no qualifying pixel.
      for (int y = m; y <= n; y++) {
        int pixel = pixels[y * w + x];
        int alpha = (pixel >>> 24) & 0xFF;
        if (alpha >= alphaThreshold) {
          i = x;
          shouldBreak = true; // 找到左侧边界后结束循环
          break;
        }
      }
    }

    // 找出右侧边界
    shouldBreak = false; // 重置标志
    for (int x = w - 1; x >= 0 && !shouldBreak; x--) {
      for (int y = m; y <= n; y++) {
        int pixel = pixels[y * w + x];
        int alpha = (pixel >>> 24) & 0xFF;
        if (alpha >= alphaThreshold) {
          j = x;
          shouldBreak = true; // 找到右侧边界后结束循环
          break;
        }
      }
    }

    Logger2.d("getNonTransparentBounds", System.currentTimeMillis() - now);

    if (m == -1 || n == -1 || i == -1 || j == -1) {
      return new RectF(0, 0, 0, 0);
    } else {
      return new RectF(i, m, j + 1, n + 1);
    }
  }
  
  /**
   * True when no pixel's alpha exceeds 25, so alpha up to 25 counts as transparent. The threshold
   * differs from getNonTransparentBounds: a pixel with alpha 22 sets a bound there but is
   * transparent here.
   */
  public static boolean isFullyTransparent(Bitmap bitmap) {
    long now = System.currentTimeMillis();
    boolean result = true;
    final int alphaDiff = 25; // 阈值
    int h = bitmap.getHeight();
    int w = bitmap.getWidth();
    int[] pixels = new int[w*h];
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

    // The outer loop walks rows and the inner one columns; the labeled break leaves both at the
    // first more opaque pixel.
    scan:
    for (int col = 0; col < h; col++) {
      for (int col2 = 0; col2 < w; col2++) {
        int pos = col2 + w * col;
        int A = Color.alpha(pixels[pos]);
        if (A > alphaDiff) {
          result = false;
          break scan;
        }
      }
    }
    
    Logger2.log("ImageUtils",
             "checkAlpha " + (result)
                   + " " + (System.currentTimeMillis() - now)
    );
    return result;
  }
  
  public static boolean isDrawableValid(BitmapDrawable drawable) {
    if (drawable != null) {
      Bitmap bitmap = drawable.getBitmap();
      return isValid(bitmap);
    } else {
      return false;
    }
  }
  
  /**
   * Null, recycled and zero-sized bitmaps are invalid; rotate, saveToFile, the config converters
   * and centerCrop use this as their guard.
   */
  public static boolean isValid(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
      return true;
    }
    return false;
  }
  
  /**
   * Decodes the Uri with the caller's options and returns it turned upright by its EXIF
   * orientation, or null when every decode fails. The first attempt follows the SDK split; if it
   * yields null, the Uri is opened twice more as streams, once to decode and once for EXIF,
   * because a consumed stream cannot be read again.
   */
  public static Bitmap decodeUriWithOrientation(Context context, Uri uri, BitmapFactory.Options opts) {
    // 1 is ORIENTATION_NORMAL, so nothing is transformed unless EXIF says otherwise.
    int orientation = 1;
    long startTime = System.currentTimeMillis();

    Bitmap bitmap = null;
    InputStream stream = null;
    ParcelFileDescriptor fileDescription = null;
    try {
      // Below Build.VERSION_CODES.Q
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        stream = context.getContentResolver().openInputStream(uri);
        bitmap = BitmapFactory.decodeStream(stream, null, opts);
        // the orientation is read from the file behind the uri
        String path = CacheFolderUtils.getPathFromUri(uri);
        InputStream imgStream = null;
        try {
          imgStream = new FileInputStream(path);
          orientation = new ExifInterface(imgStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Throwable throwable) {
          throwable.printStackTrace();
          // 0 is ORIENTATION_UNDEFINED, which the check below also treats as needing no transform.
          orientation = 0;
        } finally {
          if (imgStream != null) {
            try {
              imgStream.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
        Logger2.log("decodefile", "decodeStream " + orientation);
        Logger2.log("decodefile", "decodeStream" + (System.currentTimeMillis() - startTime) +"  thread " + Thread.currentThread().getName());
      } else {
        fileDescription = context.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fd = fileDescription.getFileDescriptor();
        bitmap = BitmapFactory.decodeFileDescriptor(fd, null, opts);
        orientation = new ExifInterface(fd).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Logger2.log("decodefile", "decodeStream " + orientation);
        Logger2.log("decodefile", "decodeFileDescriptor" + (System.currentTimeMillis() - startTime) +"  thread " + Thread.currentThread().getName());
      }
    } catch (Throwable th) {
      th.printStackTrace();
      Logger2.log("ImageUtils", "load bitmap from fd failed: " + th.getMessage());
    } finally {
      IoUtils.closeQuietly(fileDescription);
      IoUtils.closeQuietly(stream);
    }
    if (bitmap == null) {
      try {
        stream = context.getContentResolver().openInputStream(uri);
        bitmap = BitmapFactory.decodeStream(stream, null, opts);
        IoUtils.closeQuietly(stream);
        stream = context.getContentResolver().openInputStream(uri);
        orientation = new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Logger2.log("decodefile", "decodeStream  2222   " + (System.currentTimeMillis() - startTime) +"  thread " + Thread.currentThread().getName());
        Logger2.log("decodefile", "decodeStream  2222   " + orientation);
      } catch (Throwable th) {
        th.printStackTrace();
        Logger2.log("ImageUtils", "load bitmap from stream failed: " + th.getMessage());
      }
      IoUtils.closeQuietly(stream);
    }
    
    // Each EXIF value maps to the matrix that undoes it; any other value leaves the matrix at
    // identity and applyMatrix makes a plain copy.
    if (orientation != ExifInterface.ORIENTATION_NORMAL && orientation != ExifInterface.ORIENTATION_UNDEFINED) {
      Matrix matrix = new Matrix();

      if (orientation == ExifInterface.ORIENTATION_ROTATE_90){
        matrix.setRotate(90); }
      else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
        matrix.setRotate(180); }
      else if (orientation == ExifInterface.ORIENTATION_ROTATE_270){
        matrix.setRotate(-90); }
      else if (orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL) {
        matrix.setScale(-1, 1); }
      else if (orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL){
        // Rotating 180 degrees and then mirroring horizontally amounts to a vertical flip.
        matrix.setRotate(180);
        matrix.postScale(-1, 1); }
      else if (orientation == ExifInterface.ORIENTATION_TRANSPOSE){
        // Transpose and transverse are a quarter turn combined with a horizontal mirror.
        matrix.setRotate(90);
        matrix.postScale(-1, 1); }
      else if (orientation == ExifInterface.ORIENTATION_TRANSVERSE){
        matrix.setRotate(-90);
        matrix.postScale(-1, 1); }

      Bitmap newBitmap = applyMatrix(bitmap, matrix);
      // The decoded bitmap is recycled only when the transformed one is valid; otherwise the
      // unrotated decode is returned.
      if (isValid(newBitmap)) {
        recycleBitmap(bitmap);
        bitmap = newBitmap;
      }
      else {
        Logger2.log("ImageUtils", "switchRotateBitmapIfNeed  error");
      }
    }
    
    return bitmap;
  }
  
  /**
   * Calls decodeUriWithOrientation up to reTryCount + 1 times (once for a negative count),
   * doubling opts.inSampleSize after a null result or an OutOfMemoryError; with sample 1 and
   * reTryCount 2 the attempts use 1, 2 and 4. Any other exception returns null at once, and the
   * caller's opts keeps the last sample size.
   */
  public static Bitmap decodeUriWithRetry(Context context,
                                          Uri imageUri,
                                          BitmapFactory.Options opts,
                                          int reTryCount)
      throws OutOfMemoryError {
    Bitmap bitmap = null;
    do {
      try {
        bitmap = decodeUriWithOrientation(context, imageUri, opts);
        if (bitmap != null) {
          // A decoded bitmap whose config or color space fails needsConversion is replaced by an
          // ARGB_8888 copy and the original recycled.
          if (needsConversion(bitmap)) {
            bitmap = replaceWithArgb8888(bitmap);
          }
        } else {
          if (reTryCount < 0) {
            return null;
          } else {
            opts.inSampleSize <<= 1;
          }
        }
      } catch (OutOfMemoryError ex) {
        System.gc();
        ex.printStackTrace();
        opts.inSampleSize <<= 1;
      } catch (NullPointerException ex) {
        ex.printStackTrace();
        return null;
      } catch (SecurityException ex) {
        ex.printStackTrace();
        return null;
      } catch (Exception ex) {
        ex.printStackTrace();
        return null;
      }
      
      reTryCount--;
    } while (bitmap == null && reTryCount >= 0);

    return bitmap;
  }

  /**
   * True unless the config is ARGB_8888 or RGB_565 and the color space is null or sRGB; a null
   * config always needs conversion, and so does an ARGB_8888 bitmap in Display P3.
   */
  public static boolean needsConversion(Bitmap bitmap) {
    boolean needConvert = true;
    Bitmap.Config config = bitmap.getConfig();
    if (config != null) {
      if ("ARGB_8888".equals(config.name()) || "RGB_565".equals(config.name())) {
        ColorSpace colorSpace = bitmap.getColorSpace();
        // config is right and the color space is missing or standard sRGB
        if (colorSpace == null || colorSpace.isSrgb()) {
          needConvert = false;
        }
      }
    }
    return needConvert;
  }

  /**
   * Returns false when the path cannot be opened or parsed, so an unreadable file is treated as
   * upright.
   */
  public static boolean needExchangeWHForFile(String filePath) {
    boolean retValue = false;
    InputStream stream = null;
    try {
      stream = new FileInputStream(filePath);
      ExifInterface exifInterface = new ExifInterface(stream);
      retValue = needExchangeWH(exifInterface);

    } catch(Throwable e) {
      e.printStackTrace();
    }

    finally
    {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return retValue;
  }

  /**
   * The four orientations that include a quarter turn swap the displayed width and height; a
   * missing tag defaults to ORIENTATION_NORMAL and gives false.
   */
  public static boolean needExchangeWH(ExifInterface exifInterface) {
    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    LogHelper.log(orientation, " needExchangeWH orientation ", "decodefile");
    return orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
            orientation == ExifInterface.ORIENTATION_ROTATE_270 ||
            orientation == ExifInterface.ORIENTATION_TRANSPOSE ||
            orientation == ExifInterface.ORIENTATION_TRANSVERSE;
  }

  // The enhance cache folder of one edit mode, created if absent.
  public static String getCacheEnhanceDir(app.types.EditMode mode) {
    // The path is the cache folder, then .enhance, then the lower-cased enum constant name, so a
    // constant named XYZ gives .enhance/xyz under the cache folder.
    String dir = CacheFolderUtils.getCacheFolder(ApplicationHolder.getApplication()) + File.separator + ".enhance" + File.separator + mode.name().toLowerCase();
    FileUtils.ensureDirectory(dir);
    return dir;
  }
}
