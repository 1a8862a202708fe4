/*
 * Converts colour channels between the sRGB transfer curve and linear light, and blends two ARGB
 * ints through linear space. blendColors takes each channel from the packed ints, linearises red,
 * green and blue, interpolates them and alpha with Interpolation.interpolate, then re-encodes and
 * repacks them. isNetworkConnected is unrelated to colour: it reports whether any network the
 * system lists is connected.
 */
package app.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import interpolation.Interpolation;
public class ColorUtils {
   /**
    * Takes a channel in 0..1. Values up to 0.04045 use the straight segment, so 0.04 maps to about
    * 0.0031; larger values use the 2.4 power curve.
    */
   public static float srgbToLinear(float value) {
      return value <= 0.04045F ? value / 12.92F : (float)Math.pow((double)((value + 0.055F) / 1.055F), 2.4F);
   }

   /**
    * This is the inverse of srgbToLinear. The exponent 0.41666… is 1/2.4, and small values use the
    * 12.92 slope.
    */
   public static float linearToSrgb(float value) {
      return value <= 0.0031308F ? value * 12.92F : (float)(Math.pow((double)value, 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776);
   }

   // Blends the two colours in linear light
   public static int blendColors(float fraction, int startColor, int endColor) {
      // Equal colours and fractions at or outside 0..1 return an endpoint unchanged, so no value
      // is extrapolated and no rounding drift is added.
      if (startColor == endColor) {
         return startColor;
      } else if (fraction <= 0.0F) {
         return startColor;
      } else if (fraction >= 1.0F) {
         return endColor;
      } else {
         float startAlpha = (float)(startColor >> 24 & 255) / 255.0F;
         float startRed = srgbToLinear((float)(startColor >> 16 & 255) / 255.0F);
         float startGreen = srgbToLinear((float)(startColor >> 8 & 255) / 255.0F);
         float startBlue = srgbToLinear((float)(startColor & 255) / 255.0F);
         float endRed = srgbToLinear((float)(endColor >> 16 & 255) / 255.0F);
         float endGreen = srgbToLinear((float)(endColor >> 8 & 255) / 255.0F);
         float endBlue = srgbToLinear((float)(endColor & 255) / 255.0F);
         // Alpha is interpolated as is, without the transfer curve, because it is a coverage value
         // and not a light intensity.
         float alpha = Interpolation.interpolate((float)(endColor >> 24 & 255) / 255.0F, startAlpha, fraction, startAlpha);
         float red = Interpolation.interpolate(endRed, startRed, fraction, startRed);
         float green = Interpolation.interpolate(endGreen, startGreen, fraction, startGreen);
         float blue = Interpolation.interpolate(endBlue, startBlue, fraction, startBlue);
         float redValue = linearToSrgb(red) * 255.0F;
         float greenValue = linearToSrgb(green) * 255.0F;
         float blueValue = linearToSrgb(blue) * 255.0F;
         // Each channel is rounded back to 0..255 and packed as ARGB. Alpha in the top byte can
         // make the int negative, which is normal for ARGB.
         int alphaBits = Math.round(alpha * 255.0F) << 24;
         int rgb = Math.round(redValue) << 16 | alphaBits | Math.round(greenValue) << 8;
         return Math.round(blueValue) | rgb;
      }
   }

   /**
    * Returns true as soon as any listed NetworkInfo reports connected. A null manager, a null
    * array or any exception gives false.
    */
   public static boolean isNetworkConnected(Context context) {
      try {
         ConnectivityManager manager = (ConnectivityManager)context.getSystemService("connectivity");
         if (manager != null) {
            NetworkInfo[] networks = manager.getAllNetworkInfo();
            if (networks != null) {
               for (int i = 0; i < networks.length; ++i) {
                  NetworkInfo info = networks[i];
                  if (info != null && info.isConnected()) {
                     return true;
                  }
               }
            }
         }

         return false;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }
}
