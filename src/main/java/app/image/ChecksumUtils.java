/*
 * Computes a file's MD5 as 32 lowercase hex digits and checks it against an expected digest, and
 * rounds floating-point values to int while rejecting NaN. verifyMd5 is the checking entry point:
 * it calls computeMd5, turns any null result or thrown error into false, and compares the two
 * digests without regard to case. The two rounding helpers are separate from the digest code.
 */
package app.image;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import logging.Logger2;

import app.image.request.ItemTypeResolver;

public final class ChecksumUtils {
   /**
    * Returns null when the MD5 algorithm is unavailable or the file can't be opened, but throws
    * RuntimeException when reading fails. The stream is closed in the finally block on every path
    * once it has been opened.
    */
   public static String computeMd5(File file) {
      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
         Logger2.logException("Md5", "Exception while getting digest", e);
         return null;
      }

      InputStream input;
      try {
         input = new FileInputStream(file);
      } catch (FileNotFoundException e) {
         Logger2.logException("Md5", "Exception while getting FileInputStream", e);
         return null;
      }

      byte[] buffer = new byte[8192];

      try {
         while (true) {
            int read = input.read(buffer);
            if (read <= 0) {
               break;
            }

            digest.update(buffer, 0, read);
         }

         // Signum 1 makes BigInteger read the 16 digest bytes as unsigned. toString(16) drops
         // leading zero nibbles, so a digest whose first byte is 0x0a gives 31 digits before
         // padding.
         String hex = new BigInteger(1, digest.digest()).toString(16);
         // Left-pad with zeros to the full 32 hex digits
         return String.format("%32s", hex).replace(' ', '0');
      } catch (IOException e) {
         Logger2.logException("Md5", "Unable to process file for MD5", e);
         throw new RuntimeException("Unable to process file for MD5", e);
      } finally {
         try {
            input.close();
         } catch (IOException e) {
            Logger2.logException("Md5", "Exception on closing MD5 input stream", e);
         }
      }
   }

   /**
    * "*" accepts any file without reading it. A null or empty expected digest returns false.
    */
   public static boolean verifyMd5(File file, String expectedDigest) {
      if (TextUtils.equals(expectedDigest, "*")) {
         return true;
      } else if (!TextUtils.isEmpty(expectedDigest)) {
         String calculatedDigest = null;

         try {
            // Catching Throwable turns computeMd5's RuntimeException for a read error into a plain
            // false result.
            calculatedDigest = computeMd5(file);
         } catch (Throwable e) {
         }

         if (calculatedDigest == null) {
            Logger2.log("Md5", "calculatedDigest null");
            return false;
         } else {
            ItemTypeResolver.logMessage("Calculated digest: ", calculatedDigest, ", Provided digest: ", expectedDigest, "Md5");
            // computeMd5 returns lowercase hex, so an uppercase expected digest such as "D41D..."
            // still matches.
            return calculatedDigest.equalsIgnoreCase(expectedDigest);
         }
      } else {
         Logger2.log("Md5", "MD5 string empty or f null");
         return false;
      }
   }

   /**
    * Out-of-range values clamp to the int bounds, so 3.0e9 gives Integer.MAX_VALUE. Math.round
    * rounds half up, so 2.5 gives 3 and -2.5 gives -2.
    */
   public static int roundDoubleToInt(double value) {
      if (Double.isNaN(value)) {
         throw new IllegalArgumentException("Cannot round NaN value.");
      } else if (value > 2.147483647E9D) {
         return Integer.MAX_VALUE;
      } else if (value < -2.147483648E9D) {
         return Integer.MIN_VALUE;
      } else {
         long rounded = Math.round(value);
         return (int)rounded;
      }
   }

   /**
    * Math.round(float) already clamps to the int range, so NaN is the only input that needs a
    * check here; without the check it would quietly return 0.
    */
   public static int roundFloatToInt(float value) {
      if (Float.isNaN(value)) {
         throw new IllegalArgumentException("Cannot round NaN value.");
      } else {
         return Math.round(value);
      }
   }
}
