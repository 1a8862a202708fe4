/*
 * Decodes an image file into a bitmap sized for a target area, together with the id of its colour
 * space. loadItemImage first reads only the image bounds and picks a sample size from the larger
 * target side. It then decodes through decodeSampled, which can upscale small results, and passes
 * the result to shrinkBitmap, which caps the size and forces an even width. On OutOfMemoryError it
 * doubles the sample size and retries once with the lower upscale limit, skipping the shrink step.
 * Failures return a DecodedImage whose bitmap is null and whose colorSpaceId is 0.
 */
package app.model2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.net.Uri;

import debug.DebugLogger;
import app.geom.IntSize;
import app.image.CacheFolderUtils;
import app.image.FaceBoundsCalculator;
import app.image.ImageUtils;
import app.imagefilter.LogHelper;
import logging.Logger2;

public final class ItemImageLoader {

	public static DecodedImage loadItemImage(int enabledWidth, int enabledHeight, Context context, String filePath, boolean useSuperScale) {
		DecodedImage result = new DecodedImage();
		// A null or empty path returns an empty result.
		if (filePath == null || filePath.isEmpty()) {
			return result;
		} else {
			Uri imageUri = CacheFolderUtils.pathToUri(filePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// In bounds-only mode the decoder fills the out fields without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			ImageUtils.decodeUriWithOrientation(context, imageUri, options);
			int originalImageWidth = options.outWidth;
			int originalImageHeight = options.outHeight;
			StringBuilder logBuilder = new StringBuilder("imageUri=");
			logBuilder.append(imageUri.toString());
			logBuilder.append(", mOriginalImageHeight=");
			logBuilder.append(options.outHeight);
			logBuilder.append(", mOriginalImageWidth=");
			DebugLogger.log(options.outWidth, "ItemImageLoader", logBuilder);
			// A failed bounds decode leaves the sizes at -1, and the method stops here with an
			// empty result.
			if (originalImageWidth < 0 || originalImageHeight < 0) {
				return result;
			}

			int maxDimension = Math.max(enabledWidth, enabledHeight);
			// Both requested sides are the larger target side, so targets of 1080x1920 ask for a
			// 1920x1920 box.
			options.inSampleSize = ImageUtils.calculateInSampleSize(maxDimension, maxDimension, originalImageWidth, originalImageHeight);
			int colorSpaceId = 0;
			// This must be cleared before the real decode, or the decode would return no pixels.
			options.inJustDecodeBounds = false;
			Bitmap bitmap = null;
			try {
				bitmap = decodeSampled(context, imageUri, options, false, useSuperScale);
				// The shrink step receives the sample size, so it compares the bitmap's size
				// scaled back up to the original resolution.
				bitmap = shrinkBitmap(enabledWidth, enabledHeight, bitmap, options.inSampleSize);
			} catch (OutOfMemoryError outOfMemoryError) {
				Logger2.debug("ItemImageLoader", "OutOfMemoryError in doFilter, uri=" + imageUri + ",sampleSize=" + options.inSampleSize);
				// bitmap here is either null or the decoded bitmap, if the shrink step ran out of
				// memory.
				ImageUtils.recycleBitmap(bitmap);
				System.gc();
				// Doubling the sample size halves each decoded side, for example 2 becomes 4. The
				// retry passes cancelUpscale true, which lowers the upscale limit from 1440 to
				// 720.
				options.inSampleSize *= 2;
				Logger2.debug("ItemImageLoader", "OutOfMemoryError in doFilter, uri=" + imageUri + ",decrease sampleSize=" + options.inSampleSize + ",then retry doFilter");
				try {
					bitmap = decodeSampled(context, imageUri, options, true, useSuperScale);
				} catch (OutOfMemoryError retryError) {
					// A second OutOfMemoryError leaves bitmap null, and the validity check below
					// then returns an empty result.
					bitmap = null;
				}
				StringBuilder retryBuilder = new StringBuilder("OutOfMemoryError in doFilter, uri=");
				retryBuilder.append(imageUri);
				retryBuilder.append(",after retry doFilter, bitmap is null?");
				LogHelper.appendAndLog(retryBuilder, bitmap == null, "ItemImageLoader");
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}

			if (!ImageUtils.isValid(bitmap)) {
				Logger2.debug("ItemImageLoader", "again create bitmap failed, bitmap == null");
				return result;
			} else {
				result.bitmap = bitmap;

				try {
					// The colour space is read only when the bounds pass succeeded and the format
					// was recognised. Otherwise colorSpaceId stays 0.
					if (options.outHeight != -1 && options.outWidth != -1 && options.outMimeType != null) {
						ColorSpace inputColorSpace = options.outColorSpace;
						if (inputColorSpace != null) {
							// Unnamed color spaces report a negative id; fall back to sRGB
							colorSpaceId = inputColorSpace.getId() < 0 ? ColorSpace.Named.SRGB.ordinal() : inputColorSpace.getId();
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}

				result.colorSpaceId = colorSpaceId;
				return result;
			}
		}
	}

	/**
	 * Decodes with the prepared options. When useSuperScale is set and the image is below the
	 * limit at original resolution, it resizes to the size calculateSize returns for the aspect
	 * ratio in a limit-by-limit box. For example, a 300x200 bitmap at sample size 2 measures 600,
	 * which is below 1440, so it is upscaled.
	 */
	public static Bitmap decodeSampled(Context context, Uri imageUri, BitmapFactory.Options options, boolean cancelUpscale, boolean useSuperScale) {
		Bitmap originalBitmap = ImageUtils.decodeUriWithRetry(context, imageUri, options, 1);
		if (originalBitmap == null) {
			return null;
		} else {
			int bmWidth = originalBitmap.getWidth();
			int bmHeight = originalBitmap.getHeight();
			int maxSampledDimension = Math.max(bmWidth * options.inSampleSize, bmHeight * options.inSampleSize);
			int targetLimit = cancelUpscale ? 720 : 1440;
			if (useSuperScale && maxSampledDimension < targetLimit) {
				float aspectRatio = originalBitmap.getWidth() / (float) originalBitmap.getHeight();
				IntSize targetSize = FaceBoundsCalculator.calculateSize(aspectRatio, targetLimit, targetLimit);
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, targetSize.width, targetSize.height, true);
				// createScaledBitmap can return the same instance, and recycling it would destroy
				// the result.
				if (scaledBitmap != originalBitmap) {
					ImageUtils.recycleBitmap(originalBitmap);
				}

				return scaledBitmap;
			} else {
				return originalBitmap;
			}
		}
	}

	/**
	 * Does the same upscale as decodeSampled, but on an already decoded bitmap and without the
	 * useSuperScale switch. The input is recycled when it is replaced, so callers must use only
	 * the returned bitmap.
	 */
	public static Bitmap scaleToLimit(Bitmap bitmap, BitmapFactory.Options options, boolean cancelUpscale) {
		int maxSampledDimension = Math.max(bitmap.getWidth() * options.inSampleSize, bitmap.getHeight() * options.inSampleSize);
		int targetLimit = cancelUpscale ? 720 : 1440;
		if (maxSampledDimension < targetLimit) {
			IntSize targetSize = FaceBoundsCalculator.calculateSize(bitmap.getWidth() / (float) bitmap.getHeight(), targetLimit, targetLimit);
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetSize.width, targetSize.height, true);
			if (scaledBitmap != bitmap) {
				ImageUtils.recycleBitmap(bitmap);
			}

			return scaledBitmap;
		} else {
			return bitmap;
		}
	}

	/**
	 * Scales down when the image at original resolution is larger than the larger target side,
	 * then makes the width even. Invalid input is returned untouched.
	 */
	public static Bitmap shrinkBitmap(int targetWidth, int targetHeight, Bitmap sourceBitmap, int inSampleSize) {
		if (!ImageUtils.isValid(sourceBitmap)) {
			return sourceBitmap;
		} else {
			int originalWidth = sourceBitmap.getWidth();
			int originalHeight = sourceBitmap.getHeight();
			int targetDimension = Math.max(targetWidth, targetHeight);
			int maxEnabledSize = Math.max(targetWidth, targetHeight);
			int sampledWidth = originalWidth * inSampleSize;
			int sampledHeight = originalHeight * inSampleSize;
			int maxSampledDim = Math.max(sampledHeight, sampledWidth);
			// For example, targets of 1080x1920 and a 1000x750 bitmap at sample size 4 give 4000,
			// which is above 1920, so scaleToEvenWidth runs with 1920.
			if (maxSampledDim > maxEnabledSize) {
				Bitmap scaledBitmap = ImageUtils.scaleToEvenWidth(sourceBitmap, targetDimension);
				if (scaledBitmap != sourceBitmap) {
					ImageUtils.recycleBitmap(sourceBitmap);
				}

				sourceBitmap = scaledBitmap;
			}

			// Force an even width
			int bitmapWidth = sourceBitmap.getWidth();
			// An odd width loses its rightmost column, so 1079 becomes 1078. A width of 1 grows to
			// 2 instead, which adds an empty column.
			if (bitmapWidth % 2 != 0) {
				if (bitmapWidth > 2) {
					bitmapWidth--;
				} else {
					bitmapWidth++;
				}

				Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, sourceBitmap.getHeight(), sourceBitmap.getConfig());
				Canvas canvas = new Canvas(newBitmap);
				canvas.drawBitmap(sourceBitmap, new Matrix(), null);
				if (ImageUtils.isValid(newBitmap)) {
					// The source is recycled only after a valid copy exists. Otherwise the
					// odd-width source is returned.
					sourceBitmap.recycle();
					return newBitmap;
				}
			}

			return sourceBitmap;
		}
	}
}
